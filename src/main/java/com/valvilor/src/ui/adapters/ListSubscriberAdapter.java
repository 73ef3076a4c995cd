/*
 * Shows subscribers as list rows with a thumbnail and full name, reusing the row view passed in as
 * convertView when there is one. The thumbnail is loaded from the subscriber's image thumb through
 * UIUtils when an image exists.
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
import com.valvilor.src.models.core.Subscriber;
import com.valvilor.src.utils.UIUtils;

public class ListSubscriberAdapter extends ArrayAdapter<Subscriber> {

    /**
     * Kept for the image loader call in getView.
     */
    private Context context;
    private LayoutInflater inflater;
    public ListSubscriberAdapter(Context context) {
        super(context, R.layout.list_item_subscriber);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_subscriber, parent, false);
        }
        Subscriber item = getItem(position);
        // Without an image the drawable is cleared, so a reused row does not keep the previous
        // subscriber's picture.
        if (item != null && item.getImage() != null) {
            UIUtils.loadHTTPImageUrl(context, (ImageView)convertView.findViewById(R.id.image), item.getImage().getThumb());
        } else {
            ((ImageView)convertView.findViewById(R.id.image)).setImageDrawable(null);
        }

        TextView name = convertView.findViewById(R.id.name);
        name.setText(getItem(position).getFullName());
        return convertView;
    }
}
