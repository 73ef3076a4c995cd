/*
 * Binds the three views every question screen shares: the content container, the question text and
 * the next button, and routes clicks on that button to the fragment's onNextQuestBtnClick.
 * Subclass binders call this bind and unbind first and then handle their own fields.
 */
package com.valvilor.src.ui.fragments.questions;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvilor.src.R;

public class BaseQuestionFragment$$ViewBinder<T extends com.valvilor.src.ui.fragments.questions.BaseQuestionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = view;
    view = finder.findRequiredView(source, R.id.survey_question, "field 'questionTextView'");
    target.questionTextView = finder.<TextView>castView(view, R.id.survey_question, "field 'questionTextView'");
    view = finder.findRequiredView(source, R.id.next_quest_btn, "field 'nextQuestBtn' and method 'onNextQuestBtnClick'");
    target.nextQuestBtn = finder.<Button>castView(view, R.id.next_quest_btn, "field 'nextQuestBtn'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // being handled, so a rapid double tap calls onNextQuestBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onNextQuestBtnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.fragmentContainer = null;
    target.questionTextView = null;
    target.nextQuestBtn = null;
  }
}
