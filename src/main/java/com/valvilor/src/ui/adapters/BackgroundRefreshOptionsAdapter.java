/*
 * Lists background refresh options as text rows, with a tinted check icon on the selected row and
 * dividers between rows. The selected index is fixed at construction, and this adapter has no
 * setter to change it. Strings are added through ArrayAdapter, since the constructor passes none.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ColorsPicker;

public class BackgroundRefreshOptionsAdapter extends ArrayAdapter<String> {
    private LayoutInflater inflater;
    /**
     * The index of the row that shows the check icon; if it matches no position, no row is marked.
     */
    private int selectedIndex;

    public BackgroundRefreshOptionsAdapter(Context ctx, int selectedIndex)
    {
        super(ctx, R.layout.list_item_background_refresh);

        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent)
    {
        if (cv == null)
        {
            cv = inflater.inflate(R.layout.list_item_background_refresh, parent, false);
        }

        TextView titleView = cv.findViewById(R.id.title);
        ImageView selectedIconView = cv.findViewById(R.id.selected_icon);
        View horizontalDivider = cv.findViewById(R.id.horizontal_divider);

        String title = getItem(position);
        int secondaryColor = ColorsPicker.getInstance().getSecondaryAppColor();

        selectedIconView.setColorFilter(secondaryColor);
        titleView.setText(title);

        // Both branches set visibility, because a recycled row may still carry the icon of another
        // position.
        if (position == selectedIndex){
            selectedIconView.setVisibility(View.VISIBLE);
        }
        else {
            selectedIconView.setVisibility(View.GONE);
        }

        // Only the last row hides its divider; with three options, positions 0 and 1 show one and
        // position 2 does not.
        if (position < getCount()-1){
            horizontalDivider.setVisibility(View.VISIBLE);
        }
        else {
            horizontalDivider.setVisibility(View.GONE);
        }

        return cv;
    }

}
