/*
 * Lists the floors of a building by name, one text row for each BuildingFloor added through
 * ArrayAdapter. Each title is drawn in the app's secondary color from ColorsPicker, read on every
 * getView call.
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
import com.valvilor.src.models.core.BuildingFloor;

public class BuildingFloorsAdapter extends ArrayAdapter<BuildingFloor> {
    private LayoutInflater inflater;

    public BuildingFloorsAdapter(Context ctx)
    {
        super(ctx, R.layout.list_item_building_floor);

        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent)
    {
        if (cv == null)
        {
            // A row is inflated only when no recycled view comes in.
            cv = inflater.inflate(R.layout.list_item_building_floor, parent, false);
        }

        TextView titleView = cv.findViewById(R.id.title);

        int secondaryColor = ColorsPicker.getInstance().getSecondaryAppColor();
        // The floor comes from ArrayAdapter's list, which starts empty because the constructor
        // passes no objects.
        BuildingFloor buildingFloor = getItem(position);
        String title = buildingFloor.getName();

        titleView.setText(title);
        titleView.setTextColor(secondaryColor);

        return cv;
    }
}
