/*
 * Shows an informational screen under a custom left-aligned action bar title, with a button that
 * closes it. onCreate inflates the layout, wires the action bar back button and the return button,
 * then stores whether the screen was opened from settings. The action bar back button and the
 * system back key both call returnToApplicationFlow, while the return button only finishes.
 */
package com.valvilor.src.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.valvilor.src.R;

public class InactiveSchoolActivity extends AppCompatHockeyActivity {

    public static final String FROM_SETTINGS_EXTRA_INTENT = "FROM_SETTINGS_EXTRA_INTENT";     // determines if user comes from settings
    private boolean comeFromSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inactive_school);

        setActionBar();
        setUIActions();

        comeFromSettings = getIntent().getBooleanExtra(FROM_SETTINGS_EXTRA_INTENT, false);
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        String title = getString(R.string.activity_title_inactive_school);
        // With DISPLAY_SHOW_CUSTOM as the only option, the inflated custom layout replaces the
        // default title; its title view and back button are looked up below.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_left_aligned);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        ((TextView) actionBar.getCustomView().findViewById(R.id.title)).setText(title);

        actionBar.getCustomView().findViewById(R.id.actionbar_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules closing, so the hook after it still runs.
                finish();
                returnToApplicationFlow();
            }
        });
    }

    private void setUIActions() {
        findViewById(R.id.btn_return_to_school).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // The hook runs before super.onBackPressed, which finishes the activity.
        returnToApplicationFlow();

        super.onBackPressed();
    }

    private void returnToApplicationFlow() {
    }
}
