/*
 * Binds the header view holder's title view by id and clears it on unbind, so the holder keeps no
 * view.
 */
package com.valvilor.src.ui.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class EventHeaderItemVH$$ViewBinder<T extends EventHeaderItemVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name labels the error when header_title is absent.
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerTextView'");
    target.headerTextView = finder.castView(view, R.id.header_title, "field 'headerTextView'");
  }

  @Override public void unbind(T target) {
    target.headerTextView = null;
  }
}
