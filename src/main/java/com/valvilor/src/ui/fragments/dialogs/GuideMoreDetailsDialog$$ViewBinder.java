/*
 * Binds the guide details dialog: an image with its loading indicator, name, date, day, location,
 * map and description views, plus a tracks button. Each field is filled by a required lookup and a
 * cast to the field's type, so a missing id or a view of the wrong type fails at bind time. The
 * tracks button calls guideTracksButtonClicked and the close control calls onCloseDialogClicked,
 * both through debouncing listeners. Unbind nulls the nine fields that bind fills.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class GuideMoreDetailsDialog$$ViewBinder<T extends GuideMoreDetailsDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_image_view, "field 'guideImageView'");
    target.guideImageView = finder.castView(view, R.id.guide_image_view, "field 'guideImageView'");
    view = finder.findRequiredView(source, R.id.avloadingIndicatorView, "field 'avloadingIndicatorView'");
    target.avloadingIndicatorView = finder.castView(view, R.id.avloadingIndicatorView, "field 'avloadingIndicatorView'");
    view = finder.findRequiredView(source, R.id.guide_name_text_view, "field 'guideNameTextView'");
    target.guideNameTextView = finder.castView(view, R.id.guide_name_text_view, "field 'guideNameTextView'");
    view = finder.findRequiredView(source, R.id.guide_date_text_view, "field 'guideDateTextView'");
    target.guideDateTextView = finder.castView(view, R.id.guide_date_text_view, "field 'guideDateTextView'");
    // The calendar_day_date id fills the field named dayDate; renaming either side means changing
    // this lookup.
    view = finder.findRequiredView(source, R.id.calendar_day_date, "field 'dayDate'");
    target.dayDate = finder.castView(view, R.id.calendar_day_date, "field 'dayDate'");
    view = finder.findRequiredView(source, R.id.guide_location_text_view, "field 'guideLocationTextView'");
    target.guideLocationTextView = finder.castView(view, R.id.guide_location_text_view, "field 'guideLocationTextView'");
    view = finder.findRequiredView(source, R.id.guide_map, "field 'guideMap'");
    target.guideMap = finder.castView(view, R.id.guide_map, "field 'guideMap'");
    view = finder.findRequiredView(source, R.id.guide_description_text_view, "field 'guideDescriptionTextView'");
    target.guideDescriptionTextView = finder.castView(view, R.id.guide_description_text_view, "field 'guideDescriptionTextView'");
    // The tracks button is kept as a field and also gets a listener, so the dialog can change the
    // button as well as react to it.
    view = finder.findRequiredView(source, R.id.guide_tracks_button, "field 'guideTracksButton' and method 'guideTracksButtonClicked'");
    target.guideTracksButton = finder.castView(view, R.id.guide_tracks_button, "field 'guideTracksButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.guideTracksButtonClicked();
      }
    });
    // The close control has a listener but no field, which is why unbind skips it.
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
    // The same nine fields as bind, in the same order; a new bound field needs a matching line
    // here.
    target.guideImageView = null;
    target.avloadingIndicatorView = null;
    target.guideNameTextView = null;
    target.guideDateTextView = null;
    target.dayDate = null;
    target.guideLocationTextView = null;
    target.guideMap = null;
    target.guideDescriptionTextView = null;
    target.guideTracksButton = null;
  }
}
