/*
 * Holds a section header in the events list and shows a date followed by a relative label: " -
 * Today", " - Tomorrow" or the weekday name. One bind takes a Date and builds the month name, day
 * and ordinal suffix; the other takes a "yyyy MMMM d" string, shows it without the year and keeps
 * the full string as the view's tag.
 */
package com.valvilor.src.ui.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EventHeaderItemVH extends RecyclerView.ViewHolder {
    @Bind(R.id.header_title)
    TextView headerTextView;

    public EventHeaderItemVH(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void bind(Date date) {
        SimpleDateFormat sdfMonth = new SimpleDateFormat("MMMM");
        SimpleDateFormat sdfDate = new SimpleDateFormat("d");

        String dateDayInString = sdfDate.format(date);
        // Example: March 3 yields "March " + "3" + the suffix DateUtils gives for 3, before the
        // relative label is appended.
        String headerTitle = sdfMonth.format(date) + " " + dateDayInString +
                DateUtils.getDayOfMonthSuffix(Integer.parseInt(dateDayInString));

        headerTitle = replaceTodayEventsHeaderLabel(date, headerTitle);

        headerTextView.setText(headerTitle);
    }

    public void bind(String headerTitle, String uuid) {
        // Drop the leading "yyyy " part for display
        String date = headerTitle.substring(5);
        SimpleDateFormat format = new SimpleDateFormat("yyyy MMMM d");
        try {
            Date d = format.parse(headerTitle);
            date = replaceTodayEventsHeaderLabel(d, date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        headerTextView.setText(date);
        // The tag keeps the full title, year included, while only the shorter text is displayed.
        headerTextView.setTag(headerTitle);
    }

    private String replaceTodayEventsHeaderLabel(Date date, String headerTitle) {
        Date today = Calendar.getInstance().getTime();
        today = DateUtils.normalizedDate(today);
        int daysDiff = DateUtils.getDateDifference(today, date, "DAYS");
        // The same-day check wins over the difference; a difference of exactly 1 from
        // getDateDifference gives "Tomorrow", and every other date gets its full weekday name from
        // pattern "EEEE", e.g. a Monday ends in " - Monday".
        if (DateUtils.sameDay(today, date)) {
            headerTitle += " - Today";
        } else {
            if (daysDiff == 1) {
                headerTitle += " - Tomorrow";
            } else {
                SimpleDateFormat sdfDayName = new SimpleDateFormat("EEEE");
                String dayName = sdfDayName.format(date);
                headerTitle += " - " + dayName;
            }
        }

        return headerTitle;
    }
}
