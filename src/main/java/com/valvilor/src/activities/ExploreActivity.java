/*
 * Hosts ExploreFragment in a plain container under a custom action bar that has a title, a back
 * arrow that finishes the activity, and an icon that passes filter taps to the fragment. The
 * fragment is added on first creation and found again by tag after recreation, so mExploreFragment
 * points to the restored instance and no duplicate is added. The fragment calls updateCampusPanel
 * through FragmentListener to make the filter icon visible.
 */
package com.valvilor.src.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.ui.fragments.home.ExploreFragment;

/**
 * This class displays {@link ExploreFragment}.
 */
public class ExploreActivity extends HockeyActionBarActivity implements ExploreFragment.FragmentListener {

    public static final String TAG = ExploreActivity.class.getName();

    private ExploreFragment mExploreFragment;

    public static void start(Context context){
        Intent starter = new Intent(context, ExploreActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setActionBar();

        // After recreation the FragmentManager has already restored the fragment, so it is looked
        // up by the tag it was added with instead of being added again.
        if (savedInstanceState == null) {
            mExploreFragment = ExploreFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, mExploreFragment, ExploreFragment.class.getName())
                    .commit();
        } else {
            mExploreFragment = (ExploreFragment) getSupportFragmentManager()
                    .findFragmentByTag(ExploreFragment.class.getName());
        }
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_arrow_title_left_with_icon);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setIcon(R.drawable.empty);
        actionBar.setHomeButtonEnabled(false);

        TextView title = actionBar.getCustomView().findViewById(R.id.title);
        ImageView filterImage = actionBar.getCustomView().findViewById(R.id.icon);
        ImageView arrowIcon = actionBar.getCustomView().findViewById(R.id.actionbar_back_icon);

        title.setText(R.string.explore);

        filterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterClick();
            }
        });

        arrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });

    }

    /**
     * Package-private so ExploreBackClickListener in this package can call it.
     */
    final void onBackClick(View view){
        finish();
    }

    @Override
    public void updateCampusPanel() {
        ActionBar actionBar = getSupportActionBar();
        ImageView filterImage = actionBar.getCustomView().findViewById(R.id.icon);
        filterImage.setVisibility(View.VISIBLE);
    }

    private void onFilterClick() {
        // The tag lookup can return null, so a tap is ignored when there is no fragment.
        if (mExploreFragment != null) {
            mExploreFragment.onFilterClick();
        }
    }

}
