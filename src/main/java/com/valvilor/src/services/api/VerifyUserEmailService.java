/*
 * Asks the server to verify an e-mail address for the logged-in user. execute stores the address,
 * sends it with the session token as a form-encoded POST through getResponse, and returns the HTTP
 * status code. When the status is not 200 and a body exists, the "errors" field of that body
 * replaces errorMessage.
 */
package com.valvilor.src.services.api;

import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Verifies user the email.
 */
public class VerifyUserEmailService extends ConnectionService {

    private static final String EMAIL_PARAMETER_KEY = "email";

    /**
     * Set by execute before getResponse so that getParams can send it.
     */
    private String email;

    @Override
    protected String getLink() {
        return Constants.getInstance().VERIFY_EMAIL_ACCOUNT;
    }

    @Override
    protected String getMethod() {
        return "POST";
    }

    @Override
    protected String getURLParams() {
        return null;
    }

    @Override
    protected String getParams() {
        ArrayList<NVP> paramsValues = new ArrayList<>();
        paramsValues.add(new NVP(EMAIL_PARAMETER_KEY, email));

        if (isAuthenticationRequired()) {
            // isAuthenticationRequired returns true here, so the session token is always added.
            paramsValues.add(new NVP(Constants.SERVER_TOKEN, UserWrapper.getLoggedUser().getSessionToken()));
        }

        return encodeParams(paramsValues);
    }

    @Override
    protected boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    protected boolean isJson() {
        return false;
    }

    /**
     * Executes a request to verify user the email.
     *
     * @return response code.
     */
    public int execute(String email) {
        this.email = email;
        String response = getResponse();

        // On any non-200 status with a body, errorMessage takes the "errors" field; optString
        // yields an empty string when that key is missing, and malformed JSON leaves errorMessage
        // unchanged.
        if (getResponseCode() != HttpURLConnection.HTTP_OK && response != null) {
            try {
                JSONObject jsResponse = new JSONObject(response);
                errorMessage = jsResponse.optString("errors");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The caller gets only the status code, for example 200 on success, and reads errorMessage
        // for details otherwise.
        return getResponseCode();
    }
}
