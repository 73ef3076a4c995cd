/*
 * Binds the guide tracks dialog's name, date, day, location and track list views into its fields.
 * Clicks on the add-tracks and close controls go through debouncing listeners to
 * onAddTracksButtonClick and onCloseDialogClicked. Neither control is stored, so unbind clears
 * only the five view fields.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class GuideTracksDialog$$ViewBinder<T extends GuideTracksDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_name_text_view, "field 'guideNameTextView'");
    target.guideNameTextView = finder.castView(view, R.id.guide_name_text_view, "field 'guideNameTextView'");
    view = finder.findRequiredView(source, R.id.guide_date_text_view, "field 'guideDateTextView'");
    target.guideDateTextView = finder.castView(view, R.id.guide_date_text_view, "field 'guideDateTextView'");
    // The same calendar_day_date id as in the guide details dialog fills this dialog's dayDate
    // field.
    view = finder.findRequiredView(source, R.id.calendar_day_date, "field 'dayDate'");
    target.dayDate = finder.castView(view, R.id.calendar_day_date, "field 'dayDate'");
    view = finder.findRequiredView(source, R.id.guide_location_text_view, "field 'guideLocationTextView'");
    target.guideLocationTextView = finder.castView(view, R.id.guide_location_text_view, "field 'guideLocationTextView'");
    view = finder.findRequiredView(source, R.id.tracks_list_view, "field 'tracksListView'");
    target.tracksListView = finder.castView(view, R.id.tracks_list_view, "field 'tracksListView'");
    // Bound only to route clicks; the handler takes no view argument.
    view = finder.findRequiredView(source, R.id.add_tracks_button, "method 'onAddTracksButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onAddTracksButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.close_dialog, "method 'onCloseDialogClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCloseDialogClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears the five fields set in bind so the dialog keeps no views after teardown.
    target.guideNameTextView = null;
    target.guideDateTextView = null;
    target.dayDate = null;
    target.guideLocationTextView = null;
    target.tracksListView = null;
  }
}
