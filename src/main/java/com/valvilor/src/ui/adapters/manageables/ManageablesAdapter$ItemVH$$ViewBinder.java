/*
 * Wires a ManageablesAdapter.ItemVH to its row views. bind finds the circle image, the name text
 * and the radio button by id and stores them in the holder's fields. Every checked-state change of
 * the button is forwarded to the holder's onCheckedChanged with only the new boolean. unbind nulls
 * the three fields again.
 */
package com.valvilor.src.ui.adapters.manageables;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class ManageablesAdapter$ItemVH$$ViewBinder<T extends ManageablesAdapter.ItemVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.circle_iv, "field 'circleIv'");
    target.circleIv = finder.castView(view, R.id.circle_iv, "field 'circleIv'");
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.name_tv, "field 'nameTv'");
    // The listener sits on the same view cast to CompoundButton, so the holder also hears changes
    // made in code through setChecked, not only taps.
    view = finder.findRequiredView(source, R.id.check_box, "field 'checkBox' and method 'onCheckedChanged'");
    target.checkBox = finder.castView(view, R.id.check_box, "field 'checkBox'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChanged(p1);
        }
      });
  }

  @Override public void unbind(T target) {
    target.circleIv = null;
    target.nameTv = null;
    target.checkBox = null;
  }
}
