/*
 * Fetches ticket events with an authenticated GET and turns the "events" array of the JSON reply
 * into TicketEvent objects. The overridden hooks describe the request: a constant link, no body,
 * and a query string that holds only the session token, because isAuthenticationRequired always
 * returns true. load is the entry point. It checks network availability, calls the inherited
 * getResponse and parses the reply. It returns an empty list when there is no network, the reply
 * is null, the JSON cannot be parsed, the array is missing or Jackson mapping fails.
 */
package com.valvilor.src.services.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.TicketEvent;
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

public class LoadAllTicketsService extends ConnectionService {

    @Override
    protected String getLink() {
        return Constants.getInstance().LOAD_ALL_TICKETS;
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
        // The token comes from UserWrapper.getLoggedUser() each time the query string is built, so
        // a user must be logged in before load runs.
        ArrayList<NVP> paramsValues = new ArrayList<>();
        if (isAuthenticationRequired()) {
            paramsValues.add(new NVP(Constants.SERVER_TOKEN, UserWrapper.getLoggedUser().getSessionToken()));
        }
        return encodeParams(paramsValues);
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
     * Load events
     */
    public List<TicketEvent> load() {

        // Starting with an empty list means every failure path returns an empty, non-null list
        // rather than null.
        List<TicketEvent> eventsList = new ArrayList<>();
        if (ValvilorApplication.isNetworkAvailable()) {

            // Get request result
            String result = getResponse();
            JSONObject root = null;
            if (result != null) {
                Logger.d(FetchUserEmailsService.class.getName(), result);
                try {
                    root = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (root != null) {
                    // optJSONArray returns null instead of throwing when "events" is absent or is
                    // not an array, and the null check below then leaves the list empty.
                    JSONArray eventsArray = root.optJSONArray("events");
                    if (eventsArray != null) {
                        try {
                            eventsList = Utils.MAPPER.readValue(eventsArray.toString(),
                                    new TypeReference<List<TicketEvent>>() {});
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return eventsList;
    }
}
