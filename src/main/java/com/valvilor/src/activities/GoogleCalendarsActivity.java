/*
 * onCreate builds a custom action bar whose back and done buttons call finish and save, attaches
 * an empty adapter, registers itself for the Google callbacks and asks for a token. The token
 * callback runs the account hand-off and the calendar load in one background task and then fills
 * the adapter. save later reads the adapter's items back and posts them. The adapter and the
 * progress bar are the state these three steps share.
 */
package com.valvilor.src.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilor.src.R;
import com.valvilor.src.models.core.GoogleAuthInfo;
import com.valvilor.src.models.core.GoogleCalendar;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.AddGoogleAccountService;
import com.valvilor.src.services.api.LoadGoogleCalendarsService;
import com.valvilor.src.services.api.SaveGoogleCalendarsSelectionService;
import com.valvilor.src.services.core.SyncAgendaService;
import com.valvilor.src.ui.adapters.GoogleCalendarsAdapter;
import com.valvilor.src.utils.Settings;

import java.util.List;

/**
 * Opened from the Settings row: gets a Google token, hands it to the server with the account, lists
 * the account's calendars with a switch each, and on Done saves the switches and syncs the agenda,
 * which then holds the selected calendars' events.
 */
public class GoogleCalendarsActivity extends GoogleCalendarHockeyFragmentActivity
        implements GoogleCalendarHockeyFragmentActivity.OnGoogleOperationCallbacks {

    /**
     * Holds the calendars as loaded; save sends exactly the items it holds at that moment.
     */
    private GoogleCalendarsAdapter adapter;
    private View progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_calendars);

        ActionBar actionBar = getSupportActionBar();
        // setDisplayOptions replaces the whole option set, so only the custom view shows, and back
        // and done are its own buttons.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_centered);
        View v = actionBar.getCustomView();
        ((TextView) v.findViewById(R.id.title)).setText(R.string.activity_title_google_calendars);
        v.findViewById(R.id.actionbar_back_button).setOnClickListener(view -> finish());
        v.findViewById(R.id.actionbar_done_button).setOnClickListener(view -> save());

        progressBar = findViewById(R.id.progress_bar);
        adapter = new GoogleCalendarsAdapter(this);
        ((ListView) findViewById(R.id.google_calendars_list)).setAdapter(adapter);

        // Registered before the token is requested, since the request's outcome comes back through
        // these callbacks.
        setOnGoogleOperationCallbacks(this);
        getAccessToken();
    }

    @Override
    public void onFetchingAccessTokenComplete(final String accessToken, String message) {
        // A null token with an empty message returns with the progress bar still showing; only a
        // non-empty message hides the bar and is shown.
        if (accessToken == null) {
            if (!TextUtils.isEmpty(message)) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
            return;
        }
        new AsyncTask<Void, Void, List<GoogleCalendar>>() {
            @Override
            protected List<GoogleCalendar> doInBackground(Void... params) {
                // Both calls run in order on the same background thread, so the calendars are
                // loaded only after the account has been handed to the server.
                new AddGoogleAccountService().add(new GoogleAuthInfo(accessToken, UserWrapper.getGoogleCalendarAccount()));
                return new LoadGoogleCalendarsService().load();
            }

            @Override
            protected void onPostExecute(List<GoogleCalendar> calendars) {
                progressBar.setVisibility(View.GONE);
                // Clearing first keeps a second token callback from listing the calendars twice.
                adapter.clear();
                adapter.addAll(calendars);
            }
        }.execute();
    }

    /**
     * Posts the switches, then syncs the agenda as the app's start does, and closes. With no
     * calendars listed (still loading, or none came) there is nothing to save: it just closes.
     */
    private void save() {
        if (adapter.getCount() == 0) {
            finish();
            return;
        }
        // The items are copied on the main thread before the task starts, so the background thread
        // never touches the adapter.
        final GoogleCalendar[] calendars = new GoogleCalendar[adapter.getCount()];
        for (int i = 0; i < calendars.length; i++) {
            calendars[i] = adapter.getItem(i);
        }
        // Created outside the task so onPostExecute can read its error message after a failed
        // save.
        final SaveGoogleCalendarsSelectionService service = new SaveGoogleCalendarsSelectionService();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return service.save(calendars);
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                if (!saved) {
                    Toast.makeText(GoogleCalendarsActivity.this, TextUtils.isEmpty(service.getErrorMessage())
                            ? getString(R.string.server_error_msg) : service.getErrorMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                // Passes the stored last-synced value, or "" when none is stored, and closes only
                // after a successful save; a failed save keeps the screen open with its error
                // shown.
                SyncAgendaService.loadAgendaEvents(GoogleCalendarsActivity.this,
                        Settings.getInstance().getValue(Settings.LAST_SYNCED_AT_PARAMETER, ""));
                finish();
            }
        }.execute();
    }
}
