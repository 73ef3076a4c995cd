/*
 * Saves which Google calendars the user selected, using a PUT request with one repeated
 * calendar_ids[] entry per selected calendar plus the session token. save stores the array and
 * runs the inherited getResponse, then reads the JSON reply. On failure it copies the server's
 * reason into errorMessage.
 */
package com.valvilor.src.services.api;

import com.valvilor.src.models.core.GoogleCalendar;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.Logger;
import com.valvilor.src.utils.NVP;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class SaveGoogleCalendarsSelectionService extends ConnectionService {
    // Constants
    private static final String IDS_PARAMETER = "calendar_ids[]";

    // Fields
    private GoogleCalendar[] calendars;

    @Override
    protected String getLink() {
        return Constants.getInstance().SAVE_GOOGLE_CALENDARS_LINK;
    }

    @Override
    protected String getMethod() {
        return "PUT";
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
     * Only calendars with isSelected true are sent; calendars must be non-null. If nothing is
     * selected, the body carries only the token.
     */
    private void addIdsParameter(ArrayList<NVP> paramsValues) {
        for (GoogleCalendar calendar : calendars) {
            if (calendar.isSelected()) {
                paramsValues.add(new NVP(IDS_PARAMETER, calendar.getGoogleCalendarId()));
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
     * Returns true only when the reply has a "data" object whose "status" is "success". A data
     * object with any other status sets errorMessage from "reason". A null response, invalid JSON
     * or a missing data object returns false and leaves errorMessage unchanged.
     */
    public Boolean save(GoogleCalendar[] calendars) {
        this.calendars = calendars;

        String response = getResponse();

        if (response != null) {
            Logger.d(SaveGoogleCalendarsSelectionService.class.getName(), response);
            try {
                JSONObject jsonObject = new JSONObject(response);

                JSONObject data = jsonObject.optJSONObject("data");

                // optString returns an empty string for a missing key, never null, so equals can
                // be called on the result directly.
                if (data != null && data.optString("status").equals("success")) {
                    return true;
                } else if (data != null) {
                    errorMessage = data.optString("reason");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return false;
    }
}
