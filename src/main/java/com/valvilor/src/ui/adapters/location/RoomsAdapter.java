package com.valvilor.src.ui.adapters.location;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Rooms;

/**
 * Lists the rooms of one building under an optional custom-room header. It shares the header,
 * the data handling and the row layout with LocationsAdapter; a room has a name only, so the
 * address line of the row stays hidden.
 */
public class RoomsAdapter extends BaseLocationsAdapter<Rooms.RoomItem> {

    public RoomsAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        View view = getInflater().inflate(R.layout.item_location, parent, false);
        view.findViewById(R.id.text_location_address).setVisibility(View.GONE);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * The whole row reports the room bound to it last, to the listener set when it is bound.
     */
    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, final Rooms.RoomItem item) {
        ((TextView) holder.itemView.findViewById(R.id.text_location_name)).setText(item.getName());
        final SelectedListener<Rooms.RoomItem> listener = getSelectedListener();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLocationSelected(item);
            }
        });
    }

    @Override
    protected String getHeaderTitle() {
        return context.getString(R.string.title_custom_room);
    }
}
