/*
 * Loads one event by id: from the server when the network is available, and from the local
 * EventsDao store when it is not. load stores the id so getLink can put it in place of
 * Constants.ID_PARAMETER_KEY, then Jackson maps the whole reply body onto an Event. When online,
 * failures return a blank Event: a null reply returns early, and a mapping IOException keeps the
 * default.
 */
package com.valvilor.src.services.api;

import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.orm.daos.EventsDao;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;
import com.valvilor.src.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Server service for load event details
 */
public final class LoadEventDetailsService extends ConnectionService {

    private String eventId;

    public LoadEventDetailsService() {
    }

    @Override
    protected String getLink() {
        String link = Constants.getInstance().LOAD_EVENT_LINK;
        // eventId must be set by load first, because String.replace throws on a null replacement.
        link = link.replace(Constants.ID_PARAMETER_KEY, eventId);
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

    public Event load(String eventId) {
        this.eventId = eventId;

        Event event = new Event();

        if (ValvilorApplication.isNetworkAvailable()) {

            try {

                String result = getResponse();

                // The early return hands back the blank Event created above, without trying to map
                // anything.
                if (result == null) {
                    return event;
                }

                event = Utils.MAPPER.readValue(result, Event.class);


            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Offline: fall back to the locally stored event
            EventsDao eventsDao = EventsDao.getInstance();
            // When offline, the result is whatever findById returns for this id, and it replaces
            // the blank Event.
            event = eventsDao.findById(eventId);
        }

        return event;
    }
}
