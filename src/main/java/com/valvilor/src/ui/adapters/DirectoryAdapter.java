/*
 * ArrayAdapter that lists directories with a title and an icon that Picasso loads from the
 * directory's PNG icon value. Each new row is inflated once and gets a ViewHolder stored in its
 * tag, so a recycled row reuses the views it already looked up.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Directory;
import com.squareup.picasso.Picasso;

public class DirectoryAdapter extends ArrayAdapter<Directory> {
    private Context context;
    private LayoutInflater mInflater;

    private Picasso mPicasso;

    private int iconWidthHeight;


    public DirectoryAdapter(Context context) {
        super(context, R.layout.list_item_directory);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;

        iconWidthHeight = ValvilorApplication.getInstance().dpToPx(60);
        mPicasso = Picasso.with(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row carries the holder that was set in its tag when it was inflated below.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.list_item_directory, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.fill(getItem(position));
        return convertView;
    }

    private class ViewHolder {
        private ImageView icon;
        private TextView title;

        public ViewHolder(View row) {
            icon = row.findViewById(R.id.directory_icon);
            title = row.findViewById(R.id.directory_name);
        }

        /**
         * Loading into the same ImageView replaces its earlier Picasso request. Without an icon
         * value, any pending load for this view is cancelled and the image cleared, so a recycled
         * row neither keeps the previous directory's icon nor receives it late.
         */
        public void fill(Directory directory) {
            title.setText(directory.getTitle());

            if (!TextUtils.isEmpty(directory.getPngIcon())) {
                mPicasso.load(directory.getPngIcon())
                        .into(icon);
            } else {
                mPicasso.cancelRequest(icon);
                icon.setImageDrawable(null);
            }
        }
    }
}
