/*
 * Binds the selectable-entity row's name label and checkmark icon to the view holder, failing
 * through ButterKnife if either view is missing. The normal text color is resolved from the
 * context's resources at bind time. Unbind clears only the two view references; the color is a
 * plain int and stays set.
 */
package com.valvilor.src.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class CheckmarkSelectedItemsAdapter$CheckmarkSelectedItemViewHolder$$ViewBinder<T extends CheckmarkSelectedItemsAdapter.CheckmarkSelectedItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.school_name_label, "field 'itemNameLabel'");
    target.itemNameLabel = (TextView) finder.castView(view, R.id.school_name_label, "field 'itemNameLabel'");
    view = finder.findRequiredView(source, R.id.school_checkmark_icon, "field 'itemCheckmarkIcon'");
    target.itemCheckmarkIcon = (ImageView) finder.castView(view, R.id.school_checkmark_icon, "field 'itemCheckmarkIcon'");
    target.itemNormalTextColor = finder.getContext(source).getResources().getColor(R.color.dialog_choose_school_list_item_text_color);
  }

  @Override public void unbind(T target) {
    target.itemNameLabel = null;
    target.itemCheckmarkIcon = null;
  }
}
