/*
 * Fetches the e-mail domains accepted for one school, with the school id substituted into the
 * link, through an authenticated GET. The response is an envelope whose data object carries a
 * status; only status success yields the domains array, otherwise the server's reason becomes
 * errorMessage. Failures leave the returned list empty.
 */
package com.valvilor.src.services.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;
import com.valvilor.src.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoadSchoolEmailDomainsService extends ConnectionService {

	private String schoolId;

	@Override
	protected String getLink() {
		return Constants.getInstance().LOAD_SCHOOL_EMAIL_DOMAINS_LINK
				.replace(Constants.ID_PARAMETER_KEY, schoolId);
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

	public ArrayList<String> load(String schoolId) {
		this.schoolId = schoolId;
		ArrayList<String> domains = new ArrayList<String>();
		JSONObject jsonObject = null;
		JSONArray jsonSchoolsArray;

		String result = getResponse();
		if (result != null) {
			try {
				jsonObject = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Without a data object nothing is set: no domains and no errorMessage, so the caller
			// sees an empty list and no reason.
			if (jsonObject != null && jsonObject.optJSONObject("data") != null) {
				String status = jsonObject.optJSONObject("data").optString(
						"status");
				// The status sits inside data, and the match is exact and case-sensitive;
				// optString gives an empty string for a missing status, which falls to the else
				// branch.
				if (status.equals("success")) {
					jsonSchoolsArray = jsonObject.optJSONObject("data")
							.optJSONArray("domains");
					try {
						domains = Utils.MAPPER.readValue(
								jsonSchoolsArray.toString(),
								new TypeReference<ArrayList<String>>() {
								});

					} catch (IOException e) {
						errorMessage = "Something Went Wrong";
						e.printStackTrace();
					}

				} else {
					// The reason is an empty string if the server sends none.
					errorMessage = jsonObject.optJSONObject("data").optString(
							"reason");
				}

			}
		}

		return domains;
	}
}
