/*
 * Wires a BaseLocationsAdapter header holder to its layout. It fills the two text fields by id,
 * and it routes clicks on the custom_location_view container to the holder's onClicked.
 */
package com.valvilor.src.ui.adapters.location;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class BaseLocationsAdapter$HeaderHolder$$ViewBinder<T extends BaseLocationsAdapter.HeaderHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text_custom_location, "field 'textHeader'");
        target.textHeader = finder.castView(view, R.id.text_custom_location, "field 'textHeader'");
        view = finder.findRequiredView(source, R.id.text_custom_location_header,
                "field 'textHeaderTitle'");
        target.textHeaderTitle = finder.castView(view, R.id.text_custom_location_header,
                "field 'textHeaderTitle'");
        view = finder.findRequiredView(source, R.id.custom_location_view, "method 'onClicked'");
        // The debouncing listener ignores a click that follows another too quickly, so a quick
        // double tap reports the custom location only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the two fields are cleared here. The click listener set in bind stays on the
        // container view.
        target.textHeader = null;
        target.textHeaderTitle = null;
    }
}
