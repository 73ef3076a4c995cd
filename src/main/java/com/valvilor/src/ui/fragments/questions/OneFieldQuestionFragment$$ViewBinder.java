/*
 * Binds the single answer EditText of a OneFieldQuestionFragment on top of the shared question
 * views, and clears it on unbind after the base fields. The field is required, so a layout without
 * short_answer_editText fails at bind time even for question types that hide it.
 */
package com.valvilor.src.ui.fragments.questions;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.valvilor.src.R;

public class OneFieldQuestionFragment$$ViewBinder<T extends com.valvilor.src.ui.fragments.questions.OneFieldQuestionFragment> extends com.valvilor.src.ui.fragments.questions.BaseQuestionFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.short_answer_editText, "field 'surveyAnswerEditText'");
    target.surveyAnswerEditText = finder.<EditText>castView(view, R.id.short_answer_editText, "field 'surveyAnswerEditText'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.surveyAnswerEditText = null;
  }
}
