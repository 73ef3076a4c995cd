/*
 * Shows a searchable list of time zones inside TimeZoneListFragment and returns the chosen one to
 * TimeZoneActivity. onCreate adds the fragment under its class name as tag, and
 * onSearchQueryChanged later finds it by that tag to pass each query on. saveTimeZone, given a
 * TimeZone, puts its value into the result Intent, stores it in Settings with the override
 * enabled, and finishes. Backing out through the action bar finishes with no result set.
 */
package com.valvilor.src.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.models.core.TimeZone;
import com.valvilor.src.ui.fragments.TimeZoneListFragment;
import com.valvilor.src.utils.Settings;

public class TimeZoneListActivity extends BaseSearchActivity {

    /**
     * TimeZoneActivity starts this screen with this code and only accepts results that carry it.
     */
    public static final int REQUEST_TIMEZONE_LIST_ACTIVITY = 123;
    public ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_time_zone_list);

        setActionBar();

        // Only on first creation; after a recreation the fragment manager restores the existing
        // fragment, so adding again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, TimeZoneListFragment.getInstance(), TimeZoneListFragment.class.getName())  //Adding the Fragment to the Activity
                    .commit();
        }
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
                // No result is set here, so the caller sees RESULT_CANCELED and keeps its current
                // label.
                finish();
            }
        });
    }

    public void saveTimeZone(TimeZone timeZone)
    {
        //Going back to our TimeZoneActivity Parent
        Intent backToTimeZoneActivity = new Intent(this, TimeZoneActivity.class);
        // The Intent only carries the extra back through setResult; its target class is not used
        // to launch anything.
        backToTimeZoneActivity.putExtra(TimeZoneActivity.EXTRA_SELECTED_TIMEZONE, timeZone.getValue());
        setResult(RESULT_OK, backToTimeZoneActivity);

        //FIXME: Should do this here? Or in TimeZoneActivity?
        //Saving the selected time-zone into settings
        String selectedTimeZone = timeZone.getValue();
        // Choosing a zone always turns the override on in Settings, regardless of the toggle state
        // the caller last saved.
        Settings.getInstance().saveTimezoneOverridden(selectedTimeZone, true);

        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        inflateSearchOptions(menu, false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    //Implementing the BaseSearchActivity abstracts methods
    @Override
    public int getSearchHintRes() {
        return R.string.search_hint_time_zone;
    }

    @Override
    public void onSearchQueryChanged(String s) {
        // Relies on the tag given in onCreate; the fragment's getTimeZones does the actual
        // filtering by the query text.
        TimeZoneListFragment timeZoneFragment = (TimeZoneListFragment) getSupportFragmentManager().findFragmentByTag(TimeZoneListFragment.class.getName());
        timeZoneFragment.getTimeZones(s, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
