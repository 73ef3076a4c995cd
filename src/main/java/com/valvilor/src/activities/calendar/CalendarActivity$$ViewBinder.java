/*
 * Extends the paginated binder with the calendar screen's filter label and two click targets. The
 * filter area and the floating search button both route to the activity's onClick, which tells
 * them apart by view id.
 */
package com.valvilor.src.activities.calendar;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class CalendarActivity$$ViewBinder<T extends CalendarActivity> extends PaginatedActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the base paginated fields are bound before the fields here.
    super.bind(finder, target, source);

    View view;
    // Required lookups throw if the id is missing from the layout, unlike the optional ones used
    // for the welcome screen.
    view = finder.findRequiredView(source, R.id.filter_name, "field 'filterNameTv'");
    target.filterNameTv = finder.castView(view, R.id.filter_name, "field 'filterNameTv'");
    view = finder.findRequiredView(source, R.id.filter_clickable_area, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_float_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The parent's fields are cleared as well, followed by the single field this binder adds.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.filterNameTv = null;
  }
}
