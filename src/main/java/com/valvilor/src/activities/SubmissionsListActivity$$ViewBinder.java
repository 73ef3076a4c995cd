/*
 * Binds the four views of the submissions list screen into the activity's fields by resource id,
 * and sends taps on the submit button to createNewSubmit. unbind clears the same four fields, so
 * the activity keeps no view references after unbinding.
 */
package com.valvilor.src.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class SubmissionsListActivity$$ViewBinder<T extends com.valvilor.src.activities.SubmissionsListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field if the id is not in the layout, so
    // every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.submissions_list_view, "field 'mSubmissionsListView'");
    target.mSubmissionsListView = finder.castView(view, R.id.submissions_list_view, "field 'mSubmissionsListView'");
    view = finder.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton' and method 'createNewSubmit'");
    target.mSubmitButton = finder.castView(view, R.id.submit_button, "field 'mSubmitButton'");
    // view still refers to the submit button, so the click listener goes on that button. The
    // debouncing listener drops rapid repeat taps.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.createNewSubmit();
        }
      });
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    // This is the platform's shared empty-view id, not an id defined by the app.
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, android.R.id.empty, "field 'mEmptyView'");
  }

  @Override public void unbind(T target) {
    target.mSubmissionsListView = null;
    target.mSubmitButton = null;
    target.mProgressBar = null;
    target.mEmptyView = null;
  }
}
