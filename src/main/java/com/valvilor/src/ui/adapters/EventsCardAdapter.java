/*
 * Renders paged Event items as EventCardView cards and turns card and button clicks into listener
 * callbacks carrying the row position. ItemVH.bind reads the event at a position and fills the
 * card with a list label, the title, place and room text, a formatted date range, an action-button
 * caption, highlight flags, the picture and attendee faces. The date range converts both times to
 * the device zone, parses them into Calendars, and picks start and end patterns by comparing
 * years, months, days and exact instants. attendItem marks an item as attending and rebinds that
 * one row.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.Place;
import com.valvilor.src.ui.views.EventCardView;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.ISO8601;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EventsCardAdapter extends PaginatedAdapter<Event, EventsCardAdapter.AdapterListener> {

    public EventsCardAdapter(Context context, AdapterListener adapterListener) {
        super(context, adapterListener);
    }

    /**
     * Marks the event at index as attending and rebinds only that row, so its button shows the
     * attending caption without highlight; index must be a valid position in items.
     */
    public void attendItem(int index) {
        items.get(index).setAttending(true);
        notifyItemChanged(index);
    }

    @Override
    public BindableViewHolder createItemViewHolder(ViewGroup parent) {
        // Each card is a new EventCardView built in code, so parent is not used to inflate it.
        View view = new EventCardView(context);
        return new ItemVH(view);
    }

    public interface AdapterListener extends PaginatedAdapter.AdapterListener {
        void onItemActionBtnClick(int position);
    }

    class ItemVH extends BindableViewHolder implements EventCardView.ClickListener {
        /**
         * Starts with a space so it can be appended directly after a date pattern; getEndFormat
         * trims it when no date part comes before it.
         */
        private static final String TIME_FORMAT = " h:mm a";
        private static final String DAY_TIME_FORMAT = "MMM d" + TIME_FORMAT;
        private static final String FULL_YEAR_DATE_FORMAT = "MMM d, yyyy";
        private static final String DAY_YEAR_DATE_FORMAT = "d, yyyy";
        private static final String YEAR_DATE_FORMAT = ", yyyy";
        private static final String MONTH_DAY_FORMAT = "MMM d";
        private static final String DAY_FORMAT = "d";

        private EventCardView eventCardView;
        private Event event;
        /**
         * Position from the last bind, reported back by both click callbacks.
         */
        private int position;

        public ItemVH(View itemView) {
            super(itemView);
            this.eventCardView = (EventCardView) itemView;
            // The holder itself receives card and button clicks for whichever event it last bound.
            this.eventCardView.setClickListener(this);
        }

        @Override
        public void bind(int position) {
            event = EventsCardAdapter.this.items.get(position);
            this.position = position;

            eventCardView.setLabel(getLabel());
            eventCardView.setTitle(event.getName());
            eventCardView.setLocation(getLocation());
            eventCardView.setDate(formatDate());
            eventCardView.setActionBtnText(getBtnTitle());
            eventCardView.highlightActionBtn(!event.isAttending());
            eventCardView.highlightTitle(event.isRecommended());
            eventCardView.setPicture(event.getImage());

            eventCardView.setFaceIcons(event.getDisplayedAttendeesUsers());
            eventCardView.setAllFacesCount(event.getAttendantsCount());
        }

        /**
         * Returns an empty string when either time is empty or fails to parse. Otherwise it
         * returns the start text, plus " - " and the end text when the end pattern is non-empty.
         * Example: a timed event from 3:00 PM to 5:00 PM on one day of the current year uses "MMM
         * d h:mm a" for the start and "h:mm a" for the end, giving month and day, then "3:00 PM -
         * 5:00 PM".
         */
        private String formatDate() {
            String startTime = event.getStartTime();
            String endTime = event.getEndTime();

            startTime = DateUtils.ConvertFromUTCToDeviceZone(startTime, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
            endTime = DateUtils.ConvertFromUTCToDeviceZone(endTime, "yyyy-MM-dd'T'HH:mm:ssZZZZZ");

            Calendar startDate = getCalendar(startTime);
            Calendar endDate = getCalendar(endTime);

            String result = "";

            if (startDate != null && endDate != null) {
                boolean isCurrentYear = startDate.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
                boolean isSameYear = startDate.get(Calendar.YEAR) == endDate.get(Calendar.YEAR);
                boolean isSameMonth = startDate.get(Calendar.MONTH) == endDate.get(Calendar.MONTH);
                // Compares only the day of the month, and isSameMonth compares only the month
                // number; the format choices always read these flags together with isSameYear.
                boolean isSameDay = startDate.get(Calendar.DAY_OF_MONTH) == endDate.get(Calendar.DAY_OF_MONTH);
                // True only when both instants are equal to the millisecond.
                boolean isSameHours = (startDate.getTime().getTime() == endDate.getTime().getTime());

                String startDateFormat = getStartFormat(isSameYear, isCurrentYear, event.isAllDay(), isSameMonth, isSameDay, isSameHours);
                String endDateFormat = getEndFormat(isSameYear, isCurrentYear, event.isAllDay(), isSameMonth, isSameDay);

                result = new SimpleDateFormat(startDateFormat).format(startDate.getTime());
                if (!TextUtils.isEmpty(endDateFormat)) {
                    result = result + " - " + new SimpleDateFormat(endDateFormat).format(endDate.getTime());
                }
            }

            return result;
        }

        /**
         * The pattern always begins with month and day. A timed event whose start and end both
         * fall in the current year adds the time. When the years differ, or an event in another
         * year starts and ends on the same month and day, ", yyyy" is added. In the remaining
         * cases the year and time are added only when start and end are the same instant. For
         * example, an all-day event in the current year with different start and end instants
         * gives plain "MMM d".
         */
        private String getStartFormat(boolean isSameYear, boolean isCurrentYear, boolean isAllDay, boolean isSameMonth, boolean isSameDay, boolean isSameHours) {
            String startDateFormat = MONTH_DAY_FORMAT;

            if (isSameYear && isCurrentYear && !isAllDay) {
                startDateFormat += TIME_FORMAT;
            } else if (isSameYear && (isCurrentYear || !isSameMonth || !isSameDay)) {
                if (isSameHours) {
                    startDateFormat += YEAR_DATE_FORMAT + TIME_FORMAT;
                }
            } else {
                startDateFormat +=  YEAR_DATE_FORMAT;
            }

            return startDateFormat;
        }

        /**
         * An empty result drops the end part. In the current year the end shows month and day if
         * the month differs, the day alone if only the day differs, and the time unless the event
         * is all-day. In another shared year, a same-month span on different days gives "d, yyyy"
         * and a single day gives nothing. Every other case gets "MMM d, yyyy". Example: an all-day
         * single-day event in the current year gets "" and shows only its start date.
         */
        private String getEndFormat(boolean isSameYear, boolean isCurrentYear, boolean isAllDay, boolean isSameMonth, boolean isSameDay) {
            String endDateFormat = "";

            if (isSameYear && (isCurrentYear || isSameMonth)) {
                if (isCurrentYear) {
                    if (!isSameMonth) {
                        endDateFormat += MONTH_DAY_FORMAT;
                    } else if (!isSameDay){
                        endDateFormat += DAY_FORMAT;
                    }

                    if (!isAllDay) {
                        // Trimming removes TIME_FORMAT's leading space when no month or day came
                        // first: "" + " h:mm a" becomes "h:mm a".
                        endDateFormat = (endDateFormat + TIME_FORMAT).trim();
                    }
                } else if (!isSameDay) {
                    endDateFormat += DAY_YEAR_DATE_FORMAT;
                }
            } else {
                endDateFormat += FULL_YEAR_DATE_FORMAT;
            }

            return endDateFormat;
        }

        /**
         * Returns null for an empty or unparsable string, which makes formatDate return an empty
         * string.
         */
        private Calendar getCalendar(String timeString) {
            Calendar calendar = null;

            if (!TextUtils.isEmpty(timeString)) {
                try {
                    calendar = ISO8601.toCalendar(timeString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            return calendar;
        }

        private String getLabel() {
            // An event without a list gets an empty label.
            return event.getList() == null ? "" : event.getList().getName();
        }

        /**
         * Attending takes priority over ticket pricing. For a ticket event the caption is the
         * "from" string followed by the minimum price with two decimals. DecimalFormat follows the
         * default locale, so a comma separator is replaced by a dot: 12.5 formatted as "12,50"
         * becomes " $12.50".
         */
        private String getBtnTitle() {
            String btnTitle;

            if (event.isAttending()) {
                btnTitle = context.getString(R.string.attending);
            } else if (event.isTicketEvent()) {
                btnTitle = context.getString(R.string.from);
                btnTitle += " $" + new DecimalFormat("0.00").format(event.getTicketMinPrice()).replace(",", ".");
            } else {
                btnTitle = context.getString(R.string.attend);
            }

            return btnTitle;
        }

        /**
         * Joins place name and room as "name, room". With no name, the room alone is returned,
         * which may itself be empty. The event's place must be non-null.
         */
        private String getLocation() {
            Place place = event.getPlace();
            String name = place.getName();
            String room = place.getRoomName();

            if (!TextUtils.isEmpty(name)) {
                name += TextUtils.isEmpty(room) ? "" : ", " + room;
            } else {
                name = room;
            }

            return name;
        }

        @Override
        public void onCardClick() {
            // Reports the position stored at the last bind, not a freshly queried adapter
            // position.
            adapterListener.onItemSelect(position);
        }

        @Override
        public void onActionBtnClick() {
            adapterListener.onItemActionBtnClick(position);
        }
    }
}
