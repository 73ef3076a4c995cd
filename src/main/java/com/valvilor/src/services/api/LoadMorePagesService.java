/*
 * Loads the directory entries listed under more_page_nodes, optionally limited by campus, through
 * an authenticated GET. load(campusId) stores the campus, checks connectivity, and maps the array
 * with the shared Jackson mapper. Parse failures are printed and leave the list empty, and
 * errorMessage is not touched anywhere in this class.
 */
package com.valvilor.src.services.api;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Directory;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.Logger;
import com.valvilor.src.utils.NVP;
import com.valvilor.src.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadMorePagesService extends ConnectionService {
	/**
	 * Sent only when campusId is non-empty; a null or empty campus leaves the parameter out
	 * entirely.
	 */
	private static final String PARAM_CAMPUS_ID = "campus_id";
	private String campusId;

	@Override
	protected String getLink() {
		return Constants.getInstance().LOAD_MORE_PAGES_LINK;
	}

	@Override
	protected String getParams() {
		return null;
	}

	@Override
	protected String getURLParams() {
		ArrayList<NVP> paramsValues = new ArrayList<NVP>();

		if (isAuthenticationRequired()) {
			paramsValues.add(new NVP(Constants.SERVER_TOKEN, UserWrapper
					.getLoggedUser().getSessionToken()));
		}

		if (!TextUtils.isEmpty(campusId)) {
			paramsValues.add(new NVP(PARAM_CAMPUS_ID, campusId));
		}

		return encodeParams(paramsValues);
	}

	@Override
	protected String getMethod() {
		return "GET";
	}

	@Override
	protected boolean isAuthenticationRequired() {
		return true;
	}

	@Override
	protected boolean isJson() {
		return false;
	}

	public List<Directory> load(String campusId) {
		// Stored first because getURLParams reads it; the value stays on the instance for later
		// calls.
		this.campusId = campusId;
		List<Directory> directoryList = new ArrayList<Directory>();

		if (ValvilorApplication.isNetworkAvailable()) {
			String result = getResponse();

			if (result != null) {
				// Logs the full raw response body at debug level.
				Logger.d(LoadMorePagesService.class.getName(), result);

				JSONObject jsonObject = null;
				JSONArray jsonDirectoriesArray = null;
				try {
					jsonObject = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A body that is not a JSON object, such as a bare array, fails to parse above and
				// ends here with an empty list.
				if (jsonObject != null) {
					jsonDirectoriesArray = jsonObject
							.optJSONArray("more_page_nodes");
					if (jsonDirectoriesArray != null) {
						try {
							directoryList = Utils.MAPPER.readValue(
									jsonDirectoriesArray.toString(),
									new TypeReference<List<Directory>>() {
									});
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}
			}
		}

		return directoryList;
	}

}
