/*
 * Shows a paginated list of Manageable rows, each with a tinted circle, a name and a radio button,
 * and keeps one selection. The selection lives in the adapter fields checkedId and checkedIndex,
 * which the inner ItemVH holders read and write. Each row works out its checked state from
 * checkedId when it is bound. setSelectedItem records a preselected id, and addAll then finds that
 * id in each newly added page and refreshes its row. The listener is told of every change made
 * through a row's button.
 */
package com.valvilor.src.ui.adapters.manageables;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Manageable;
import com.valvilor.src.ui.adapters.PaginatedAdapter;

import java.util.List;

public class ManageablesAdapter extends PaginatedAdapter<Manageable, ManageablesAdapter.AdapterListener> {

    /**
     * An empty string means nothing is selected; rows compare their id to it with TextUtils.equals
     * when bound.
     */
    private String checkedId = "";
    /**
     * Adapter position of the checked row, or -1 when not yet known; it lets a new check refresh
     * the row that was checked before.
     */
    private int checkedIndex = -1;

    public interface AdapterListener extends PaginatedAdapter.AdapterListener {
        void onCheckedChange(Manageable manageable, boolean isChecked);
    }

    public ManageablesAdapter(Context context, AdapterListener listener) {
        super(context, listener);
    }

    @Override
    public BindableViewHolder createItemViewHolder(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_manageable, parent, false);
        return new ItemVH(itemView);
    }

    /**
     * Only stores the id and refreshes no row, so rows already on screen keep their state until
     * rebound; a null argument keeps the current id.
     */
    public void setSelectedItem(Manageable manageable) {
        if (manageable != null) {
            checkedId = manageable.getManageableId();
        }
    }

    @Override
    public void addAll(List<? extends Manageable> events) {
        super.addAll(events);
        if (!"".equals(checkedId)) {
            // Look for the preselected item among the newly added page only
            int firstNewItemIdx = items.size() - events.size();
            for (int i = firstNewItemIdx; i < items.size(); i++) {
                if (TextUtils.equals(items.get(i).getManageableId(), checkedId)) {
                    checkedIndex = i;
                    notifyItemChanged(checkedIndex);
                    break;
                }
            }
        }
    }

    public class ItemVH extends BindableViewHolder implements View.OnClickListener {

        @Bind(R.id.circle_iv) ImageView circleIv;
        @Bind(R.id.name_tv) TextView nameTv;
        @Bind(R.id.check_box) RadioButton checkBox;

        private Manageable item;
        /**
         * Turned off while bind sets the button, so restoring a recycled row's state is not taken
         * as the user's choice.
         */
        private boolean checkedListening = true;

        ItemVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void bind(int position) {
            item = getItem(position);
            nameTv.setText(item.getName());
            checkedListening = false;
            // The row is checked only when its id equals checkedId, which also unchecks a recycled
            // holder that showed another row.
            checkBox.setChecked(TextUtils.equals(item.getManageableId(), checkedId));
            checkedListening = true;
            // Color.parseColor throws IllegalArgumentException on an unknown format, and a null
            // color lands in the same catch; clearing the filter stops a recycled row keeping the
            // last row's tint.
            try {
                int color = Color.parseColor(item.getColor());
                circleIv.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } catch (IllegalArgumentException | NullPointerException e) {
                circleIv.clearColorFilter();
            }
        }

        @OnCheckedChanged(R.id.check_box)
        void onCheckedChanged(boolean isChecked) {
            if (checkedListening) {
                if (isChecked) {
                    checkedId = item.getManageableId();
                    // Rebinding the old row unchecks it, because checkedId no longer matches its
                    // id.
                    if (checkedIndex >= 0) {
                        notifyItemChanged(checkedIndex);
                    }
                    checkedIndex = getAdapterPosition();
                } else {
                    checkedId = "";
                    checkedIndex = -1;
                }
                adapterListener.onCheckedChange(item, isChecked);
            }
        }

        @Override
        public void onClick(View v) {
            // RadioButton.toggle only checks an unchecked button, so tapping a row that is already
            // checked changes nothing.
            checkBox.toggle();
        }
    }
}
