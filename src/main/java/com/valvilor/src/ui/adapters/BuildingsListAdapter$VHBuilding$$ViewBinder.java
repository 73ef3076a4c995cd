/*
 * Binds a building row holder's name, address, distance and status text views and its tag view
 * from the row's views, and any missing id makes the lookup fail instead of leaving a null field.
 * It also loads the closed-status color and the selected-tag drawable from resources. unbind
 * clears only the five view fields; the color and drawable stay set.
 */
package com.valvilor.src.ui.adapters;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.src.R;

import net.innlab.hlv.ui.HotLabelView;

public class BuildingsListAdapter$VHBuilding$$ViewBinder<T extends BuildingsListAdapter.VHBuilding> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.distanceTv, "field 'distanceTv'");
    target.distanceTv = finder.castView(view, R.id.distanceTv, "field 'distanceTv'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.addressTv, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.addressTv, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.statusTv, "field 'statusTv'");
    target.statusTv = finder.castView(view, R.id.statusTv, "field 'statusTv'");
    view = finder.findRequiredView(source, R.id.tagView, "field 'tagView'");
    target.tagView = finder.castView(view, R.id.tagView, "field 'tagView'");
    // Resources come from the context of the source view, so the color and drawable follow that
    // context's configuration.
    Resources res = finder.getContext(source).getResources();
    target.closedStatusColor = res.getColor(R.color.explore_buildings_status_closed);
    target.tagDrawable = res.getDrawable(R.drawable.shape_building_tag_selected);
  }

  @Override public void unbind(T target) {
    target.distanceTv = null;
    target.nameTv = null;
    target.addressTv = null;
    target.statusTv = null;
    target.tagView = null;
  }
}
