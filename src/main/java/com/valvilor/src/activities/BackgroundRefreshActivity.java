/*
 * Lets the user choose how often the app refreshes in the background, from options in a string
 * array resource. The chosen option text and the request code of the scheduled alarm are stored in
 * Settings. The screen reads the text back to mark the current choice and to show a status line.
 * Picking the first option cancels the stored alarm. Any other option replaces it with a single
 * wakeup alarm that fires a broadcast to BackgroundRefreshReminderReceiver after that option's
 * delay. Opening the screen and changing the option are both logged to Segment analytics.
 */
package com.valvilor.src.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.receivers.BackgroundRefreshReminderReceiver;
import com.valvilor.src.ui.adapters.BackgroundRefreshOptionsAdapter;
import com.valvilor.src.utils.Settings;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import java.util.Calendar;

public class BackgroundRefreshActivity extends HockeyActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Stores the option text itself, not its index, so changing the wording in the resource array
     * leaves an old stored value matching nothing.
     */
    public static final String SHARED_PREFERENCES_BACKGROUND_REFRESH_OPTION = "background_refresh_option";
    /**
     * Request code of the last scheduled PendingIntent, kept so the next change can cancel it; -1
     * is read back as none.
     */
    public static final String SHARED_PREFERENCES_BACKGROUND_REFRESH_OPTION_ALARM_ID = "background_refresh_option_alarm_id";
    public static final int REQUEST_CODE = 123;

    private BackgroundRefreshOptionsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_background_refresh);

        setActionBar();
        setUIValues();
        setUIActions();
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        String title = getString(R.string.activity_title_background_refresh);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_centered);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        View v = actionBar.getCustomView();
        TextView titleView = v.findViewById(R.id.title);
        titleView.setText(title);
        v.findViewById(R.id.actionbar_done_button).setVisibility(View.GONE);
        v.findViewById(R.id.actionbar_back_button).setOnClickListener(this);
    }

    private void setUIValues() {
        ListView refreshOptionsList = findViewById(R.id.refresh_options_listview);
        TextView backgroundRefreshStatusView = findViewById(R.id.background_refresh_status);
        Settings settings = Settings.getInstance();

        String[] backgroundRefreshOptions = getResources().getStringArray(R.array.background_refresh_options);
        // An empty default means nothing was ever chosen; the lookup below then returns -1 and the
        // adapter gets no selection.
        String backgroundRefreshOption = settings.getValue(SHARED_PREFERENCES_BACKGROUND_REFRESH_OPTION, "");
        int selectedBackgroundRefreshOptionIndex = getBackgroundRefreshOptionIndex(backgroundRefreshOptions, backgroundRefreshOption);
        adapter = new BackgroundRefreshOptionsAdapter(this, selectedBackgroundRefreshOptionIndex);

        for (int i = 0; i < backgroundRefreshOptions.length; i++) {
            adapter.add(backgroundRefreshOptions[i]);
        }

        // The status line quotes the stored option text through the hint format string and is
        // hidden when no choice was saved.
        if (!TextUtils.isEmpty(backgroundRefreshOption)) {
            String backgroundRefreshStatus = getString(R.string.background_refresh_hint, backgroundRefreshOption);
            backgroundRefreshStatusView.setText(backgroundRefreshStatus);
        } else {
            backgroundRefreshStatusView.setVisibility(View.GONE);
        }

        refreshOptionsList.setAdapter(adapter);
        refreshOptionsList.setOnItemClickListener(this);
        
        trackViewBackgroundRefresh();
    }

    private void setUIActions() {
    }

    // Returns -1 when the value is not one of the options
    private int getBackgroundRefreshOptionIndex(String[] refreshOptions, String selectedValue) {
        int refreshOptionIndex, refreshOptionsLength;
        refreshOptionsLength = refreshOptions.length;

        for (refreshOptionIndex = 0; refreshOptionIndex < refreshOptionsLength; refreshOptionIndex++) {
            String refreshOption = refreshOptions[refreshOptionIndex];

            if (selectedValue.equals(refreshOption))
                return refreshOptionIndex;
        }

        return -1;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back_button:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Settings settings = Settings.getInstance();
        String[] backgroundRefreshOptions = getResources().getStringArray(R.array.background_refresh_options);
        // The adapter was filled from the same array in the same order, so the clicked position
        // maps straight to the option text.
        String backgroundRefreshOption = backgroundRefreshOptions[position];
        settings.putValue(SHARED_PREFERENCES_BACKGROUND_REFRESH_OPTION, backgroundRefreshOption);
        int alarmId;

        // The first option turns background refresh off
        if (position == 0) {
            // The off choice is saved like any other option but is not logged as an edit.
            cancelReminder();
        } else {
            // The current time in milliseconds, cast to an int, serves as a new request code so
            // the new PendingIntent is distinct from the previous one.
            alarmId = (int) System.currentTimeMillis();
            setupAlarm(this, position, alarmId);
            trackEditBackgroundRefresh(position);
        }

        finish();
    }

    /**
     * Static so it needs only a Context. It cancels the alarm whose request code was last stored,
     * schedules one new alarm at now plus the option's delay, and stores alarmId so the next call
     * or cancelReminder can find it.
     */
    public static void setupAlarm(Context context, int refreshOptionIndex, int alarmId) {
        int seconds = getSecondsToAlarm(refreshOptionIndex);
        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(context, BackgroundRefreshReminderReceiver.class);
        intent.putExtra(BackgroundRefreshReminderReceiver.EXTRA_REFRESH_INDEX_KEY, refreshOptionIndex);
        Settings settings = Settings.getInstance();

        // cancel previous alarm (if there was one)
        int oldAlarmId = settings.getValue(SHARED_PREFERENCES_BACKGROUND_REFRESH_OPTION_ALARM_ID, -1);

        if (oldAlarmId != -1) {
            // PendingIntent matching ignores extras, so this intent finds the old alarm by its
            // request code and receiver class even if the stored index differs.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, oldAlarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            am.cancel(pendingIntent);
        }

        // schedule new alarm
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar cal = Calendar.getInstance();
        // For option 2 this adds 1800 seconds, so the broadcast fires 30 minutes from now;
        // RTC_WAKEUP wakes the device if it is asleep.
        cal.add(Calendar.SECOND, seconds);
        // set schedules a one-time alarm, not a repeating one.
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        settings.putValue(SHARED_PREFERENCES_BACKGROUND_REFRESH_OPTION_ALARM_ID, alarmId);
    }

    private void cancelReminder() {
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, BackgroundRefreshReminderReceiver.class);
        Settings settings = Settings.getInstance();

        // cancel previous alarm (if there was one)
        int oldAlarmId = settings.getValue(SHARED_PREFERENCES_BACKGROUND_REFRESH_OPTION_ALARM_ID, -1);
        if (oldAlarmId != -1) {
            // Like setupAlarm, this matches the scheduled alarm by request code and receiver
            // class; the missing index extra does not matter for the match.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, oldAlarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            am.cancel(pendingIntent);
        }

        finish();
    }

    /**
     * Maps the option index to a delay: 1 gives 15 minutes, 2 gives 30, 3 gives 60 and 4 gives
     * 120; 0 gives -1, and any other index gives 0.
     */
    private static int getSecondsToAlarm(int backgroundOptionIndex) {
        int secondsToAlarm = 0;

        switch (backgroundOptionIndex) {
            case 0:
                secondsToAlarm = -1;
                break;
            case 1:
                secondsToAlarm = 15 * 60;
                break;
            case 2:
                secondsToAlarm = 30 * 60;
                break;
            case 3:
                secondsToAlarm = 60 * 60;
                break;
            case 4:
                secondsToAlarm = 120 * 60;
                break;
        }

        return secondsToAlarm;
    }

    private void trackViewBackgroundRefresh(){
        String refreshOption;
        // A selection of -1 means the stored text matched no option, which is logged as disabled;
        // choosing the first option stores its text, so that text is reported instead.
        if (adapter.getSelectedIndex() == -1)
            refreshOption = "Background Refresh is disabled";
        else
            refreshOption = adapter.getItem(adapter.getSelectedIndex());

        Analytics.with(this).track("Views Background Refresh Settings",
                new Properties().putValue("Refresh Settings", refreshOption));
    }

    private void trackEditBackgroundRefresh(int position){
        // Logs the option text at the clicked position, read from the adapter, which holds the
        // options in the same order as the resource array.
        String refreshOption =  adapter.getItem(position);
        Analytics.with(this).track("Edit Background Refresh Settings",
                new Properties().putValue("Refresh Settings", refreshOption));
    }
}
