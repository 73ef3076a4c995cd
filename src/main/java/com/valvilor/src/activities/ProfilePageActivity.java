/*
 * Hosts ProfilePageFragment for one profile, with the profile name shown as the action bar title.
 * Callers use start, which packs six string extras under the private ARG_ keys. onCreate unpacks
 * them and closes at once if the id is empty. Otherwise it passes the id, directory and parent
 * values on to the fragment, while the name is used only for the title.
 */
package com.valvilor.src.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.ui.fragments.ProfilePageFragment;

public class ProfilePageActivity extends HockeyActionBarActivity {

    // ------------------------------------------------------------------------------------ CONSTANTS

    public static final String TAG = ProfilePageActivity.class.getName();

    private static final String ARG_ID = "ARG_ID";
    private static final String ARG_NAME = "ARG_NAME";
    private static final String ARG_DIR_ID = "ARG_DIR_ID";
    private static final String ARG_DIR_NAME = "ARG_DIR_NAME";
    private static final String ARG_PARENT_ID = "ARG_PARENT_ID";
    private static final String ARG_PARENT_NAME = "ARG_PARENT_NAME";

    // ------------------------------------------------------------------------------------ INITIALIZERS

    public static void start(Context context, String id, String name, String directoryId, String directoryName, String parentId, String parentName) {
        Intent intent = new Intent(context, ProfilePageActivity.class);
        intent.putExtra(ARG_ID, id);
        intent.putExtra(ARG_NAME, name);
        intent.putExtra(ARG_DIR_ID, directoryId);
        intent.putExtra(ARG_DIR_NAME, directoryName);
        intent.putExtra(ARG_PARENT_ID, parentId);
        intent.putExtra(ARG_PARENT_NAME, parentName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The announcement layout is reused, as it provides the main_panel container the fragment
        // is added to.
        setContentView(R.layout.activity_announcement);

        String id = getIntent().getStringExtra(ARG_ID);
        String name = getIntent().getStringExtra(ARG_NAME);
        String dirId = getIntent().getStringExtra(ARG_DIR_ID);
        String dirName = getIntent().getStringExtra(ARG_DIR_NAME);
        String parentId = getIntent().getStringExtra(ARG_PARENT_ID);
        String parentName = getIntent().getStringExtra(ARG_PARENT_NAME);

        // An empty or null id closes the activity; the return skips the action bar and fragment
        // setup for a screen that is finishing.
        if (TextUtils.isEmpty(id)) {
            finish();
            return;
        }

        setActionBar(name);

        // On recreation the fragment manager restores the fragment that was already added, so
        // adding it again only on first creation avoids a duplicate.
        if (savedInstanceState == null) {
            ProfilePageFragment profilePageFragment = ProfilePageFragment.getInstance(id, dirId, dirName, parentId, parentName);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.main_panel, profilePageFragment, ProfilePageFragment.TAG)
                    .commit();
        }
    }

    // ------------------------------------------------------------------------------------ AUXILIAR

    private void setActionBar(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // setDisplayOptions replaces every display flag, so the up-arrow flag is set
            // afterwards to survive it.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_title);
            // The empty drawable is set as the action bar icon, so no visible icon appears next to
            // the custom title.
            actionBar.setIcon(R.drawable.empty);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);

            TextView titleView = actionBar.getCustomView().findViewById(R.id.title);
            // A null name leaves the title blank.
            titleView.setText(title);
        }
    }
}
