/*
 * Fetches the logged-in user's Google calendars with an authenticated GET and maps them into
 * GoogleCalendar objects. The overrides describe the request: a fixed link, the session token as
 * the only URL parameter, and no body. load() checks connectivity, reads the response, then walks
 * status, data, google_account and calendars before handing the array to the shared Jackson
 * mapper. A missing piece or a parse failure leaves the returned list empty, not null.
 */
package com.valvilor.src.services.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.GoogleCalendar;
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

public final class LoadGoogleCalendarsService extends ConnectionService {
	private static final String JSON_CALENDAR_KEY = "calendars";
	private static final String JSON_GOOGLE_ACCOUNT_KEY = "google_account";
	private static final String JSON_DATA_KEY = "data";
	private static final String JSON_STATUS_KEY = "status";

	/**
	 * Compared against the top-level status field; any other value yields an empty list.
	 */
	public static final String SUCCESS_MESSAGE = "ok";

	@Override
	protected String getLink() {
		return Constants.getInstance().LOAD_GOOGLE_CALENDARS_LINK;
	}

	@Override
	protected String getMethod() {
		return "GET";
	}

	@Override
	protected String getURLParams() {
		ArrayList<NVP> paramsValues = new ArrayList<NVP>();

		// Always true here, so the token is always added; this assumes a user is logged in.
		if (isAuthenticationRequired()) {
			paramsValues.add(new NVP(Constants.SERVER_TOKEN, UserWrapper
					.getLoggedUser().getSessionToken()));
		}

		String params = encodeParams(paramsValues);

		return params;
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

	public List<GoogleCalendar> load() {
		List<GoogleCalendar> googleCalendars = new ArrayList<GoogleCalendar>();
		// Without network no request is made, errorMessage is left as it was, and the empty list
		// is returned.
		if (ValvilorApplication.isNetworkAvailable()) {

			String response = getResponse();
			if (response != null) {
				JSONObject jsonObject = null, dataJson, googleAccountJson;
				JSONArray jsonCalendarsArray = null;
				String Status;

				try {
					jsonObject = new JSONObject(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (jsonObject != null) {
					dataJson = jsonObject.optJSONObject(JSON_DATA_KEY);
					if (dataJson != null) {
						// Status is read from the outer object, not from data, and only once data
						// has been found, so a response with status ok but no data object still
						// yields an empty list.
						Status = jsonObject.optString(JSON_STATUS_KEY);
						if (Status.equals(SUCCESS_MESSAGE)) {
							googleAccountJson = dataJson
									.optJSONObject(JSON_GOOGLE_ACCOUNT_KEY);
							if (googleAccountJson == null) {
								return googleCalendars;
							}
							jsonCalendarsArray = googleAccountJson
									.optJSONArray(JSON_CALENDAR_KEY);
							if (jsonCalendarsArray != null) {
								try {
									googleCalendars = Utils.MAPPER
											.readValue(
													jsonCalendarsArray
															.toString(),
													new TypeReference<List<GoogleCalendar>>() {
													});

								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}

			} else {
				// Only a null response sets errorMessage; a malformed body or a status other than
				// ok returns an empty list with errorMessage unchanged.
				errorMessage = getErrorMessage();
			}
		}
		return googleCalendars;

	}

}
