/*
 * Logs a user in by e-mail and password or by a Facebook token, choosing both the endpoint and the
 * form fields from one flag. login() stores the account and the flag, which getLink and getParams
 * read, then parses the response with Gson into a UserWrapper that is saved as the logged-in user.
 * Afterwards any error text is reduced to its errors entry, and the user's status is kept on the
 * instance for getStatus.
 */
package com.valvilor.src.services.api;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvilor.src.models.core.Account;
import com.valvilor.src.models.core.User;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;
import com.valvilor.src.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginService extends ConnectionService {

	private static final String FACEBOOK_PARAMETER = "token";
	private static final String EMAIL_PARAMETER = "email";
	private static final String PASSWORD_PARAMETER = "password";
	private static final String LATITUDE_PARAMETER = "lat";
	private static final String LONGITUDE_PARAMETER = "lng";
	private static final String TIME_ZONE_PARAMETER = "time_zone";
	private static final String DEVICE_PARAMETER = "device_token";
	private static final String PLATFORM_PARAMETER = "platform";
	private static final String SOURCE_PARAMETER = "source";

	private Account account;
	private boolean loginByEmail;

	/**
	 * Copied from the parsed user after a response; keeps its old value when the response is null.
	 */
	private String status;

	@Override
	protected String getLink() {
		return loginByEmail ? Constants.getInstance().LOGIN_BY_EMAIL_LINK
				: Constants.getInstance().LOGIN_BY_FACEBOOK_LINK;
	}

	@Override
	protected String getMethod() {
		return "POST";
	}

	@Override
	protected String getURLParams() {
		// Nothing goes in the URL; all fields travel in the POST body built by getParams.
		return null;
	}

	@Override
	protected String getParams() {
		// The five device and location fields are sent for both kinds of login; only the
		// credential fields differ.
		ArrayList<NVP> paramsValues = new ArrayList<NVP>();

		paramsValues.add(new NVP(LATITUDE_PARAMETER, account.getLatitude()));
		paramsValues.add(new NVP(LONGITUDE_PARAMETER, account.getLongitude()));
		paramsValues.add(new NVP(TIME_ZONE_PARAMETER, account.getTimeZone()));
		paramsValues.add(new NVP(DEVICE_PARAMETER, account.getDeviceToken()));
		paramsValues.add(new NVP(PLATFORM_PARAMETER, account.getPlatform()));

		if (loginByEmail) {
			paramsValues.add(new NVP(EMAIL_PARAMETER, account.getEmail()));
			paramsValues.add(new NVP(PASSWORD_PARAMETER, account.getPassword()));
		} else {
			paramsValues.add(new NVP(FACEBOOK_PARAMETER, account
					.getFacebookToken()));
			// Sent with the literal value facebook next to the token.
			paramsValues.add(new NVP(SOURCE_PARAMETER, "facebook"));
		}

		return encodeParams(paramsValues);
	}

	@Override
	protected boolean isAuthenticationRequired() {
		return false;
	}

	@Override
	protected boolean isJson() {
		return false;
	}

	public User login(Account account, boolean loginByEmail) {
		this.account = account;
		this.loginByEmail = loginByEmail;
		// Returned as a blank User when the response is null, so callers get an object, not null.
		User user = new User();
		String response = getResponse();

		if (response != null) {
			Gson gson = new Gson();
			Type type = new TypeToken<UserWrapper>() {}.getType();

			UserWrapper userWrapper = gson.fromJson(response, type);
			user = userWrapper.getUser();
			status = user.getStatus();
			// The whole wrapper, not just the user, is saved, and this happens for every non-null
			// response whatever its status.
			UserWrapper.saveLoggedUser(userWrapper);
		}

		// Runs on every call, so an error message left by the request is rewritten even when a
		// response arrived.
		extractErrorMessage();
		return user;

	}

	/**
	 * Treats errorMessage as a JSON object and replaces it with the value of its errors key; for
	 * example {"errors":"Wrong password"} becomes Wrong password. If the text is not JSON, or
	 * errors is not a string, the exception is printed and the message stays as it was; valid JSON
	 * without an errors key sets the message to null.
	 */
	private void extractErrorMessage() {
		HashMap<String, String> editErrors;
		String errors;
		if (!TextUtils.isEmpty(errorMessage)) {
			try {
				editErrors = Utils.MAPPER.readValue(
						new JSONObject(errorMessage).toString(),
						new TypeReference<HashMap<String, String>>() {
					});
				errors = editErrors.get("errors");
				errorMessage = errors;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
