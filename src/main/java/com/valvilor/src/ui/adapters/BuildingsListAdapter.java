/*
 * Feeds a RecyclerView with a search header at adapter position 0 followed by one row per
 * Building, so position p above 0 shows items[p - 1]. The header holder forwards text changes and
 * focus to the caller's listeners, and the adapter keeps the latest one so getQuery can read its
 * text. Each building row shows a distance worked out live when a user location is set, or else
 * the building's stored distance. It also shows name, address, a colored status and tags, and
 * reports clicks. clear and addAll shift their change notifications by one to skip the header.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Building;
import com.valvilor.src.utils.SkinUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.innlab.hlv.ui.HotLabelView;

public class BuildingsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Meters-to-miles factor: 1609.34 m times this gives about 1.00.
     */
    public static final float METER_TO_MILE = 0.000621371f;
    private final Context context;
    private final LayoutInflater inflater;
    private OnSearchFocusedListener onSearchFocusedListener;
    /**
     * One-shot flag, reset the first time the header is bound, which then schedules showing the
     * keyboard.
     */
    private boolean requestSearch;
    private List<Building> items = new ArrayList<>();

    private OnItemClickListener onItemClickListener;
    private TextWatcher textWatcher;

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * The most recently created header holder; it stays null until the header row is first
     * created.
     */
    private VHSearch searchVH;
    private Location userLocation;
    private Handler handler;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder result;
        switch (viewType) {
            case TYPE_HEADER: {
                final View view = inflater.inflate(R.layout.building_search, parent, false);
                searchVH = new VHSearch(context, view, textWatcher, onSearchFocusedListener);
                result = searchVH;
                break;
            }
            case TYPE_ITEM:
                result = new VHBuilding(context, inflater.inflate(R.layout.item_building, parent, false), onItemClickListener);
                break;
            default:
                // getItemViewType only yields 0 or 1, so this is reached only when a caller passes
                // some other type.
                throw new RuntimeException("there is no type that matches the type "
                        + viewType
                        + " + make sure your using types correctly");
        }
        return result;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHBuilding) {
            // position 0 is the search header, so items are shifted by one
            ((VHBuilding) holder).bind(items.get(position - 1), userLocation);
        } else if (holder instanceof VHSearch) {
            if (requestSearch) {
                requestSearch = false;
                postShowSearch();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, even when there are no items.
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header, so an empty list still reports a count of 1.
        return items.size() + 1;
    }

    public interface OnSearchFocusedListener {
        void onSearchFocus();
    }

    public interface OnItemClickListener {
        void onItemClick(Building buildingItem);
    }

    public BuildingsListAdapter(Context context, OnItemClickListener onItemClickListener,
                                TextWatcher textWatcher, OnSearchFocusedListener listener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.textWatcher = textWatcher;
        this.onSearchFocusedListener = listener;
        inflater = LayoutInflater.from(context);
        handler = new Handler();
    }

    public void setUserLocation(Location userLocation) {
        this.userLocation = userLocation;
    }

    public String getQuery() {
        // Before any header exists this returns an empty query rather than failing.
        return searchVH == null ? "" : searchVH.getQuery();
    }

    public static class VHSearch extends RecyclerView.ViewHolder {

        @Bind(R.id.searchField)
        EditText searchField;
        private final Context context;

        public VHSearch(Context context, View itemView, TextWatcher textWatcher,
                        final OnSearchFocusedListener listener) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this, itemView);

            searchField.addTextChangedListener(textWatcher);
            // Only gaining focus notifies the listener; losing focus is ignored.
            searchField.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus)
                    listener.onSearchFocus();
            });


            // The search action hides the keyboard, and returning false leaves the event to any
            // default handling.
            searchField.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
                }
                return false;
            });
        }

        @OnClick(R.id.clearSearchBtn)
        void onClearBtnClick() {
            searchField.getText().clear();
        }

        public String getQuery() {
            return searchField.getText().toString();
        }

        public void showSearch() {
            searchField.requestFocus();
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED asks for the keyboard even when the system would not otherwise show it
            // for this request.
            imm.showSoftInput(searchField, InputMethodManager.SHOW_FORCED);
        }
    }

    public static class VHBuilding extends RecyclerView.ViewHolder {
        @Bind(R.id.distanceTv)
        TextView distanceTv;
        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.addressTv)
        TextView addressTv;
        @Bind(R.id.statusTv)
        TextView statusTv;
        @Bind(R.id.tagView)
        HotLabelView tagView;

        @BindColor(R.color.explore_buildings_status_closed) int closedStatusColor;
        int openStatusColor;
        @BindDrawable(R.drawable.shape_building_tag_selected) Drawable tagDrawable;

        private final View itemView;
        private final Context context;

        private OnItemClickListener onItemClickListener;


        public VHBuilding(Context context, View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.context = context;
            this.itemView = itemView;
            this.onItemClickListener = onItemClickListener;
            ButterKnife.bind(this, itemView);
            // The open color and the tag tint come from the current skin rather than resources;
            // the tinted drawable replaces the bound one before it is handed to the tag view.
            openStatusColor = SkinUtil.getColor(SkinUtil.SECONDARY);
            tagDrawable = SkinUtil.applyDrawableTint(tagDrawable, SkinUtil.SECONDARY);

            tagView.setChildViewTextColor(Color.WHITE, Color.WHITE)
                    .setChildViewBackground(tagDrawable, tagDrawable)
                    .setItemLayoutResId(R.layout.item_building_tag_material);
        }

        public void bind(final Building buildingItem, Location userLocation) {
            // distanceBetween writes meters into results[0]; for 3218.68 m this gives 2.00 mi,
            // shown as "2.00mi".
            if (userLocation != null) {
                float[] results = new float[1];
                Location.distanceBetween(
                        userLocation.getLatitude(),
                        userLocation.getLongitude(),
                        buildingItem.getLocation().latitude,
                        buildingItem.getLocation().longitude,
                        results
                );

                // The replace turns a comma decimal separator from the default locale into a dot,
                // e.g. "2,00mi" becomes "2.00mi".
                distanceTv.setText(String.format("%.02fmi", results[0] * METER_TO_MILE)
                        .replace(',', '.'));
            } else {
                // Without a user location the stored distance is formatted as is, with no meter
                // conversion.
                distanceTv.setText(String.format("%.02fmi", buildingItem.getDistance())
                        .replace(',', '.'));
            }

            nameTv.setText(buildingItem.getName());
            addressTv.setText(buildingItem.getAddress());

            String status = buildingItem.getStatus();
            statusTv.setText(status);
            // Only the exact, case-sensitive "open" gets the skin color; null or any other status
            // gets the closed color, and calling equals on the literal avoids a null dereference.
            statusTv.setTextColor("open".equals(status) ? openStatusColor : closedStatusColor);

            tagView.setTags(buildingItem.getTags());

            // Selection is toggled once for each tag index after the tags are set.
            for (int i = 0; i < buildingItem.getTags().length; i++)
                tagView.toggleTagSelection(i);
            // The listener is replaced on every bind, so a recycled row reports the building it
            // shows now.
            itemView.setOnClickListener(v -> onItemClickListener.onItemClick(buildingItem));
        }
    }

    public void clear() {
        // The size is read before clearing so the removed range covers every old row.
        int length = items.size();
        items.clear();
        // Removal starts at 1 because position 0 is the header.
        notifyItemRangeRemoved(1, length);
    }

    public void addAll(Collection<Building> locationsSearchList) {
        int lastPosition = items.size();
        items.addAll(locationsSearchList);
        // Inserting 2 into a list of 3 notifies positions 4 and 5, one past the items' indexes
        // because of the header.
        notifyItemRangeInserted(lastPosition + 1, locationsSearchList.size());
    }

    private void postShowSearch() {
        // The 100 ms delayed call runs on the handler's thread and uses whichever header holder
        // searchVH points to at that moment.
        handler.postDelayed(() -> searchVH.showSearch(), 100);
    }
}
