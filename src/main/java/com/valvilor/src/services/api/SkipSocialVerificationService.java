/*
 * Skips the social verification step for the logged-in user. getParams sends only the stored
 * session token as a form-encoded POST. skipVerify parses a non-null reply as a UserWrapper, saves
 * the user and their login status, and reports true. On a null reply it returns false and narrows
 * the base class's errorMessage from a JSON object to its "errors" value.
 */
package com.valvilor.src.services.api;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

/**
 * Class for the skip social verification connection.
 */
public final class SkipSocialVerificationService extends ConnectionService {

    @Override
    protected String getLink() {
        return Constants.getInstance().SKIP_SOCIAL_VERIFY;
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
        // Needs a logged-in user. isAuthenticationRequired returns false, so the token is added
        // here as an ordinary form field.
        String token = UserWrapper.getLoggedUser().getSessionToken();
        paramsValues.add(new NVP(Constants.SERVER_TOKEN, token));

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

    /**
     * Executes a skip social verification.
     *
     * @return true if skip social verification successful, otherwise - false.
     */
    public boolean skipVerify() {
        boolean result = false;
        String response = getResponse();
        if (response != null) {
            Gson gson = new Gson();
            Type wrapperType = new TypeToken<UserWrapper>() {
            }.getType();
            UserWrapper wrapper = gson.fromJson(response, wrapperType);
            User user = wrapper.getUser();
            String loginStatus = user.getStatus();
            // The user and login status are saved before true is returned, so later reads of the
            // logged user see the new status.
            UserWrapper.saveUser(user);
            UserWrapper.updateLoginStatus(loginStatus);
            result = true;
        } else {
            extractErrorMessage();
        }
        return result;
    }

    private void extractErrorMessage() {
        if (!TextUtils.isEmpty(errorMessage)) {
            try {
                JSONObject json = new JSONObject(errorMessage);
                // The error JSON is read as a string-to-string map and only the "errors" entry is
                // kept; for {"errors":"Invalid token"} errorMessage becomes "Invalid token", and
                // it becomes null if that key is absent.
                HashMap<String, String> errors = Utils.MAPPER.readValue(json.toString(), new TypeReference<HashMap<String, String>>() {
                });
                errorMessage = errors.get("errors");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
}
