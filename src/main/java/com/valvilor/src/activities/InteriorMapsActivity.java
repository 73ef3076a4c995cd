/*
 * Hosts an InteriorMapsFragment that shows a list of map links passed to start, under a custom
 * action bar title. start packs the Link list and the title into the intent. onCreate reads them
 * back, finishes when the list is null or empty, and adds the fragment to main_panel only on first
 * creation.
 */
package com.valvilor.src.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Link;
import com.valvilor.src.ui.fragments.InteriorMapsFragment;

import java.util.ArrayList;

public class InteriorMapsActivity extends HockeyActionBarActivity {

    public static final String TAG = InteriorMapsActivity.class.getName();

    /**
     * The list travels as a parcelable array list under "links", and onCreate reads it back with
     * getParcelableArrayListExtra; the key strings must match in both places.
     */
    public static void start(Context ctx, ArrayList<Link> mapStrings, String title) {
        Intent intent = new Intent(ctx, InteriorMapsActivity.class);
        intent.putExtra("links", mapStrings);
        intent.putExtra("title", title);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        String title = getIntent().getStringExtra("title");
        setActionBar(title);

        ArrayList<Link> mapStrings = getIntent().getParcelableArrayListExtra("links");
        if (mapStrings == null || mapStrings.size() == 0 ) {
            finish();
        }

        // On recreation the fragment manager restores the existing fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            final android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
            InteriorMapsFragment frag = InteriorMapsFragment.getInstance(mapStrings);
            // Tagged with the fragment's class name so it can be found later by tag.
            ft.add(R.id.main_panel, frag, InteriorMapsFragment.class.getName()).commit();
        }

    }

    private void setActionBar(String title) {

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title);
        // An empty icon sits next to the up arrow; the title text goes into the custom view's
        // title TextView.
        actionBar.setIcon(R.drawable.empty);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        TextView titleTV = actionBar.getCustomView().findViewById(R.id.title);
        titleTV.setText(title);
    }
}
