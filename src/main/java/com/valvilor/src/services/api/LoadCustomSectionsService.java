/*
 * Loads the custom sections through an authenticated GET and maps data.custom_sections from the
 * reply into CustomSection objects. Before the request, getLink takes the configured link and
 * rewrites "v6" in it to "v7". load checks network availability, calls getResponse, and walks from
 * the root to data to custom_sections using opt lookups that return null. A missing level, invalid
 * JSON, a null reply or a mapping error therefore yields an empty list.
 */
package com.valvilor.src.services.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.CustomSection;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;
import com.valvilor.src.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoadCustomSectionsService extends ConnectionService {

    @Override
    protected String getLink() {
        String link = Constants.getInstance().LOAD_CUSTOM_SECTIONS_LINK;
        // String.replace changes every "v6" in the link, not just the first one. A link without
        // "v6" is returned unchanged.
        return link.replace("v6", "v7");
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

    public List<CustomSection> load() {
        // The empty default is what every failure path returns.
        List<CustomSection> customSections = new ArrayList<CustomSection>();

        if (ValvilorApplication.isNetworkAvailable()) {
            JSONObject rootObject = null;

            String result = getResponse();

            if (result != null){
                try {
                    rootObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (rootObject != null) {
                    JSONObject dataObject = rootObject.optJSONObject("data");

                    // The ternary handles a missing "data" object, which optJSONObject reports as
                    // null, so no lookup is made on null.
                    JSONArray customSectionsObject = dataObject != null
                            ? dataObject.optJSONArray("custom_sections") : null;
                    if (customSectionsObject != null){
                        try {
                            customSections = Utils.MAPPER.readValue(customSectionsObject.toString(),
                                    new TypeReference<List<CustomSection>>() {});
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return customSections;
    }
}
