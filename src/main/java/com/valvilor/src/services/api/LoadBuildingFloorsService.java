/*
 * Loads the floor list of one building with an authenticated GET whose path contains the building
 * id. load first stores the id. getLink then puts it in place of Constants.ID_PARAMETER_KEY in the
 * configured link, and the whole reply body is mapped by Jackson as a JSON array of BuildingFloor.
 * With no network, a null reply or a mapping error, the result is an empty list.
 */
package com.valvilor.src.services.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.BuildingFloor;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;
import com.valvilor.src.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Server service for load building floor plans
 */
public final class LoadBuildingFloorsService extends ConnectionService {

    /**
     * The building id placed into the link. load sets it, and getLink reuses it until the next
     * load.
     */
    private String buildingId;

    public LoadBuildingFloorsService() {
    }

    @Override
    protected String getLink() {
        String link = Constants.getInstance().LOAD_BUILDING_FLOORS_LINK;
        // String.replace swaps every occurrence of the placeholder. buildingId must not be null
        // here, because String.replace throws NullPointerException for a null replacement.
        link = link.replace(Constants.ID_PARAMETER_KEY, buildingId);
        return link;
    }

    @Override
    protected String getMethod() {
        return "GET";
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

    public List<BuildingFloor> load(String buildingId) {
        this.buildingId = buildingId;

        List<BuildingFloor> floors = new ArrayList<BuildingFloor>();

        if (ValvilorApplication.isNetworkAvailable()) {
            try {

                String result = getResponse();

                if (result != null) {
                    // The body must be a bare JSON array. An object at the root fails mapping with
                    // an IOException, which is caught below and leaves floors empty.
                    floors = Utils.MAPPER.readValue(result.toString(),
                            new TypeReference<List<BuildingFloor>>() {});
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return floors;
    }
}
