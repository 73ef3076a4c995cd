/*
 * Binds the views with ids upcoming and past into a MyTicketsActivity's two fields, failing with
 * the quoted field name if either view is missing from the layout.
 */
package com.valvilor.src.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class MyTicketsActivity$$ViewBinder<T extends MyTicketsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.upcoming, "field 'mUpcomingView'");
    target.mUpcomingView = finder.castView(view, R.id.upcoming, "field 'mUpcomingView'");
    view = finder.findRequiredView(source, R.id.past, "field 'mPastView'");
    target.mPastView = finder.castView(view, R.id.past, "field 'mPastView'");
  }

  @Override public void unbind(T target) {
    // unbind only nulls the two fields, so the activity stops referring to those views.
    target.mUpcomingView = null;
    target.mPastView = null;
  }
}
