/*
 * Base class for RecyclerView lists that load in pages. Subclasses supply the item holders, and
 * the adapter adds a loading row after the items while fewer than the total entries have arrived.
 * Binding that row asks the listener for the next page. addAll compares against the stored
 * PaginationData, so setPaginationData should be called before each new page is added.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvilor.src.R;
import com.valvilor.src.models.core.PaginationData;

import java.util.ArrayList;
import java.util.List;

public abstract class PaginatedAdapter<Item, Listener extends PaginatedAdapter.AdapterListener>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_ITEM = 0;
    private final static int TYPE_LOADING = 1;

    protected PaginationData paginationData;
    protected LayoutInflater inflater;
    protected List<Item> items = new ArrayList<>();
    protected final Listener adapterListener;
    protected Context context;

    public PaginatedAdapter(Context context, Listener adapterListener) {
        this.context = context;
        this.adapterListener = adapterListener;
        inflater = LayoutInflater.from(context);
    }

    public PaginationData getPaginationData() {
        return paginationData;
    }

    public void clear() {
        paginationData = null;
        items.clear();
        notifyDataSetChanged();
    }

    public Item getItem(int position) {
        // Returns null at the loading row's position.
        return position < items.size() ? items.get(position) : null;
    }

    public void addAll(List<? extends Item> events) {
        int positionStart = items.size();
        items.addAll(events);
        // When the new page completes the list, the loading row at positionStart is reported
        // removed before the items are inserted there. E.g. with 30 entries and 20 loaded there
        // are 21 rows, with the loader at 20; adding 10 removes row 20 and inserts rows 20 to 29.
        // For the first page, positionStart is 0 and no removal is reported.
        if(positionStart != 0 && items.size() == paginationData.getTotalEntries()) {
            notifyItemRemoved(positionStart);
        }
        notifyItemRangeInserted(positionStart, events.size());
    }

    public void setPaginationData(PaginationData paginationData) {
        this.paginationData = paginationData;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? TYPE_ITEM : TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType == TYPE_ITEM) {
            BindableViewHolder eventViewHolder = createItemViewHolder(parent);
            holder = eventViewHolder;
        } else {
            View view = inflater.inflate(R.layout.layout_loading, parent, false);
            holder = new RecyclerView.ViewHolder(view) {};
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == TYPE_ITEM) {
            BindableViewHolder eventViewHolder = (BindableViewHolder)holder;
            eventViewHolder.bind(position);
        } else {
            // Runs whenever the loading row is bound, and requests the page after the current one.
            adapterListener.onLoadMore(paginationData.getCurrentPage() + 1);
        }
    }

    @Override
    public int getItemCount() {
        // Without pagination data there is no loading row; e.g. 20 of 30 loaded gives 21 rows.
        int totalEntries = paginationData == null ? 0 : paginationData.getTotalEntries();
        int result = items.size();
        if(items.size() < totalEntries){
            result = items.size() + 1;
        }
        return result;
    }

    public abstract BindableViewHolder createItemViewHolder(ViewGroup parent);

    public interface AdapterListener {
        void onItemSelect(int position);
        void onLoadMore(int page);
    }

    public abstract class BindableViewHolder extends RecyclerView.ViewHolder {

        public BindableViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }
}
