/*
 * Shows one calendar passed in as a parcelable extra: its name in the title and in a custom action
 * bar, a subscribe toggle, and an events list hosted in an EventsFragment that is found or added
 * under its tag. Tapping the toggle calls the calendars API to subscribe or unsubscribe, depending
 * on the current calendar state. SubscribeCallback then replaces the held calendar with the
 * server's reply and redraws the button. A successful return from event creation reloads the
 * fragment, and one from event details refreshes it. onStart arms a flag so that the fragment's
 * next load-completed notice sends one analytics event for that start.
 */
package com.valvilor.src.activities.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.activities.AppCompatHockeyActivity;
import com.valvilor.src.activities.CreateEventActivity;
import com.valvilor.src.models.core.Calendar;
import com.valvilor.src.models.core.PaginationData;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.CalendarsService;
import com.valvilor.src.ui.fragments.EventsFragment;
import com.valvilor.src.utils.SkinUtil;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import retrofit2.Response;

public class CalendarDetailsActivity extends AppCompatHockeyActivity implements EventsFragment.LoadListener {
    /**
     * Extra key that start uses to carry the Calendar parcelable and init reads back; init
     * dereferences the calendar right away, so it must be present.
     */
    private static final String CALENDAR_KEY = "calendar_key";

    /**
     * Extras put on the intent to CreateEventActivity, carrying the calendar's name and id.
     */
    public static final String CALENDAR_NAME_INTENT_EXTRA = "CALENDAR_INTENT_EXTRA";
    public static final String CALENDAR_ID_INTENT_EXTRA = "CALENDAR_ID_INTENT_EXTRA";

    /**
     * Request codes that onActivityResult matches to choose between reloading the list (after
     * creating an event) and refreshing it (after event details).
     */
    private static final int CREATE_EVENT_REQUEST_CODE = 116;
    private static final int EVENT_DETAILS_REQUEST_CODE = 999;


    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.subscribe_btn)
    Button subscribeBtn;
    @Bind(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Holds the callback of the latest subscribe request so that a new tap can cancel it before
     * replacing it.
     */
    private SubscribeCallback subscribeCallback;

    /**
     * Starts as the intent's parcelable and is replaced by the server's copy after each successful
     * subscribe call, so later taps and analytics read the server's state.
     */
    private Calendar calendar;
    private CalendarsService calendarsService;
    // Analytics
    private boolean trackViewCalendarEvents;


    public static void start(Context context, Calendar calendar) {
        Intent intent = new Intent(context, CalendarDetailsActivity.class);
        intent.putExtra(CALENDAR_KEY, calendar);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_details);
        // Binding must come before init, which writes into titleTv and subscribeBtn; init must
        // come before setActionBar and addEventsPanel, which read calendar.
        ButterKnife.bind(this);
        init();
        setActionBar();
        addEventsPanel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-armed on every start, so that the next onLoadCompleted sends exactly one View
        // Calendar Events event; onLoadCompleted clears the flag, so later loads during the same
        // visit do not report again.
        trackViewCalendarEvents = true;
    }

    private void init() {
        calendar = getIntent().getParcelableExtra(CALENDAR_KEY);
        ApiBuilder.getInstance();
        calendarsService = ApiBuilder.obtainCalendarService();
        titleTv.setText(calendar.getName());
        setSubscribeBtn(calendar.isSubscribed());

        // Skin changes
        SkinUtil.applyActivateableBackgroundTintSkin(subscribeBtn,
                SkinUtil.getColor(SkinUtil.PRIMARY),
                getResources().getColor(R.color.calendar_subscribed_btn_color));
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        String title = calendar.getName();

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_left_with_icon);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        View customView = actionBar.getCustomView();
        // Assumes the custom view sits directly in a Toolbar; zero insets let it reach the left
        // edge.
        Toolbar parent = (Toolbar) customView.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        TextView titleTextView = actionBar.getCustomView().findViewById(R.id.title);
        titleTextView.setText(title);

        // The add button is shown only for calendars the user can manage, but its click listener
        // is attached either way.
        if (calendar.isCanManage()) {
            customView.findViewById(R.id.add_button).setVisibility(View.VISIBLE);
        } else {
            customView.findViewById(R.id.add_button).setVisibility(View.GONE);
        }
        customView.findViewById(R.id.actionbar_back_icon).setOnClickListener(view -> finish());
        customView.findViewById(R.id.add_button).setOnClickListener(view -> openEventCreateActivity());
    }

    private void addEventsPanel() {
        // Looking the fragment up by tag first avoids adding a second copy when the activity is
        // recreated and the fragment manager has restored the old one.
        EventsFragment fragment = (EventsFragment) getSupportFragmentManager().findFragmentByTag(EventsFragment.TAG);
        if (fragment == null) {
            fragment = EventsFragment.newInstance(calendar);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, EventsFragment.TAG)
                    .commit();
        }
    }

    private void setSubscribeBtn(boolean isSubscribed) {
        subscribeBtn.setActivated(isSubscribed);
        subscribeBtn.setText(isSubscribed ? R.string.subscribed_btn : R.string.subscribe_btn);
    }

    @OnClick(R.id.subscribe_btn)
    void onClick() {
        // The spinner stays visible until the callback's success or failure hides it.
        progressBar.setVisibility(View.VISIBLE);
        if (subscribeCallback != null) subscribeCallback.cancel();
        subscribeCallback = new SubscribeCallback();

        // The direction comes from the held calendar: if isSubscribed is true, unSubscribe(id) is
        // sent, otherwise subscribe(id); the flag only changes when a reply succeeds.
        if (calendar.isSubscribed()) {
            calendarsService.unSubscribe(calendar.getId()).enqueue(subscribeCallback);
        } else {
            calendarsService.subscribe(calendar.getId()).enqueue(subscribeCallback);
        }
    }

    /**
     * Does nothing if no fragment is attached under the tag, as does reloadEvents.
     */
    private void refreshFragment() {
        EventsFragment fragment = (EventsFragment) getSupportFragmentManager().findFragmentByTag(EventsFragment.TAG);
        if (fragment != null) {
            fragment.refresh();
        }
    }

    private void reloadEvents() {
        EventsFragment fragment = (EventsFragment) getSupportFragmentManager().findFragmentByTag(EventsFragment.TAG);
        if (fragment != null) {
            fragment.reloadData();
        }
    }

    private void openEventCreateActivity() {
        // Create Intent
        final Intent openEventCreateScreen = new Intent(this, CreateEventActivity.class);
        openEventCreateScreen.putExtra(CALENDAR_NAME_INTENT_EXTRA, calendar.getName());
        openEventCreateScreen.putExtra(CALENDAR_ID_INTENT_EXTRA, calendar.getId());
        // Start the Intent with result
        startActivityForResult(openEventCreateScreen, CREATE_EVENT_REQUEST_CODE);
        // Called right after startActivityForResult so that the new screen slides up instead of
        // using the default transition.
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    public void onLoadCompleted() {
        // Example: after onStart sets the flag, the first load completes and sends the event while
        // the flag drops to false; a later pagination or reload completion sends nothing until the
        // next onStart.
        if (trackViewCalendarEvents) {
            trackViewCalendarEvents = false;
            trackViewCalendarEvents();
        }
    }

    private void trackViewCalendarEvents() {
        EventsFragment fragment = (EventsFragment) getSupportFragmentManager().findFragmentByTag(EventsFragment.TAG);
        if (fragment != null) {
            // Counts come from the fragment's pagination data after a completed load; the "# of
            // Subscribers" value is the calendar's isSubscribed flag.
            final PaginationData paginationData = fragment.getPaginationData();
            Analytics.with(this).track("View Calendar Events", new Properties()
                            .putValue("# of Calendar Events", paginationData.getTotalEntries())
                            .putValue("# of Events Attending", paginationData.getTotalAttendingEvents())
                            .putValue("# of Subscribers", calendar.isSubscribed())
                            .putValue("From Page", "Calendars")
                            .putValue("Calendar Name", calendar.getName())
                            .putValue("Calendar ID", calendar.getId())
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results change nothing; each request code is checked on its own.
        if (resultCode == RESULT_OK) {
            if (requestCode == EVENT_DETAILS_REQUEST_CODE) {
                refreshFragment();
            }
            if (requestCode == CREATE_EVENT_REQUEST_CODE) {
                reloadEvents();
            }
        }
    }

    /**
     * Handles the reply to either subscribe or unsubscribe; both outcomes hide the spinner.
     */
    private class SubscribeCallback extends ApiBuilder.CancelableCallback<Calendar> {
        @Override
        protected void success(Response<Calendar> response) {
            progressBar.setVisibility(View.GONE);
            // The response body replaces calendar as a whole, so the button, the next tap's
            // direction and analytics all follow the server's reply.
            calendar = response.body();
            setSubscribeBtn(calendar.isSubscribed());
        }

        @Override
        protected void failure(Throwable t) {
            progressBar.setVisibility(View.GONE);
            // Failure leaves calendar and the button unchanged, so another tap sends the same
            // request again.
            Toast.makeText(CalendarDetailsActivity.this, R.string.error_dialog_title, Toast.LENGTH_LONG).show();
        }
    }
}
