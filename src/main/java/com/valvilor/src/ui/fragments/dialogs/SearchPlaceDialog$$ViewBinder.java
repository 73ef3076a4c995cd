/*
 * Fills the view fields used by SearchPlaceDialog and its subclasses such as RoomsDialog: the
 * locations list, the search text field and the progress view. Each must exist in the inflated
 * layout. unbind nulls all three so the dialog keeps no view after its layout goes away.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class SearchPlaceDialog$$ViewBinder<T extends SearchPlaceDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_locations, "field 'listLocations'");
    target.listLocations = finder.castView(view, R.id.list_locations, "field 'listLocations'");
    view = finder.findRequiredView(source, R.id.edit_search, "field 'editSearch'");
    target.editSearch = finder.castView(view, R.id.edit_search, "field 'editSearch'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    // The progress view is kept as a plain View, so no cast is needed.
    target.progressBar = view;
  }

  @Override public void unbind(T target) {
    target.listLocations = null;
    target.editSearch = null;
    target.progressBar = null;
  }
}
