/*
 * Loads the list of time zones with an authenticated GET, taking the time_zones array of the
 * response and handing it to TimeZone.parseTimeZones. No network check is made and errorMessage is
 * never set; a null response or an unparseable body leaves the list empty.
 */
package com.valvilor.src.services.api;

import com.valvilor.src.models.core.TimeZone;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.Logger;
import com.valvilor.src.utils.NVP;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoadTimeZonesService extends ConnectionService {

	@Override
	protected String getLink() {
		return Constants.getInstance().LOAD_TIME_ZONES_LINK;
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

	public List<TimeZone> load() {
		List<TimeZone> timeZones = new ArrayList<TimeZone>();

		JSONObject jsonObject = null;
		JSONArray jsonTimeZonesArray;

		String result = getResponse();
		// Logged at warn level before the null check, so a null result is logged too.
		Logger.w("time zones", result);
		if (result != null) {
			try {
				jsonObject = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (jsonObject != null) {
				jsonTimeZonesArray = jsonObject.optJSONArray("time_zones");
				// optJSONArray gives null when time_zones is missing or not an array, and that
				// null is passed on to parseTimeZones as is.
				timeZones = TimeZone.parseTimeZones(jsonTimeZonesArray);
			}
		}
		return timeZones;
	}
}
