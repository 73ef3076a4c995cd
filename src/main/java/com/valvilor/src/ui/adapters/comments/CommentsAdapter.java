/*
 * Comments shown newest first in a RecyclerView, followed by footer rows. After the comments comes
 * one bottom-line row whenever any comments exist, then one loading row while loadMore is set. add
 * puts a comment at the top, and addAll appends an older page at the end. Binding the loading row
 * calls the listener's onLoadMore, so scrolling to the end asks for the next page. ItemVH extends
 * the reply holder with reply and like counts and a preview of the latest replier, hidden in
 * header mode.
 */
package com.valvilor.src.ui.adapters.comments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Comment;
import com.valvilor.src.models.core.Image;
import com.valvilor.src.models.core.PaginationData;
import com.valvilor.src.models.core.Subscriber;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommentsAdapter extends BaseCommentsAdapter {

    /**
     * Row kinds: a comment, the loading row that triggers paging, and the bottom line that follows
     * the comments.
     */
    private static final int TYPE_ITEM = 0, TYPE_LOADING = 1, BOTTOM_LINE_TYPE = 2;


    public CommentsAdapter(Context context, RepliesAdapter.AdapterListener adapterListener) {
        super(context, adapterListener);
    }

    @Override
    public void add(Comment comment, RecyclerView commentsRecyclerView) {
        // Index 0 holds the newest comment, which getNewestComment reads.
        items.add(0, comment);
        // The first comment also brings in the bottom line row.
        notifyItemRangeInserted(0, items.size() == 1 ? 2 : 1);
        // Scrolls to the top so the comment just inserted is in view.
        commentsRecyclerView.scrollToPosition(0);
    }

    @Override
    public void addAll(PaginationData paginationData, List<Comment> comments) {
        this.paginationData = paginationData;
        int oldSize = items.size();
        items.addAll(comments);
        // For example, 45 total entries with 20 per page and a non-empty page sets loadMore. An
        // empty page always clears it.
        loadMore = comments.size() > 0 && paginationData.getTotalEntries() > paginationData.getItemsPerPage();
        // The old loading row sat at oldSize + 1, after the comments and the bottom line. For
        // example, with 20 comments it is at 21. It is removed before the insert, since its
        // position refers to the old layout.
        if (oldSize > 0 && !loadMore) {
            notifyItemRemoved(oldSize + 1);
        }
        notifyItemRangeInserted(oldSize, comments.size());

    }

    @Override
    public Comment getOldestComment() {
        // The list is newest first, so the last element is the oldest.
        return items.size() == 0 ? null : items.get(items.size() - 1);
    }

    @Override
    public Comment getNewestComment() {
        return items.size() == 0 ? null : items.get(0);
    }

    @Override
    public Comment getComment(int position) {
        // Footer positions give null instead of throwing.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public void removeComment(int position) {
        items.remove(position);
        // Removing the last comment also removes the bottom-line row, so the whole list is redrawn
        // instead of one removal being reported.
        if (items.size() == 0)
            notifyDataSetChanged();
        else
            notifyItemRemoved(position);
    }

    @Override
    public void updateComment(int position) {
        // Used after the comment object at this position was changed in place.
        notifyItemChanged(position);
    }

    @Override
    public void updateComment(Comment comment, int position) {
        // Out-of-range positions, such as footer rows, are ignored.
        if (position < items.size()) {
            items.set(position, comment);
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 comments, positions 0 to 2 are comments, 3 is the bottom line and 4
        // is the loading row.
        return position < items.size() ? TYPE_ITEM : position == items.size() ? BOTTOM_LINE_TYPE : TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case TYPE_LOADING:
                view = layoutInflater.inflate(R.layout.layout_loading, parent, false);
                viewHolder = new RecyclerView.ViewHolder(view) {
                };
                break;
            case BOTTOM_LINE_TYPE:
                view = layoutInflater.inflate(R.layout.comments_bottom_line, parent, false);
                viewHolder = new RecyclerView.ViewHolder(view) {
                };
                break;
            case TYPE_ITEM:
            default:
                view = layoutInflater.inflate(R.layout.item_comment, parent, false);
                viewHolder = new ItemVH(view, adapterListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            ((ItemVH) viewHolder).bind(context, items.get(position));
        } else if (getItemViewType(position) == TYPE_LOADING) {
            // Runs every time the loading row is bound, which happens whenever it scrolls into
            // view.
            adapterListener.onLoadMore();
        }
    }

    @Override
    public int getItemPosition(Comment comment) {
        return items.indexOf(comment);
    }

    @Override
    public int getItemCount() {
        // The count is the comments, plus one bottom line when the list is not empty, plus one
        // loading row when loadMore is set.
        int count = items.size();
        if (loadMore)
            count = count + 1;
        if (items.size() > 0)
            count = count + 1;
        return count;
    }

    public Comment getItem(int position) {
        // Unlike getComment, this has no bounds check and throws for footer positions.
        return items.get(position);
    }

    /**
     * Comment row holder that adds reply and like counts and a preview of the latest replier on
     * top of the reply holder.
     */
    public static class ItemVH extends RepliesAdapter.ItemVH {

        @Bind(R.id.replied_user_iv)
        ImageView repliedUserIv;
        @Bind(R.id.reply_tv)
        TextView replyTv;
        @Bind(R.id.reply_status_tv)
        TextView replyStatusTv;
        @Bind(R.id.replies_count_tv)
        TextView repliesCountTv;
        @Bind(R.id.bottom_line)
        View bottomDivider;

        /**
         * Set only through the three-argument constructor. When true, the bottom divider is shown
         * and the preview of the latest replier is hidden.
         */
        private boolean headerViewMode;

        public ItemVH(View itemView, RepliesAdapter.AdapterListener listener) {
            super(itemView, listener);
        }

        public ItemVH(View itemView, RepliesAdapter.AdapterListener listener, boolean headerViewMode) {
            super(itemView, listener);
            this.headerViewMode = headerViewMode;
            if (headerViewMode)
                bottomDivider.setVisibility(View.VISIBLE);
        }

        @Override
        protected int getUserIconSizeRes() {
            return R.dimen.comment_author_icon_size;
        }

        @Override
        protected void bindBottomPanel(final Context context) {
            // For example, 1 gives "1 " plus the singular reply string, and 3 gives "3 " plus the
            // plural string.
            int replies = comment.getRepliesCount();
            String repliesString = replies + " " + (context.getString(replies == 1 ?
                    R.string.comment_reply : R.string.comment_replies));
            String likedString = context.getString(comment.isLiked() ?
                    R.string.comment_unlike : R.string.comment_like);

            // Add likesCount before like text
            if (comment.getLikesCount() > 0)
                likedString = comment.getLikesCount() + " " + likedString;

            // A comment with no replies hides the count view entirely.
            repliesCountTv.setVisibility(comment.getRepliesCount() == 0 ? View.GONE : View.VISIBLE);
            repliesCountTv.setText(repliesString);

            // The likes text gets a left padding only when the replies count is shown.
            if (comment.getRepliesCount() > 0) {
                likesCountTv.setPadding(context.getResources()
                        .getDimensionPixelSize(R.dimen.like_count_icon_padding_left), 0, 0, 0);
            } else {
                likesCountTv.setPadding(0, 0, 0, 0);
            }

            likesCountTv.setText(likedString);
            likesCountTv.setActivated(comment.isLiked());

            Subscriber lastRepliedUser = comment.getLatestReplyUser();

            // Header rows, and comments with no latest reply user, hide all three preview views
            // together.
            if (headerViewMode || lastRepliedUser == null) {
                repliedUserIv.setVisibility(View.GONE);
                replyTv.setVisibility(View.GONE);
                replyStatusTv.setVisibility(View.GONE);
            } else {
                repliedUserIv.setVisibility(View.VISIBLE);
                replyTv.setVisibility(View.VISIBLE);
                replyStatusTv.setVisibility(View.VISIBLE);

                replyTv.setText(lastRepliedUser.getFullName());
                // A recycled row first cancels any pending load and clears the image, so a late or
                // old load cannot show the previous comment's replier.
                Picasso.with(context).cancelRequest(repliedUserIv);
                repliedUserIv.setImageDrawable(null);
                Image userPhoto = lastRepliedUser.getImage();
                // With no image or an empty URL, the view stays blank.
                if (userPhoto != null && !TextUtils.isEmpty(userPhoto.getValidUrl())) {
                    Picasso.with(context).load(userPhoto.getValidUrl()).
                            resizeDimen(R.dimen.comment_replied_author_icon_size,
                                    R.dimen.comment_replied_author_icon_size).into(repliedUserIv);
                }
            }
        }
    }
}
