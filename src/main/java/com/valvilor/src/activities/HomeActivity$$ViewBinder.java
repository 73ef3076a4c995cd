/*
 * Looks up every view that HomeActivity needs from the given source, stores the views in the
 * activity's package-visible fields and attaches click handlers, and unbind clears those fields
 * again. bind works through a fixed list of view ids. Each lookup uses the finder's required-view
 * call, so a missing id fails binding at once, and the quoted field or method name goes into the
 * error message. Typed fields are cast through the finder, so a view of the wrong type fails the
 * same way. Every click handler forwards to the activity's single onClick, which switches on the
 * view id.
 */
package com.valvilor.src.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.valvilor.src.R;

public class HomeActivity$$ViewBinder<T extends com.valvilor.src.activities.HomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The target parameter is final because each anonymous listener captures it. The single local
   * view is reused for every lookup, so each listener must be attached right after its own lookup
   * and before view is reassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabHost'");
    target.mTabHost = (TabHost) finder.castView(view, android.R.id.tabhost, "field 'mTabHost'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.pager, "field 'mViewPager'");
    // The filter container, the divider, and the list and campus containers are stored as plain
    // View with no cast; the activity only toggles their visibility.
    view = finder.findRequiredView(source, R.id.filter_container, "field 'filterContainer'");
    target.filterContainer = view;
    view = finder.findRequiredView(source, R.id.filter_name, "field 'filterNameTv'");
    target.filterNameTv = (TextView) finder.castView(view, R.id.filter_name, "field 'filterNameTv'");
    view = finder.findRequiredView(source, R.id.filter_vertical_divider, "field 'filterDivider'");
    target.filterDivider = view;
    // This id is both a field and a click source, so one lookup serves both, and the message names
    // the field and onClick together; the listener below goes on this same view.
    view = finder.findRequiredView(source, R.id.filter_action_btn, "field 'filterActionTv' and method 'onClick'");
    target.filterActionTv = (TextView) finder.castView(view, R.id.filter_action_btn, "field 'filterActionTv'");
    // DebouncingOnClickListener calls doClick for the first tap and ignores further taps until its
    // reset has run on the main thread, so a double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.list_filter_container, "field 'listFilterContainer'");
    target.listFilterContainer = view;
    view = finder.findRequiredView(source, R.id.list_filter_name, "field 'listFilterName'");
    target.listFilterName = (TextView) finder.castView(view, R.id.list_filter_name, "field 'listFilterName'");
    view = finder.findRequiredView(source, R.id.list_campus_name, "field 'listCampusName'");
    target.listCampusName = (TextView) finder.castView(view, R.id.list_campus_name, "field 'listCampusName'");
    view = finder.findRequiredView(source, R.id.list_filter_action_btn, "field 'listFilterActionTv' and method 'onClick'");
    target.listFilterActionTv = (TextView) finder.castView(view, R.id.list_filter_action_btn, "field 'listFilterActionTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.campus_filter_container, "field 'campusFilterContainer'");
    target.campusFilterContainer = view;
    view = finder.findRequiredView(source, R.id.campus_filter, "field 'campusFilterTv'");
    target.campusFilterTv = (TextView) finder.castView(view, R.id.campus_filter, "field 'campusFilterTv'");
    view = finder.findRequiredView(source, R.id.fab_menu, "field 'fabEventsSearch'");
    target.fabEventsSearch = (FloatingActionMenu) finder.castView(view, R.id.fab_menu, "field 'fabEventsSearch'");
    view = finder.findRequiredView(source, R.id.fab_lists_search, "field 'fabListsSearch' and method 'onClick'");
    target.fabListsSearch = (FloatingActionButton) finder.castView(view, R.id.fab_lists_search, "field 'fabListsSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.frame_layout, "field 'frameLayout'");
    target.frameLayout = (FrameLayout) finder.castView(view, R.id.frame_layout, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.fab_frame_layout, "field 'listsSearchFrameLayout'");
    target.listsSearchFrameLayout = (FrameLayout) finder.castView(view, R.id.fab_frame_layout, "field 'listsSearchFrameLayout'");
    view = finder.findRequiredView(source, R.id.agenda_search_panel, "field 'agendaSearchPanel'");
    target.agendaSearchPanel = (LinearLayout) finder.castView(view, R.id.agenda_search_panel, "field 'agendaSearchPanel'");
    // The remaining ids have no field, only a click handler, so each view is looked up, given its
    // listener and then let go.
    view = finder.findRequiredView(source, R.id.filter_clickable_area, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.list_filter_panel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.campus_clickable_area, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.fab_search, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.fab_create_reminder, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and still refer to the
   * target for as long as the view hierarchy exists.
   */
  @Override public void unbind(T target) {
    target.mTabHost = null;
    target.mViewPager = null;
    target.filterContainer = null;
    target.filterNameTv = null;
    target.filterDivider = null;
    target.filterActionTv = null;
    target.listFilterContainer = null;
    target.listFilterName = null;
    target.listCampusName = null;
    target.listFilterActionTv = null;
    target.campusFilterContainer = null;
    target.campusFilterTv = null;
    target.fabEventsSearch = null;
    target.fabListsSearch = null;
    target.frameLayout = null;
    target.listsSearchFrameLayout = null;
    target.agendaSearchPanel = null;
  }
}
