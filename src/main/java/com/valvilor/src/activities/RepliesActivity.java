/*
 * Hosts a RepliesFragment in a plain container and handles how it is launched and how back presses
 * reach it. The Fragment and Activity start variants pass a Comment and its list index and expect
 * a result under REPLIES_REQUEST_CODE. The Context variant passes PostParams and an added reply id
 * and starts without a result. onCreate builds the fragment from whichever set of extras is
 * present, and onBackPressed lets the fragment consume the back press first.
 */
package com.valvilor.src.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Comment;
import com.valvilor.src.models.core.PostParams;
import com.valvilor.src.ui.fragments.RepliesFragment;

/**
 * Activity which will contain the {@link RepliesFragment}
 */
public class RepliesActivity extends HockeyActionBarActivity {
    public static final String ADDED_REPLY_ID_EXTRA = "added_reply_extra";
    public static final int REPLIES_REQUEST_CODE = 111;
    public static final String COMMENT_EXTRA = "comment_extra";
    public static final String COMMENT_INDEX_EXTRA = "comment_index_extra";
    public static final String COMMENT_POST_PARAMS_EXTRA = "comment_post_params_extra";
    public static final String TAG = RepliesActivity.class.getName();

    public static void start(Fragment fragment, Comment comment, int commentIndex) {
        Intent repliesActivityIntent = new Intent(fragment.getContext(), RepliesActivity.class);
        repliesActivityIntent.putExtra(RepliesActivity.COMMENT_EXTRA, comment);
        repliesActivityIntent.putExtra(RepliesActivity.COMMENT_INDEX_EXTRA, commentIndex);
        // Launching through the fragment sends the result back to that fragment's
        // onActivityResult.
        fragment.startActivityForResult(repliesActivityIntent, REPLIES_REQUEST_CODE);
    }

    public static void start(Activity activity, Comment comment, int commentIndex) {
        Intent repliesActivityIntent = new Intent(activity, RepliesActivity.class);
        repliesActivityIntent.putExtra(RepliesActivity.COMMENT_EXTRA, comment);
        repliesActivityIntent.putExtra(RepliesActivity.COMMENT_INDEX_EXTRA, commentIndex);
        activity.startActivityForResult(repliesActivityIntent, REPLIES_REQUEST_CODE);
    }

    public static void start(Context context, PostParams postParams, String addedReplyId) {
        Intent repliesActivityIntent = new Intent(context, RepliesActivity.class);
        repliesActivityIntent.putExtra(RepliesActivity.COMMENT_POST_PARAMS_EXTRA, postParams);
        repliesActivityIntent.putExtra(ADDED_REPLY_ID_EXTRA, addedReplyId);
        // Needed because the context may not be an activity; the screen then opens in a new task
        // and returns no result.
        repliesActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(repliesActivityIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Comment comment = getIntent().getParcelableExtra(COMMENT_EXTRA);
            String addedReplyId = getIntent().getStringExtra(ADDED_REPLY_ID_EXTRA);
            PostParams commentPostParams = getIntent().getParcelableExtra(COMMENT_POST_PARAMS_EXTRA);

            // -1 means no index was passed, as in the PostParams launch.
            int commentIndex = getIntent().getIntExtra(COMMENT_INDEX_EXTRA, -1);
            RepliesFragment repliesFragment;
            // PostParams take priority, and the comment extra is used only when they are absent.
            if (commentPostParams != null) {
                repliesFragment = RepliesFragment.newInstance(commentPostParams, addedReplyId);
            } else {
                repliesFragment = RepliesFragment.newInstance(comment, commentIndex);
            }
            // Added under RepliesFragment.TAG so that onBackPressed can find it again.
            getSupportFragmentManager().beginTransaction().add(R.id.container, repliesFragment, RepliesFragment.TAG)
                    .commit();
        }

        setActionBar();
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        TextView title = actionBar.getCustomView().findViewById(R.id.title);
        title.setText(R.string.discussion_title);
    }

    @Override
    public void onBackPressed() {
        RepliesFragment repliesFragment = (RepliesFragment) getSupportFragmentManager().findFragmentByTag(RepliesFragment.TAG);
        // The fragment returns true when it handled back itself; otherwise, or when no fragment is
        // found, the default back action runs.
        if (repliesFragment == null || !repliesFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
