/*
 * Wires a LocationsAdapter item holder to its layout. It fills the name and address fields, and it
 * puts debouncing click listeners on those two text views and on the location_item_view container.
 * All three listeners call the same onClicked.
 */
package com.valvilor.src.ui.adapters.location;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class LocationsAdapter$ItemHolder$$ViewBinder<T extends LocationsAdapter.ItemHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The name view is both a bound field and a click target, so one lookup serves both. The
        // text names the field and the method for a failure message.
        view = finder.findRequiredView(source, R.id.text_location_name, "field 'textName' and method 'onClicked'");
        target.textName = finder.castView(view, R.id.text_location_name, "field 'textName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.text_location_address, "field 'textAddress' and method 'onClicked'");
        target.textAddress = finder.castView(view, R.id.text_location_address, "field 'textAddress'");
        // Registers the same debounced onClicked on the address view, so a tap on the address text
        // reports the place too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked();
            }
        });
        // The row container is only a click target, so no field is set from it.
        view = finder.findRequiredView(source, R.id.location_item_view, "method 'onClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears the two fields. The three click listeners stay on their views.
        target.textName = null;
        target.textAddress = null;
    }
}
