/*
 * Shows and reads a phone number answer: setUIValues finds the field in the answer area, hides the
 * keyboard and fills in any stored answer, and fillAnswer writes the trimmed text back when the
 * base class extracts the answer.
 */
package com.valvilor.src.ui.fragments.questions;

import android.widget.EditText;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Answer;
import com.valvilor.src.utils.UIUtils;

/**
 * Phone number questions (phone_number_answer).
 */
public class PhoneQuestionFragment extends BaseQuestionFragment {

    protected EditText phoneEditText;

    public PhoneQuestionFragment() {
    }

    @Override
    protected void setUIValues() {
        super.setUIValues();
        // Looked up only after super.setUIValues, in the layout the base class put into
        // fragmentContainer.
        phoneEditText = fragmentContainer.findViewById(R.id.phone_answer_editText);
        UIUtils.setImeVisibility(getActivity(), phoneEditText, false);
        Answer answer = question.getAnswer();
        if (answer != null) {
            phoneEditText.setText(answer.getPhoneAnswer());
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_question_phone;
    }

    @Override
    protected void fillAnswer(Answer answer) {
        // Trimmed, so " 555 " is stored as "555".
        answer.setPhoneAnswer(phoneEditText.getText().toString().trim());
        UIUtils.setImeVisibility(getActivity(), phoneEditText, false);
    }
}
