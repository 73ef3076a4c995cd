/*
 * Binds the guides screen's search field, progress bar, list and campus controls into a
 * GuidesFragment, and routes taps on the skip button and the campus drop-down to the fragment's
 * handlers. bind must run before the fragment reads these fields, and unbind clears them
 * afterwards.
 */
package com.valvilor.src.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class GuidesFragment$$ViewBinder<T extends GuidesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_guides_edittext, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.search_guides_edittext, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.orientations_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.orientations_list, "field 'listView'");
    // skip_guide_button is stored in the field actionsButton. The id alone decides which view is
    // found, so the pairing must survive renames on either side. Its debounced listener calls
    // onSkipGuideButtonClick with no arguments.
    view = finder.findRequiredView(source, R.id.skip_guide_button, "field 'actionsButton' and method 'onSkipGuideButtonClick'");
    target.actionsButton = finder.castView(view, R.id.skip_guide_button, "field 'actionsButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSkipGuideButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.selected_campus_text_view, "field 'selectedCampusTextView'");
    target.selectedCampusTextView = finder.castView(view, R.id.selected_campus_text_view, "field 'selectedCampusTextView'");
    // campusSelectionMenu takes the found view without castView, so its field type accepts any
    // View.
    view = finder.findRequiredView(source, R.id.select_campus_drop_down_menu, "field 'campusSelectionMenu' and method 'onCampusesDropDownMenuClicked'");
    target.campusSelectionMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCampusesDropDownMenuClicked();
      }
    });
  }

  /**
   * Nulls all six fields that bind assigned, so the fragment releases its view references until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.mSearchView = null;
    target.progressBar = null;
    target.listView = null;
    target.actionsButton = null;
    target.selectedCampusTextView = null;
    target.campusSelectionMenu = null;
  }
}
