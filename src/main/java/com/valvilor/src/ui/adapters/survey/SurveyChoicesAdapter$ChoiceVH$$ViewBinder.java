/*
 * Fills a SurveyChoicesAdapter.ChoiceVH's fields from its row view: the edit text, the checkbox
 * and the content layout, all found by id. Every checked change of the checkbox, including those
 * made with setChecked in code, calls the holder's onCheckedChanged with the new state. unbind
 * clears the three fields.
 */
package com.valvilor.src.ui.adapters.survey;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class SurveyChoicesAdapter$ChoiceVH$$ViewBinder<T extends SurveyChoicesAdapter.ChoiceVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'editText'");
    target.editText = finder.castView(view, R.id.name, "field 'editText'");
    view = finder.findRequiredView(source, R.id.check_box, "field 'checkBox' and method 'onCheckedChanged'");
    target.checkBox = finder.castView(view, R.id.check_box, "field 'checkBox'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChanged(p1);
        }
      });
    // The content layout is kept as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentPanel'");
    target.contentPanel = view;
  }

  @Override public void unbind(T target) {
    target.editText = null;
    target.checkBox = null;
    target.contentPanel = null;
  }
}
