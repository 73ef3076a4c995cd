/*
 * Presents a question answered in one text field whose behaviour follows the question type:
 * single-line for short answers, multi-line for multiline answers, hidden for instructions and any
 * unknown type. setUIValues configures and pre-fills the field, and fillAnswer writes its text
 * into the matching field of the Answer.
 */
package com.valvilor.src.ui.fragments.questions;

import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Answer;
import com.valvilor.src.utils.UIUtils;

public class OneFieldQuestionFragment extends BaseQuestionFragment {
    @Bind(R.id.short_answer_editText)
    protected EditText surveyAnswerEditText;

    @Override
    protected void setUIValues() {
        super.setUIValues();

        UIUtils.setImeVisibility(getActivity(), surveyAnswerEditText, false);
        switch (question.getQuestionType()) {
            case "short_answer":
                surveyAnswerEditText.setSingleLine(true);
                break;
            case "multiline_answer":
                surveyAnswerEditText.setSingleLine(false);
                break;
            case "instruction_answer":
            default:
                surveyAnswerEditText.setVisibility(View.GONE);
                break;
        }

        Answer answer = question.getAnswer();

        if(answer != null) {
            // Only multiline questions read the multiline value; short, instruction and unknown
            // types all show the short answer, even when the field is hidden.
            if ("multiline_answer".equals(question.getQuestionType())) {
                surveyAnswerEditText.setText(answer.getMultilineAnswer());
            } else {
                surveyAnswerEditText.setText(answer.getShortAnswer());
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_question_one_field;
    }

    @Override
    protected void fillAnswer(Answer answer) {
        String textAnswer = surveyAnswerEditText.getText().toString();

        // Instruction questions store the hidden field's text as a short answer; types outside
        // these three cases leave the answer untouched.
        switch (question.getQuestionType()) {
            case "instruction_answer":
            case "short_answer":
                answer.setShortAnswer(textAnswer);
                break;
            case "multiline_answer":
                answer.setMultilineAnswer(textAnswer);
                break;
        }

        UIUtils.setImeVisibility(getActivity(), surveyAnswerEditText, false);
    }
}
