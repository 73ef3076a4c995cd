/*
 * Fetches one directory by id, substituted into the link, and maps the directory field of the
 * response into a Directory. Without network, with an empty response or on a parse error, the
 * freshly constructed Directory is returned instead.
 */
package com.valvilor.src.services.api;

import android.text.TextUtils;

import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Directory;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.Logger;
import com.valvilor.src.utils.NVP;
import com.valvilor.src.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadSingleDirectoryService extends ConnectionService {
	private String directoryId;

	@Override
	protected String getLink() {
		String link = Constants.getInstance().LOAD_DIRECTORY_LINK;
		link = link.replace(Constants.ID_PARAMETER_KEY, directoryId);
		// Each time the link is built, the final URL, including the id, is logged at debug level.
		Logger.d(LoadSingleDirectoryService.class.getName(), "LINK: " + link);
		return link;
	}

	@Override
	protected String getMethod() {
		return "GET";
	}

	@Override
	protected String getURLParams() {
		ArrayList<NVP> paramsValues = new ArrayList<NVP>();

		if (isAuthenticationRequired()) {
			paramsValues.add(new NVP(Constants.SERVER_TOKEN, UserWrapper
					.getLoggedUser().getSessionToken()));
		}

		return encodeParams(paramsValues);
	}

	@Override
	protected String getParams() {
		return null;
	}

	@Override
	protected boolean isAuthenticationRequired() {
		return true;
	}

	@Override
	protected boolean isJson() {
		return false;
	}

	public Directory load(String directoryId) {
		this.directoryId = directoryId;
		Directory directory = new Directory();
		boolean isNetworkAvailable = ValvilorApplication.isNetworkAvailable();
		try {
			if (isNetworkAvailable) {
				String result = getResponse();

				// Covers both a null and an empty response; the blank Directory built above is
				// returned.
				if (TextUtils.isEmpty(result)) {
					return directory;
				}

				Logger.d(LoadSingleDirectoryService.class.getName(), result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					// getJSONObject, unlike the opt methods, throws JSONException when directory
					// is absent or not an object; that is caught below and the blank Directory is
					// returned.
					JSONObject directoryJson = jsonObject.getJSONObject("directory");
					directory = Utils.MAPPER.readValue(directoryJson.toString(), Directory.class);
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		catch (JSONException ex) {
			ex.printStackTrace();
		}

		return directory;
	}
}
