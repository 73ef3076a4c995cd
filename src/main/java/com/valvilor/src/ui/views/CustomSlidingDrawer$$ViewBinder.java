/*
 * Binds the toggler and list container views of a CustomSlidingDrawer by resource ID, with the
 * finder failing if either is absent, and clears both fields again on unbind.
 */
package com.valvilor.src.ui.views;

import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class CustomSlidingDrawer$$ViewBinder<T extends CustomSlidingDrawer> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewToggler, "field 'viewToggler'");
    target.viewToggler = view;
    view = finder.findRequiredView(source, R.id.listContainer, "field 'listContainer'");
    target.listContainer = view;
  }

  @Override public void unbind(T target) {
    target.viewToggler = null;
    target.listContainer = null;
  }
}
