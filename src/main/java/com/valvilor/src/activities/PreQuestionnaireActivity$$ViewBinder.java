/*
 * ButterKnife binding for PreQuestionnaireActivity: bind sets mLogo and routes button taps to
 * onSeeQuestionsClick; unbind clears mLogo.
 */
package com.valvilor.src.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class PreQuestionnaireActivity$$ViewBinder<T extends PreQuestionnaireActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field in its
    // message.
    view = finder.findRequiredView(source, R.id.logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.btn_see_questionnaire, "method 'onSeeQuestionsClick'");
    // Debouncing drops taps that arrive right after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSeeQuestionsClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mLogo = null;
  }
}
