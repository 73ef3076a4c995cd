/*
 * Feeds a RecyclerView with one comment thread. The root comment sits in a header row at position
 * 0, and an optional load-more row sits at position 1. The replies follow in oldest-to-newest
 * order, then a closing bottom-line row once any reply exists. Older pages arrive through addAll
 * and are prepended, new replies arrive through add and are appended, and getStartIndex converts
 * between reply indexes and adapter positions throughout. Public methods taking a position expect
 * a reply index, or HEADER_ITEM_POSITION for the root. Row taps, like, photo and more taps, and
 * the load-more row are all reported to the AdapterListener.
 */
package com.valvilor.src.ui.adapters.comments;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Comment;
import com.valvilor.src.models.core.Image;
import com.valvilor.src.models.core.PaginationData;
import com.valvilor.src.models.core.Subscriber;
import com.valvilor.src.ui.views.RoundedTransformation;
import com.valvilor.src.utils.DateUtils;
import com.valvilor.src.utils.SkinUtil;
import com.valvilor.src.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class RepliesAdapter extends BaseCommentsAdapter implements View.OnClickListener{
    private static final int HEADER_TYPE = 0;
    private static final int LOAD_MORE_TYPE = 1;
    private static final int ITEM_TYPE = 2;
    private static final int BOTTOM_LINE_TYPE = 3;
    /**
     * Sentinel reply index meaning the root comment; at -1 it cannot clash with a valid list
     * index.
     */
    public static final int HEADER_ITEM_POSITION = -1;
    /**
     * Kept apart from items, so it never counts toward the getStartIndex offsets.
     */
    private Comment rootComment;

    public RepliesAdapter(Context context, AdapterListener adapterListener) {
        super(context, adapterListener);
    }

    public void setRootComment(Comment rootComment) {
        this.rootComment = rootComment;
    }

    /**
     * Appends the newest reply. When it is the only reply, two rows appear at the start index: the
     * reply and the bottom line, e.g. positions 1 and 2 without load more. Otherwise the one new
     * row goes just before the bottom line. The list then scrolls to the last row, the bottom
     * line.
     */
    public void add(Comment comment, RecyclerView recyclerView) {
        items.add(comment);
        if (items.size() == 1) {
            // The first reply also brings in the bottom line row.
            notifyItemRangeInserted(getStartIndex(), 2);
        } else {
            notifyItemInserted(getStartIndex() + items.size() - 1);
        }
        recyclerView.scrollToPosition(getItemCount()-1);
    }

    /**
     * Prepends an older page: the page is reversed in place, changing the caller's list, and
     * inserted at index 0 so items stay oldest first.
     */
    public void addAll(PaginationData paginationData, List<Comment> comments){
        this.paginationData = paginationData;
        Collections.reverse(comments);
        final int oldItemSize = items.size();
        items.addAll(0, comments);
        // For example, 45 total entries with 20 per page and 20 received gives true; an empty page
        // gives false.
        loadMore = paginationData.getTotalEntries() > paginationData.getItemsPerPage()
                && comments.size() > 0;
        // Turning load more off removes the row at position 1 before the new replies are
        // announced, so the later positions match the shorter layout.
        if(oldItemSize > 0 && !loadMore){
            notifyItemRemoved(1);
        }
        // For example, 20 replies with load more on give getItemCount 23, so rows 1 to 22 are
        // announced.
        if (oldItemSize == 0) {
            // Everything after the header is new, including "load more" and the bottom line.
            notifyItemRangeInserted(1, getItemCount() - 1);
        } else {
            // The page lands just after the load-more row, pushing the existing replies down.
            notifyItemRangeInserted(getStartIndex(), comments.size());
        }
    }

    public Comment getOldestComment(){
        return items.size() == 0 ? null : items.get(0);
    }

    @Override
    public Comment getNewestComment() {
        return items.size() == 0 ? null : items.get(items.size()-1);
    }

    /**
     * Takes a reply index, not an adapter position; an index at or past the end returns null.
     */
    public Comment getComment(int position){
        return position == HEADER_ITEM_POSITION ? rootComment : position < items.size() ? items.get(position) : null;
    }

    /**
     * Removing the last reply also drops the bottom-line row, so a full refresh replaces the
     * single-row removal; the header is never removed.
     */
    public void removeComment(int position) {
        if (position != HEADER_ITEM_POSITION) {
            items.remove(position);
            if (items.size() == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(getStartIndex() + position);
            }
        }
    }

    /**
     * Redraws a row whose comment changed in place: the header maps to position 0, and a reply
     * index is shifted by getStartIndex.
     */
    public void updateComment(int position) {
        if (position == HEADER_ITEM_POSITION) {
            notifyItemChanged(0);
        } else {
            notifyItemChanged(getStartIndex() + position);
        }
    }

    public void updateComment(Comment comment, int position) {
        if (position == HEADER_ITEM_POSITION) {
            rootComment = comment;
            notifyItemChanged(0);
        } else {
            items.set(position, comment);
            notifyItemChanged(getStartIndex() + position);
        }
    }

    /**
     * Relies on Comment.equals; for replies the index comes from indexOf on items.
     */
    public int getItemPosition(Comment comment) {
        return (comment.equals(rootComment)) ? HEADER_ITEM_POSITION : items.indexOf(comment);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        // The header reuses CommentsAdapter's holder with the item_comment layout, while replies
        // use ItemVH below.
        switch (viewType){
            case LOAD_MORE_TYPE:
                view = layoutInflater.inflate(R.layout.item_view_previous_comments, parent, false);
                // The adapter itself handles load-more taps and forwards them as onLoadMore.
                view.setOnClickListener(this);
                // RecyclerView.ViewHolder is abstract, so rows without data use an empty anonymous
                // subclass.
                holder = new RecyclerView.ViewHolder(view) {};
                break;
            case HEADER_TYPE:
                view = layoutInflater.inflate(R.layout.item_comment, parent, false);
                holder = new CommentsAdapter.ItemVH(view, adapterListener, true);
                break;
            case BOTTOM_LINE_TYPE:
                view = layoutInflater.inflate(R.layout.comments_bottom_line, parent, false);
                holder = new RecyclerView.ViewHolder(view) {};
                break;
            default:
                view = layoutInflater.inflate(R.layout.item_reply, parent, false);
                holder = new ItemVH(view, adapterListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int adjustedPosition;
        // Only header and reply rows carry data; the load-more and bottom-line rows are static
        // layouts.
        switch (getItemViewType(position)){
            case HEADER_TYPE:
                ((CommentsAdapter.ItemVH) holder).bind(context, rootComment);
                break;
            case LOAD_MORE_TYPE:
                break;
            case BOTTOM_LINE_TYPE:
                break;
            default:
                // Subtracting the start index turns the adapter position into a reply index, e.g.
                // position 2 with load more on reads items[0].
                adjustedPosition = position - getStartIndex();
                ((ItemVH) holder).bind(context, items.get(adjustedPosition));
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = LOAD_MORE_TYPE;
        // Checks run in order: position 0 is the header, and position 1 is load more only when
        // enabled. Replies fill positions up to the start index plus the reply count, and anything
        // after them is the bottom line.
        if (position == 0) {
            type = HEADER_TYPE;
        } else if (position == 1 && loadMore) {
            type = LOAD_MORE_TYPE;
        } else if (position < getStartIndex() + this.items.size()) {
            type = ITEM_TYPE;
        } else {
            type = BOTTOM_LINE_TYPE;
        }
        return type;
    }

    /**
     * Adapter position of the first reply: after the header, and also after the load-more row when
     * it is shown.
     */
    private int getStartIndex(){
        return loadMore ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        // Counts the header, the optional load-more row, the replies, and a bottom-line row only
        // with at least one reply. For example, 3 replies with load more give 3 + 2 + 1 = 6 rows,
        // and no replies give 1 or 2 rows.
        int size = this.items.size();
        int withLoadMoreSize = size + getStartIndex();
        if (size > 0){
            ++withLoadMoreSize;
        }
        return withLoadMoreSize;
    }

    @Override
    public void onClick(View v) {
        adapterListener.onLoadMore();
    }

    /**
     * One reply row: bind fills it from a Comment and keeps that comment so the click handlers can
     * report it.
     */
    public static class ItemVH extends RecyclerView.ViewHolder implements View.OnClickListener{
        @Bind(R.id.user_icon_iv)
        ImageView userIconIv;
        @Bind(R.id.user_name_tv)
        TextView userNameTv;
        @Bind(R.id.comment_tv)
        TextView commentTv;
        @Bind(R.id.comment_tv_emoji)
        TextView commentTvEmoji;
        @Bind(R.id.time_tv)
        TextView timeTv;
        @Bind(R.id.likes_count_tv)
        TextView likesCountTv;
        @Bind(R.id.photo_container)
        View photoContainer;
        @Bind(R.id.comment_photo)
        ImageView commentPhotoIv;
        @Bind(R.id.comment_video_icon)
        ImageView commentVideoIcon;
        @BindColor(R.color.not_liked_color)
        int normalLikeColor;
        @BindDimen(R.dimen.comment_photo_round_radius)
        int roundRadius;
        protected Comment comment;
        protected final AdapterListener adapterListener;

        public ItemVH(View itemView, AdapterListener adapterListener) {
            super(itemView);
            this.adapterListener = adapterListener;
            // A tap elsewhere on the row reports onItemSelect.
            itemView.setOnClickListener(this);
            // Must run before the skin call, since it fills likesCountTv and normalLikeColor.
            ButterKnife.bind(this, itemView);
            SkinUtil.applyActivateableTextDrawableSkin(likesCountTv, SkinUtil.PRIMARY, normalLikeColor);
        }

        @OnClick(R.id.likes_count_tv)
        void onLikeClicked(){
            adapterListener.onLikeClicked(comment);
        }

        @OnClick(R.id.more_btn)
        void onMoreClicked(){
            adapterListener.onMoreClicked(comment);
        }

        @OnClick(R.id.comment_photo)
        void onPhotoClicked(){
            adapterListener.onPhotoClicked(comment);
        }

        public void bind(Context context, Comment comment) {
            // A null comment leaves the row showing whatever it held before.
            if (comment != null) {
                this.comment = comment;
                final Subscriber subscriber = comment.getUser();
                // An empty name and an empty Image are used when the comment has no user.
                String userName = "";
                Image userIcon = new Image();
                final String createdAt = comment.getCreatedAt();
                final String timeTerm = DateUtils.getDifferenceTermFromToday(createdAt);

                if (subscriber != null) {
                    userName = subscriber.getFullName();
                    userIcon = subscriber.getImage();
                }

                timeTv.setText(timeTerm);
                userNameTv.setText(userName);

                // Only '<' is escaped before Html.fromHtml, so 'a<b' becomes 'a&lt;b' and shows as
                // 'a<b' instead of opening a tag, while existing entities still decode.
                final String message = comment.getUnescapedMessage().replace("<", "&lt;");
                // Text goes to commentTv on KitKat and later and to commentTvEmoji before that;
                // the other view is left unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    commentTv.setText(Html.fromHtml(message));
                    UIUtils.addLinks(context, commentTv);
                } else {
                    commentTvEmoji.setText(Html.fromHtml(message));
                    UIUtils.addLinks(context, commentTvEmoji);
                }

                // A recycled holder may still have a pending load or the previous user's picture;
                // both are cleared so the row never shows another user's icon.
                Picasso.with(context).cancelRequest(userIconIv);
                userIconIv.setImageBitmap(null);
                // getImage may return null, so both the object and its URL are checked.
                if (userIcon != null && !TextUtils.isEmpty(userIcon.getValidUrl())) {
                    Picasso.with(context)
                            .load(userIcon.getValidUrl())
                            .resizeDimen(getUserIconSizeRes(), getUserIconSizeRes())
                            .into(userIconIv);
                }
                setCommentPhoto(context);
                bindBottomPanel(context);
            }
        }

        /**
         * The image thumbnail wins over the video thumbnail, and the play icon shows only when the
         * video thumbnail is used. With neither, the whole photo container is hidden.
         */
        private void setCommentPhoto(Context context) {
            String validUrl = null;
            boolean isVideoThumb = false;

            if (!TextUtils.isEmpty(comment.getImageThumb())) {
                validUrl = comment.getImageThumb();
            } else if (!TextUtils.isEmpty(comment.getVideoThumb())) {
                validUrl = comment.getVideoThumb();
                isVideoThumb = true;
            }

            commentPhotoIv.setImageBitmap(null);
            commentVideoIcon.setVisibility(isVideoThumb ? View.VISIBLE : View.GONE);

            if (!TextUtils.isEmpty(validUrl)) {
                photoContainer.setVisibility(View.VISIBLE);
                commentPhotoIv.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(validUrl)
                        .centerCrop()
                        .resizeDimen(R.dimen.comment_photo_size, R.dimen.comment_photo_size)
                        .transform(new RoundedTransformation(roundRadius, 0))
                        .into(commentPhotoIv);
            } else {
                commentPhotoIv.setVisibility(View.GONE);
                photoContainer.setVisibility(View.GONE);
            }
        }

        protected void bindBottomPanel(Context context) {
            // Zero likes shows blank text rather than 0; the activated state follows isLiked.
            likesCountTv.setText(comment.getLikesCount() > 0 ? String.valueOf(comment.getLikesCount()) : "");
            likesCountTv.setActivated(comment.isLiked());
        }

        /**
         * Overridable hook returning a dimension resource id, not a pixel size, used for both icon
         * width and height.
         */
        protected int getUserIconSizeRes() {
            return R.dimen.comment_author_icon_size;
        }

        @Override
        public void onClick(View v) {
            adapterListener.onItemSelect(comment);
        }
    }

    /**
     * Receives the user actions from the rows; each comment passed is the one last bound to the
     * tapped holder.
     */
    public interface AdapterListener {
        void onItemSelect(Comment comment);
        void onMoreClicked(Comment comment);
        void onLikeClicked(Comment comment);
        void onPhotoClicked(Comment comment);
        void onLoadMore();
    }
}
