package com.valvilor.src.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valvilor.src.ui.fragments.dialogs.ReminderDialog;

/**
 * A window-less host for ReminderDialog, so a due reminder can pop up from a notification, from
 * the in-app reminder broadcast or from search, over whatever is on screen. It closes with the
 * dialog.
 */
public class ReminderDialogActivity extends AppCompatHockeyActivity {

    private static final String EXTRA_EVENT_ID = "event_id";
    private static final String EXTRA_EVENT_NAME = "event_name";
    private static final String EXTRA_START_TIME = "start_time";

    /**
     * NEW_TASK because notifications and broadcasts start it from a non-activity context.
     */
    public static Intent getIntent(Context context, String eventId, String eventName, String startTime) {
        Intent intent = new Intent(context, ReminderDialogActivity.class);
        intent.putExtra(EXTRA_EVENT_ID, eventId);
        intent.putExtra(EXTRA_EVENT_NAME, eventName);
        intent.putExtra(EXTRA_START_TIME, startTime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change the fragment manager brings the dialog back by itself.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            ReminderDialog.newInstance(intent.getStringExtra(EXTRA_EVENT_ID), intent.getStringExtra(EXTRA_EVENT_NAME),
                    intent.getStringExtra(EXTRA_START_TIME)).show(getSupportFragmentManager(), ReminderDialog.TAG);
        }
    }

    /**
     * A further reminder arriving while this one shows is left to its notification.
     */
    @Override
    protected boolean showReminderDialog() {
        return false;
    }

    @Override
    protected boolean shouldApplySkin() {
        return false;
    }
}
