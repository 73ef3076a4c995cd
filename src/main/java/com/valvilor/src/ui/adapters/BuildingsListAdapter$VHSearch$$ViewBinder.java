/*
 * Binds the search header holder's text field and attaches a debounced click handler to the clear
 * button. unbind drops only the field reference; the click listener stays on the button view.
 */
package com.valvilor.src.ui.adapters;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class BuildingsListAdapter$VHSearch$$ViewBinder<T extends BuildingsListAdapter.VHSearch> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchField, "field 'searchField'");
    target.searchField = finder.castView(view, R.id.searchField, "field 'searchField'");
    // The clear button gets no field of its own; it is looked up only to receive the click
    // handler.
    view = finder.findRequiredView(source, R.id.clearSearchBtn, "method 'onClearBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClearBtnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.searchField = null;
  }
}
