/*
 * Base for RecyclerView location lists, with an optional first row that shows a custom location
 * ahead of the items. That header row exists only while the header string is non-empty.
 * headerCount then shifts item positions by one, and getItemViewType gives position 0 to the
 * header. Subclasses supply item holders, item binding and the header title. Both row kinds report
 * taps to one SelectedListener, which holders copy when they are created.
 */
package com.valvilor.src.ui.adapters.location;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLocationsAdapter<T>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Holders copy this listener when they are created, so a listener set later does not reach
     * holders that already exist.
     */
    private SelectedListener<T> selectedListener;

    public interface SelectedListener<T> {
        /**
         * Called when a custom location is selected
         *
         * @param customLocation the custom location.
         */
        void onCustomSelected(String customLocation);

        /**
         * Called when an item is selected
         *
         * @param item the item selected
         */
        void onLocationSelected(T item);
    }

    protected Context context;

    private final List<T> items = new ArrayList<>();
    private final LayoutInflater inflater;
    private String header;

    public BaseLocationsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Ids are adapter positions (see getItemId), so an item's id changes when the header row
        // appears or disappears or the data is replaced; they are therefore not declared stable.
        setHasStableIds(false);
    }

    /**
     * Copies the given items into the adapter's own list, replacing the old ones, then redraws
     * every row.
     */
    public void setData(List<T> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * A null or empty value removes the header row, and any other value makes it position 0.
     */
    public void setHeader(String customLocation) {
        header = customLocation;
        notifyDataSetChanged();
    }

    public void clear() {
        // An empty header makes headerCount 0, so after this call the list has no rows at all.
        header = "";
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // default falls through to TYPE_ITEM, so any unknown view type also gets an item holder.
        switch (viewType) {
            case TYPE_HEADER:
                View view = getInflater().inflate(R.layout.header_custom_location, parent, false);
                // The header title is read once, when the holder is created. The location text is
                // set later in bind.
                return new HeaderHolder(view, selectedListener, getHeaderTitle());
            default:
            case TYPE_ITEM:
                return createItemHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder)holder).bind(getHeader());
        } else {
            // Item rows sit after the header. With a header, position 3 maps to item 2, and
            // without one it maps to item 3.
            bindItemHolder(holder, getItem(position - headerCount()));
        }
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public String getHeader() {
        return header;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // Five items with a non-empty header give six rows, and with an empty header five.
        return items.size() + headerCount();
    }

    private int headerCount() {
        return TextUtils.isEmpty(header) ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent);

    public abstract void bindItemHolder(RecyclerView.ViewHolder holder, T item);

    protected abstract String getHeaderTitle();

    /**
     * Keeps the header text it last showed, so a tap reports the location currently on screen.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text_custom_location)
        TextView textHeader;
        @Bind(R.id.text_custom_location_header)
        TextView textHeaderTitle;

        private final SelectedListener listener;
        private String customLocation;

        public HeaderHolder(View itemView, SelectedListener listener, String headerTitle) {
            super(itemView);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
            textHeaderTitle.setText(headerTitle);
        }

        @SuppressWarnings("unused")
        @OnClick(R.id.custom_location_view)
        void onClicked() {
            listener.onCustomSelected(customLocation);
        }

        void bind(String header) {
            customLocation = header;
            textHeader.setText(header);
        }
    }

    public void setSelectedListener(SelectedListener<T> listener) {
        selectedListener = listener;
    }

    public SelectedListener<T> getSelectedListener() {
        return selectedListener;
    }
}
