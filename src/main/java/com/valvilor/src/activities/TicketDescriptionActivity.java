/*
 * Shows one piece of text full screen under a custom title bar. start puts the text in the "desc"
 * extra, and onCreate reads it back into the bound TextView after setting up the action bar.
 */
package com.valvilor.src.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;

public class TicketDescriptionActivity extends HockeyActionBarActivity {

    @Bind(R.id.ticket_description)
    TextView mTicketDescriptionView;

    public static void start(Context context, String desc) {
        Intent intent = new Intent(context, TicketDescriptionActivity.class);
        // The key must match the one read in onCreate.
        intent.putExtra("desc", desc);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_description);
        ButterKnife.bind(this);

        setActionBar();
        // If the extra is missing, the string is null and the TextView shows nothing.
        mTicketDescriptionView.setText(getIntent().getStringExtra("desc"));
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title);
        actionBar.setIcon(R.drawable.empty);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        View actionBarCustomView = actionBar.getCustomView();
        TextView titleView = actionBarCustomView.findViewById(R.id.title);
        // The title comes from a fixed string resource, not from the intent.
        titleView.setText(R.string.ticket_description);
    }
}
