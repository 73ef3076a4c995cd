/*
 * Binds BoughtTicketsActivity's view pager and ticket count views to the target's fields through
 * ButterKnife's Finder, and sets both fields back to null in unbind.
 */
package com.valvilor.src.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.src.R;

/**
 * Bind views using butterknife library.
 * See {@link ButterKnife}
 */
public class BoughtTicketsActivity$$ViewBinder<T extends BoughtTicketsActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is missing from
        // source, so both views must exist in the layout.
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
        
        view = finder.findRequiredView(source, R.id.ticket_count, "field 'mTicketCount'");
        target.mTicketCount = finder.castView(view, R.id.ticket_count, "field 'mTicketCount'");
    }

    @Override
    public void unbind(final T target) {
        target.mViewPager = null;
        target.mTicketCount = null;
    }

}
