/*
 * Loads the users attending an event with an authenticated GET and maps the reply's "users" array
 * to a list of Subscriber. load stores the event id first, because getLink reads it when the
 * inherited getResponse builds the URL. With no network, a null response, a missing array or a
 * parse error, the result is an empty list rather than null.
 */
package com.valvilor.src.services.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Subscriber;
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

public final class FetchEventAttendingService extends ConnectionService {

	private String id;

	@Override
	protected String getLink() {
		String link = Constants.getInstance().FETCH_EVENT_ATTENDING_FRIENDS_LINK;
		// Rewrites "v6" in the configured link to "v7" before the id placeholder is filled in.
		link = link.replace("v6", "v7");
		return link.replace(Constants.ID_PARAMETER_KEY, id);
	}

	@Override
	protected String getMethod() {
		return "GET";
	}

	@Override
	protected String getURLParams() {
		ArrayList<NVP> paramsValues = new ArrayList<NVP>();

		if (isAuthenticationRequired()) {
			paramsValues.add(new NVP(
					Constants.SERVER_TOKEN, UserWrapper.getLoggedUser()
					.getSessionToken()));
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

	protected boolean isJson() {
		return false;
	}

	private static final String EVENT_ID_PARAMETER_KEY = "event_id";

	public List<Subscriber> load(String id) {
		this.id = id;
		List<Subscriber> subscribers = new ArrayList<Subscriber>();
		if (ValvilorApplication.isNetworkAvailable()) {
			String response = getResponse();
			if (response != null) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// optJSONArray returns null when "users" is missing or is not an array, so
					// either case keeps the empty list.
					if (jsonObject != null && jsonObject.optJSONArray("users") != null) {
						JSONArray json_user_array = jsonObject.optJSONArray("users");
						// The array is turned back into text and read with a TypeReference, so
						// Jackson knows the element type despite generic erasure.
						subscribers = Utils.MAPPER.readValue(
								json_user_array.toString(),
								new TypeReference<List<Subscriber>>() {
								});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return subscribers;
	}


}
