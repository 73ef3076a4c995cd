/*
 * Forwards a click on a ticket view to MyTicketsActivity.onTicketClick, passing the event the
 * listener was created for and the clicked view.
 */
package com.valvilor.src.activities;

import android.view.View;

import com.valvilor.src.models.core.TicketEvent;

final class TicketClickListener implements View.OnClickListener {
	private final MyTicketsActivity activity;
	private final TicketEvent event;

	private TicketClickListener(MyTicketsActivity activity, TicketEvent event) {
		this.activity = activity;
		this.event = event;
	}

	private static View.OnClickListener newListener(MyTicketsActivity activity, TicketEvent event) {
		return new TicketClickListener(activity, event);
	}

	/**
	 * The constructor is private, so callers get their listeners through this factory, one for
	 * each ticket event.
	 */
	public static View.OnClickListener create(MyTicketsActivity activity, TicketEvent event) {
		return new TicketClickListener(activity, event);
	}

	@Override
	public void onClick(View view) {
		activity.onTicketClick(event, view);
	}
}
