/*
 * Concrete location list for Places.PlaceItem rows, each showing a place's name and address. A tap
 * on the name, the address or the row container calls onLocationSelected with that row's place.
 * The custom location header takes its title from the title_custom_location string resource.
 */
package com.valvilor.src.ui.adapters.location;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Places;

public class LocationsAdapter extends BaseLocationsAdapter<Places.PlaceItem> {

    public LocationsAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        // The listener is read now and kept by the holder. It has to be set before the
        // RecyclerView first creates rows.
        return new ItemHolder(getInflater().inflate(R.layout.item_location, parent, false),
                getSelectedListener());
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, Places.PlaceItem item) {
        ((ItemHolder)holder).bind(item);
    }

    @Override
    protected String getHeaderTitle() {
        return context.getString(R.string.title_custom_location);
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text_location_name)
        TextView textName;
        @Bind(R.id.text_location_address)
        TextView textAddress;

        private final SelectedListener<Places.PlaceItem> listener;
        /**
         * Replaced on every bind, so a recycled holder reports the place it currently shows.
         */
        private Places.PlaceItem place;

        public ItemHolder(View itemView, SelectedListener<Places.PlaceItem> listener) {
            super(itemView);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
        }

        @SuppressWarnings("unused")
        @OnClick({R.id.text_location_name, R.id.location_item_view, R.id.text_location_address})
        void onClicked() {
            listener.onLocationSelected(place);
        }

        void bind(Places.PlaceItem item) {
            place = item;
            textName.setText(item.getName());
            textAddress.setText(item.getAddress());
        }
    }
}
