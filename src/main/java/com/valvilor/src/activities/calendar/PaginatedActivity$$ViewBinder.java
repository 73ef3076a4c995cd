/*
 * Fills the activity's recyclerView field with the view whose id is recycler_view and nulls it on
 * unbind; PaginatedActivity calls setLayoutManager on that field right after binding, so its
 * layout must hold the view.
 */
package com.valvilor.src.activities.calendar;

import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

/**
 * Parent of the binders of PaginatedActivity's subclasses (CalendarActivity): binds the shared
 * list.
 */
public class PaginatedActivity$$ViewBinder<T extends PaginatedActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  /**
   * Dropping the reference lets the list's views go with the destroyed activity.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
