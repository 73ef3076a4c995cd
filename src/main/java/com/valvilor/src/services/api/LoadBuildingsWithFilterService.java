/*
 * Searches buildings by location and sort order, with an optional campus, tags and text query,
 * through an authenticated GET. load copies its six arguments into fields and then calls the
 * inherited getResponse; getURLParams reads those fields to build the query string. The reply
 * should hold a top-level "buildings" array, which Jackson maps into Building objects. On failure
 * this service returns null, not an empty list. It sets errorMessage to a fixed text when the JSON
 * is invalid, the array is missing or mapping fails, but a null reply returns null without setting
 * errorMessage.
 */
package com.valvilor.src.services.api;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.api.client.util.Joiner;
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

public final class LoadBuildingsWithFilterService extends ConnectionService {

    private static final String JSON_ROOT = "buildings";

    private static final String PARAM_LATITUDE = "latitude";
    private static final String PARAM_LONGITUDE = "longitude";
    private static final String PARAM_CAMPUS_ID = "campus_id";
    private static final String PARAM_SORT_BY = "sort_by";
    private static final String PARAM_TAGS = "tags";
    private static final String PARAM_QUERY = "query";

    /**
     * Filter values for the current request. Every load overwrites them, and getURLParams reads
     * them.
     */
    private String latitude;
    private String longitude;
    private String campusId;
    private String sortBy;
    private List<String> tags;
    private String query;

    @Override
    protected String getLink() {
        return Constants.getInstance().LOAD_BUILDINGS_WITH_FILTER_LINK;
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

        // Latitude, longitude and sort_by are always added. The other three filters are added only
        // when they have a value.
        paramsValues.add(new NVP(PARAM_LATITUDE, latitude));
        paramsValues.add(new NVP(PARAM_LONGITUDE, longitude));
        paramsValues.add(new NVP(PARAM_SORT_BY, sortBy));

        // TextUtils.isEmpty treats both null and "" as empty, so either kind of campus id adds no
        // pair.
        if (!TextUtils.isEmpty(campusId)) {
            paramsValues.add(new NVP(PARAM_CAMPUS_ID, campusId));
        }
        if (tags != null && tags.size() > 0) {
            // All tags travel as one joined value: ["cafe","lab"] becomes the single value
            // "cafe,lab" under the tags key.
            paramsValues.add(new NVP(PARAM_TAGS, (Joiner.on(',').join(tags))));
        }

        if(!TextUtils.isEmpty(query)){
            paramsValues.add(new NVP(PARAM_QUERY, query));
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

    public List<Building> load(String latitude, String longitude, String campusId, String sortBy, List<String> tags, String query) {

        this.latitude = latitude;
        this.longitude = longitude;
        this.campusId = campusId;
        this.sortBy = sortBy;
        this.tags = tags;
        this.query = query;

        // Null is the failure result here, so callers must check for null before using the list.
        List<Building> buildingsList = null;
        String result = getResponse();

        Logger.d("LoadBuildingTagsService","RESULT = "+result);

        JSONObject rootObject = null;

        if (result != null) {
            try {
                rootObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (rootObject != null) {
                try {
                    JSONArray buildingsArray = rootObject.optJSONArray(JSON_ROOT);
                    if (buildingsArray != null)
                        buildingsList = Utils.MAPPER.readValue(buildingsArray.toString(), new TypeReference<List<Building>>() {});
                    // This is reached when the "buildings" array is missing, because mapping was
                    // skipped and the list is still null.
                    if (buildingsList == null)
                        errorMessage = "Something Went Wrong";
                } catch (IOException e) {
                    errorMessage = "Something Went Wrong";
                    e.printStackTrace();
                }
            } else
                errorMessage = "Something Went Wrong";
        }
        return buildingsList;
    }
}
