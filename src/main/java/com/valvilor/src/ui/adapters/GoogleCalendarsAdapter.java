/*
 * Lists Google calendars as rows showing a name and a toggle, and keeps each GoogleCalendar's
 * selected flag in step with its toggle. getView reuses or inflates a row, sets the toggle and the
 * name color from the current flag, and styles the toggle with the app's primary color. It then
 * attaches a listener that flips the flag and recolors the name.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ColorsPicker;
import com.valvilor.src.models.core.GoogleCalendar;

public class GoogleCalendarsAdapter extends ArrayAdapter<GoogleCalendar> {
    private Context mContext;
    private LayoutInflater inflater;

    public GoogleCalendarsAdapter(Context context) {
        super(context, R.layout.list_item_google_calendar);

        mContext = context;

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_google_calendar, parent, false);
        }

        final GoogleCalendar calendar = getItem(position);

        final ToggleButton switcherView =  convertView.findViewById(R.id.calendar_switcher);
        final TextView nameView = convertView.findViewById(R.id.calendar_name);
        
        final int primaryGreyColor = mContext.getResources().getColor(R.color.primary_grey_text_color);
        final int secondaryGreyColor = mContext.getResources().getColor(R.color.tertiary_grey_text_color);

        // A recycled row may still carry a listener bound to another calendar; clearing it first
        // keeps setChecked below from flipping that calendar's flag.
        switcherView.setOnCheckedChangeListener(null);

        if (calendar.isSelected()) {
            switcherView.setChecked(true);
            nameView.setTextColor(primaryGreyColor);
        } else {
            switcherView.setChecked(false);
            nameView.setTextColor(secondaryGreyColor);
        }

        setCalendarSwitchStyle(switcherView);

        switcherView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // Toggles the stored flag instead of reading isChecked; the name turns primary grey
            // when the calendar becomes selected and tertiary grey otherwise.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                final boolean marked = calendar.isSelected();
                calendar.setSelected(!marked);

                if (!marked) {
                    nameView.setTextColor(primaryGreyColor);
                } else {
                    nameView.setTextColor(secondaryGreyColor);
                }
            }
        });

        nameView.setText(calendar.getName());

        return convertView;
    }

    /**
     * Builds a two-state background. The checked state uses the masked "on" layer drawable with
     * its mask layer replaced by a solid primary-color fill; every other state uses the "off"
     * drawable. The checked entry is added first because StateListDrawable uses the first matching
     * entry, and the empty state set matches every state.
     */
    private void setCalendarSwitchStyle(ToggleButton orientationSwitcher) {
        ColorsPicker colorsPicker = ColorsPicker.getInstance();
        int primaryAppColor = colorsPicker.getPrimaryAppColor();

        ColorDrawable buttonColor = new ColorDrawable(primaryAppColor);
        LayerDrawable pressed = (LayerDrawable) mContext.getResources().getDrawable(R.drawable.switch_orientaion_btn_on_masked);
        pressed.setDrawableByLayerId(R.id.switch_guides_orientation_mask_color, buttonColor);

        Drawable normal = mContext.getResources().getDrawable(R.drawable.switch_guides_orientation_off);

        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_checked}, pressed);
        states.addState(new int[] { }, normal);

        orientationSwitcher.setBackgroundDrawable(states);
    }
}
