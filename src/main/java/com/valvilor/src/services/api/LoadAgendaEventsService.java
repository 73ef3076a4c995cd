/*
 * Fetches agenda events with authenticated GET requests, in pages of up to 100, filtered by an
 * optional last-synced time. The fields lastSyncedAt, perPage, pageNumber and paginationData are
 * set by the public methods and read by getURLParams each time the inherited getResponse runs.
 * load keeps requesting pages and merges them into one EventsScheme, then stores the current time
 * as the new sync point. getEventsTotalPagesNumber works out a page count from the server's total,
 * and getEventsByPage fetches one chosen page.
 */
package com.valvilor.src.services.api;

import android.text.TextUtils;

import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.EventsScheme;
import com.valvilor.src.models.core.PaginationData;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.NVP;
import com.valvilor.src.utils.Settings;
import com.valvilor.src.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class LoadAgendaEventsService extends ConnectionService {


    /**
     * Set by load after each page. Once it is non-null it takes priority over pageNumber, and it
     * stays set for later calls on the same instance.
     */
    private PaginationData paginationData;

    public static final int EVENTS_PER_PAGE = 100;
    /**
     * Stays 0 until load or getEventsByPage runs, and per_page is left out while it is 0, as in a
     * first getEventsTotalPagesNumber call.
     */
    private int perPage;

    private int pageNumber;

    @Override
    protected String getLink() {
        return Constants.getInstance().LOAD_EVENTS_LINK;
    }

    @Override
    protected String getMethod() {
        return "GET";
    }

    private static final String LAST_SYNCED_AT_PARAMETER = "last_synced_at";
    private static final String PER_PAGE_PARAMETER = "per_page";
    private static final String PAGE_PARAMETER = "page";
    private String lastSyncedAt;

    @Override
    protected String getURLParams() {
        ArrayList<NVP> paramsValues = new ArrayList<NVP>();
        if (!TextUtils.isEmpty(lastSyncedAt))
            paramsValues.add(new NVP(LAST_SYNCED_AT_PARAMETER, lastSyncedAt));
        if (perPage > 0)
            paramsValues.add(new NVP(PER_PAGE_PARAMETER, "" + perPage));

        // Asks for the page after the last one received: a current page of 2 sends page=3. Before
        // any page has been received, pageNumber is sent, which is 0 on a fresh instance.
        if (paginationData != null)
            paramsValues.add(new NVP(PAGE_PARAMETER, "" + (paginationData.getCurrentPage() + 1)));
        else
            paramsValues.add(new NVP(PAGE_PARAMETER, "" + pageNumber));

        if (isAuthenticationRequired()) {
            paramsValues.add(new NVP(
                    Constants.SERVER_TOKEN, UserWrapper.getLoggedUser()
                    .getSessionToken()));
        }
        paramsValues.add(new NVP(SHORT_VERSION, "true"));
        return encodeParams(paramsValues);
    }

    @Override
    protected String getParams() {
        return null;
    }

    protected boolean isJson() {
        return false;
    }

    protected boolean isAuthenticationRequired() {
        return true;
    }

    private void updateAgendaEventsLastSyncedAt() {
        // The time is formatted with a numeric zone offset and stored under the same key name as
        // the query parameter.
        SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZZZZZ");
        String currentDate = simpleDateFormatter.format(Calendar.getInstance().getTime());
        Settings.getInstance().putValue(LAST_SYNCED_AT_PARAMETER, currentDate);
    }


    /**
     * Returns -1 when the scheme or its list is null; because -1 is below 100, load treats that as
     * the last page.
     */
    private int getEventsTotalNumber(EventsScheme eventsScheme) {
        int totalNumber = -1;

        if (eventsScheme != null) {
            List<Event> events = eventsScheme.getEvents();
            if (events != null) {
                totalNumber = events.size();
            }
        }

        return totalNumber;
    }

    public static final String SHORT_VERSION = "short_version";

    public int getEventsTotalPagesNumber(String lastSyncedAt) {
        int pagesNumber = 0;
        this.lastSyncedAt = lastSyncedAt;

        if (ValvilorApplication.isNetworkAvailable()) {
            try {
                String eventsResponse = getResponse();

                if (eventsResponse != null) {
                    EventsScheme fetched = Utils.MAPPER.readValue(
                            eventsResponse, EventsScheme.class);

                    if (fetched != null) {

                        PaginationData paginationData = fetched
                                .getPaginationData();
                        // The count comes from the server's total entries divided by 100 and
                        // rounded up: 250 entries give 2.5, which becomes 3, and 0 entries give 0.
                        int totalEntries = paginationData.getTotalEntries();
                        pagesNumber = (int) Math.ceil(totalEntries
                                / (float) (EVENTS_PER_PAGE));
                    }
                }
            } catch (IOException e) {
                // errorMessage is the inherited field that callers can read after a failure.
                errorMessage = "Something Went Wrong";
                e.printStackTrace();
            }
        }

        return pagesNumber;
    }

    public EventsScheme getEventsByPage(String lastSyncedAt, int page) {
        this.lastSyncedAt = lastSyncedAt;
        perPage = EVENTS_PER_PAGE;

        EventsScheme events = new EventsScheme();
        if (ValvilorApplication.isNetworkAvailable()) {
            try {
                pageNumber = page;
                String eventsResponse = getResponse();

                if (eventsResponse != null) {
                    EventsScheme fetched = Utils.MAPPER.readValue(
                            eventsResponse, EventsScheme.class);

                    // The page is merged into a new EventsScheme, so with no network or a null
                    // response the result is empty, not null.
                    events.addEventsScheme(fetched);
                }
            } catch (IOException e) {
                errorMessage = "Something Went Wrong";
                e.printStackTrace();
            }
        }

        return events;
    }

    public EventsScheme load(String lastSyncedAt) {
        this.lastSyncedAt = lastSyncedAt;
        perPage = EVENTS_PER_PAGE;

        EventsScheme events = new EventsScheme();
        if (ValvilorApplication.isNetworkAvailable()) {
            try {
                boolean hasMoreEvents = true;
                // A full page of 100 or more events means there may be more pages: 100 events
                // followed by 37 takes two requests.
                while (hasMoreEvents) {
                    String eventsResponse = getResponse();

                    if (eventsResponse != null) {
                        EventsScheme fetched = Utils.MAPPER.readValue(
                                eventsResponse, EventsScheme.class);

                        // Must be set before the next getResponse, so that the next URL asks for
                        // the following page.
                        paginationData = fetched.getPaginationData();

                        events.addEventsScheme(fetched);

                        int totalNumber = getEventsTotalNumber(fetched);

                        if (totalNumber >= EVENTS_PER_PAGE) {
                            hasMoreEvents = true;
                        } else {
                            hasMoreEvents = false;
                        }
                    } else {
                        // A failed page leaves the last sync time untouched
                        return events;
                    }
                }
                // Reached only after the loop ends on a short page; an IOException jumps past it.
                updateAgendaEventsLastSyncedAt();
            } catch(IOException e){
                errorMessage = "Something Went Wrong";
                e.printStackTrace();
            }
        }

        return events;
    }


}
