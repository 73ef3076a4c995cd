/*
 * Requests event data for a building found by latitude and longitude, through an authenticated
 * GET. load stores the coordinates in fields before it calls the inherited getResponse, and
 * getURLParams reads those fields, so the request always carries the values of the latest load
 * call. The reply is parsed as JSON, and the "status" field of its "data" object is compared with
 * SUCCESS_MESSAGE. When the network is unavailable, the reply is null or the JSON is invalid, load
 * returns the newly constructed Event unchanged.
 */
package com.valvilor.src.services.api;

import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoadBuildingDetailsService extends ConnectionService {

    private static final String JSON_STATUS_KEY = "status";
    private static final String JSON_DATA_KEY = "data";
    private static final String PARAM_LATITUDE = "latitude";
    private static final String PARAM_LONGITUDE = "longitude";

    public static final String SUCCESS_MESSAGE = "success";

    /**
     * These hold the coordinates of the current request. load sets them and getURLParams reads
     * them, and they keep the previous call's values until the next load overwrites them.
     */
    private String latitude;
    private String longitude;

    @Override
    protected String getLink() {

        String link;

            link = Constants.getInstance().LOAD_BUILDING_EVENTS_LINK;

        return link;
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected String getURLParams() {

        ArrayList<NVP> paramsValues = new ArrayList<>();
        // Latitude and longitude go first, then the session token. With lat "52.1" and lng "4.3"
        // the list holds three pairs before encoding.
        paramsValues.add(new NVP(PARAM_LATITUDE, latitude));
        paramsValues.add(new NVP(PARAM_LONGITUDE, longitude));

        if (isAuthenticationRequired()) {
            paramsValues.add(new NVP(Constants.SERVER_TOKEN, UserWrapper.getLoggedUser().getSessionToken()));
        }

        String params = encodeParams(paramsValues);

        return params;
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

    public Event load(String lat, String lng){
        // The fields are assigned before getResponse so that the request carries these coordinates
        // rather than older ones.
        latitude = lat;
        longitude = lng;

        Event buildingDetails = new Event();
        if(ValvilorApplication.isNetworkAvailable()){
            JSONObject rootObject = null;

            String result = getResponse();

            if(result != null) {
                try {
                    rootObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(rootObject != null) {
                    JSONObject dataObj = rootObject.optJSONObject(JSON_DATA_KEY);
                    // optString returns a default instead of throwing when "status" is missing, so
                    // a missing status just fails the equals test below.
                    String status = dataObj.optString(JSON_STATUS_KEY);
                    if (status.equals(SUCCESS_MESSAGE)) {
                    }
                }
            }
        }

        return buildingDetails;
    }
}
