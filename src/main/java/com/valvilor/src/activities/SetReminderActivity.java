/*
 * Shows a list of reminder lead times for one event passed in through intent extras, and
 * schedules, replaces or cancels an AlarmManager broadcast for it. onCreate sets up the custom
 * action bar, reads the extras and preselects the row for the current reminder, then waits for a
 * tap. onItemClick turns the tapped row into minutes and calls setupAlarm. setupAlarm cancels any
 * alarm stored for the event before scheduling the new one, which is then saved as a Reminder. Row
 * 0 goes to cancelReminder instead. A later run can find and cancel an earlier alarm because each
 * run rebuilds the same action string and reads back the stored alarm id.
 */
package com.valvilor.src.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.PendingIntentWrapper;
import com.valvilor.src.models.core.Reminder;
import com.valvilor.src.ui.adapters.RemindersAdapter;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.ReminderUtils;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import java.util.Calendar;

import org.joda.time.DateTime;

public class SetReminderActivity extends AppCompatHockeyActivity implements AdapterView.OnItemClickListener {

    public static final String START_TIME_INTENT_EXTRA = "start_time";
    public static final String EVENT_ID_INTENT_EXTRA = "event_id";
    public static final String EVENT_NAME_INTENT_EXTRA = "event_name";
    public static final String REMINDER_TYPE_INTENT_EXTRA = "reminder_type";
    public static final String LOCATION_INTENT_EXTRA = "location";
    public static final String TAG = SetReminderActivity.class.getName();

    private ListView listView;
    private String eventId;
    private String eventName;
    private DateTime eventStartTime;
    /**
     * Current reminder lead time in minutes, or -1 when the extra is absent; only 5, 15, 30, 60,
     * 120 and 1440 map to a list row other than 0.
     */
    private int reminderType;
    /**
     * Computed once in setUIValues; when true, onItemClick refuses every row except 0.
     */
    private boolean isPastEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_reminder);

        setActionBar();
        setUIValues();
        setUIActions();
    }

    private void setActionBar() {
        final ActionBar actionBar = getSupportActionBar();

        String title = getString(R.string.activity_title_set_reminder);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_centered);

        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        View actionBarCustomView = actionBar.getCustomView();

        TextView titleView = actionBarCustomView.findViewById(R.id.title);
        titleView.setText(title);

        View actionbarBackButton = actionBarCustomView.findViewById(R.id.actionbar_back_button);
        actionbarBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View actionbarDoneButton = actionBarCustomView.findViewById(R.id.actionbar_done_button);
        actionbarDoneButton.setVisibility(View.GONE);
    }

    private void setUIValues() {
        listView = findViewById(R.id.listview);

        // A missing extra gives -1, which getReminderIndex maps to row 0.
        reminderType = getIntent().getIntExtra(REMINDER_TYPE_INTENT_EXTRA, -1);
        eventId = getIntent().getStringExtra(EVENT_ID_INTENT_EXTRA);
        eventName = getIntent().getStringExtra(EVENT_NAME_INTENT_EXTRA);
        // The extra is an ISO 8601 string; the raw string is also copied into the alarm intents
        // and the analytics properties.
        eventStartTime = DateUtils.ISO8601toDateTime(getIntent().getStringExtra(START_TIME_INTENT_EXTRA));

        DateTime now = DateTime.now();
        // Compared with the moment the screen opens and not refreshed while it stays open.
        isPastEvent = eventStartTime.isBefore(now.getMillis());

        final String[] stringArray = getResources().getStringArray(R.array.reminder_options);

        int selectedReminderIndex = getReminderIndex();

        final RemindersAdapter remindersAdapter = new RemindersAdapter(this, selectedReminderIndex);

        // Row order comes from the reminder_options array and must stay aligned with the position
        // mappings in getReminderIndex and onItemClick.
        for (int i=0; i < stringArray.length; i++) {
            remindersAdapter.add(stringArray[i]);
        }

        listView.setAdapter(remindersAdapter);
    }

    private void setUIActions() {
        listView.setOnItemClickListener(this);
    }

    /**
     * Inverse of the switch in onItemClick, turning minutes into a row; for example 60 gives row
     * 4, and any other value, including -1, gives 0.
     */
    private int getReminderIndex() {
        int selectedReminderIndex = 0;
        switch (reminderType) {
            case 5:
                selectedReminderIndex = 1;
                break;
            case 15:
                selectedReminderIndex = 2;
                break;
            case 30:
                selectedReminderIndex = 3;
                break;
            case 60:
                selectedReminderIndex = 4;
                break;
            case 120:
                selectedReminderIndex = 5;
                break;
            case 1440:
                selectedReminderIndex = 6;
                break;
        }
        return selectedReminderIndex;
    }

    /**
     * Rebuilds an intent with the same action as setupAlarm; PendingIntent matching compares
     * action and request code but not extras, so the type extra of 5 does not stop the match.
     */
    private void cancelReminder() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent();
        intent.setAction("com.valvilor.src.receivers.START_RECEIVER");
        intent.putExtra(EVENT_NAME_INTENT_EXTRA, eventName);
        intent.putExtra(EVENT_ID_INTENT_EXTRA, eventId);
        intent.putExtra(START_TIME_INTENT_EXTRA, getIntent().getStringExtra(START_TIME_INTENT_EXTRA));
        intent.putExtra("type", 5);

        // Only the first row returned for the event is considered; with no row or no stored alarm
        // id nothing is cancelled, but the screen still closes.
        Cursor cursor = Reminder.queryWithEventId(this, eventId);

        if (cursor.moveToNext()) {
            Reminder reminder = new Reminder(cursor);
            if (reminder.getAlarmId() != null) {
                // The id is stored as a string; parseInt throws if it is not a valid integer.
                int alarmId = Integer.parseInt(reminder.getAlarmId());

                PendingIntent pi = PendingIntent.getBroadcast(this, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                alarmManager.cancel(pi);

                Reminder.deleteWithId(this, eventId);
            }
        }
        cursor.close();

        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Replaces the event's alarm: it cancels the previously stored one, deletes its record, then
     * schedules a broadcast timeInSeconds from now under request code alarmId.
     */
    private void setupAlarm(int timeInSeconds, int type, int alarmId) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent();
        intent.setAction("com.valvilor.src.receivers.START_RECEIVER");
        intent.putExtra(EVENT_NAME_INTENT_EXTRA, eventName);
        intent.putExtra(EVENT_ID_INTENT_EXTRA, eventId);
        intent.putExtra(START_TIME_INTENT_EXTRA, getIntent().getStringExtra(START_TIME_INTENT_EXTRA));
        intent.putExtra("type", type);

        // The caller saves the new Reminder only after this method returns, so this lookup and
        // delete act on the previous record rather than the one just built.
        Cursor cursor = Reminder.queryWithEventId(this, eventId);

        if (cursor.moveToNext()) {
            Reminder reminder = new Reminder(cursor);
            if (reminder.getAlarmId() != null) {
                int previousAlarmId = Integer.parseInt(reminder.getAlarmId());

                PendingIntent pi = PendingIntent.getBroadcast(this, previousAlarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                alarmManager.cancel(pi);

                Reminder.deleteWithId(this, eventId);
            }
        }
        cursor.close();

        PendingIntent pi = PendingIntent.getBroadcast(this, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The fire time is relative to now; for example, 3600 seconds at 10:00 gives 11:00 on the
        // wall clock, and RTC_WAKEUP wakes the device for it.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.SECOND, timeInSeconds);

        alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);

        // Registered in the application-wide list together with the event id.
        PendingIntentWrapper pendingIntentWrapper = new PendingIntentWrapper(eventId, pi);
        ValvilorApplication.getInstance().getRemindersList().add(pendingIntentWrapper);

        trackSetEventReminder(c);
    }

    /**
     * Event Date is the raw start-time extra, while Event Time is the string form of the parsed
     * DateTime.
     */
    private void trackSetEventReminder(Calendar c) {
        Analytics.with(this).track("Set Event Reminder",
                new Properties()
                        .putValue("Event ID", eventId)
                        .putValue("Event Name", eventName)
                        .putValue("Event Date", getIntent().getStringExtra(START_TIME_INTENT_EXTRA))
                        .putValue("Event Time", eventStartTime.toString())
                        .putValue("Event Location", getIntent().getStringExtra(LOCATION_INTENT_EXTRA))
                        .putValue("Reminder Time", c.getTime().toString())
        );
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Passes when the event is upcoming or when row 0 was tapped, so a past event can only
        // have its reminder cancelled.
        if (!(isPastEvent && position != 0)) {
            // Casting keeps the low 32 bits of the current time, so the request code can be
            // negative; it is stored as a string so later runs can parse it back.
            int alarmId = (int) System.currentTimeMillis();

            Reminder reminder = new Reminder(-1, -1, eventId, "", eventName, alarmId + "");

            // Rows map to minutes as 1→5, 2→15, 3→30, 4→60, 5→120 and 6→1440; any other position
            // leaves the type as the constructor set it.
            switch(position) {
                case 0: {
                    // Cancelling must not schedule or save a new reminder
                    cancelReminder();
                    return;
                }
                case 1:
                    reminder.setType(5);
                    break;
                case 2:
                    reminder.setType(15);
                    break;
                case 3:
                    reminder.setType(30);
                    break;
                case 4:
                    reminder.setType(60);
                    break;
                case 5:
                    reminder.setType(120);
                    break;
                case 6:
                    reminder.setType(1440);
                    break;
            }

            // For example, row 2 gives type 15, and ReminderUtils turns the event start and 15
            // into the delay in seconds passed to setupAlarm.
            setupAlarm(ReminderUtils.getSecondsToAlarm(eventStartTime, reminder.getType()), reminder.getType(), alarmId);
            reminder.save(SetReminderActivity.this);
        }
        else {
            Toast.makeText(this, getString(R.string.error_reminder_past), Toast.LENGTH_SHORT).show();
        }

        // Reached after scheduling or after the past-event toast; row 0 returned earlier because
        // cancelReminder finishes the activity itself.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
