/*
 * Fetches the school record and reads its enable_custom_positions flag. When the fetch gives no
 * body, the JSON cannot be parsed, or the key is absent, it uses the flag stored on the logged-in
 * user's school. The chosen value goes to onGetSchoolInfo on the main thread.
 */
package com.valvilor.src.services.asynctasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.ConnectionService;
import com.valvilor.src.services.api.FormRequestService;
import com.valvilor.src.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads whether the school (id given to execute) lets users type their own CCR position. Without
 * an answer from the server the value stored at login is used.
 */
public class GetSchoolInfoTask extends AsyncTask<String, Void, Boolean> {

    public interface OnLoadSchoolInfoCallbacks {
        void onGetSchoolInfo(boolean enableCustomPositions);
    }

    private final OnLoadSchoolInfoCallbacks callbacks;

    public GetSchoolInfoTask(OnLoadSchoolInfoCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected Boolean doInBackground(String... schoolIds) {
        // Read before the request so that every fallback below returns the same value; this needs
        // a logged-in user who has a school.
        boolean stored = UserWrapper.getLoggedUser().getSchool().isEnableCustomPositions();
        // Only schoolIds[0] is used, so execute must be given at least one id.
        String response = new FormRequestService(ConnectionService.HTTP_GET_METHOD,
                Constants.getInstance().GET_SCHOOL_LINK.replace(Constants.ID_PARAMETER_KEY, String.valueOf(schoolIds[0])))
                .getResponse();
        if (TextUtils.isEmpty(response)) {
            return stored;
        }
        try {
            JSONObject json = new JSONObject(response);
            // Accepts both a body wrapped as {"school": {...}} and the bare school object.
            JSONObject school = json.has("school") ? json.getJSONObject("school") : json;
            // optBoolean returns the stored value when the key is missing or is not a boolean.
            return school.optBoolean("enable_custom_positions", stored);
        } catch (JSONException e) {
            e.printStackTrace();
            return stored;
        }
    }

    @Override
    protected void onPostExecute(Boolean enableCustomPositions) {
        callbacks.onGetSchoolInfo(enableCustomPositions);
    }
}
