/*
 * Shows an array of choice strings in a list. The row at the selected index gets the app's
 * secondary color from ColorsPicker and every other row is grey; the selected index is fixed at
 * construction.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ColorsPicker;

public class DialogChoicesAdapter extends ArrayAdapter<String> {
    private Context context;

    private int selectedIndex;

    public DialogChoicesAdapter(Context context, String[] types, int selectedIndex) {
        // The layout and text view id given here are the same ones that getView inflates and fills
        // itself.
        super(context, R.layout.list_type_list_item, R.id.mission_type, types);
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.list_type_list_item, null);
        }

        String type = getItem(position);
        TextView textView = rowView.findViewById(R.id.mission_type);
        textView.setText(type);

        // Both branches set a color because a recycled row may have been the selected one. A
        // selectedIndex outside the range, such as -1, leaves every row grey.
        if (position == selectedIndex) {
            int selectedColor = ColorsPicker.getInstance().getSecondaryAppColor();
            textView.setTextColor(selectedColor);
        } else {
            int unselectedColor = context.getResources().getColor(R.color.primary_grey_text_color);
            textView.setTextColor(unselectedColor);
        }

        return rowView;
    }
}
