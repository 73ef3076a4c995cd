package com.valvilor.src.ui.views.question;

import com.valvilor.src.models.core.Answer;
import com.valvilor.src.models.core.Question;

/**
 * A view that shows one question and builds the user's answer to it.
 */
public interface AnswerView {

    /**
     * The answer as entered now; may be null when the view has nothing to send.
     */
    Answer getAnswer();

    Question getQuestion();
}
