package com.valvilor.src.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.ui.fragments.GuidesFragment;

/**
 * Guides (orientations) and their tracks, in GuidesFragment. It is a step of the sign-up flow
 * (login status "select-schedule", or after the school questions), which then goes on to the
 * home screen, or is opened from the More tab ("is_from_settings" true), which just closes it.
 */
public class GuidesActivity extends AppCompatHockeyActivity {

    public static final String IS_FROM_SETTINGS_EXTRA = "is_from_settings";

    private boolean fromSettings;

    public static void start(Context context, boolean fromSettings) {
        context.startActivity(new Intent(context, GuidesActivity.class).putExtra(IS_FROM_SETTINGS_EXTRA, fromSettings));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        fromSettings = getIntent().getBooleanExtra(IS_FROM_SETTINGS_EXTRA, false);
        setActionBar();

        // The adapters find the fragment by this tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, GuidesFragment.newInstance(fromSettings), GuidesFragment.TAG)
                    .commit();
        }
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
        actionBar.setCustomView(R.layout.actionbar_title);
        actionBar.setDisplayHomeAsUpEnabled(fromSettings);
        ((TextView) actionBar.getCustomView().findViewById(R.id.title)).setText(R.string.guides_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The choice is saved (or skipped). The sign-up flow ends on the home screen, which marks the
     * login as complete.
     */
    public void onGuidesDone() {
        if (!fromSettings) {
            HomeActivity.start(this, null, null);
        }
        finish();
    }
}
