/*
 * Binds the checkbox and name text view of a track row holder: bind finds each view by id in the
 * source and assigns it to the holder, failing if one is absent, and unbind clears both fields to
 * null.
 */
package com.valvilor.src.ui.adapters.guides;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class GuideTracksListAdapter$GuideTrackItemViewHolder$$ViewBinder<T extends GuideTracksListAdapter.GuideTrackItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_box_track, "field 'trackCheckBox'");
    target.trackCheckBox = finder.castView(view, R.id.check_box_track, "field 'trackCheckBox'");
    view = finder.findRequiredView(source, R.id.track_name, "field 'trackNameTextView'");
    target.trackNameTextView = finder.castView(view, R.id.track_name, "field 'trackNameTextView'");
  }

  @Override public void unbind(T target) {
    target.trackCheckBox = null;
    target.trackNameTextView = null;
  }
}
