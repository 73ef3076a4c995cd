/*
 * Binds AgendaSearchView's empty-state label and recycler view by id, both required, and loads the
 * no-events string into emptyLabel. unbind clears only the two view fields and leaves the string
 * in place.
 */
package com.valvilor.src.ui.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class AgendaSearchView$$ViewBinder<T extends AgendaSearchView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
    target.emptyView = finder.castView(view, android.R.id.empty, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    // The finder resolves the context from the source, so the string comes from that context's
    // resources.
    Context context = finder.getContext(source);
    target.emptyLabel = context.getResources().getString(R.string.agenda_no_events);
  }

  @Override public void unbind(T target) {
    target.emptyView = null;
    target.recyclerView = null;
  }
}
