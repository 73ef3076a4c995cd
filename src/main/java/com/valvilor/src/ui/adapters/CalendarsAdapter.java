/*
 * Shows calendars through PaginatedAdapter, inflating the calendar item layout for each row. Each
 * row holder shows the calendar name and a star when the calendar is subscribed, and remembers the
 * position it was last bound to. Clicking the title reports that stored position to the adapter
 * listener, which is shared with the base adapter.
 */
package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Calendar;

public class CalendarsAdapter extends PaginatedAdapter<Calendar, PaginatedAdapter.AdapterListener> {

    public CalendarsAdapter(Context context, AdapterListener adapterListener) {
        super(context, adapterListener);
    }

    @Override
    public BindableViewHolder createItemViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_calendar, parent, false);
        return new ItemVH(v);
    }

    class ItemVH extends BindableViewHolder {
        @Bind(R.id.title)
        TextView titleTv;
        @Bind(R.id.star_iv)
        ImageView starIv;

        /**
         * Set on each bind, so a click reports the position from the latest bind.
         */
        private int position;

        public ItemVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.title)
        public void onClick() {
            // Only the position is passed on; the listener has to look up the calendar itself.
            adapterListener.onItemSelect(position);
        }

        @Override
        public void bind(int position) {
            Calendar calendar = getItem(position);
            this.position = position;
            // INVISIBLE keeps the star's layout space, so unsubscribed rows keep the same layout
            // as subscribed ones.
            starIv.setVisibility(calendar.isSubscribed() ? View.VISIBLE : View.INVISIBLE);
            titleTv.setText(calendar.getName());
        }
    }

}
