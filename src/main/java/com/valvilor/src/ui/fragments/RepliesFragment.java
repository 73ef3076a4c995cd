/*
 * Shows the replies under one root comment and reports changes to that root back to the hosting
 * activity as its result. The fragment is built either from post params plus the id of a reply to
 * scroll to, or from the root comment plus its index in the caller's list. In the first case the
 * root is fetched by postable id through GetCommentCallBack. Likes, new replies, reports and
 * deletions update the root's reply count and latest reply user. After each such change,
 * updateResult writes the root and its index into the activity result. Position -1 stands for the
 * root comment throughout, both in adapter.updateComment(-1) and in the deletion and report
 * handlers.
 */
package com.valvilor.src.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valvilor.src.R;
import com.valvilor.src.models.api.CommentResponse;
import com.valvilor.src.models.core.Comment;
import com.valvilor.src.models.core.PostParams;
import com.valvilor.src.models.core.Subscriber;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.ui.adapters.comments.BaseCommentsAdapter;
import com.valvilor.src.ui.adapters.comments.RepliesAdapter;
import com.valvilor.src.ui.decoration.RepliesDividerItemDecoration;

import retrofit2.Response;

public class RepliesFragment extends BaseCommentsFragment {

    public final static String TAG = RepliesFragment.class.getName();

    /**
     * Each argument key below pairs with one factory: the post params and added reply id with the
     * first, the comment and its index with the second.
     */
    private static final String COMMENT_POST_PARAMS_EXTRA = "comment_post_params_extra";
    /**
     * COMMENT_EXTRA and COMMENT_INDEX_EXTRA double as the keys of the result intent built in
     * updateResult.
     */
    private static final String ADDED_REPLY_ID_EXTRA = "added_reply_extra";
    private static final String COMMENT_EXTRA = "comment_extra";
    private static final String COMMENT_INDEX_EXTRA = "comment_index_extra";

    /**
     * Id of the reply to bring into view once comments load; null or empty turns off scrolling.
     */
    private String addedReplyId;
    /**
     * The root comment. It starts as null when the fragment was built from post params, and is set
     * again by GetCommentCallBack or cleared when the root is deleted.
     */
    private Comment comment;
    private int commentIndex;

    /**
     * The single in-flight root fetch, kept so it can be cancelled before a reload or when the
     * view is destroyed.
     */
    private GetCommentCallBack getCommentCallBack;

    /**
     * Entry point when only the post params are known; the root comment is fetched later by
     * postable id.
     */
    public static RepliesFragment newInstance(PostParams commentPostParams, String addedReplyId) {
        RepliesFragment fragment = new RepliesFragment();
        Bundle args = new Bundle();
        args.putParcelable(COMMENT_POST_PARAMS_EXTRA, commentPostParams);
        args.putString(ADDED_REPLY_ID_EXTRA, addedReplyId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Entry point when the root comment is already loaded; commentPosition is returned unchanged
     * in the activity result.
     */
    public static RepliesFragment newInstance(Comment comment, int commentPosition) {
        RepliesFragment fragment = new RepliesFragment();
        Bundle args = new Bundle();
        args.putParcelable(COMMENT_EXTRA, comment);
        args.putInt(COMMENT_INDEX_EXTRA, commentPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * One of the two factories must have set its argument: if the post params are absent, comment
     * must be non-null, because its post params are used instead.
     */
    @Override
    protected void initData() {
        PostParams commentPostParams = getArguments().getParcelable(COMMENT_POST_PARAMS_EXTRA);
        addedReplyId = getArguments().getString(ADDED_REPLY_ID_EXTRA);
        comment = getArguments().getParcelable(COMMENT_EXTRA);
        commentIndex = getArguments().getInt(COMMENT_INDEX_EXTRA);
        if (commentPostParams != null) {
            postParams = commentPostParams;
        } else {
            postParams = comment.getPostParams();
        }
    }

    @Override
    protected BaseCommentsAdapter createAdapter() {
        RepliesAdapter adapter = new RepliesAdapter(getContext(), this);
        if (comment != null) {
            adapter.setRootComment(comment);
        } else {
            getCommentCallBack = new GetCommentCallBack();
            commentsService.getComment(postParams.getPostableId()).enqueue(getCommentCallBack);
        }
        return adapter;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new RepliesDividerItemDecoration(getActivity(), R.drawable.list_divider_replies);
    }

    @Override
    public void onItemSelect(Comment comment) {

    }

    /**
     * A -1 position marks the root comment, whose like state is part of the result the caller
     * receives, so the result is refreshed.
     */
    @Override
    public void onLikeClicked(Comment comment) {
        super.onLikeClicked(comment);
        if (adapter.getItemPosition(comment) == -1) {
            updateResult();
        }
    }

    @Override
    public boolean allowComment() {
        return true;
    }

    /**
     * Reporting the root, at position -1, also changes what the caller should show, so the result
     * is rewritten.
     */
    @Override
    public void onReportComment(int pos) {
        super.onReportComment(pos);
        if (pos == -1) {
            updateResult();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // reloadCommentInfo reads comment's id, or the postable id while the root is not yet set.
        reloadCommentInfo();
    }

    @Override
    public void onEventCommentsLoadComplete(CommentResponse response, boolean append) {
        super.onEventCommentsLoadComplete(response, append);
        scrollToTappedReply();

    }

    /**
     * A posted reply raises the root's count, for example 3 to 4, and makes the reply's author the
     * latest reply user before the root row and the result are refreshed.
     */
    @Override
    public void onPostEventCommentComplete(Comment comment) {
        super.onPostEventCommentComplete(comment);
        if (comment != null && this.comment != null) {
            this.comment.setRepliesCount(this.comment.getRepliesCount() + 1);
            this.comment.setLatestReplyUser(comment.getUser());
            adapter.updateComment(-1);
            updateResult();
        }

    }

    /**
     * Scans the adapter's comments for addedReplyId and stops at the first null entry or the first
     * match.
     */
    private void scrollToTappedReply() {
        if (!TextUtils.isEmpty(addedReplyId)) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                Comment comment = adapter.getComment(i);
                if (comment == null) {
                    return;
                }
                String commentId = comment.getCommentId();
                if (commentId.equals(addedReplyId)) {
                    // The recycler position is one past the comment index, so a match at index 2
                    // scrolls to row 3.
                    recyclerView.scrollToPosition(i + 1);
                    return;
                }
            }
        }
    }

    /**
     * Does nothing once the fragment is detached; otherwise the activity result always carries the
     * current root, which is null after the root is deleted.
     */
    private void updateResult() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra(COMMENT_EXTRA, comment);
            intent.putExtra(COMMENT_INDEX_EXTRA, commentIndex);
            activity.setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Deleting the root (pos -1) reports a null comment and closes the activity. Deleting a reply
     * lowers the count, for example 1 to 0, which clears the latest reply user.
     */
    @Override
    protected void onCommentDeleted(int pos) {
        super.onCommentDeleted(pos);
        if (pos == -1) {
            comment = null;
            updateResult();
            getActivity().finish();
        } else if (comment != null) {
            comment.setRepliesCount(comment.getRepliesCount() - 1);
            if (comment.getRepliesCount() == 0) {
                comment.setLatestReplyUser(null);
            } else {
                // If replies remain but none are loaded in the adapter, the latest reply user is
                // fetched from the server instead of taken from the list.
                if (adapter.getNewestComment() == null) {
                    reloadCommentInfo();
                } else {
                    Subscriber replyUser = adapter.getNewestComment().getUser();
                    comment.setLatestReplyUser(replyUser);
                }
            }
            adapter.updateComment(-1);
            updateResult();
        }
    }

    /**
     * Cancelling first keeps a late response from touching the adapter after the view is gone.
     */
    @Override
    public void onDestroyView() {
        if (getCommentCallBack != null) {
            getCommentCallBack.cancel();
        }
        super.onDestroyView();

    }

    /**
     * Cancels any earlier fetch so only the newest response can replace the root.
     */
    private void reloadCommentInfo() {
        if (getCommentCallBack != null) {
            getCommentCallBack.cancel();
        }
        getCommentCallBack = new GetCommentCallBack();
        if (comment == null) {
            commentsService.getComment(postParams.getPostableId()).enqueue(getCommentCallBack);
            return;
        }
        commentsService.getComment(comment.getCommentId()).enqueue(getCommentCallBack);
    }

    /**
     * On a non-null body, replaces the root comment, redraws its row and refreshes the activity
     * result. A null body and any failure leave the current state unchanged.
     */
    private class GetCommentCallBack extends ApiBuilder.CancelableCallback<Comment> {

        @Override
        protected void success(Response<Comment> response) {
            Comment resultComment = response.body();
            if (resultComment != null) {
                comment = resultComment;
                RepliesAdapter repliesAdapter = (RepliesAdapter) adapter;
                repliesAdapter.setRootComment(comment);
                repliesAdapter.updateComment(-1);
                updateResult();
            }
        }

        @Override
        protected void failure(Throwable t) {
        }
    }

}
