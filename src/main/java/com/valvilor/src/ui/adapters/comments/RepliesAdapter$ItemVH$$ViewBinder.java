/*
 * Wires a RepliesAdapter.ItemVH to its reply row layout. bind looks up each required view in the
 * source by id and casts it into the matching holder field. It attaches debounced click listeners
 * that call the holder's onLikeClicked, onPhotoClicked and onMoreClicked. It then reads the
 * unliked color and the photo corner radius from the source's resources. unbind clears the view
 * fields again, so bind must run before the holder touches them.
 */
package com.valvilor.src.ui.adapters.comments;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class RepliesAdapter$ItemVH$$ViewBinder<T extends RepliesAdapter.ItemVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field, and any handler, that depends on this id being present in
    // the layout.
    view = (View) finder.findRequiredView(source, R.id.user_icon_iv, "field 'userIconIv'");
    target.userIconIv = finder.castView(view, R.id.user_icon_iv, "field 'userIconIv'");
    view = (View) finder.findRequiredView(source, R.id.user_name_tv, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.user_name_tv, "field 'userNameTv'");
    view = (View) finder.findRequiredView(source, R.id.comment_tv, "field 'commentTv'");
    target.commentTv = finder.castView(view, R.id.comment_tv, "field 'commentTv'");
    view = (View) finder.findRequiredView(source, R.id.comment_tv_emoji, "field 'commentTvEmoji'");
    target.commentTvEmoji = finder.castView(view, R.id.comment_tv_emoji, "field 'commentTvEmoji'");
    view = (View) finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = (View) finder.findRequiredView(source, R.id.likes_count_tv, "field 'likesCountTv' and method 'onLikeClicked'");
    target.likesCountTv = finder.castView(view, R.id.likes_count_tv, "field 'likesCountTv'");
    // DebouncingOnClickListener drops a click that arrives right after one it already handled, so
    // a quick double tap gives one onLikeClicked call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLikeClicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.photo_container, "field 'photoContainer'");
    target.photoContainer = view;
    view = (View) finder.findRequiredView(source, R.id.comment_photo, "field 'commentPhotoIv' and method 'onPhotoClicked'");
    target.commentPhotoIv = finder.castView(view, R.id.comment_photo, "field 'commentPhotoIv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPhotoClicked();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.comment_video_icon, "field 'commentVideoIcon'");
    target.commentVideoIcon = finder.castView(view, R.id.comment_video_icon, "field 'commentVideoIcon'");
    // The more button is only wired to onMoreClicked; the holder keeps no field for it.
    view = (View) finder.findRequiredView(source, R.id.more_btn, "method 'onMoreClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onMoreClicked();
        }
      });

    // Color and radius come from the context the views were found in; they are plain ints, which
    // is why unbind leaves them set.
    final Resources res = finder.getContext(source).getResources();
    target.normalLikeColor = res.getColor(R.color.not_liked_color);
    target.roundRadius = res.getDimensionPixelSize(R.dimen.comment_photo_round_radius);
  }

  /**
   * Only view references are cleared; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.userIconIv = null;
    target.userNameTv = null;
    target.commentTv = null;
    target.commentTvEmoji = null;
    target.timeTv = null;
    target.likesCountTv = null;
    target.photoContainer = null;
    target.commentPhotoIv = null;
    target.commentVideoIcon = null;
  }
}
