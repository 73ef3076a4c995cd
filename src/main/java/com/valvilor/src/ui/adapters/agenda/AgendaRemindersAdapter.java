/*
 * Lists reminders grouped under date headers, newest date first, in a sectioned RecyclerView.
 * setItems flattens a date-keyed map into ItemWrapper rows, each remembering the position of its
 * section's header so onBindViewHolder can hand it to the SuperSLiM layout. getItemViewType tells
 * headers from reminders by whether the wrapped object is an Event. updateItem replaces one
 * reminder in place, and HeaderHolder formats each header label relative to today.
 */
package com.valvilor.src.ui.adapters.agenda;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.ui.viewholders.ReminderEventItemVH;
import com.valvilor.src.utils.DateUtils;
import com.tonicartos.superslim.LayoutManager;
import com.tonicartos.superslim.LinearSLM;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class AgendaRemindersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final ReminderEventItemVH.ReminderEventItemListener reminderEventItemListener;
    private final LayoutInflater inflater;
    /**
     * Weekday and month-day patterns use the US locale, so names are in English whatever the
     * device locale; the today, yesterday and tomorrow labels come from string resources.
     */
    private final SimpleDateFormat dayFormat;
    private final SimpleDateFormat dateFormat;

    private final String todayString;
    private final String yesterdayString;
    private final String tomorrowString;

    /**
     * remindersList holds the reminders in display order without headers; allItems holds every
     * row, and its indices are the adapter positions.
     */
    private List<Event> remindersList = new ArrayList<>();
    private List<ItemWrapper> allItems = new ArrayList<>();
    private Context context;

    public AgendaRemindersAdapter(Context context, ReminderEventItemVH.ReminderEventItemListener listener) {
        this.context = context;
        this.reminderEventItemListener = listener;
        this.inflater = LayoutInflater.from(context);
        dayFormat = new SimpleDateFormat("EEEE", Locale.US);
        dateFormat = new SimpleDateFormat("MMMM dd", Locale.US);

        todayString = context.getString(R.string.date_today);
        yesterdayString = context.getString(R.string.date_yesterday);
        tomorrowString = context.getString(R.string.date_tomorrow);
    }

    /**
     * The -1 probe still finds the stored row because ItemWrapper.equals ignores firstPosition and
     * compares items only. Only when both lists contain the reminder is the object swapped and
     * that single row redrawn; otherwise nothing changes.
     */
    public void updateItem(Event reminder) {
        int itemIndex = allItems.indexOf(new ItemWrapper(-1, reminder));
        int reminderIndex = remindersList.indexOf(reminder);

        if (itemIndex != -1 && reminderIndex != -1) {
            ItemWrapper oldItemWrapper = allItems.get(itemIndex);
            oldItemWrapper.item = reminder;

            remindersList.set(reminderIndex, reminder);

            notifyItemChanged(itemIndex);
        }
    }

    public void setItems(TreeMap<Date, List<Event>> reminders) {
        remindersList.clear();
        allItems.clear();


        int position = 0;
        // Dates are walked newest first; only events typed "Reminder" are kept, and a date left
        // with none gets no header.
        for (Map.Entry<Date, List<Event>> entry : reminders.descendingMap().entrySet()) {
            List<Event> remindersSubList = filterReminders(entry.getValue());
            if (remindersSubList.size() == 0) {
                continue;
            }

            allItems.add(new ItemWrapper(position, entry.getKey()));

            for (Event reminder : remindersSubList) {
                allItems.add(new ItemWrapper(position, reminder));
            }

            remindersList.addAll(remindersSubList);
            // The next section's header will land at the current size. Example: a header with two
            // reminders fills positions 0 to 2, so the next header and its rows carry
            // firstPosition 3.
            position = allItems.size();
        }

        notifyDataSetChanged();
    }

    /**
     * Keeps only events whose type equals "Reminder", in their original order, returning a new
     * list and leaving the input untouched.
     */
    private List<Event> filterReminders(List<Event> events) {
        List<Event> result = new ArrayList<>();

        for (Event event : events) {
            if ("Reminder".equals(event.getType())) {
                result.add(event);
            }
        }

        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case TYPE_HEADER:
                View view = inflater.inflate(R.layout.header_agenda_events_list_item, parent, false);
                holder = new HeaderHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.list_item_event_reminder, parent, false);
                holder = new ReminderEventItemVH(view, context, reminderEventItemListener);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LayoutManager.LayoutParams params = LayoutManager.LayoutParams.from(holder.itemView.getLayoutParams());
        // Both row kinds tell the linear section manager where their section's header is; for a
        // header that is its own position.
        params.setSlm(LinearSLM.ID);

        ItemWrapper itemWrapper = allItems.get(position);

        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind((Date) itemWrapper.item);
            params.setFirstPosition(itemWrapper.firstPosition);
        } else if (holder instanceof ReminderEventItemVH) {
            ((ReminderEventItemVH) holder).bind((Event) itemWrapper.item);
            params.setFirstPosition(itemWrapper.firstPosition);
        }

        holder.itemView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = allItems.get(position).item;
        // Anything that is not an Event, that is a header Date, counts as a header.
        return (item instanceof Event) ? TYPE_ITEM : TYPE_HEADER;
    }

    /**
     * Pairs a row's object with its section header position. Equality and hash use only the item,
     * so a lookup by item finds the row whatever its position.
     */
    private static class ItemWrapper {

        int firstPosition;
        Object item;

        public ItemWrapper(int firstPosition, Object item) {
            this.firstPosition = firstPosition;
            this.item = item;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ItemWrapper that = (ItemWrapper) o;

            return item.equals(that.item);
        }

        @Override
        public int hashCode() {
            return item.hashCode();
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.header_title) TextView dateTv;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(Date date) {
            Date today = DateUtils.normalizedDate(Calendar.getInstance().getTime());
            Date normalizedDate = DateUtils.normalizedDate(date);
            // Both sides go through DateUtils.normalizedDate before the day difference is taken; 0
            // selects the today label, -1 yesterday, 1 tomorrow, and any other value falls back to
            // the weekday name.
            int daysDifference = DateUtils.getDateDifference(today, normalizedDate, "DAYS");

            String dayString;
            switch (daysDifference) {
                case 0:
                    dayString = todayString;
                    break;
                case -1:
                    dayString = yesterdayString;
                    break;
                case 1:
                    dayString = tomorrowString;
                    break;
                default:
                    dayString = dayFormat.format(date);
                    break;
            }

            // The label reads month name and two-digit day, a dash, then the relative word or
            // weekday.
            dateTv.setText(dateFormat.format(date) + " - " + dayString);
        }
    }
}
