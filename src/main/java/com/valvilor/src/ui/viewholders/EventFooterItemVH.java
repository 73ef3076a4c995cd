/*
 * Footer row for a date's group of events that shows how many were deleted, tints its link text
 * and divider with the app's secondary colour, and reports a tap anywhere on the row to a
 * FooterListener with that group's header date. bind must run before any click, because onClick
 * reads the footerItem that bind stores.
 */
package com.valvilor.src.ui.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ColorsPicker;
import com.valvilor.src.ui.adapters.EventsPaginatedAdapter;

import java.util.Date;

public class EventFooterItemVH extends RecyclerView.ViewHolder implements View.OnClickListener {
    @Bind(R.id.view_all_deleted_events)
    TextView viewAllEvents;
    @Bind(R.id.events_deleted_count)
    TextView eventDeletedCountView;
    @Bind(R.id.footer_event_divider)
    ImageView verticalDivider;

    private final FooterListener footerListener;
    private EventsPaginatedAdapter.FooterItem footerItem;

    public EventFooterItemVH(View itemView, FooterListener footerListener) {
        super(itemView);
        this.footerListener = footerListener;

        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    public void bind(EventsPaginatedAdapter.FooterItem footerItem) {
        this.footerItem = footerItem;

        // The deleted count fills the placeholder of the count string resource for the current
        // locale.
        String countMsg = itemView.getContext().getString(R.string.list_item_agenda_events_deleted_count, footerItem.getCountsByDate().getCount());
        int mainAppAgendaColor = ColorsPicker.getInstance().getSecondaryAppColor();
        // The link text and the divider are given the same secondary colour.
        int agendaPrimaryColor = mainAppAgendaColor;

        eventDeletedCountView.setText(countMsg);
        viewAllEvents.setTextColor(mainAppAgendaColor);
        verticalDivider.setBackgroundColor(agendaPrimaryColor);
    }

    @Override
    public void onClick(View v) {
        // The listener receives the header date of the most recently bound item, so a recycled
        // holder reports the row it currently shows.
        footerListener.onFooterClick(footerItem.getHeaderDate());
    }

    public interface FooterListener {
        void onFooterClick(Date date);
    }
}
