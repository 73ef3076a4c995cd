/*
 * Lets the user turn a time-zone override on or off and choose the zone from a separate list
 * screen, storing both through the Settings singleton. onCreate sets the layout and action bar,
 * then loads the stored flag and zone into the toggle and label, then attaches the click handlers.
 * Tapping the zone row opens TimeZoneListActivity only while the toggle is on, and its result
 * replaces the label and the cached zone. The action-bar back button saves the label text and
 * toggle state before finishing, and any toggle change or pick reports RESULT_OK to whoever
 * started this screen.
 */
package com.valvilor.src.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valvilor.src.R;
import com.valvilor.src.utils.Settings;
import com.valvilor.src.utils.SkinUtil;

public class TimeZoneActivity extends HockeyActionBarActivity implements View.OnClickListener {

    /**
     * Read from Settings once in setUIValues and only used to set the toggle's initial state.
     */
    private boolean timeZoneOverriddenEnabled;
    /**
     * Cached zone value: loaded in setUIValues, replaced when a pick comes back in
     * onActivityResult, and written back with the new flag each time the toggle is clicked.
     */
    private String timeZoneOverridden;
    TextView currentTimeZone;
    ToggleButton timeZoneOverrideToggleButton;

    //Request
    public static final int REQUEST_TIMEZONE_ACTIVITY = 555;
    /**
     * Also the key TimeZoneListActivity uses when it puts the chosen zone into its result Intent.
     */
    public static final String EXTRA_SELECTED_TIMEZONE = "timezone-selected";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         * Setting the layout of this activity
         */
        setContentView(R.layout.activity_time_zone);

        /*
         * Setting up Action Bar
         */
        setActionBar();

        // setUIValues must run first because it assigns timeZoneOverrideToggleButton, which
        // setUIActions then dereferences.
        setUIValues();
        setUIActions();
    }

    private void setActionBar() {
        final ActionBar actionBar = getSupportActionBar();

        String title = getString(R.string.activity_title_time_zone);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        actionBar.setCustomView(R.layout.actionbar_title_centered);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);


        View actionBarCustomView = actionBar.getCustomView();

        TextView titleView = actionBarCustomView.findViewById(R.id.title);
        titleView.setText(title);
        actionBarCustomView.findViewById(R.id.actionbar_done_button).setVisibility(View.GONE);

        actionBarCustomView.findViewById(R.id.actionbar_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Saving the selected time-zone into settings
                boolean enabled = timeZoneOverrideToggleButton.isChecked();
                // The label is saved rather than the cached field, so whatever is on screen,
                // including a zone just returned from the list, is what gets stored.
                String timezoneOverridden = currentTimeZone.getText().toString();

                Settings.getInstance().saveTimezoneOverridden(timezoneOverridden, enabled);
                finish();
            }
        });
    }

    private void setUIValues() {

        timeZoneOverriddenEnabled = Settings.getInstance().isTimezoneOverriddenEnabled();
        timeZoneOverridden = Settings.getInstance().getTimezoneOverridden();

        timeZoneOverrideToggleButton = findViewById(R.id.time_zone_override_on_off);
        currentTimeZone = findViewById(R.id.time_zone_current);

        timeZoneOverrideToggleButton.setChecked(timeZoneOverriddenEnabled);
        currentTimeZone.setText(timeZoneOverridden);
    }

    /**
     * Reads the stored override back from Settings, the same value setUIValues loads.
     */
    private String getDeviceTimeZone() {
        return Settings.getInstance().getTimezoneOverridden();
    }

    private void setUIActions() {
        findViewById(R.id.time_zone_layout).setOnClickListener(this);
        timeZoneOverrideToggleButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_zone_layout:
                // With the override off, taps on the row do nothing.
                if (timeZoneOverrideToggleButton.isChecked()) {
                    showTimeZoneListActivity();
                }
                break;
            case R.id.time_zone_override_on_off:
                boolean enabled = timeZoneOverrideToggleButton.isChecked();
                // Persists the new flag together with the cached zone, so switching off and back
                // on keeps the last chosen zone.
                Settings.getInstance().saveTimezoneOverridden(timeZoneOverridden, enabled);

                // Show the timezone stored in settings
                currentTimeZone.setText(getDeviceTimeZone());

                if (enabled) {
                    SkinUtil.applyBackgroundTintTheme(timeZoneOverrideToggleButton, SkinUtil.PRIMARY);
                } else {
                    //Removing Background Tint
                    ViewCompat.setBackgroundTintList(timeZoneOverrideToggleButton, null);
                }

                // Marks the screen as changed even when only the flag moved; the result is set but
                // finish is left to the back button.
                setResult(RESULT_OK);

                break;
        }
    }

    private void showTimeZoneListActivity() {
        Intent launchTimeZonesListScreen = new Intent(this, TimeZoneListActivity.class);
        startActivityForResult(launchTimeZonesListScreen, TimeZoneListActivity.REQUEST_TIMEZONE_LIST_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if ((requestCode == TimeZoneListActivity.REQUEST_TIMEZONE_LIST_ACTIVITY) &&
                (resultCode == RESULT_OK) && data!=null)  {
            // The list screen puts timeZone.getValue() under this key, so this is the raw zone
            // value and not a display name.
            timeZoneOverridden = data.getStringExtra(TimeZoneActivity.EXTRA_SELECTED_TIMEZONE);
            currentTimeZone.setText(timeZoneOverridden);

            // A pick counts as a change just like a toggle click, so the caller gets RESULT_OK
            // either way.
            setResult(RESULT_OK);
        }

    }



}
