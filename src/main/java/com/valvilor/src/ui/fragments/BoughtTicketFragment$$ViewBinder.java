/*
 * Binds the ticket screen's views into a BoughtTicketFragment: event title, time, place and image,
 * the guest's name and email, and the ticket's type, price, QR view and id. bind finds each one by
 * resource id, casts it to the field's type and stores it; all ten lookups are required. A layout
 * missing any of these ids makes bind throw, naming the field in the message. unbind sets the same
 * ten fields back to null.
 */
package com.valvilor.src.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class BoughtTicketFragment$$ViewBinder<T extends BoughtTicketFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each step is a find followed by a cast. A view that sits at the right id but is of the wrong
     * class fails in castView, not in findRequiredView.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.event_title, "field 'mEventTitle'");
        target.mEventTitle = finder.castView(view, R.id.event_title, "field 'mEventTitle'");
        view = finder.findRequiredView(source, R.id.event_time, "field 'mEventTime'");
        target.mEventTime = finder.castView(view, R.id.event_time, "field 'mEventTime'");
        view = finder.findRequiredView(source, R.id.event_place, "field 'mEventPlace'");
        target.mEventPlace = finder.castView(view, R.id.event_place, "field 'mEventPlace'");
        view = finder.findRequiredView(source, R.id.event_image, "field 'mEventImage'");
        target.mEventImage = finder.castView(view, R.id.event_image, "field 'mEventImage'");
        view = finder.findRequiredView(source, R.id.guest_name, "field 'mGuestName'");
        target.mGuestName = finder.castView(view, R.id.guest_name, "field 'mGuestName'");
        view = finder.findRequiredView(source, R.id.guest_email, "field 'mGuestEmail'");
        target.mGuestEmail = finder.castView(view, R.id.guest_email, "field 'mGuestEmail'");
        view = finder.findRequiredView(source, R.id.ticket_type_value, "field 'mTicketType'");
        target.mTicketType = finder.castView(view, R.id.ticket_type_value, "field 'mTicketType'");
        view = finder.findRequiredView(source, R.id.ticket_price_value, "field 'mTicketPrice'");
        target.mTicketPrice = finder.castView(view, R.id.ticket_price_value, "field 'mTicketPrice'");
        view = finder.findRequiredView(source, R.id.ticket_qr, "field 'mTicketQr'");
        target.mTicketQr = finder.castView(view, R.id.ticket_qr, "field 'mTicketQr'");
        view = finder.findRequiredView(source, R.id.ticket_id, "field 'mTicketId'");
        target.mTicketId = finder.castView(view, R.id.ticket_id, "field 'mTicketId'");
    }

    /**
     * Clears exactly the ten fields that bind filled, so no widget of a torn-down view stays
     * reachable through the fragment.
     */
    @Override
    public void unbind(T target) {
        target.mEventTitle = null;
        target.mEventTime = null;
        target.mEventPlace = null;
        target.mEventImage = null;
        target.mGuestName = null;
        target.mGuestEmail = null;
        target.mTicketType = null;
        target.mTicketPrice = null;
        target.mTicketQr = null;
        target.mTicketId = null;
    }
}
