/*
 * Binds the folder dialog's animated container, pager, page indicator and title into its fields.
 * It sends clicks on the root container to onClick(View). Unbind nulls the four fields but not the
 * root, which is never stored.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class MoreFolderDialog$$ViewBinder<T extends MoreFolderDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.animated_view, "field 'animatedView'");
    // Unlike the announcement dialog, this binding casts the animated view, so the field may have
    // a narrower type than View.
    target.animatedView = finder.castView(view, R.id.animated_view, "field 'animatedView'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.pager_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.pager_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // The root container is bound only for its click; the dialog's onClick receives the root view
    // itself.
    view = finder.findRequiredView(source, R.id.root_container, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.animatedView = null;
    target.pager = null;
    target.indicator = null;
    target.title = null;
  }
}
