package com.valvilor.src.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.ui.fragments.AnnouncementFragment;

/**
 * The announcement a push notification opens (PushNotificationsReceiver puts the message id under
 * "ID"): hosts AnnouncementFragment, which reads the message (marking it read) and shows it with
 * its links, place and attachments.
 */
public class AnnouncementActivity extends HockeyActionBarActivity {

    public static final String ID_EXTRA = "ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);

        String id = getIntent().getStringExtra(ID_EXTRA);
        if (TextUtils.isEmpty(id)) {
            finish();
            return;
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            ((TextView) actionBar.getCustomView().findViewById(R.id.title)).setText(R.string.activity_title_detail_announcement);
        }

        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_panel, AnnouncementFragment.newInstance(id), AnnouncementFragment.TAG)
                    .commit();
        }
    }
}
