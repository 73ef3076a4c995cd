/*
 * Hosts SettingsFragment inside a FrameLayout built in code and relays the results of activities
 * started from this screen. onCreate creates a SimpleFacebook instance, and every activity result
 * is passed to it through onActivityResult. The accessors expose that instance. When the time zone
 * screen returns RESULT_OK, this activity sets its own result with EXTRA_TIMEZONE_CHANGED, which
 * goes back to whoever started it through startWithRequestCode.
 */
package com.valvilor.src.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.ui.fragments.SettingsFragment;
import com.sromku.simple.fb.SimpleFacebook;

public class SettingsActivity extends AppCompatHockeyActivity {

    public static final String EXTRA_TIMEZONE_CHANGED = "timezone-changed";

    /**
     * Fixed id for the container built in code; the fragment transaction targets this id, so
     * setContentView must run before addSettingsFragment.
     */
    private final int CONTENT_VIEW_ID = 111;
    private SimpleFacebook mSimpleFacebook;


    public SimpleFacebook getSimpleFacebook() {
        return mSimpleFacebook;
    }

    public void setSimpleFacebook(SimpleFacebook mSimpleFacebook) {
        this.mSimpleFacebook = mSimpleFacebook;
    }

    /**
     * Starts the activity for a result so the caller can read EXTRA_TIMEZONE_CHANGED in its own
     * onActivityResult.
     */
    public static void startWithRequestCode(Activity from, int requestCode) {
        Intent intent = new Intent(from, SettingsActivity.class);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        FrameLayout fl = new FrameLayout(this);
        fl.setId(CONTENT_VIEW_ID);
        setContentView(fl, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mSimpleFacebook = SimpleFacebook.getInstance(this);

        // On recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            addSettingsFragment();
        }
    }

    private void setActionBar() {
        final ActionBar actionBar = getSupportActionBar();

        String title = getString(R.string.activity_title_settings);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_left_aligned);

        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        View actionBarCustomView = actionBar.getCustomView();

        TextView titleView = actionBarCustomView.findViewById(R.id.title);
        titleView.setText(title);

        View actionbarDoneButton = actionBarCustomView.findViewById(R.id.actionbar_done_button);
        actionbarDoneButton.setVisibility(View.GONE);

        View actionbarBackButton = actionBarCustomView.findViewById(R.id.actionbar_back_button);
        actionbarBackButton.setOnClickListener(view -> finish());
    }

    private void addSettingsFragment() {
        SettingsFragment settingsFragment = (SettingsFragment) Fragment
                .instantiate(this, SettingsFragment.class.getName(), null);

        getSupportFragmentManager()
                .beginTransaction()
                .add(CONTENT_VIEW_ID, settingsFragment)
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed to the Facebook library before super so it can handle results of its own
        // requests; super then delivers results for requests started from fragments.
        mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // Only the time zone screen's RESULT_OK sets the timezone-changed result. Other results
        // leave the activity's result unchanged.
        if(requestCode == TimeZoneActivity.REQUEST_TIMEZONE_ACTIVITY && resultCode == RESULT_OK) {
            Intent result = new Intent();
            result.putExtra(EXTRA_TIMEZONE_CHANGED, true);
            setResult(RESULT_OK, result);
        }
    }
}
