/*
 * Wires the comment panel's views into a CommentsDiscussionEditText. bind looks up each required
 * view by id on the given source and stores it in the matching field of the target, casting it to
 * the field's widget type. The four clickable views each get a debouncing listener that forwards
 * to the target's single onClick, which switches on the view id. unbind clears every field that
 * bind set, so fields are only valid between the two calls.
 */
package com.valvilor.src.ui.views;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class CommentsDiscussionEditText$$ViewBinder<T extends CommentsDiscussionEditText> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // bottomPanelView is declared as a plain View, so it is stored without a cast; every other
    // field goes through castView to its declared widget type.
    view = finder.findRequiredView(source, R.id.comment_panel, "field 'bottomPanelView'");
    target.bottomPanelView = view;
    view = finder.findRequiredView(source, R.id.comment_submit_btn, "field 'submitBtn' and method 'onClick'");
    target.submitBtn = finder.castView(view, R.id.comment_submit_btn, "field 'submitBtn'");
    // DebouncingOnClickListener ignores rapid repeat taps, so one tap yields one onClick call on
    // the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.attachment_btn, "field 'attachmentBtn' and method 'onClick'");
    target.attachmentBtn = finder.castView(view, R.id.attachment_btn, "field 'attachmentBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.emoji_btn, "field 'emojiButton' and method 'onClick'");
    target.emojiButton = finder.castView(view, R.id.emoji_btn, "field 'emojiButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The gallery list and the emoji layout are only assigned to fields; they get no click
    // listener.
    view = finder.findRequiredView(source, R.id.bottom_gallery_rv, "field 'bottomGalleryRv'");
    target.bottomGalleryRv = finder.castView(view, R.id.bottom_gallery_rv, "field 'bottomGalleryRv'");
    view = finder.findRequiredView(source, R.id.open_gallery_fab, "field 'openGalleryFab' and method 'onClick'");
    target.openGalleryFab = finder.castView(view, R.id.open_gallery_fab, "field 'openGalleryFab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.emojicons_layout, "field 'emojiconsLayout'");
    target.emojiconsLayout = finder.castView(view, R.id.emojicons_layout, "field 'emojiconsLayout'");
  }

  /**
   * Only the fields are nulled; the click listeners added in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.bottomPanelView = null;
    target.submitBtn = null;
    target.attachmentBtn = null;
    target.emojiButton = null;
    target.bottomGalleryRv = null;
    target.openGalleryFab = null;
    target.emojiconsLayout = null;
  }
}
