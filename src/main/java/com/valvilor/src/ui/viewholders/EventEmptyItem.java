/*
 * Holds a list row for a date that has no events and shows that date's day of the month.
 */
package com.valvilor.src.ui.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EventEmptyItem extends RecyclerView.ViewHolder {
    @Bind(R.id.agenda_all_day_label)
    TextView dayTextView;

    public EventEmptyItem(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void bind(Date date) {
        // Pattern "d" gives the day without padding in the default time zone, e.g. March 5 becomes
        // "5" and March 25 becomes "25".
        SimpleDateFormat sdfDate = new SimpleDateFormat("d");
        String dayText = sdfDate.format(date);
        dayTextView.setText(dayText);
    }
}
