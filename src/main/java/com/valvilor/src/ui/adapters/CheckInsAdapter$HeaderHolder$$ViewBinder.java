/*
 * Binds HeaderHolder.dateTv to the row's header_title view, failing through ButterKnife when the
 * layout lacks that view; unbind drops the reference so the holder no longer holds the row.
 */
package com.valvilor.src.ui.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class CheckInsAdapter$HeaderHolder$$ViewBinder<T extends CheckInsAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.header_title, "field 'dateTv'");
  }

  @Override public void unbind(T target) {
    target.dateTv = null;
  }
}
