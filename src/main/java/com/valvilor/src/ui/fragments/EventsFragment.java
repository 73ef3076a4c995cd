/*
 * Shows the events of a calendar, a list or a pair of coordinates, page by page, grouped into days
 * for a paginated adapter. onCreateView reads the arguments, builds the adapter and calls
 * reloadData, and each path leads to loadPage. loadPage drops any earlier request, makes a new
 * PageCallback and routes the call to the service for the source. A successful page goes to
 * onPageLoaded, which adds to the shared events list, stores the pagination totals and passes all
 * events, regrouped by day, to the adapter. The adapter then asks canLoadMore and onLoadMore for
 * further pages.
 */
package com.valvilor.src.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.activities.EventDetailsActivity;
import com.valvilor.src.models.api.EventsResponse;
import com.valvilor.src.models.api.ServerResponseWrapper;
import com.valvilor.src.models.core.Calendar;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.PaginationData;
import com.valvilor.src.models.core.ValvilorList;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.ListService;
import com.valvilor.src.ui.adapters.EventsPaginatedAdapter;
import com.valvilor.src.utils.ISO8601;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The events of one source, page by page, under day headers: a calendar, a list (group, or the
 * built-in today / recommended lists) or a place (events pinned near a building). The host hears
 * each finished load through LoadListener and reads the totals from getPaginationData().
 */
public class EventsFragment extends Fragment implements EventsPaginatedAdapter.AdapterListener,
        SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = EventsFragment.class.getName();

    /**
     * Each newInstance puts in the keys of only one source; loadPage tests calendar first, then
     * list, and otherwise uses the coordinates.
     */
    private static final String ARG_CALENDAR = "calendar";
    private static final String ARG_LIST = "list";
    private static final String ARG_LATITUDE = "latitude";
    private static final String ARG_LONGITUDE = "longitude";
    /**
     * The key format EventsPaginatedAdapter and EventHeaderItemVH parse headers with.
     */
    private static final String HEADER_FORMAT = "yyyy MMMM d";

    /**
     * Called on the host activity after each page that arrives with a body; a failed or empty
     * response does not call it.
     */
    public interface LoadListener {
        void onLoadCompleted();
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView emptyView;
    private EventsPaginatedAdapter adapter;
    /**
     * Every event loaded so far, across pages, in the order the pages arrived; onPageLoaded
     * regroups the whole list each time.
     */
    private final List<Event> events = new ArrayList<>();
    /**
     * Null until the first page arrives and again after reloadData, which keeps canLoadMore false
     * in between.
     */
    private PaginationData paginationData;
    /**
     * The latest request's callback; loadPage cancels it before replacing it, so only one page is
     * in flight.
     */
    private PageCallback pageCallback;
    private Calendar calendar;
    private ValvilorList list;

    public static EventsFragment newInstance(Calendar calendar) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_CALENDAR, calendar);
        return newInstance(args);
    }

    public static EventsFragment newInstance(ValvilorList list) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_LIST, list);
        return newInstance(args);
    }

    public static EventsFragment newInstance(double latitude, double longitude) {
        Bundle args = new Bundle();
        args.putDouble(ARG_LATITUDE, latitude);
        args.putDouble(ARG_LONGITUDE, longitude);
        return newInstance(args);
    }

    private static EventsFragment newInstance(Bundle args) {
        EventsFragment fragment = new EventsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, container, false);
        // An absent key gives null here, so at most one of calendar and list is set; both null
        // selects the coordinates in loadPage.
        calendar = getArguments().getParcelable(ARG_CALENDAR);
        list = getArguments().getParcelable(ARG_LIST);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        emptyView = view.findViewById(R.id.empty_view);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new EventsPaginatedAdapter(getActivity(), this, list != null ? list.getListId() : null, false);
        recyclerView.setAdapter(adapter);
        // Needs the adapter, empty view and refresh layout assigned above, because reloadData
        // touches all three.
        reloadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending page so its result is not applied to views that are gone.
        if (pageCallback != null) {
            pageCallback.cancel();
        }
    }

    /**
     * Starts over from the first page with the list emptied, e.g. after an event was created.
     */
    public void reloadData() {
        // Clearing events and paginationData first means a late load-more cannot add to the old
        // rows before page 0 returns.
        events.clear();
        paginationData = null;
        adapter.clear();
        emptyView.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(true);
        loadPage(0);
    }

    /**
     * Loads the first page again while the current rows stay on screen, e.g. after an event's
     * details may have changed its attending state.
     */
    public void refresh() {
        // The rows stay on screen until page 0 answers, and onPageLoaded clears them then.
        swipeRefreshLayout.setRefreshing(true);
        loadPage(0);
    }

    @Override
    public void onRefresh() {
        // The layout has already started its own spinner for the swipe, so only the load is
        // needed.
        loadPage(0);
    }

    /**
     * The group screen turns swipe-to-refresh off while its header is collapsed, so a downward
     * scroll expands the header instead of refreshing.
     */
    public void enableSwipeToRefresh(boolean enable) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enable);
        }
    }

    /**
     * The totals of the last loaded page; empty totals before the first page arrives.
     */
    public PaginationData getPaginationData() {
        return paginationData != null ? paginationData : new PaginationData();
    }

    private void loadPage(int page) {
        // Starting any page cancels the one in flight, so a refresh during load-more drops the
        // next page.
        if (pageCallback != null) {
            pageCallback.cancel();
        }
        pageCallback = new PageCallback(page);
        if (calendar != null) {
            ApiBuilder.getInstance();
            ApiBuilder.obtainCalendarService().getEvents(calendar.getId(), page, false).enqueue(pageCallback);
        } else if (list != null) {
            ListService service = ApiBuilder.obtainListService();
            Call<EventsResponse> call;
            // The two built-in list ids are checked before the generic call; any other id is
            // passed to getListEvents.
            if (ValvilorList.TODAY_EVENTS_LIST_ID.equals(list.getListId())) {
                call = service.getTodayEvents(page);
            } else if (ValvilorList.RECOMMENDED_EVENTS_LIST_ID.equals(list.getListId())) {
                call = service.getRecomendationEvents(page);
            } else {
                call = service.getListEvents(list.getListId(), page);
            }
            call.enqueue(pageCallback);
        } else {
            // Missing keys read as 0.0; each value is sent as text, so 48.85 becomes "48.85".
            String latitude = String.valueOf(getArguments().getDouble(ARG_LATITUDE));
            String longitude = String.valueOf(getArguments().getDouble(ARG_LONGITUDE));
            // Wrapping the same pageCallback keeps the page number and the done flag shared with
            // canLoadMore.
            ApiBuilder.obtainEventsService().getBuildingEvents(page, latitude, longitude)
                    .enqueue(new PinEventsCallback(pageCallback));
        }
    }

    @Override
    public boolean canLoadMore() {
        // Example: with 45 total entries, 20 events held and no pending request, the result is
        // true; once 45 are held, or while a page is loading, it is false.
        return paginationData != null && events.size() < paginationData.getTotalEntries()
                && (pageCallback == null || pageCallback.done);
    }

    @Override
    public void onLoadMore() {
        // Follows the server's current_page, so whether its first page reports 0 or 1, the request
        // is always for the page after it.
        loadPage(paginationData.getCurrentPage() + 1);
    }

    /**
     * Opened through the activity so that its onActivityResult sees the details request code and
     * refreshes this list.
     */
    @Override
    public void onEventClick(Event event) {
        // Both the id and the whole event are sent, with the manage flag taken from the calendar
        // or list; the coordinates source sends no manage flag.
        Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
        intent.putExtra(EventDetailsActivity.EVENT_ID_BUNDLE_KEY, event.getEventId());
        intent.putExtra(EventDetailsActivity.EVENT_BUNDLE_KEY, event);
        intent.putExtra(EventDetailsActivity.FROM_BUNDLE_KEY, EventDetailsActivity.FROM_EVENT);
        if (calendar != null) {
            intent.putExtra(EventDetailsActivity.CALENDAR_INTENT_EXTRA, calendar);
            intent.putExtra(EventDetailsActivity.LIST_IS_MANAGE_INTENT_EXTRA, calendar.isCanManage());
        } else if (list != null) {
            intent.putExtra(EventDetailsActivity.LIST_IS_MANAGE_INTENT_EXTRA, list.isCanManage());
        }
        getActivity().startActivityForResult(intent, EventDetailsActivity.EVENT_DETAILS_REQUEST_CODE_FILTER);
    }

    @Override
    public void onUnattendedClick(Date headerDate) {
        // No unattended footers are shown here.
    }

    private void onPageLoaded(int page, EventsResponse response) {
        // Page 0 replaces everything; later pages are appended before the regrouping.
        swipeRefreshLayout.setRefreshing(false);
        // Page 0 is the first request; later pages follow current_page, whatever base the server
        // counts from.
        boolean firstPage = page == 0;
        if (firstPage) {
            events.clear();
        }
        if (response.getEvents() != null) {
            events.addAll(response.getEvents());
        }
        paginationData = response.getPaginationData();
        // With no pagination data, the total falls back to the number of events held, and
        // canLoadMore then stays false.
        int total = paginationData != null ? paginationData.getTotalEntries() : events.size();
        // The whole day map is passed on each page, along with whether this was the first page.
        adapter.setItems(groupByDay(events), total, null, firstPage);
        emptyView.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
        if (getActivity() instanceof LoadListener) {
            ((LoadListener) getActivity()).onLoadCompleted();
        }
    }

    /**
     * Events by the day they start on; an event whose start time does not parse is left out.
     */
    private static HashMap<String, List<Event>> groupByDay(List<Event> events) {
        // The month name uses the default locale and the day follows the default time zone; the
        // HashMap keeps no order, and within a day events keep their loaded order.
        SimpleDateFormat format = new SimpleDateFormat(HEADER_FORMAT);
        HashMap<String, List<Event>> days = new HashMap<>();
        for (Event event : events) {
            try {
                String day = format.format(ISO8601.toCalendar(event.getStartTime()).getTime());
                if (!days.containsKey(day)) {
                    days.put(day, new ArrayList<Event>());
                }
                days.get(day).add(event);
            } catch (ParseException | RuntimeException e) {
                e.printStackTrace();
            }
        }
        return days;
    }

    /**
     * Remembers the page it asked for so onPageLoaded knows whether to replace or append.
     */
    private class PageCallback extends ApiBuilder.CancelableCallback<EventsResponse> {
        private final int page;
        boolean done;

        PageCallback(int page) {
            this.page = page;
        }

        @Override
        protected void success(Response<EventsResponse> response) {
            // Set first, so canLoadMore allows the next page whether this one succeeded or not.
            done = true;
            // A response for a detached fragment, or one with no body, goes through the failure
            // path.
            if (isAdded() && response.body() != null) {
                onPageLoaded(page, response.body());
            } else {
                failure(null);
            }
        }

        @Override
        protected void failure(Throwable t) {
            done = true;
            // The rows already loaded stay; the empty view shows only when nothing was loaded at
            // all.
            if (isAdded()) {
                swipeRefreshLayout.setRefreshing(false);
                emptyView.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The events near a place come wrapped in "data"; this unwraps them for the page callback.
     */
    private static class PinEventsCallback extends ApiBuilder.CancelableCallback<ServerResponseWrapper<EventsResponse>> {
        /**
         * A static class that reaches the fragment only through the wrapped PageCallback.
         */
        private final PageCallback pageCallback;

        PinEventsCallback(PageCallback pageCallback) {
            this.pageCallback = pageCallback;
        }

        @Override
        protected void success(Response<ServerResponseWrapper<EventsResponse>> response) {
            // A missing body or missing data becomes success(null), which PageCallback handles as
            // a failure; a null Call is passed because PageCallback is given no call.
            EventsResponse data = response.body() != null ? response.body().getData() : null;
            pageCallback.onResponse(null, data != null ? Response.success(data) : Response.<EventsResponse>success(null));
        }

        @Override
        protected void failure(Throwable t) {
            pageCallback.onFailure(null, t);
        }
    }
}
