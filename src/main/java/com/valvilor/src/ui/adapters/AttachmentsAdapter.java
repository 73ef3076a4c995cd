/*
 * Lists attachments by name, one row for each item in the list given to the constructor. Count and
 * items come from that held list, so changes must be made to that list.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Attachment;

import java.util.List;

public class AttachmentsAdapter extends ArrayAdapter<Attachment>
{
    /**
     * The inflater is taken once from the context and reused for each new row.
     */
    private LayoutInflater inflater;
    private List<Attachment> items;

    public AttachmentsAdapter(Context ctx, List<Attachment> items)
    {
        // No objects are passed up, so ArrayAdapter's internal list stays empty; getCount and
        // getItem below read the held list instead.
        super(ctx, R.layout.list_item_attachment);
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Attachment getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent)
    {
        // A recycled row is reused as it is, and only its title text is replaced.
        if (cv == null)
        {
            cv = inflater.inflate(R.layout.list_item_attachment, parent, false);
        }

        Attachment item = getItem(position);
        String title = item.getName();

        TextView titleTv = cv.findViewById(R.id.attachment_title);
        titleTv.setText(title);

        return cv;
    }
}
