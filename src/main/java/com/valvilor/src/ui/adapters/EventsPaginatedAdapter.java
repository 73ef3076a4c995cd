/*
 * Shows events grouped under date headers, with optional footer rows for unattended counts and one
 * trailing loading row that drives pagination. setItems rebuilds allItems from a map keyed by
 * header text: each date, in ascending order, contributes its header String, its events sorted by
 * start time, and possibly a FooterItem. eventsList holds only the events and is compared with the
 * total count. getItemViewType maps entries to row types plus one extra loading position, and
 * binding that row requests the next page. Row holders report clicks here for forwarding to the
 * AdapterListener.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ColorsPicker;
import com.valvilor.src.models.core.CountsByDate;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.services.asynctasks.EventDetailsAsyncFunctions;
import com.valvilor.src.ui.viewholders.EventFooterItemVH;
import com.valvilor.src.ui.viewholders.EventHeaderItemVH;
import com.valvilor.src.ui.viewholders.EventItemVH;
import com.valvilor.src.utils.ISO8601;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EventsPaginatedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements EventItemVH.Wrapper.EventItemListener,
        EventFooterItemVH.FooterListener, EventDetailsAsyncFunctions.EventAttendingCallBack {
    public static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_LOADING = 2;
    private static final int TYPE_FOOTER = 3;

    /**
     * Events only, in display order; its size is what setItems compares with totalEventsCount.
     */
    private List<Event> eventsList = new ArrayList<>();
    /**
     * Flat row model of String header keys, Event rows and FooterItem rows; the loading row is not
     * stored here.
     */
    private List<Object> allItems = new ArrayList<>();

    private Context context;
    private final AdapterListener adapterListener;
    private String listId;
    /**
     * Button of the latest reattend click, updated when the attend task completes; a later click
     * replaces it even if an earlier task has not finished.
     */
    private Button currentReattendButtonPressed;
    private boolean loadUnattendedEvents;
    private final LayoutInflater inflater;

    /**
     * Total reported by the caller, used to tell when every event has been loaded.
     */
    private int totalEventsCount;

    public EventsPaginatedAdapter(Context context, AdapterListener adapterListener, String listId, boolean loadUnattendedEvents) {
        this.context = context;
        this.adapterListener = adapterListener;
        this.listId = listId;
        this.loadUnattendedEvents = loadUnattendedEvents;

        inflater = LayoutInflater.from(context);
    }

    /**
     * Orders header keys by parsing them with the same "yyyy MMMM d" pattern as parseHeaderDate,
     * so keys must have that shape. The comparator returns 1 for equal dates and 0 only when a key
     * fails to parse.
     */
    private List<String> sortEventsHeaderByDate(HashMap<String, List<Event>> eventsMap) {
        Comparator<String> comparator = new Comparator<String>() {
            @Override
            public int compare(String dateRepresentation1, String dateRepresentation2) {

                SimpleDateFormat dateToTextFormatter = new SimpleDateFormat("yyyy MMMM d");
                int resultComparation = 0;

                try {
                    Date startDate1 = dateToTextFormatter.parse(dateRepresentation1);
                    Date startDate2 = dateToTextFormatter.parse(dateRepresentation2);

                    if (startDate1.before(startDate2)) {
                        resultComparation = -1;
                    } else {
                        resultComparation = 1;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                return resultComparation;
            }

        };

        List<String> dateRepresentationList = new ArrayList<>(eventsMap.keySet());
        Collections.sort(dateRepresentationList, comparator);
        return dateRepresentationList;
    }

    /**
     * Returns null for positions at or past allItems.size(), which includes the loading row.
     */
    public Object getItemAt(int position) {
        if (position < allItems.size()) {
            return allItems.get(position);
        }

        return null;
    }

    /**
     * Leaves only the loading row counted; with allItems empty it binds as hidden.
     */
    public void clear() {
        this.totalEventsCount = 0;
        this.eventsList.clear();
        this.allItems.clear();
        notifyDataSetChanged();
    }

    /**
     * eventsMap must hold every loaded page, since both lists are rebuilt from it.
     * setUnattendedMap is matched to the sorted headers by index, not by date, and a FooterItem is
     * added only when its count is above zero. With reload false the change is reported as an
     * append at the old size: for 10 old rows and 16 new ones, 6 rows are inserted at position 10
     * and the loading row moves to 16.
     */
    public void setItems(HashMap<String, List<Event>> eventsMap, int totalEventsCount, List<CountsByDate> setUnattendedMap, boolean reload) {
        // The old size is also the old loading row's position.
        int prevLastIndex = allItems.size();
        // Save the current events count
        this.totalEventsCount = totalEventsCount;

        eventsList.clear();
        allItems.clear();

        List<String> dateList = sortEventsHeaderByDate(eventsMap);

        int i = 0;
        for (String key : dateList) {
            // The list for a key must be non-null; it is sorted in place and shared with both
            // lists.
            List<Event> events = eventsMap.get(key);
            allItems.add(key);
            // Sort today events by start time
            sortTodayEventsByDate(events);
            allItems.addAll(events);

            eventsList.addAll(events);

            if (setUnattendedMap != null && (i < setUnattendedMap.size())) {
                CountsByDate countsByDate = setUnattendedMap.get(i);
                if (countsByDate.getCount() > 0) {
                    // headerDate is null when the key fails to parse.
                    Date headerDate = parseHeaderDate(key);
                    EventsPaginatedAdapter.FooterItem footerItem = new EventsPaginatedAdapter.FooterItem(countsByDate, headerDate);
                    allItems.add(footerItem);
                }
            }
            i++;
        }


        // A full reload redraws every row.
        if (reload) {
            notifyDataSetChanged();
        } else {
            // Check if all items been loaded. The loading row stays counted, so it is rebound
            // (and hides) rather than removed.
            if (prevLastIndex != 0 && eventsList.size() == this.totalEventsCount) {
                notifyItemChanged(prevLastIndex);
            }
            // Notify about new events
            notifyItemRangeInserted(prevLastIndex, allItems.size() - prevLastIndex);
        }
    }

    /**
     * Parses a header key in "yyyy MMMM d" form using the default locale; returns null after
     * printing the stack trace when parsing fails.
     */
    private Date parseHeaderDate(String headerDateRepresentation) {
        SimpleDateFormat dateToTextFormatter = new SimpleDateFormat("yyyy MMMM d");
        Date headerTime = null;
        try {
            headerTime = dateToTextFormatter.parse(headerDateRepresentation);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return headerTime;
    }

    /**
     * Sorts in place by each event's original start time, falling back to its start time when the
     * original is empty. If the first event's time cannot be parsed, it sorts before the other
     * (-1). If only the second's fails, the first sorts after (1). Equal times also compare as 1.
     */
    private void sortTodayEventsByDate(List<Event> events) {
        Comparator<Event> comp = new Comparator<Event>() {

            @Override
            public int compare(Event object1, Event object2) {

                Date startDate1 = null;
                Date startDate2 = null;

                try {
                    String startTime1 = object1.getOriginalStartTime();

                    if (TextUtils.isEmpty(startTime1)) {
                        startTime1 = object1.getStartTime();
                    }

                    Calendar startDateCalendar1 = ISO8601.toCalendar(startTime1);
                    startDate1 = startDateCalendar1.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                try {
                    String startTime2 = object2.getOriginalStartTime();

                    if (TextUtils.isEmpty(startTime2)) {
                        startTime2 = object2.getStartTime();
                    }

                    Calendar startDateCalendar2 = ISO8601.toCalendar(startTime2);
                    startDate2 = startDateCalendar2.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // This default of -1 is what a missing first date returns.
                int resultComparation = -1;

                if (startDate1 != null) {
                    if (startDate2 != null) {

                        if (startDate1.before(startDate2)) {
                            resultComparation = -1;
                        } else {
                            resultComparation = 1;
                        }


                    } else {
                        resultComparation = 1;
                    }
                }

                return resultComparation;
            }
        };
        Collections.sort(events, comp);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case TYPE_ITEM:
                View itemView = inflater.inflate(R.layout.list_item_event, parent, false);
                // Item holders get this adapter as their listener for item clicks and reattend
                // actions.
                viewHolder = new EventItemVH(itemView, context, loadUnattendedEvents, this);
                break;
            case TYPE_HEADER:
                View headerItem = inflater.inflate(R.layout.header_events_list_item, parent, false);
                viewHolder = new EventHeaderItemVH(headerItem);
                break;
            case TYPE_FOOTER:
                View footerItem = inflater.inflate(R.layout.list_item_event_footer, parent, false);
                // Footer holders report clicks through onFooterClick with the footer's header
                // date.
                viewHolder = new EventFooterItemVH(footerItem, this);
                break;
            default:
                View loadingView = inflater.inflate(R.layout.layout_loading, parent, false);
                viewHolder = new RecyclerView.ViewHolder(loadingView) {};
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EventHeaderItemVH) {
            // Header rows also receive listId.
            String headerName = (String) allItems.get(position);
            ((EventHeaderItemVH) holder).bind(headerName, listId);
        } else if (holder instanceof EventItemVH) {
            EventItemVH itemVH = (EventItemVH) holder;
            itemVH.bind((Event) allItems.get(position));
        } else if (holder instanceof EventFooterItemVH) {
            EventFooterItemVH footerItemVH = (EventFooterItemVH) holder;
            FooterItem footerItem = (FooterItem) allItems.get(position);
            footerItemVH.bind(footerItem);
        } else {
            // The loading row is bound when it comes into view. If rows exist and the listener can
            // load more, it stays visible and requests the next page; otherwise it is hidden. With
            // an empty list it is hidden and no load is requested from here.
            if (allItems != null &&
                    allItems.size() > 0 &&
                    adapterListener.canLoadMore()) {
                holder.itemView.setVisibility(View.VISIBLE);
                adapterListener.onLoadMore();
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        // One extra position for the loading row, so an empty adapter still reports one row.
        return allItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any stored object that is neither an Event nor a FooterItem, which means the String
        // keys, is a header.
        int type = TYPE_HEADER;

        if (position >= allItems.size()) {
            type = TYPE_LOADING;
        } else {
            Object item = allItems.get(position);
            if (item instanceof Event) {
                type = TYPE_ITEM;
            } else if (item instanceof EventsPaginatedAdapter.FooterItem) {
                type = TYPE_FOOTER;
            }
        }
        return type;
    }

    @Override
    public void onReattendClick(Button viewById, Event event) {
        currentReattendButtonPressed = viewById;
        Boolean isAttend = false;
        new EventDetailsAsyncFunctions.AttendEventTask(event.getEventId(), isAttend, this, "").execute();
    }

    @Override
    public void onItemClick(Event event) {
        adapterListener.onEventClick(event);
    }

    @Override
    public void onFooterClick(Date headerDate) {
        adapterListener.onUnattendedClick(headerDate);
    }

    @Override
    public void onEventLoadingSuccess(Event event) {
    }

    @Override
    public void onAttendActionComplete(boolean isSucceed, String error) {
        if (isSucceed) {
            if (currentReattendButtonPressed != null) {
                int colorPrimary = ColorsPicker.getInstance().getPrimaryAppColor();
                currentReattendButtonPressed.setBackgroundColor(colorPrimary);
                currentReattendButtonPressed.setText(R.string.agenda_reattended_label);
                currentReattendButtonPressed.setOnClickListener(null);
            }
        }
    }

    /**
     * Implemented by the host: canLoadMore and onLoadMore drive the loading row, and the other two
     * receive clicks.
     */
    public interface AdapterListener {
        boolean canLoadMore();

        void onLoadMore();

        void onEventClick(Event event);

        void onUnattendedClick(Date headerDate);
    }

    /**
     * Footer row data: the unattended counts for one header and that header's parsed date, which
     * is null if the key did not parse.
     */
    public static class FooterItem {
        CountsByDate countsByDate;
        Date headerDate;

        public FooterItem(CountsByDate countsByDate, Date headerRepresentation) {
            this.countsByDate = countsByDate;
            this.headerDate = headerRepresentation;
        }

        public CountsByDate getCountsByDate() {
            return countsByDate;
        }

        public Date getHeaderDate() {
            return headerDate;
        }
    }
}
