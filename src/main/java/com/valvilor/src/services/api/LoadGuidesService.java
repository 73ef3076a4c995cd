/*
 * Loads the orientation schedule sets for one campus through an authenticated GET and maps the
 * schedulesets array into Orientation objects. load(campus) stores the campus in a field that
 * getURLParams reads, so it must be set before the request is made, and it stays on the instance
 * between calls. No network check is made and errorMessage is never set here.
 */
package com.valvilor.src.services.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvilor.src.models.core.Orientation;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;
import com.valvilor.src.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoadGuidesService extends ConnectionService {
	private String selectedCampus;

	@Override
	protected String getLink() {
		return Constants.getInstance().LOAD_GUIDES_URL;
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

		// Added unconditionally, even when selectedCampus is null or empty.
		paramsValues.add(new NVP(Constants.CAMPUS_ID, selectedCampus));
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

	public List<Orientation> load(String selectedCampus) {
		List<Orientation> orientations = new ArrayList<Orientation>();
		this.selectedCampus = selectedCampus;
		String result = getResponse();
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject != null) {
					JSONArray jsonOrientationsArray = jsonObject
							.optJSONArray("schedulesets");
					if (jsonOrientationsArray != null) {
						orientations = Utils.MAPPER.readValue(
								jsonOrientationsArray.toString(),
								new TypeReference<List<Orientation>>() {
								});
					}

				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return orientations;
	}

}
