/*
 * Once the screen has an event id, it starts one asynchronous GET, and its callback,
 * onTicketsLoaded, parses the answer with Jackson into the shared event and tickets fields. Only
 * after that does it install the pager adapter. The adapter builds one BoughtTicketFragment per
 * ticket, and a page listener keeps the "n of m" counter in step with the page shown. The result
 * code is set before anything can fail, so every way out of the screen reports the same result.
 */
package com.valvilor.src.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.valvilor.src.R;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.Ticket;
import com.valvilor.src.services.api.FormRequestService;
import com.valvilor.src.services.asynctasks.FormRequestTask;
import com.valvilor.src.ui.fragments.BoughtTicketFragment;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's tickets for one event (extra "eventId"), one page each, loaded from the event's
 * tickets link: {"event": Event, "tickets": [Ticket]}. Reached after a completed order and from
 * My tickets. It always answers RESULT_OK, so the order screens behind it close with it.
 */
public class BoughtTicketsActivity extends HockeyActionBarActivity {

    /**
     * Required: a missing or empty id closes the screen before any request is made.
     */
    public static final String EXTRA_EVENT_ID = "eventId";

    ViewPager mViewPager;
    TextView mTicketCount;

    /**
     * Replaced once by onTicketsLoaded; the adapter's pages and the counter both read these
     * fields.
     */
    private Event event;
    private List<Ticket> tickets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bought_tickets);
        ButterKnife.bind(this);
        setTitle(getString(R.string.bought_tickets_title));
        // Set before the early finish calls below, so a missing id or a failed load still reports
        // RESULT_OK to the caller.
        setResult(RESULT_OK);
        // Swipes update the counter; the listener can only fire once an adapter has been set after
        // the load.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCount(position);
            }
        });
        String eventId = getIntent().getStringExtra(EXTRA_EVENT_ID);
        if (TextUtils.isEmpty(eventId)) {
            finish();
            return;
        }
        // The event id replaces the id placeholder in the tickets link template.
        FormRequestService service = new FormRequestService(FormRequestService.HTTP_GET_METHOD,
                Constants.getInstance().LOAD_TICKETS_LINK.replace(Constants.ID_PARAMETER_KEY, eventId));
        // The callback hands over both the body and an error message; onTicketsLoaded decides
        // between them by whether parsing succeeds.
        new FormRequestTask(service, (response, errorMessage) -> onTicketsLoaded(response, errorMessage)).execute();
    }

    void onTicketsLoaded(String response, String errorMessage) {
        // Any exception here counts as a failed load, for instance malformed JSON or a missing
        // "tickets" key, whose null node fails on toString().
        try {
            JsonNode root = Utils.MAPPER.readTree(response);
            event = Utils.MAPPER.treeToValue(root.get("event"), Event.class);
            tickets = Utils.MAPPER.readValue(root.get("tickets").toString(), new TypeReference<List<Ticket>>() {});
        } catch (Exception e) {
            // The server's message is shown when there is one, the generic error otherwise, and
            // the screen then closes.
            Toast.makeText(this, TextUtils.isEmpty(errorMessage) ? getString(R.string.server_error_msg) : errorMessage,
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Pages are built on demand from the shared event and the ticket at that position, so
        // getCount and getItem stay in step with the tickets list.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return BoughtTicketFragment.newInstance(event, tickets.get(position));
            }

            @Override
            public int getCount() {
                return tickets.size();
            }
        });
        // The first page gets its count right away; with no tickets the counter shows the empty
        // text instead.
        showCount(0);
    }

    private void showCount(int position) {
        // Positions are zero-based: the second of three tickets (position 1) is shown with the
        // arguments 2 and 3.
        mTicketCount.setText(tickets.isEmpty() ? getString(R.string.bought_tickets_none)
                : getString(R.string.bought_tickets_count, position + 1, tickets.size()));
    }
}
