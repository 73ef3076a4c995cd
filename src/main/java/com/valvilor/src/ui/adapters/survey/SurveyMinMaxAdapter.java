/*
 * Shows one numbered circle per integer from the question's minimum to its maximum, inclusive, and
 * tracks one selected index. Positions map to values by an offset from the minimum: value is min
 * plus position, and index is value minus min. The first selection comes from the question's
 * stored answer, and getSelectedValue turns the index back into a value. For example, min 1, max 5
 * and answer 3 give 5 circles with selectedIndex 2.
 */
package com.valvilor.src.ui.adapters.survey;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Question;
import com.valvilor.src.utils.SkinUtil;

public class SurveyMinMaxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private final Question question;
    /**
     * Has no range check; a stored answer outside min to max leaves no circle selected, yet
     * getSelectedValue still returns that answer.
     */
    private int selectedIndex;

    public SurveyMinMaxAdapter(Context context, Question question) {
        this.question = question;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedIndex = getIndexByValue(question.getValueAnswer());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.list_item_survey_min_max, parent, false);
        return new ItemVH(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int value = question.getMinValue() + position;
        ((ItemVH) holder).bind(value);
    }

    @Override
    public int getItemCount() {
        // Inclusive range: min 0 and max 10 give 11 circles.
        return question.getMaxValue() - question.getMinValue() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public int getSelectedValue() {
        return question.getMinValue() + selectedIndex;
    }

    class ItemVH extends RecyclerView.ViewHolder implements View.OnClickListener {

        @Bind(R.id.value_circle) TextView valueCircle;
        @BindColor(R.color.survey_min_max_unselected_color) int unselectedColor;

        private int value;

        public ItemVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            // The tint is set once per holder from unselectedColor and the skin's primary color;
            // the selected look then comes from setSelected.
            SkinUtil.applyActivateableBackgroundTintSkin(valueCircle, unselectedColor, SkinUtil.getColor(SkinUtil.PRIMARY));
        }

        public void bind(int value) {
            this.value = value;
            valueCircle.setText(String.valueOf(value));
            // Recycled holders get their selected state reset on each bind.
            itemView.setSelected(getIndexByValue(value) == selectedIndex);
        }

        @Override
        public void onClick(View v) {
            // Tapping the selected circle changes nothing, so a selection can be moved but not
            // removed.
            int index = getIndexByValue(value);
            if (index != selectedIndex) {
                int prevSelectedIndex = selectedIndex;
                selectedIndex = index;
                // The previous circle is rebound to show it unselected, while this circle is
                // marked selected directly without a rebind.
                notifyItemChanged(prevSelectedIndex);
                itemView.setSelected(true);
            }
        }
    }

    /**
     * A plain offset with no range check; with min 1, value 4 gives index 3.
     */
    public int getIndexByValue(int value) {
        return value - question.getMinValue();
    }
}
