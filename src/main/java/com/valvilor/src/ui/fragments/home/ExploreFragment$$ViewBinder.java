/*
 * Binds ExploreFragment to its layout. It stores the sliding drawer, root, three icon views,
 * recycler list, campus name and filter labels, filter panel and progress bar. It also attaches
 * click handlers to the campus chooser and the filter control. The satellite, school and location
 * icons get no listener here. unbind nulls all ten stored fields; it leaves alone the listeners on
 * the two controls that are not stored.
 */
package com.valvilor.src.ui.fragments.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class ExploreFragment$$ViewBinder<T extends ExploreFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sliding_drawer, "field 'mDrawer'");
    target.mDrawer = finder.castView(view, R.id.sliding_drawer, "field 'mDrawer'");
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.satellite_icon, "field 'mSatelliteButton'");
    // The satellite, school and location icons are kept as plain View, so no cast check runs for
    // them.
    target.mSatelliteButton = view;
    view = finder.findRequiredView(source, R.id.my_school_icon, "field 'mSchoolButton'");
    target.mSchoolButton = view;
    view = finder.findRequiredView(source, R.id.my_location_icon, "field 'mLocationButton'");
    target.mLocationButton = view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.campus_name_label, "field 'mCampusNameLabel'");
    target.mCampusNameLabel = finder.castView(view, R.id.campus_name_label, "field 'mCampusNameLabel'");
    view = finder.findRequiredView(source, R.id.filter_label, "field 'filtersLabel'");
    target.filtersLabel = finder.castView(view, R.id.filter_label, "field 'filtersLabel'");
    view = finder.findRequiredView(source, R.id.campus_filter_panel, "field 'campusFilterPanel'");
    target.campusFilterPanel = view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
    // chooseCampus and onFilterClick take no argument, because each control calls its own method
    // rather than a shared onClick(View).
    view = finder.findRequiredView(source, R.id.choose_campus_spinner, "method 'chooseCampus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chooseCampus();
      }
    });
    // Debouncing keeps a rapid double tap on the filter control from calling onFilterClick twice.
    view = finder.findRequiredView(source, R.id.filter, "method 'onFilterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFilterClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mDrawer = null;
    target.mRoot = null;
    target.mSatelliteButton = null;
    target.mSchoolButton = null;
    target.mLocationButton = null;
    target.mRecyclerView = null;
    target.mCampusNameLabel = null;
    target.filtersLabel = null;
    target.campusFilterPanel = null;
    target.progressBar = null;
  }
}
