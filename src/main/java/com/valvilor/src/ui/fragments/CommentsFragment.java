/*
 * Shows and manages the comment thread for one of three owners, an event, a list or a thread
 * discussion, on top of the inherited comments screen. A newInstance factory packs the owner and
 * options into the arguments. initData unpacks them and derives postParams and allowComments, and
 * the inherited loading path then fills the adapter. Each load result scrolls to a tapped comment
 * when one is set, and the first non-null result sends one analytics view event for events and
 * lists. Tapping a comment opens the replies screen, whose result edits or removes that row in
 * place.
 */
package com.valvilor.src.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.valvilor.src.R;
import com.valvilor.src.activities.RepliesActivity;
import com.valvilor.src.models.api.CommentResponse;
import com.valvilor.src.models.core.Comment;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.ValvilorList;
import com.valvilor.src.models.core.PostParams;
import com.valvilor.src.models.core.ThreadDiscussion;
import com.valvilor.src.ui.adapters.comments.BaseCommentsAdapter;
import com.valvilor.src.ui.adapters.comments.CommentsAdapter;
import com.valvilor.src.ui.decoration.DividerItemDecoration;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import java.util.List;

public class CommentsFragment extends BaseCommentsFragment {
    public static final String TAG = CommentsFragment.class.getName();

    private static final String EVENT_INTENT_EXTRA = "EVENT_INTENT_EXTRA";
    private static final String LIST_INTENT_EXTRA = "LIST_INTENT_EXTRA";
    public static final String THREAD_DISCUSSION_INTENT_EXTRA = "THREAD_DISCUSSION_INTENT_EXTRA";
    private static final String CAMPUS_ID_INTENT_EXTRA = "CAMPUS_ID_INTENT_EXTRA";
    private static final String EXTRA_TAPPED_COMMENT_ID = "tapped-comment-id";
    private static final String EXTRA_HIDE_COMMENTS_EDITTEXT = "hide-comments-edittext";

    private Event event;
    private ValvilorList valvilorList;
    private ThreadDiscussion threadDiscussion;
    private String tappedCommentId;//the ID of the comment that was tapped by the user

    /**
     * Stays true until the first non-null load result arrives, which limits analytics tracking to
     * one view event per initData; initData sets it back to true.
     */
    private boolean firstLoad = true;

    /**
     * Event overload with no tapped comment. hideCommentsEditText then reads false, because a
     * boolean missing from a Bundle defaults to false.
     */
    public static CommentsFragment newInstance(Event event) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putParcelable(EVENT_INTENT_EXTRA, event);
        fragment.setArguments(args);
        return fragment;
    }

    public static CommentsFragment newInstance(Event event, String tappedCommentId, boolean hideCommentsEditText) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putParcelable(EVENT_INTENT_EXTRA, event);
        args.putString(EXTRA_TAPPED_COMMENT_ID, tappedCommentId);
        args.putBoolean(EXTRA_HIDE_COMMENTS_EDITTEXT, hideCommentsEditText);

        fragment.setArguments(args);
        return fragment;
    }

    public static CommentsFragment newInstance(ValvilorList list, String tappedCommentId) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putParcelable(LIST_INTENT_EXTRA, list);
        args.putString(EXTRA_TAPPED_COMMENT_ID, tappedCommentId);
        fragment.setArguments(args);
        return fragment;
    }

    public static CommentsFragment newInstance(ValvilorList list) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putParcelable(LIST_INTENT_EXTRA, list);
        fragment.setArguments(args);
        return fragment;
    }


    public static CommentsFragment newInstance(ThreadDiscussion threadDiscussion, String
            campusId) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putParcelable(THREAD_DISCUSSION_INTENT_EXTRA, threadDiscussion);
        args.putString(CAMPUS_ID_INTENT_EXTRA, campusId);
        fragment.setArguments(args);
        return fragment;
    }

    public static CommentsFragment newInstance(ThreadDiscussion threadDiscussion, String
            campusId, String tappedCommentId) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putParcelable(THREAD_DISCUSSION_INTENT_EXTRA, threadDiscussion);
        args.putString(CAMPUS_ID_INTENT_EXTRA, campusId);
        args.putString(EXTRA_TAPPED_COMMENT_ID, tappedCommentId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces postParams and allowComments and reloads with mRefresh set. When the fragment is
     * not attached to an activity the call does nothing at all, so a reload requested then is
     * dropped, not deferred.
     */
    public void reload(PostParams postParams, boolean allowComments) {
        FragmentActivity activity = getActivity();
        if(activity != null) {
            mRefresh = true;
            this.postParams = postParams;
            this.allowComments = allowComments;
            initAdapterData();
        }
    }

    @Override
    protected void initData() {
        // getArguments must be non-null, which holds only when the fragment was built through a
        // newInstance factory. A fragment made with the plain constructor fails here with a
        // NullPointerException.
        event = getArguments().getParcelable(EVENT_INTENT_EXTRA);
        valvilorList = getArguments().getParcelable(LIST_INTENT_EXTRA);
        threadDiscussion = getArguments().getParcelable(THREAD_DISCUSSION_INTENT_EXTRA);
        tappedCommentId = getArguments().getString(EXTRA_TAPPED_COMMENT_ID);
        hideCommentsEditText = getArguments().getBoolean(EXTRA_HIDE_COMMENTS_EDITTEXT);

        // The owner checks run in this order, so if several parcelables were present the thread
        // discussion would win over the list, and the list over the event. Each factory sets only
        // one of them. For an event, allowComments comes from the event itself.
        if (event != null) {
            allowComments = event.isAllowComments();
            postParams = event.getPostParams();
        }

        if (valvilorList != null) {
            postParams = valvilorList.getPostParams();
            allowComments = true;//lists always accept comments
        }

        if (threadDiscussion != null) {
            postParams = threadDiscussion.getPostParams();
            allowComments = true;//threads always accept comments
        }

        firstLoad = true;
    }

    @Override
    protected BaseCommentsAdapter createAdapter() {
        return new CommentsAdapter(getContext(), this);
    }

    /**
     * Scans linearly from the top for the first comment whose id equals tappedCommentId and
     * scrolls to it; for example, a match at index 3 scrolls to position 3. A null comment from
     * the adapter stops the scan, so rows after it are never checked. When nothing matches, the
     * scroll position stays unchanged.
     */
    private void scrollToTappedMessage() {
        if (!TextUtils.isEmpty(tappedCommentId)) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                Comment comment = adapter.getComment(i);
                if (comment == null) {
                    break;
                }
                String commentId = comment.getCommentId();

                if (commentId.equals(tappedCommentId)) {
                    recyclerView.scrollToPosition(i);
                    break;
                }
            }
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerItemDecoration(getActivity(), R.drawable.list_divider_comments);
    }

    /**
     * Call only when event is set. time is "All Day" for all-day events; otherwise the start and
     * end are joined, so a start A and end B give "A - B". The place name and id fall back to
     * empty strings when the event has no place.
     */
    private void trackEventCommentsView(List<Comment> comments) {
        String time;
        if (event.isAllDay()) {
            time = "All Day";
        } else {
            time = event.getStartTime() + " - " + event.getEndTime();
        }

        String placeName = "";
        if (event.getPlace() != null) {
            placeName = event.getPlace().getName();
        }
        String placeId = "";
        if (event.getPlace() != null) {
            placeId = event.getPlace().getBuildingId();
        }

        Analytics.with(getContext()).track(
                "View Event Comments", new Properties()
                        .putValue("Event ID", event.getEventId())
                        .putValue("Event Date", event.getStartTime())
                        .putValue("Event Time", time)
                        .putValue("Event Location Name", placeName)
                        .putValue("Event Location ID", placeId)
                        .putValue("# of Comments", comments.size())
        );
    }

    private void trackGroupCommentsView(List<Comment> comments) {
        Analytics.with(getContext()).track(
                "View Group Comments", new Properties()
                        .putValue("Group ID", valvilorList.getListId())
                        .putValue("Group Name", valvilorList.getName())
                        .putValue("Is Member", valvilorList.isSubscribed())
                        .putValue("# of Comments", comments.size())
        );
    }

    /**
     * The inherited handler runs first, so the adapter already holds the new comments when
     * scrollToTappedMessage searches it. A null response leaves firstLoad true, so a later load
     * can still be tracked. Thread discussions are never tracked.
     */
    @Override
    public void onEventCommentsLoadComplete(CommentResponse commentsResponse, boolean clearCache) {
        super.onEventCommentsLoadComplete(commentsResponse, clearCache);
        scrollToTappedMessage();

        if (firstLoad && commentsResponse != null) {
            firstLoad = false;

            if (event != null) {
                trackEventCommentsView(commentsResponse.getComments());
            } else if (valvilorList != null) {
                trackGroupCommentsView(commentsResponse.getComments());
            }
        }
    }

    @Override
    public void onItemSelect(Comment comment) {
        // The adapter position is handed to RepliesActivity along with the comment.
        // onActivityResult then uses the index the result carries to update or remove that row.
        int position = adapter.getItemPosition(comment);
        RepliesActivity.start(this, comment, position);
    }

    /**
     * Unlike reload, this keeps postParams and allowComments and only swaps the comment to scroll
     * to; passing null clears any pending scroll. The call is ignored while the fragment is
     * detached from an activity.
     */
    public void refresh(String tappedCommentId) {
        FragmentActivity activity = getActivity();
        if(activity != null) {
            mRefresh = true;
            this.tappedCommentId = tappedCommentId;
            initAdapterData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the replies screen with RESULT_OK are handled. A null comment extra
        // removes the entry at the index; otherwise the comment replaces it. A missing index falls
        // back to 0.
        if (requestCode == RepliesActivity.REPLIES_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Comment comment = data.getParcelableExtra("comment_extra");
            int index = data.getIntExtra("comment_index_extra", 0);
            if (comment == null) {
                adapter.removeComment(index);
            } else {
                adapter.updateComment(comment, index);
            }
        }
    }

    /**
     * Stores the inherited campusId, then reloads with no tapped comment, so any earlier scroll
     * target is dropped. If the fragment is detached, the id is kept but no reload happens.
     */
    public void setCampusId(String campusId) {
        this.campusId = campusId;
        refresh(null);
    }
}
