/*
 * Shared state and contract for RecyclerView adapters that show comments. It holds the list of
 * comments, the latest pagination data, the listener and the loadMore flag, which subclasses use
 * to decide whether a trailing loading row exists. Subclasses decide the order of rows, insertion,
 * lookup, removal and updates. clear is the one shared behaviour: it empties the list, drops the
 * loading row and redraws everything.
 */
package com.valvilor.src.ui.adapters.comments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.valvilor.src.models.core.Comment;
import com.valvilor.src.models.core.PaginationData;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected LayoutInflater layoutInflater;
    protected Context context;
    /**
     * Set by subclasses when a page arrives. clear does not reset it.
     */
    protected PaginationData paginationData;
    protected RepliesAdapter.AdapterListener adapterListener;

    protected List<Comment> items;
    /**
     * True while a subclass should show a trailing loading row that asks for the next page.
     */
    protected boolean loadMore;

    public BaseCommentsAdapter(Context context, RepliesAdapter.AdapterListener adapterListener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.adapterListener = adapterListener;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public abstract void add(Comment comment, RecyclerView commentsRecyclerView);

    public abstract void addAll(PaginationData paginationData, List<Comment> comments);

    public abstract Comment getOldestComment();

    public abstract Comment getNewestComment();

    public abstract int getItemPosition(Comment comment);

    public abstract Comment getComment(int selectedCommentPosition);

    public abstract void removeComment(int selectedCommentPosition);

    public abstract void updateComment(int selectedCommentPosition);

    public abstract void updateComment(Comment comment, int selectedCommentPosition);

    /**
     * loadMore is reset as well, so after clearing there is no row left to bind that could trigger
     * a page load.
     */
    public void clear() {
        items.clear();
        loadMore = false;
        notifyDataSetChanged();
    }
}
