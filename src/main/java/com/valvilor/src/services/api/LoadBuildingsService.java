/*
 * Fetches all buildings through an authenticated GET and maps them from the reply's "data" object.
 * The reply is read as {"data":{"status":"success","buildings":[...]}}. When status equals
 * SUCCESS_MESSAGE, the result is the mapped list; any other status copies data.reason into the
 * inherited errorMessage field. load calls getResponse directly, with no network check. A null
 * reply, invalid JSON, a missing data object or a mapping failure all return an empty list.
 */
package com.valvilor.src.services.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvilor.src.models.core.Building;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.Logger;
import com.valvilor.src.utils.NVP;
import com.valvilor.src.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoadBuildingsService extends ConnectionService {

    private static final String JSON_ROOT = "data";
    private static final String JSON_BUILDINGS_KEY = "buildings";
    private static final String JSON_STATUS_KEY = "status";

    public static final String SUCCESS_MESSAGE = "success";

    @Override
    protected String getLink() {
        return Constants.getInstance().LOAD_BUILDINGS_LINK;
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    @Override
    protected String getParams() {
        return null;
    }

    @Override
    protected String getURLParams() {

        ArrayList<NVP> paramsValues = new ArrayList<>();

        if (isAuthenticationRequired()) {
            paramsValues.add(new NVP(Constants.SERVER_TOKEN, UserWrapper.getLoggedUser().getSessionToken()));
        }

        String params = encodeParams(paramsValues);

        return params;
    }

    @Override
    protected boolean isAuthenticationRequired() {
        return true;
    }

    @Override
    protected boolean isJson() {
        return false;
    }

    public List<Building> load() {

        // The empty default means the method never returns null.
        List<Building> eventbriteBuildings = new ArrayList<Building>();
        String result = getResponse();

        Logger.d("LoadBuildingsService","RESULT = "+result);

        JSONObject rootObject = null;

        if (result != null) {
            try {
                rootObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // optJSONObject returns null when "data" is missing or is not an object, so this guard
            // stops the later calls on dataObj from throwing.
            if (rootObject != null && rootObject.optJSONObject(JSON_ROOT) != null) {

                JSONObject dataObj = rootObject.optJSONObject(JSON_ROOT);
                String status = dataObj.optString(JSON_STATUS_KEY);

                if (status.equals(SUCCESS_MESSAGE)) {
                    JSONArray buildingsArray = rootObject.optJSONObject(JSON_ROOT).optJSONArray(JSON_BUILDINGS_KEY);

                    try {
                        // A success status without a "buildings" array leaves the empty list in
                        // place.
                        if (buildingsArray != null)
                            eventbriteBuildings = Utils.MAPPER.readValue(buildingsArray.toString(), new TypeReference<List<Building>>() {});
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    // The server's reason text is exposed through the inherited errorMessage, and
                    // the returned list stays empty on this path.
                    errorMessage =  (rootObject.optJSONObject(JSON_ROOT)).optString("reason");
                }
            }
        }

        return eventbriteBuildings;
    }
}
