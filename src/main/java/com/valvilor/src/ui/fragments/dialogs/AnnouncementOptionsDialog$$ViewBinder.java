/*
 * Connects the announcement options layout to its dialog. The bind step looks up the animated
 * container and four option labels and stores them in the dialog's fields. It routes clicks on
 * those four labels and on the root container to the dialog's single onClick(View). Because one
 * method gets every click, onClick must branch on the clicked view. The unbind step clears only
 * the stored fields.
 */
package com.valvilor.src.ui.fragments.dialogs;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class AnnouncementOptionsDialog$$ViewBinder<T extends AnnouncementOptionsDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id here makes the lookup fail with an error naming the field. The view is stored
    // without castView, so the field only needs a View type.
    view = finder.findRequiredView(source, R.id.animated_view, "field 'animatedView'");
    target.animatedView = view;
    view = finder.findRequiredView(source, R.id.archive_tv, "field 'archiveTv' and method 'onClick'");
    target.archiveTv = finder.castView(view, R.id.archive_tv, "field 'archiveTv'");
    // Each listener is a debouncing one, which drops rapid repeat clicks before passing the view
    // to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.not_going_tv, "field 'notGoingTV' and method 'onClick'");
    target.notGoingTV = finder.castView(view, R.id.not_going_tv, "field 'notGoingTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.maybe_tv, "field 'maybeTv' and method 'onClick'");
    target.maybeTv = finder.castView(view, R.id.maybe_tv, "field 'maybeTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.going_tv, "field 'goingTv' and method 'onClick'");
    target.goingTv = finder.castView(view, R.id.going_tv, "field 'goingTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The root container is looked up only for its click listener and is not kept in a field, so
    // unbind has nothing to clear for it.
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
    // Only the references are cleared; the click listeners stay on the views until the views
    // themselves are dropped.
    target.animatedView = null;
    target.archiveTv = null;
    target.notGoingTV = null;
    target.maybeTv = null;
    target.goingTv = null;
  }
}
