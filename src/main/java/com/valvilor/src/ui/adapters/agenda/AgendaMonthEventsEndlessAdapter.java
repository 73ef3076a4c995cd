/*
 * Presents an endless, day-by-day agenda in a RecyclerView by computing what each adapter position
 * shows (a date header, an event, or an empty-day row) instead of storing one row per item.
 * setItems turns a date-sorted map of events into section entries, each pinning one date's header
 * to a fixed position counted from MIN_DATE_INITIAL_POSITION. getItemAt, getItemViewType and
 * onBindViewHolder then derive any position from the nearest section, or, between and beyond
 * sections, from the rule that each day without data takes two positions, a header followed by an
 * empty row. getHeaderPositionByDate inverts that mapping so a caller can scroll to a date. With
 * no sections, the same two-positions-per-day rule is anchored at today.
 */
package com.valvilor.src.ui.adapters.agenda;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valvilor.src.R;
import com.valvilor.src.models.core.AgendaMonthEventsEndlessAdapterIndex;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.ui.viewholders.EventEmptyItem;
import com.valvilor.src.ui.viewholders.EventHeaderItemVH;
import com.valvilor.src.ui.viewholders.EventItemVH;
import com.valvilor.src.ui.viewholders.ReminderEventItemVH;
import com.valvilor.src.utils.DateUtils;
import com.tonicartos.superslim.LayoutManager;
import com.tonicartos.superslim.LinearSLM;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Also serves as the click listener of every normal event row it creates, passing item clicks on
 * to the AdapterListener.
 */
public class AgendaMonthEventsEndlessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements EventItemVH.Wrapper.EventItemListener {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; any other
     * value, including the -1 fallback, inflates the empty-day row.
     */
    public static final int VIEW_TYPE_EVENT = 0;
    public static final int VIEW_TYPE_HEADER = 1;
    public static final int VIEW_TYPE_EMPTY = 2;
    public static final int VIEW_TYPE_REMINDER_EVENT = 3;
    /**
     * Position of the first section's header, or of today's header when there is no data; it
     * equals Integer.MAX_VALUE / 2 rounded down, leaving about a billion positions to scroll on
     * each side.
     */
    public static final int MIN_DATE_INITIAL_POSITION = 1073741823;

    private final AdapterListener adapterListener;
    private final LayoutInflater inflater;

    /**
     * One entry per date from the last setItems call, in ascending date order with strictly
     * increasing header positions; every lookup scans it in that order.
     */
    private List<AgendaMonthEventsEndlessAdapterIndex> adapterIndices = new ArrayList<>();
    private Context context;

    public AgendaMonthEventsEndlessAdapter(Context context, AdapterListener listener) {
        this.context = context;
        this.adapterListener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keys come in ascending order because the map is a TreeMap; an empty map leaves no sections,
     * so every position falls back to the today-anchored layout.
     */
    public void setItems(TreeMap<Date, List<Event>> eventsMap) {
        adapterIndices.clear();

        if (eventsMap.size() == 0) {
            return;
        }

        Date minAvailableDate = eventsMap.firstKey();
        Date previousHeaderDate = minAvailableDate;
        int previousHeaderEventsSize = 0;
        // Starts one below the anchor so that on the first pass, where previousHeaderDate is the
        // first date itself, a zero day difference puts the first header exactly on
        // MIN_DATE_INITIAL_POSITION.
        int headerIndex = MIN_DATE_INITIAL_POSITION - 1;

        for (Map.Entry<Date, List<Event>> currentEntry : eventsMap.entrySet()) {
            List<Event> eventsByDate = currentEntry.getValue();
            Date currentDate = currentEntry.getKey();

            // A date with a null or empty list still takes one row, the placeholder that getItemAt
            // fills with the header date.
            int eventsSize = (eventsByDate == null || eventsByDate.size() == 0) ? 1 : eventsByDate.size();
            int datesDiffInDays = DateUtils.getDaysDifference(previousHeaderDate, currentDate);
            // Next header = previous header + its rows + two positions per skipped day (header and
            // empty row) + 1. Example: first date at MIN with 2 events, next date 3 days later
            // gives MIN + 2 + (3 - 1) * 2 + 1 = MIN + 7, leaving MIN + 3 to MIN + 6 for the two
            // skipped days.
            headerIndex = headerIndex + previousHeaderEventsSize + ((datesDiffInDays == 0) ? 0 : (datesDiffInDays - 1) * 2) + 1;

            AgendaMonthEventsEndlessAdapterIndex adapterIndex = new AgendaMonthEventsEndlessAdapterIndex(headerIndex, currentDate, eventsByDate, eventsSize);

            adapterIndices.add(adapterIndex);

            previousHeaderDate = currentDate;
            previousHeaderEventsSize = eventsSize;
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case VIEW_TYPE_EVENT:
                View view = inflater.inflate(R.layout.list_item_event, parent, false);
                holder = new EventItemVH(view, context, false, this);
                break;
            case VIEW_TYPE_HEADER:
                view = inflater.inflate(R.layout.header_agenda_events_list_item, parent, false);
                holder = new EventHeaderItemVH(view);
                break;
            case VIEW_TYPE_REMINDER_EVENT:
                view = inflater.inflate(R.layout.list_item_event_reminder, parent, false);
                holder = new ReminderEventItemVH(view, context, adapterListener);
                break;
            default:
                view = inflater.inflate(R.layout.header_view_empty_month_events, parent, false);
                holder = new EventEmptyItem(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getItemAt(position);
        // SuperSLiM params: every row uses the linear section manager, and setFirstPosition tells
        // it where the header of the row's section is, so rows stay grouped under their header.
        LayoutManager.LayoutParams params = LayoutManager.LayoutParams.from(holder.itemView.getLayoutParams());
        params.setSlm(LinearSLM.ID);

        if (holder instanceof EventHeaderItemVH) {
            EventHeaderItemVH headerVH = (EventHeaderItemVH) holder;
            headerVH.bind((Date) item);
            params.setFirstPosition(position);
        } else if (holder instanceof EventItemVH) {
            EventItemVH itemVH = (EventItemVH) holder;
            itemVH.bind((Event) item);

            // Event rows belong to the section whose header range contains their position.
            AgendaMonthEventsEndlessAdapterIndex nearestAdapterIndex = getNearestAdapterIndex(position);
            params.setFirstPosition(nearestAdapterIndex.getHeaderIndex());
        } else if (holder instanceof ReminderEventItemVH) {
            ReminderEventItemVH remVH = (ReminderEventItemVH) holder;
            remVH.bind((Event) item);

            AgendaMonthEventsEndlessAdapterIndex nearestAdapterIndex = getNearestAdapterIndex(position);
            params.setFirstPosition(nearestAdapterIndex.getHeaderIndex());
        } else if (holder instanceof EventEmptyItem) {
            EventEmptyItem emptyItem = (EventEmptyItem) holder;
            emptyItem.bind((Date) item);

            // An empty row always directly follows its day's header, so that header is at position
            // - 1; positions 0 and 1 are left without a first position.
            if (position - 1 > 0) {
                params.setFirstPosition(position - 1);
            }
        }

        holder.itemView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // Reports Integer.MAX_VALUE rows so the list scrolls without end; nothing is stored per
        // position, getItemAt and getItemViewType compute each one on demand.
        return Integer.MAX_VALUE;
    }

    /**
     * Returns a Date for header and empty-day positions and an Event for event positions;
     * onBindViewHolder casts the result by holder type, so this must agree with getItemViewType.
     */
    public Object getItemAt(int position) {
        if (adapterIndices == null || adapterIndices.size() == 0) {
            Date today = DateUtils.getStandardToday();
            // Without data today's header is at MIN and its empty row at MIN + 1. Anchoring
            // positions above MIN at MIN + 1 makes the day change every two positions: MIN + 2
            // gives ceil(0.5) = 1, tomorrow's header; MIN - 1 gives floor(-0.5) = -1, yesterday's
            // empty row.
            return getMissingHeaderDate(position, today, position > MIN_DATE_INITIAL_POSITION ? MIN_DATE_INITIAL_POSITION + 1 : MIN_DATE_INITIAL_POSITION);
        }

        AgendaMonthEventsEndlessAdapterIndex minAdapterIndex = adapterIndices.get(0);
        AgendaMonthEventsEndlessAdapterIndex maxAdapterIndex = adapterIndices.get(adapterIndices.size() - 1);

        int minAvailablePosition = minAdapterIndex.getHeaderIndex();
        // Last occupied position: the final header plus its rows, which are at least one.
        int maxAvailablePosition = maxAdapterIndex.getHeaderIndex() + maxAdapterIndex.getEventsSize();

        if (position >= minAvailablePosition && position <= maxAvailablePosition) {
            AgendaMonthEventsEndlessAdapterIndex nearestAdapterIndex = getNearestAdapterIndex(position);

            Date header = nearestAdapterIndex.getHeader();
            int headerIndex = nearestAdapterIndex.getHeaderIndex();
            int eventsMaxIndex = headerIndex + nearestAdapterIndex.getEventsSize();

            if (position == headerIndex) {
                return header;
            } else if (position > headerIndex && position <= eventsMaxIndex) {
                List<Event> events = nearestAdapterIndex.getEvents();
                if (events == null || events.isEmpty()) {
                    // A date without events shows its header date in its single placeholder row.
                    return header;
                }
                // Rows after the header map to events in list order, so header + 1 is the first
                // event.
                return events.get(position - headerIndex - 1);
            } else if (position > eventsMaxIndex) {
                // Positions after this section's last row and before the next header are skipped
                // days, counted two positions per day from that last row.
                return getMissingHeaderDate(position, header, eventsMaxIndex);
            }
        } else if (position > maxAvailablePosition) {
            Date maxHeaderDate = maxAdapterIndex.getHeader();
            return getMissingHeaderDate(position, maxHeaderDate, maxAvailablePosition);
        } else if (position < minAvailablePosition) {
            Date minHeaderDate = minAdapterIndex.getHeader();
            // Before the first section whole days are counted backwards from its header: header -
            // 1 and header - 2 both give the previous day, as its empty row and its header.
            return getMissingHeaderDate(position, minHeaderDate, minAvailablePosition);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (adapterIndices == null || adapterIndices.size() == 0) {
            if (position >= MIN_DATE_INITIAL_POSITION) {
                // The arguments are swapped so the difference is never positive: even distances
                // from the anchor are headers and odd ones empty rows, on both sides of it.
                return getMissingItemType(MIN_DATE_INITIAL_POSITION, position);
            } else {
                return getMissingItemType(position, MIN_DATE_INITIAL_POSITION);
            }
        }

        AgendaMonthEventsEndlessAdapterIndex minAdapterIndex = adapterIndices.get(0);
        AgendaMonthEventsEndlessAdapterIndex maxAdapterIndex = adapterIndices.get(adapterIndices.size() - 1);

        int minAvailablePosition = minAdapterIndex.getHeaderIndex();
        int maxAvailablePosition = maxAdapterIndex.getHeaderIndex() + maxAdapterIndex.getEventsSize();

        if (position >= minAvailablePosition && position <= maxAvailablePosition) {
            AgendaMonthEventsEndlessAdapterIndex nearestAdapterIndex = getNearestAdapterIndex(position);
            int headerIndex = nearestAdapterIndex.getHeaderIndex();
            int eventsMaxIndex = headerIndex + nearestAdapterIndex.getEventsSize();

            if (position == headerIndex) {
                return VIEW_TYPE_HEADER;
            } else if (position > headerIndex && position <= eventsMaxIndex) {
                //check for reminder
                Object item = getItemAt(position);
                // A Date here means the placeholder row of a date with no events.
                if (!(item instanceof Event)) {
                    return VIEW_TYPE_EMPTY;
                }
                Event event = (Event) item;
                // Only events whose type is exactly "Reminder" get the reminder layout; every
                // other type uses the normal event row.
                return "Reminder".equals(event.getType()) ? VIEW_TYPE_REMINDER_EVENT : VIEW_TYPE_EVENT;
            } else if (position > eventsMaxIndex) {
                // Past the section's last row, odd distances are headers of skipped days and even
                // distances their empty rows.
                return getMissingItemType(position, eventsMaxIndex);
            }
        } else if (position > maxAvailablePosition) {
            return getMissingItemType(position, maxAvailablePosition);
        } else if (position < minAvailablePosition) {
            return getMissingItemType(position, minAvailablePosition);
        }

        // -1 is not a defined type; onCreateViewHolder's default branch gives it the empty-day
        // layout.
        return -1;
    }

    /**
     * Classifies a position in a gap by its distance from a known position: after it an odd
     * distance means header, otherwise an even one does. Example: last row at 10 gives 11 header,
     * 12 empty; first header at 20 gives 18 header, 19 empty.
     */
    private int getMissingItemType(int position, int latestAvailablePosition) {
        int positionDiff = position - latestAvailablePosition;
        boolean isHeader;

        if (positionDiff > 0) {
            isHeader = Math.abs(positionDiff) % 2 == 1;
        } else {
            isHeader = Math.abs(positionDiff) % 2 == 0;
        }

        return (isHeader) ? VIEW_TYPE_HEADER : VIEW_TYPE_EMPTY;
    }

    /**
     * Linear scan for the section whose range from its header up to the next header contains the
     * position; the last section's range ends just after its last row. Falls back to the first
     * section when nothing matches, so getItemAt and getItemViewType only call it for positions
     * inside the data range. Its cost grows with the number of dates on every lookup.
     */
    private AgendaMonthEventsEndlessAdapterIndex getNearestAdapterIndex(int position) {
        for (int i = 0; i < adapterIndices.size(); i++) {
            AgendaMonthEventsEndlessAdapterIndex index = adapterIndices.get(i);
            int currentHeaderIndex = index.getHeaderIndex();

            int nextHeaderIndex;
            if (i + 1 < adapterIndices.size()) {
                AgendaMonthEventsEndlessAdapterIndex nextAdapterIndex = adapterIndices.get(i + 1);
                nextHeaderIndex = nextAdapterIndex.getHeaderIndex();
            } else {
                nextHeaderIndex = index.getHeaderIndex() + index.getEventsSize() + 1;
            }

            if (position >= currentHeaderIndex && position < nextHeaderIndex) {
                return index;
            }
        }

        return adapterIndices.get(0);
    }

    /**
     * Shifts headerDate by half the position distance, because each day takes two positions: floor
     * before the anchor and ceil after it, so a header and its empty row resolve to the same day.
     * Example: distance 3 gives ceil(1.5) = 2 days later, distance -3 gives floor(-1.5) = -2 days.
     */
    private Date getMissingHeaderDate(int position, Date headerDate, int latestAvailablePosition) {
        int positionDiff = position - latestAvailablePosition;
        int dayOffset;

        if (positionDiff < 0) {
            dayOffset = (int) Math.floor((float) positionDiff / 2);
        } else {
            dayOffset = (int) Math.ceil((float) positionDiff / 2);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(headerDate);
        calendar.add(Calendar.DATE, dayOffset);

        return calendar.getTime();
    }

    @Override
    public void onReattendClick(Button reattendBtn, Event event) {
    }

    @Override
    public void onItemClick(Event event) {
        // Forwards clicks on normal event rows to the listener given at construction.
        adapterListener.onEventClick(event);
    }

    /**
     * With all sections dropped, the list falls back to the today-anchored layout of empty days.
     */
    public void clear() {
        adapterIndices.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the position of date's header, or -1. Matching compares exact millisecond values
     * against section keys and DateUtils.normalizedDate results, so date must already be
     * normalized the same way; a date that falls between two such values is stepped over and gives
     * -1.
     */
    public int getHeaderPositionByDate(Date date) {
        if (!(adapterIndices == null || adapterIndices.size() == 0)) {
            AgendaMonthEventsEndlessAdapterIndex minAdapterIndex = adapterIndices.get(0);
            AgendaMonthEventsEndlessAdapterIndex maxAdapterIndex = adapterIndices.get(adapterIndices.size() - 1);

            Date minAdapterHeader = minAdapterIndex.getHeader();
            Date maxAdapterHeader = maxAdapterIndex.getHeader();

            // Inside the data range: find the section whose header is at or before date and whose
            // next header is after it.
            if (date.getTime() >= minAdapterHeader.getTime() && date.getTime() <= maxAdapterHeader.getTime()) {
                for (int i = 0; i < adapterIndices.size(); i++ ) {
                    AgendaMonthEventsEndlessAdapterIndex currentAdapterIndex = adapterIndices.get(i);

                    Date currentHeader = currentAdapterIndex.getHeader();
                    int currentHeaderIndex = currentAdapterIndex.getHeaderIndex();
                    int currentSessionlastItemIndex = currentHeaderIndex + currentAdapterIndex.getEventsSize();

                    Date nextHeader;
                    int nextSectionHeaderIndex;

                    if (i + 1 < adapterIndices.size()) {
                        AgendaMonthEventsEndlessAdapterIndex nextAdapterIndex = adapterIndices.get(i + 1);

                        nextHeader = nextAdapterIndex.getHeader();
                        nextSectionHeaderIndex = nextAdapterIndex.getHeaderIndex();
                    } else {
                        // For the last section the next header is one day later and the walk bound
                        // equals its last row, so only an exact header match can succeed there.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(currentHeader);
                        calendar.add(Calendar.DAY_OF_MONTH, 1);

                        nextHeader = calendar.getTime();
                        nextSectionHeaderIndex = currentHeaderIndex + currentAdapterIndex.getEventsSize();
                    }

                    if (date.getTime() >= currentHeader.getTime() && date.getTime() < nextHeader.getTime()) {
                        if (currentHeader.getTime() == date.getTime()) {
                            return currentHeaderIndex;
                        } else {
                            // Skipped days follow the section's rows: the first skipped day's
                            // header is one past the last row, and each later day is two positions
                            // further.
                            int index = currentSessionlastItemIndex + 1;
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(currentHeader);

                            while (index < nextSectionHeaderIndex) {
                                calendar.add(Calendar.DAY_OF_MONTH, 1);

                                Date dummyCurrentHeader = calendar.getTime();
                                dummyCurrentHeader = DateUtils.normalizedDate(dummyCurrentHeader);

                                if (dummyCurrentHeader.getTime() == date.getTime()) {
                                    return index;
                                }

                                index += 2;
                            }
                        }
                    }
                }
            } else if (date.getTime() < minAdapterHeader.getTime()) {
                // Before the data the previous day's header sits two positions below the first
                // header, and each earlier day two more.
                int index = minAdapterIndex.getHeaderIndex() - 2;
                Date dummyCurrentHeader = minAdapterHeader;

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(minAdapterHeader);

                while (dummyCurrentHeader.getTime() > date.getTime()) {
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    dummyCurrentHeader = calendar.getTime();
                    dummyCurrentHeader = DateUtils.normalizedDate(dummyCurrentHeader);

                    if (dummyCurrentHeader.getTime() == date.getTime()) {
                        return index;
                    }

                    index -= 2;
                }
            } else if (date.getTime() > maxAdapterHeader.getTime()) {
                // After the data the next day's header is one past the last row, then every two
                // positions.
                int index = maxAdapterIndex.getHeaderIndex() + maxAdapterIndex.getEventsSize() + 1;
                Date dummyCurrentHeader = maxAdapterHeader;

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(maxAdapterHeader);

                while (dummyCurrentHeader.getTime() < date.getTime()) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    dummyCurrentHeader = calendar.getTime();
                    dummyCurrentHeader = DateUtils.normalizedDate(dummyCurrentHeader);

                    if (dummyCurrentHeader.getTime() == date.getTime()) {
                        return index;
                    }

                    index += 2;
                }
            }
        } else {
            // Without data the walk is anchored at today's header on MIN_DATE_INITIAL_POSITION,
            // matching the even-distance headers of getItemViewType.
            Date today = DateUtils.getStandardToday();

            if (today.getTime() == date.getTime()) {
                return MIN_DATE_INITIAL_POSITION;
            } else if (date.getTime() < today.getTime()) {
                int index = MIN_DATE_INITIAL_POSITION - 2;
                Date dummyCurrentHeader = today;

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(today);

                while (dummyCurrentHeader.getTime() > date.getTime()) {
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    dummyCurrentHeader = calendar.getTime();
                    dummyCurrentHeader = DateUtils.normalizedDate(dummyCurrentHeader);

                    if (dummyCurrentHeader.getTime() == date.getTime()) {
                        return index;
                    }

                    index -= 2;
                }
            } else if (date.getTime() > today.getTime()) {
                int index = MIN_DATE_INITIAL_POSITION + 2;
                Date dummyCurrentHeader = today;

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(today);

                while (dummyCurrentHeader.getTime() < date.getTime()) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    dummyCurrentHeader = calendar.getTime();
                    dummyCurrentHeader = DateUtils.normalizedDate(dummyCurrentHeader);

                    if (dummyCurrentHeader.getTime() == date.getTime()) {
                        return index;
                    }

                    index += 2;
                }
            }
        }

        return -1;
    }

    /**
     * Owner callbacks: reminder row actions arrive through the inherited interface, passed to each
     * ReminderEventItemVH, and clicks on normal event rows through onEventClick.
     */
    public interface AdapterListener extends ReminderEventItemVH.ReminderEventItemListener {

        void onEventClick(Event event);
    }
}
