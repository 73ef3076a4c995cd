/*
 * Lists selectable entities by name in a RecyclerView and marks the selected one with a checkmark,
 * the skin's primary color and a medium font. The selection is either an entity matched by name
 * (setSelectedItem) or a position (selectListItem); onBindViewHolder decides for each row and
 * records the matched position. filter reconciles the shown list with a new one through individual
 * remove, insert and move notifications so changes animate. Taps are reported by adapter position
 * to the registered OnItemClickListener.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.controllers.FontsFactory;
import com.valvilor.src.models.core.SelectableEntity;
import com.valvilor.src.utils.SkinUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckmarkSelectedItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SelectableEntity> mItems;
    private final LayoutInflater mInflater;
    /**
     * A non-null mSelectedItem wins and is compared by name; otherwise mSelectedPosition decides,
     * where -1 selects nothing.
     */
    private SelectableEntity mSelectedItem;
    private int mSelectedPosition;
    private OnItemClickListener mItemClickListener;

    public CheckmarkSelectedItemsAdapter(Context context) {
        mItems = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mSelectedPosition = -1;
    }

    /**
     * Replaces the contents without touching the selection, so a position-based selection then
     * points at whatever lands at that index.
     */
    public void setData(List<? extends SelectableEntity> data) {
        mItems.clear();
        mItems.addAll(data);
        notifyDataSetChanged();
    }

    public SelectableEntity getItem(int position) {
        return mItems == null ? null : mItems.get(position);
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Switches to name-based selection; the position is reset and learned again when the matching
     * row binds. Nothing is notified here, so the change shows on the next bind.
     */
    public void setSelectedItem(SelectableEntity selectedItem) {
        mSelectedItem = selectedItem;
        mSelectedPosition = -1;
    }

    /**
     * Switches to position-based selection and redraws all rows so the previous checkmark clears.
     */
    public void selectListItem(RecyclerView recyclerView, View view, int position) {
        mSelectedItem = null;
        mSelectedPosition = position;

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.list_item_selectable_entity, parent, false);

        return new CheckmarkSelectedItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CheckmarkSelectedItemViewHolder checkmarkSelectedItemViewHolder = (CheckmarkSelectedItemViewHolder) holder;
        SelectableEntity item = mItems.get(position);

        String itemName = item.getName();
        // Names match ignoring case: with a selected item named alpha, a row named ALPHA is
        // selected, and more than one row can match.
        boolean isSelected = mSelectedItem != null ? mSelectedItem.getName().equalsIgnoreCase(itemName) :
                mSelectedPosition == position;
        if (isSelected) {
            mSelectedPosition = position;
        }
        checkmarkSelectedItemViewHolder.bind(itemName, isSelected);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    /**
     * Filtering items
     */
    public void filter(List<? extends SelectableEntity> filteredItems) {
        // Removals run first so that insertion indices refer to the trimmed list, and moves run
        // last over the full set.
        applyAndAnimateRemovals(filteredItems);
        applyAndAnimateAdditions(filteredItems);
        applyAndAnimateMovedItems(filteredItems);
    }

    private void applyAndAnimateRemovals(List<? extends SelectableEntity> filteredItems) {
        // Iterates from the end so that removing index i leaves the indices still to visit
        // unchanged.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            final SelectableEntity model = mItems.get(i);
            if (!filteredItems.contains(model)) {
                removeItem(i);
            }
        }
    }

    /**
     * Each missing entity is inserted at its index in filteredItems: for mItems [A, C] and
     * filtered [A, B, C], B goes in at 1, giving [A, B, C].
     */
    private void applyAndAnimateAdditions(List<? extends SelectableEntity> filteredItems) {
        for (int i = 0, count = filteredItems.size(); i < count; i++) {
            final SelectableEntity model = filteredItems.get(i);
            if (!mItems.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<? extends SelectableEntity> filteredItems) {
        // Each entity present in mItems at a different index is moved to its index in
        // filteredItems, with one notifyItemMoved per move.
        for (int toPosition = filteredItems.size() - 1; toPosition >= 0; toPosition--) {
            final SelectableEntity model = filteredItems.get(toPosition);
            final int fromPosition = mItems.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public SelectableEntity removeItem(int position) {
        final SelectableEntity model = mItems.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, SelectableEntity model) {
        mItems.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final SelectableEntity model = mItems.remove(fromPosition);
        mItems.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }


    //  ==============================================================
    //  ==  CheckmarkSelectedItemViewHolder implementation class  ====
    //  ==============================================================
    class CheckmarkSelectedItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.school_name_label)
        TextView itemNameLabel;
        @Bind(R.id.school_checkmark_icon)
        ImageView itemCheckmarkIcon;
        /**
         * Filled from the skin's primary color each time a row is selected, not at construction.
         */
        int itemSelectedTextColor;
        @BindColor(R.color.dialog_choose_school_list_item_text_color)
        int itemNormalTextColor;

        public CheckmarkSelectedItemViewHolder(View r) {
            super(r);
            ButterKnife.bind(this, r);

            r.setOnClickListener(this);
        }

        /**
         * Both branches set the icon, color and font because holders are recycled between selected
         * and unselected rows; both keep the subpixel text flag on.
         */
        void bind(String itemName, boolean isSelected) {
            if (isSelected) {
                selectListItem();
            } else {
                unselectListItem();
            }

            itemNameLabel.setText(itemName);
        }

        private void selectListItem() {
            itemSelectedTextColor = SkinUtil.getColor(SkinUtil.PRIMARY);

            Typeface boldFont = FontsFactory.getInstance().get(R.string.font_avenirnext_medium);
            itemCheckmarkIcon.setVisibility(View.VISIBLE);
            itemNameLabel.setTextColor(itemSelectedTextColor);
            itemNameLabel.setTypeface(boldFont);
            itemNameLabel.setPaintFlags(itemNameLabel.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }

        private void unselectListItem() {
            Typeface normalFont = FontsFactory.getInstance().get(R.string.font_avenirnext_regular);
            itemCheckmarkIcon.setVisibility(View.GONE);
            itemNameLabel.setTextColor(itemNormalTextColor);
            itemNameLabel.setTypeface(normalFont);
            itemNameLabel.setPaintFlags(itemNameLabel.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }

        /**
         * getAdapterPosition gives the row's current position even after filter has moved it, and
         * may be RecyclerView.NO_POSITION while a layout update is pending.
         */
        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    //  ==============================================================
    //  =============  OnItemClickListener interface  ================
    //  ==============================================================
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
