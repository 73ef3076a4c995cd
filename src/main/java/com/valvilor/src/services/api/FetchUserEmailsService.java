/*
 * Sends a one-time authorization code and an email, together with the session token, as POST body
 * parameters to the link for adding calendars. add stores the auth info first, because getParams
 * reads it when the inherited getResponse builds the body. add returns true only when the reply's
 * "data" object has a "status" equal to "success", and false for an empty or unparseable reply.
 */
package com.valvilor.src.services.api;

import android.text.TextUtils;

import com.valvilor.src.models.core.GoogleAuthInfo;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class FetchUserEmailsService extends ConnectionService
{
	private static final String EMAIL_PARAMETER_KEY_VALUE = "email";
	private static final String ACCESS_TOKEN_PARAMETER_KEY = "one_time_authorization_code";
	private static final String JSON_DATA_KEY = "data";
	private static final String JSON_STATUS_KEY = "status";
	public static final String SUCCESS_MESSAGE = "success";

	private GoogleAuthInfo googleAuthInfo;

	@Override
	protected String getLink()
	{
		return Constants.getInstance().ADD_GOOGLE_CALENDARS_LINK;
	}

	@Override
	protected String getURLParams() {
		return null;
	}

	@Override
	protected String getMethod()
	{
		return "POST";
	}

	@Override
	protected String getParams()
	{
		ArrayList<NVP> paramsValues = new ArrayList<NVP>();

		// The value of the one-time code key comes from getAccessToken.
		paramsValues.add(new NVP(ACCESS_TOKEN_PARAMETER_KEY, googleAuthInfo.getAccessToken()));
		paramsValues.add(new NVP(EMAIL_PARAMETER_KEY_VALUE, googleAuthInfo.getEmail()));


		if(isAuthenticationRequired())
		{
			paramsValues.add(new NVP(
					Constants.SERVER_TOKEN, UserWrapper.getLoggedUser()
							.getSessionToken()));
		}
		return encodeParams(paramsValues);
	}

	@Override
	protected boolean isJson()
	{
		return false;
	}

	@Override
	protected boolean isAuthenticationRequired()
	{
		return true;
	}

	public Boolean add(GoogleAuthInfo googleAuthInfo)
	{
		this.googleAuthInfo = googleAuthInfo;
		boolean deltedEvent = false;
		JSONObject jsonObject = null;
		String response = getResponse();
		// A null or empty response skips parsing and returns false.
		if(!TextUtils.isEmpty(response))
		{
			try {
				jsonObject = new JSONObject(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsonObject != null)
			{
				JSONObject jsonData = jsonObject.optJSONObject(JSON_DATA_KEY);
				String status = jsonData.optString(JSON_STATUS_KEY);

				// The comparison is exact and case-sensitive, so any other status, or a missing
				// one (which gives ""), returns false.
				if(status.equals(SUCCESS_MESSAGE))
					deltedEvent = true;
			}
		}

		return deltedEvent;
	}

}
