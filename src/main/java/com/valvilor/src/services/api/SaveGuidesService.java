/*
 * Saves the user's selected guide orientations and tracks through two POST requests that run one
 * after the other. The shared saveOrientations flag switches both the endpoint in getLink and the
 * ids that addIdsParameter collects, so save sets it before each getResponse call. Each request
 * repeats the ids[] key once per selected item and ends with the session token.
 */
package com.valvilor.src.services.api;

import android.text.TextUtils;

import com.valvilor.src.models.core.Orientation;
import com.valvilor.src.models.core.Track;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public final class SaveGuidesService extends ConnectionService {
    // Constants
    private static final String IDS_PARAMETER = "ids[]";

    // Fields
    private List<Orientation> orientations;
    private boolean saveOrientations;

    @Override
    protected String getLink() {
        // true targets the orientation endpoint and false targets the track endpoint;
        // addIdsParameter reads the same flag to decide which ids to send.
        return saveOrientations ? Constants.getInstance().SAVE_ORIENTATION_URL : Constants.getInstance().SAVE_TRACK_URL;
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
        ArrayList<NVP> paramsValues = new ArrayList<NVP>();

        addIdsParameter(paramsValues);

        if (isAuthenticationRequired()) {
            paramsValues.add(new NVP(Constants.SERVER_TOKEN, UserWrapper.getLoggedUser().getSessionToken()));
        }

        return encodeParams(paramsValues);
    }

    /**
     * Orientation mode sends the ids of selected orientations. Track mode sends every selected
     * track across all orientations, whether or not its orientation is selected. orientations and
     * each orientation's track list must be non-null.
     */
    private void addIdsParameter(ArrayList<NVP> paramsValues) {
        if (saveOrientations) {
            for (Orientation orientation : orientations) {
                if (orientation.isSelected()) {
                    paramsValues.add(new NVP(IDS_PARAMETER, orientation.getId()));
                }
            }
        } else {
            for (Orientation orientation : orientations) {
                for (Track track : orientation.getTracks()) {
                    if (track.isSelected()) {
                        paramsValues.add(new NVP(IDS_PARAMETER, track.getId()));
                    }
                }
            }
        }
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
     * Runs the orientation request first, and the track request only if the first returned a
     * non-null body with HTTP 200. Returns true only when both requests succeed. If the first
     * fails, saveOrientations stays true and false is returned.
     */
    public Boolean save(List<Orientation> orientations) {
        this.orientations = orientations;
        saveOrientations = true;

        String response = getResponse();
        int responseCode = getResponseCode();

        if (response != null && responseCode == HttpURLConnection.HTTP_OK) {
            // Clearing the flag before the second getResponse switches both the URL and the
            // collected ids to tracks.
            saveOrientations = false;

            response = getResponse();
            responseCode = getResponseCode();

            if (response != null && responseCode == HttpURLConnection.HTTP_OK) {
                // On success, a non-empty body from the track request is kept in errorMessage,
                // even though true is returned.
                if (!TextUtils.isEmpty(response)) {
                    errorMessage = response;
                }

                return true;
            }
        }

        return false;
    }
}
