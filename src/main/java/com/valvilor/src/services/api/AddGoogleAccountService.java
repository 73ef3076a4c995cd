/*
 * Sends a Google account's access token and email to the server as a URL-encoded POST, and reports
 * whether the server confirmed success. add stores the auth info in a field and then calls the
 * inherited synchronous getResponse, which pulls the link, method and body from the overrides
 * below. The body is built from that stored field, so add must set it before the request runs. The
 * logged user's session token is also sent, because authentication is always required here.
 */
package com.valvilor.src.services.api;

import android.text.TextUtils;

import com.valvilor.src.models.core.GoogleAuthInfo;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddGoogleAccountService extends ConnectionService {

    private static final String EMAIL_PARAMETER_KEY_VALUE = "email" ;
    private static final String ACCESS_TOKEN_PARAMETER_KEY = "token" ;
    public static final String SUCCESS_MESSAGE = "success" ;
    private static final String JSON_DATA_KEY = "data" ;
    private static final String JSON_STATUS_KEY = "status" ;
    private GoogleAuthInfo googleAuthInfo ;


    @Override
    protected String getLink() {
        return Constants.getInstance().ADD_GOOGLE_CALENDARS_LINK ;
    }// ends getLink


    @Override
    protected String getMethod() {
        return HTTP_POST_METHOD ;
    }// ends getMethod


    @Override
    protected String getURLParams() {
        // A null query string makes the base class use the bare link, with no '?' suffix.
        return null ;
    }// ends getURLParams


    @Override
    protected String getParams() {
        ArrayList<NVP> paramsValues = new ArrayList<NVP>() ;
        paramsValues.add(new NVP(ACCESS_TOKEN_PARAMETER_KEY, googleAuthInfo.getAccessToken())) ;
        paramsValues.add(new NVP(EMAIL_PARAMETER_KEY_VALUE, googleAuthInfo.getEmail())) ;
        // This is always true here, so the session token is always appended, and a logged-in user
        // must exist when add runs.
        if (isAuthenticationRequired()) {
            paramsValues.add(new NVP(Constants.SERVER_TOKEN, UserWrapper.getLoggedUser().getSessionToken())) ;
        }// ends if
        String params = encodeParams(paramsValues) ;
        return params ;
    }// ends getParams


    @Override
    protected boolean isJson() {
        return false ;
    }// ends isJson


    @Override
    protected boolean isAuthenticationRequired() {
        return true ;
    }// ends isAuthenticationRequired

    public Boolean add(GoogleAuthInfo googleAuthInfo) {
        this.googleAuthInfo = googleAuthInfo ;
        JSONObject jsonObject = null ;
        String response = getResponse();
        if(!TextUtils.isEmpty(response)) {
            try {
                jsonObject = JSONObjectInstrumentation.init(response) ;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Success needs a parseable body with a 'data' object whose 'status' equals 'success',
            // e.g. {"data":{"status":"success"}}. Any other shape, a parse error or an empty or
            // null response falls through to false.
            if(jsonObject != null && jsonObject.optJSONObject(JSON_DATA_KEY) != null && jsonObject.optJSONObject(JSON_DATA_KEY).optString(JSON_STATUS_KEY).equals(SUCCESS_MESSAGE)) {
                return true ;
            }// ends if
        }// ends if
        return false ;
    }// ends add


}// ends AddGoogleAccountService
