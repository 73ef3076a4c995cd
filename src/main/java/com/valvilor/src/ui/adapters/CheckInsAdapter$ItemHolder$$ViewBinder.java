/*
 * Looks up the check-in row's three text views, divider and check-out button, stores them on
 * ItemHolder, and routes check-out button taps to ItemHolder.onCheckOutClick; unbind nulls each
 * view field so the holder no longer references the row.
 */
package com.valvilor.src.ui.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class CheckInsAdapter$ItemHolder$$ViewBinder<T extends CheckInsAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
    target.timeTv = (TextView) finder.castView(view, R.id.timeTv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.eventTv, "field 'eventTv'");
    target.eventTv = (TextView) finder.castView(view, R.id.eventTv, "field 'eventTv'");
    view = finder.findRequiredView(source, R.id.placeTv, "field 'placeTv'");
    target.placeTv = (TextView) finder.castView(view, R.id.placeTv, "field 'placeTv'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    // The divider is kept as a plain View, so no cast is needed.
    target.divider = view;
    // The description names both the field and the click method because this one required lookup
    // serves both the button field and the listener set below.
    view = finder.findRequiredView(source, R.id.checkout_btn, "field 'checkoutBtn' and method 'onCheckOutClick'");
    target.checkoutBtn = (Button) finder.castView(view, R.id.checkout_btn, "field 'checkoutBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCheckOutClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.timeTv = null;
    target.eventTv = null;
    target.placeTv = null;
    target.divider = null;
    target.checkoutBtn = null;
  }
}
