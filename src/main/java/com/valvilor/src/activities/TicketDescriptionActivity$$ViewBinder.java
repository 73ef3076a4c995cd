/*
 * Copies the view with id ticket_description from the bound source into the activity's
 * mTicketDescriptionView field on bind, and sets that field back to null on unbind so the activity
 * no longer holds the view.
 */
package com.valvilor.src.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class TicketDescriptionActivity$$ViewBinder<T extends TicketDescriptionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no such view, and the quoted text names the field
    // in that failure.
    view = finder.findRequiredView(source, R.id.ticket_description, "field 'mTicketDescriptionView'");
    target.mTicketDescriptionView = finder.castView(view, R.id.ticket_description, "field 'mTicketDescriptionView'");
  }

  @Override public void unbind(T target) {
    target.mTicketDescriptionView = null;
  }
}
