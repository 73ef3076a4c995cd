/*
 * Binds CampusFragment to its layout. It stores the tabs, view pager, progress layout, both filter
 * labels, the divider between them and the filter container. The campus filter and event-type
 * filter labels both send clicks to onClick(View), passing the tapped label. Every lookup is
 * required, so a layout missing any of these ids makes bind fail; unbind nulls all seven fields.
 */
package com.valvilor.src.ui.fragments.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class CampusFragment$$ViewBinder<T extends CampusFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.progress_bar_layout, "field 'progressBarLayout'");
    target.progressBarLayout = view;
    view = finder.findRequiredView(source, R.id.campus_filter_tv, "field 'campusFilterTv' and method 'onClick'");
    target.campusFilterTv = finder.castView(view, R.id.campus_filter_tv, "field 'campusFilterTv'");
    // Debounced so that a fast double tap on the filter label counts as one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain View fields, like this divider and the progress layout, need no cast.
    view = finder.findRequiredView(source, R.id.filter_vertical_divider, "field 'filterDividerView'");
    target.filterDividerView = view;
    view = finder.findRequiredView(source, R.id.event_filter_tv, "field 'eventsTypeFilterTv' and method 'onClick'");
    target.eventsTypeFilterTv = finder.castView(view, R.id.event_filter_tv, "field 'eventsTypeFilterTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.filter_container, "field 'filterContainer'");
    target.filterContainer = view;
  }

  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.progressBarLayout = null;
    target.campusFilterTv = null;
    target.filterDividerView = null;
    target.eventsTypeFilterTv = null;
    target.filterContainer = null;
  }
}
