/*
 * Binds the activity's views and strings by id from the given source. bind looks up each required
 * view, casts it into the matching field on the target, hooks the create-event button to
 * onCreateEventClick, and reads two strings from the source's resources. unbind clears the view
 * fields again.
 */
package com.valvilor.src.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;
import com.valvilor.src.ui.views.EventCardView;

public class GroupDetailsActivity$$ViewBinder<T extends GroupDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbarLayout'");
    target.appbarLayout = finder.castView(view, R.id.appbar, "field 'appbarLayout'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.title_view, "field 'titleCardView'");
    target.titleCardView = finder.castView(view, R.id.title_view, "field 'titleCardView'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    // The same view feeds both a field and a click method, so the description string used in
    // lookup errors names both.
    view = finder.findRequiredView(source, R.id.create_event_float_btn, "field 'createEventFloatBtn' and method 'onCreateEventClick'");
    target.createEventFloatBtn = finder.castView(view, R.id.create_event_float_btn, "field 'createEventFloatBtn'");
    // The debouncing listener keeps a quick double tap from calling onCreateEventClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCreateEventClick();
      }
    });
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.textJoin = res.getString(R.string.group_details_join);
    target.textJoined = res.getString(R.string.group_details_joined);
  }

  /**
   * Only the five view fields are cleared; textJoin and textJoined keep their strings.
   */
  @Override public void unbind(T target) {
    target.appbarLayout = null;
    target.tabLayout = null;
    target.titleCardView = null;
    target.viewPager = null;
    target.createEventFloatBtn = null;
  }
}
