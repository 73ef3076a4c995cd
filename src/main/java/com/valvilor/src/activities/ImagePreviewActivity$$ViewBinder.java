/*
 * Connects an ImagePreviewActivity to its layout. bind looks up five views by id, casts each into
 * its field and gives the submit and play buttons click listeners that call onClickSubmit and
 * onClickPlay; unbind sets the fields back to null.
 */
package com.valvilor.src.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class ImagePreviewActivity$$ViewBinder<T extends ImagePreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the layout, naming the field from the
    // description string.
    view = finder.findRequiredView(source, R.id.picture_iv, "field 'pictureImageView'");
    target.pictureImageView = finder.castView(view, R.id.picture_iv, "field 'pictureImageView'");
    view = finder.findRequiredView(source, R.id.video_vv, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.video_vv, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.submit_fab, "field 'submitFAB' and method 'onClickSubmit'");
    target.submitFAB = finder.castView(view, R.id.submit_fab, "field 'submitFAB'");
    // DebouncingOnClickListener ignores a tap that arrives right after another, so a quick double
    // tap calls onClickSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.play_btn, "field 'playBtn' and method 'onClickPlay'");
    target.playBtn = finder.castView(view, R.id.play_btn, "field 'playBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPlay();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.pictureImageView = null;
    target.videoView = null;
    target.submitFAB = null;
    target.progressBar = null;
    target.playBtn = null;
  }
}
