/*
 * Binds the footer view holder's three views by id: the view-all link, the deleted-event count and
 * the divider. unbind sets each field back to null, so the holder keeps no views.
 */
package com.valvilor.src.ui.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class EventFooterItemVH$$ViewBinder<T extends EventFooterItemVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when source lacks the id, so a layout
    // without any of these three views breaks the bind.
    view = finder.findRequiredView(source, R.id.view_all_deleted_events, "field 'viewAllEvents'");
    target.viewAllEvents = finder.castView(view, R.id.view_all_deleted_events, "field 'viewAllEvents'");
    view = finder.findRequiredView(source, R.id.events_deleted_count, "field 'eventDeletedCountView'");
    target.eventDeletedCountView = finder.castView(view, R.id.events_deleted_count, "field 'eventDeletedCountView'");
    view = finder.findRequiredView(source, R.id.footer_event_divider, "field 'verticalDivider'");
    target.verticalDivider = finder.castView(view, R.id.footer_event_divider, "field 'verticalDivider'");
  }

  @Override public void unbind(T target) {
    target.viewAllEvents = null;
    target.eventDeletedCountView = null;
    target.verticalDivider = null;
  }
}
