/*
 * Hosts a CheckInsFragment under a custom action bar and forwards the search field's text to it.
 * BaseSearchActivity supplies the search menu item and its listeners, while this class provides
 * the hint and passes each query on to the fragment it holds.
 */
package com.valvilor.src.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.ui.fragments.CheckInsFragment;

/**
 * Handles the Check-In history screen.
 */
public class CheckInsActivity extends BaseSearchActivity {

    public static final String TAG = CheckInsActivity.class.getName();

    private CheckInsFragment checkInsFragment;

    /**
     * Launches this screen with no extras.
     */
    public static void start(Context context) {
        Intent startIntent = new Intent(context, CheckInsActivity.class);
        context.startActivity(startIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must provide the main_panel container the fragment is added to.
        setContentView(R.layout.activity_announcement);

        setActionBar();

        // On recreation the fragment manager has already restored the fragment, so it is looked up
        // by tag instead of being added a second time; the reference is needed for forwarding
        // queries.
        if (savedInstanceState == null) {
            // Create a new check-ins fragment.
            checkInsFragment = CheckInsFragment.newInstance();

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_panel, checkInsFragment, CheckInsFragment.class.getName())
                    .commit();
        } else {
            checkInsFragment = (CheckInsFragment) getSupportFragmentManager().
                    findFragmentByTag(CheckInsFragment.class.getName());
        }
    }

    /**
     * Sets the action bar title.
     */
    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title);

        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Zero elevation removes the action bar shadow.
        actionBar.setElevation(0);

        // Set text for action bar title
        TextView title = actionBar.getCustomView().findViewById(R.id.title);
        title.setText(R.string.activity_title_checkin_history);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // false leaves the search collapsed until the user opens it.
        inflateSearchOptions(menu, false);
        return true;
    }

    @Override
    public int getSearchHintRes() {
        return R.string.search_hint_checkin_history;
    }

    @Override
    public void onSearchQueryChanged(String queryToken) {
        // Skips forwarding when no fragment reference exists, e.g. if the tag lookup found nothing
        // after recreation.
        if (checkInsFragment != null) {
            checkInsFragment.onSearchQueryChanged(queryToken);
        }
    }
}
