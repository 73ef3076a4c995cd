/*
 * Binds the fields that CommentsAdapter.ItemVH adds, looking each one up by view id with
 * ButterKnife. The parent binder's bind runs first and handles the fields inherited from
 * RepliesAdapter.ItemVH. unbind undoes both in the same order.
 */
package com.valvilor.src.ui.adapters.comments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class CommentsAdapter$ItemVH$$ViewBinder<T extends CommentsAdapter.ItemVH> extends RepliesAdapter$ItemVH$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The inherited fields are bound before these, so by the end of this method the holder's whole
    // field set is filled.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when no view with that id exists in the row. The quoted field name is
    // used in its error message.
    view = finder.findRequiredView(source, R.id.replied_user_iv, "field 'repliedUserIv'");
    target.repliedUserIv = finder.castView(view, R.id.replied_user_iv, "field 'repliedUserIv'");
    view = finder.findRequiredView(source, R.id.reply_tv, "field 'replyTv'");
    target.replyTv = finder.castView(view, R.id.reply_tv, "field 'replyTv'");
    view = finder.findRequiredView(source, R.id.reply_status_tv, "field 'replyStatusTv'");
    target.replyStatusTv = finder.castView(view, R.id.reply_status_tv, "field 'replyStatusTv'");
    view = finder.findRequiredView(source, R.id.replies_count_tv, "field 'repliesCountTv'");
    target.repliesCountTv = finder.castView(view, R.id.replies_count_tv, "field 'repliesCountTv'");
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'bottomDivider'");
    // bottomDivider is a plain View, so no cast is needed.
    target.bottomDivider = view;
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the holder drop its views once it is unbound.
    super.unbind(target);

    target.repliedUserIv = null;
    target.replyTv = null;
    target.replyStatusTv = null;
    target.repliesCountTv = null;
    target.bottomDivider = null;
  }
}
