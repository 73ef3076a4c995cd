/*
 * Shows a free-text question as a collapsible section with one edit field. The question type
 * decides whether the field is single-line, multi-line or hidden for instructions. Any saved
 * answer is loaded into the field, and getAnswer turns the field's text back into an answer,
 * returning null in one case.
 */
package com.valvilor.src.ui.views.question;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Answer;
import com.valvilor.src.models.core.Question;

public class ShortAnswerQuestionView extends CollapsibleView implements AnswerView {

    private Question question;
    private EditText mAnswerView;

    public ShortAnswerQuestionView(Context context, Question question) {
        super(context);
        this.question = question;
        initUI(context);
    }

    /**
     * XML constructors skip initUI, so question and mAnswerView stay null.
     */
    public ShortAnswerQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortAnswerQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateContent(Context context) {
        super.inflateContent(context);
        setContentView(R.layout.question_short_answer);
    }

    private void initUI(Context context) {
        mAnswerView = findViewById(R.id.short_answer_editText);
        setTitle(question.getContent());

        // Instruction and unrecognised types hide the field and make the title unclickable, so the
        // section cannot be expanded.
        switch (question.getQuestionType()) {
            case "short_answer":
                mAnswerView.setSingleLine(true);
                break;
            case "multiline_answer":
                mAnswerView.setSingleLine(false);
                break;
            case "instruction_answer":
            default:
                // titleTv is the inherited field, reachable because both classes share a package.
                titleTv.setClickable(false);
                mAnswerView.setVisibility(GONE);
                break;

        }
        Answer answer = question.getAnswer();
        if (answer != null) {
            // Multiline questions load from the multiline slot, and every other type loads from
            // the short-answer slot.
            if (question.getQuestionType().equals("multiline_answer")) {
                mAnswerView.setText(answer.getMultilineAnswer());
            } else {
                mAnswerView.setText(answer.getShortAnswer());
            }
        }
    }

    @Override
    public Answer getAnswer() {
        // Branch order matters. Multiline always yields an answer, even when empty, and any other
        // type with text yields a short answer. An instruction with an empty field yields an empty
        // short answer, while an empty short answer returns null.
        Answer answer = null;
        if (question.getQuestionType().equals("multiline_answer")) {
            answer = new Answer();
            answer.setMultilineAnswer(mAnswerView.getText().toString());
            answer.setQuestionId(question.getId());
        } else if (!TextUtils.isEmpty(mAnswerView.getText())) {
            answer = new Answer();
            answer.setShortAnswer(mAnswerView.getText().toString());
            answer.setQuestionId(question.getId());
        } else if (question.getQuestionType().equals("instruction_answer")) {
            answer = new Answer();
            answer.setShortAnswer("");
            answer.setQuestionId(question.getId());
        }

        return answer;
    }

    @Override
    public Question getQuestion() {
        return question;
    }
}
