/*
 * Binds a calendar row holder's title text view and star image view. The title view is also given
 * a debounced click handler that calls the holder's onClick. unbind clears both view fields but
 * leaves the click listener on the title view.
 */
package com.valvilor.src.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

/**
 * Generic binder for calendar row holders.
 */
public class CalendarsAdapter$ItemVH$$ViewBinder<T extends CalendarsAdapter.ItemVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the click handler, so the description names both for
    // the error message.
    view = finder.findRequiredView(source, R.id.title, "field 'titleTv' and method 'onClick'");
    target.titleTv = finder.castView(view, R.id.title, "field 'titleTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.star_iv, "field 'starIv'");
    target.starIv = finder.castView(view, R.id.star_iv, "field 'starIv'");
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.starIv = null;
  }
}
