/*
 * Forwards each click to the given ExploreActivity's onBackClick, which finishes that activity;
 * the private constructor means instances come only from the static factories.
 */
package com.valvilor.src.activities;

import android.view.View;

final class ExploreBackClickListener implements View.OnClickListener {
    /**
     * The activity whose onBackClick is called on every click.
     */
    private final ExploreActivity activity;

    private ExploreBackClickListener(ExploreActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener obtain(ExploreActivity activity) {
        return new ExploreBackClickListener(activity);
    }

    /**
     * Returns a new listener on each call; it holds the activity until the listener is released.
     */
    public static View.OnClickListener create(ExploreActivity activity) {
        return new ExploreBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackClick(view);
    }
}
