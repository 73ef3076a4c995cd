/*
 * ArrayAdapter that shows each CustomSection as a row holding only its title. A recycled
 * convertView is reused, and a row is inflated only when none is given. The title view is looked
 * up on every call, so each bind works whether the row is new or recycled.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.models.core.CustomSection;

public class CustomSectionsAdapter extends ArrayAdapter<CustomSection> {
    private LayoutInflater inflater;

    public CustomSectionsAdapter(Context context) {
        super(context, R.layout.list_item_custom_section);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_custom_section, parent, false);
        }

        CustomSection customSection = getItem(position);
        TextView customSectionTitle = convertView.findViewById(R.id.section_title);
        customSectionTitle.setText(customSection.getTitle());
        return convertView;
    }
}
