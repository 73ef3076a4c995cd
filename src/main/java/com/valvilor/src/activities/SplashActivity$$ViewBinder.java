/*
 * Binds the splash layout's progress bar and container view into a SplashActivity's fields. It
 * fails through the finder when either required id is missing, and clears both fields again on
 * unbind so the activity keeps no view references.
 */
package com.valvilor.src.activities;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class SplashActivity$$ViewBinder<T extends com.valvilor.src.activities.SplashActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in the finder's error when the view is absent.
    view = finder.findRequiredView(source, R.id.splash_progressbar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) finder.castView(view, R.id.splash_progressbar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.container, "field 'containerView'");
    target.containerView = view;
  }

  @Override public void unbind(T target) {
    target.mProgressBar = null;
    target.containerView = null;
  }
}
