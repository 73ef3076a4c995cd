/*
 * Binds the header_title view of a HeaderHolder's item view into its dateTv field, and clears that
 * field again on unbind.
 */
package com.valvilor.src.ui.adapters.agenda;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class AgendaRemindersAdapter$HeaderHolder$$ViewBinder<T extends AgendaRemindersAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this field description when the layout has no header_title
        // view.
        view = finder.findRequiredView(source, R.id.header_title, "field 'dateTv'");
        target.dateTv = finder.castView(view, R.id.header_title, "field 'dateTv'");
    }

    @Override public void unbind(T target) {
        target.dateTv = null;
    }
}
