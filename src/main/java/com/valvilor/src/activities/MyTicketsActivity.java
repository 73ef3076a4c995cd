/*
 * Lists the events the user holds tickets for in two sections, upcoming and past. Each resume
 * loads the ticket events off the main thread and hands them to showEvents, which clears both
 * sections and rebuilds them, so repeated visits never stack rows. A row's click listener is built
 * from the activity and its event, and onTicketClick opens BoughtTicketsActivity for an event's
 * id.
 */
package com.valvilor.src.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.models.core.TicketEvent;
import com.valvilor.src.services.api.LoadAllTicketsService;
import com.valvilor.src.utils.ISO8601;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * More > My tickets: every event the user holds tickets for, upcoming ones first, then past
 * (ended or cancelled) ones. A row opens that event's tickets.
 */
public class MyTicketsActivity extends HockeyActionBarActivity {

    LinearLayout mUpcomingView;
    LinearLayout mPastView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tickets);
        ButterKnife.bind(this);
        setTitle(getString(R.string.my_tickets_title));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each visit: a ticket bought from another screen shows up on return.
        new AsyncTask<Void, Void, List<TicketEvent>>() {
            @Override
            protected List<TicketEvent> doInBackground(Void... params) {
                return new LoadAllTicketsService().load();
            }

            @Override
            protected void onPostExecute(List<TicketEvent> events) {
                showEvents(events);
            }
        }.execute();
    }

    void showEvents(List<TicketEvent> events) {
        // Both sections are emptied first because onResume reloads on every visit; without this
        // the rows would repeat.
        mUpcomingView.removeAllViews();
        mPastView.removeAllViews();
        // Weekday and month names are in English whatever the device locale: abbreviated weekday,
        // full month name, unpadded day and four-digit year.
        SimpleDateFormat format = new SimpleDateFormat("EEE, MMMM d, yyyy", Locale.US);
        for (TicketEvent event : events) {
            // A cancelled event goes to the past section even if it has not ended yet.
            boolean past = event.isEnded() || event.isCancelled();
            LinearLayout section = past ? mPastView : mUpcomingView;
            View row = getLayoutInflater().inflate(R.layout.list_item_ticket_event, section, false);
            ((TextView) row.findViewById(R.id.name)).setText(event.getName());
            String date = "";
            try {
                date = format.format(ISO8601.toCalendar(event.getStartTime()).getTime());
            } catch (Exception ignored) {
                // An event without a parsable start shows no date.
            }
            // The cancelled label wraps the date text, which is empty when the start time could
            // not be parsed.
            if (event.isCancelled()) {
                date = getString(R.string.my_tickets_cancelled, date);
            }
            ((TextView) row.findViewById(R.id.date)).setText(date);
            // Null tickets count as zero; getQuantityString uses count both to pick the plural
            // form and as the number shown in the text.
            int count = event.getTickets() != null ? event.getTickets().size() : 0;
            ((TextView) row.findViewById(R.id.count))
                    .setText(getResources().getQuantityString(R.plurals.my_tickets_count, count, count));
            row.setOnClickListener(TicketClickListener.create(this, event));
            section.addView(row);
        }
        // Each section's empty message shows only when no row landed in it, which includes the
        // case where the event list itself is empty.
        findViewById(R.id.upcoming_empty).setVisibility(mUpcomingView.getChildCount() == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.past_empty).setVisibility(mPastView.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    void onTicketClick(TicketEvent event, View view) {
        Intent intent = new Intent(this, BoughtTicketsActivity.class);
        intent.putExtra(BoughtTicketsActivity.EXTRA_EVENT_ID, event.getId());
        startActivity(intent);
    }
}
