/*
 * Binds a SurveyMinMaxAdapter.ItemVH. It finds the value circle text view by id and reads the
 * unselected color from the context's resources into the holder's unselectedColor field. unbind
 * clears only the view reference; the int color stays.
 */
package com.valvilor.src.ui.adapters.survey;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class SurveyMinMaxAdapter$ItemVH$$ViewBinder<T extends SurveyMinMaxAdapter.ItemVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.value_circle, "field 'valueCircle'");
    target.valueCircle = finder.castView(view, R.id.value_circle, "field 'valueCircle'");
    // This runs inside ButterKnife.bind in the holder constructor, so the color is set before the
    // constructor uses it for the tint.
    Resources res = finder.getContext(source).getResources();
    target.unselectedColor = res.getColor(R.color.survey_min_max_unselected_color);
  }

  @Override public void unbind(T target) {
    target.valueCircle = null;
  }
}
