/*
 * Wires the three attachment buttons to their handlers: gallery, photo capture and video capture.
 * Each button gets a debouncing click listener that calls a no-argument method on the dialog. No
 * views are kept in fields, so unbind has nothing to clear.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class CommentAttachmentDialog$$ViewBinder<T extends CommentAttachmentDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.open_gallery_btn, "method 'onPhotoLibraryClick'");
    // The handler takes no view argument, so one method per button replaces branching on ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onPhotoLibraryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.take_photo_btn, "method 'onTakePhotoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTakePhotoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.take_video_btn, "method 'onTakeVideoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTakeVideoClick();
      }
    });
  }

  /**
   * Left empty because bind stores no references on the dialog.
   */
  @Override
  public void unbind(T target) {
  }
}
