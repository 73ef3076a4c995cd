package com.valvilor.src.ui.fragments.questions;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Answer;
import com.valvilor.src.models.core.Question;

/**
 * One page of the questions pager: the question text, the answer fields of the subclass
 * (getContentLayoutId, inflated into fragment_container) and the Next button, which reads Done on
 * the last page. The fragment works on its own copy of the question (it comes in the arguments),
 * so every answer it extracts is handed to the host through AnswerQuestionCallbacks.
 */
public abstract class BaseQuestionFragment extends Fragment {

    private static final String ARG_QUESTION = "question";
    private static final String ARG_INDEX = "question_index";
    private static final String ARG_IS_FINAL = "is_final";

    @Bind(R.id.fragment_container)
    View fragmentContainer;
    @Bind(R.id.survey_question)
    TextView questionTextView;
    @Bind(R.id.next_quest_btn)
    Button nextQuestBtn;

    protected Question question;
    protected int questionIndex;
    protected boolean isFinal;
    private AnswerQuestionCallbacks callbacks;

    /**
     * Implemented by the host activity.
     */
    public interface AnswerQuestionCallbacks {
        void setQuestionAnswer(Answer answer, int questionIndex);

        void onNextQuestClick();

        void onDone();
    }

    public static Bundle createBundle(Question question, int questionIndex, boolean isFinal) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_QUESTION, question);
        args.putInt(ARG_INDEX, questionIndex);
        args.putBoolean(ARG_IS_FINAL, isFinal);
        return args;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callbacks = context instanceof AnswerQuestionCallbacks ? (AnswerQuestionCallbacks) context : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        question = getArguments().getParcelable(ARG_QUESTION);
        questionIndex = getArguments().getInt(ARG_INDEX);
        isFinal = getArguments().getBoolean(ARG_IS_FINAL);
    }

    /**
     * The answer fields are inflated before binding, because the subclass binders look them up
     * in the same view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question, container, false);
        inflater.inflate(getContentLayoutId(), (ViewGroup) view.findViewById(R.id.fragment_container), true);
        ButterKnife.bind(this, view);
        setUIValues();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = null;
    }

    /**
     * Required questions are marked with an asterisk; the host refuses to post a survey until
     * they are answered.
     */
    protected void setUIValues() {
        String content = question.getContent() == null ? "" : question.getContent();
        questionTextView.setText(question.isRequired() ? content + " *" : content);
        nextQuestBtn.setText(isFinal ? R.string.actionbar_done : R.string.menu_next);
    }

    protected abstract int getContentLayoutId();

    /**
     * Copies what the fields hold into the answer.
     */
    protected abstract void fillAnswer(Answer answer);

    protected void setContainerTopPadding(int dimenRes) {
        fragmentContainer.setPadding(fragmentContainer.getPaddingLeft(),
                getResources().getDimensionPixelSize(dimenRes),
                fragmentContainer.getPaddingRight(), fragmentContainer.getPaddingBottom());
    }

    /**
     * Reads the fields into the question's answer and hands it to the host. The pager calls this
     * for pages whose views are gone too; those keep the answer taken last time.
     */
    public Answer extractCurrentQuestionAnswer() {
        if (questionTextView == null) {
            return question.getAnswer();
        }
        Answer answer = question.getAnswer() != null ? question.getAnswer() : new Answer();
        answer.setQuestionId(question.getId());
        fillAnswer(answer);
        question.setAnswer(answer);
        if (callbacks != null) {
            callbacks.setQuestionAnswer(answer, questionIndex);
        }
        return answer;
    }

    public void onNextQuestBtnClick() {
        extractCurrentQuestionAnswer();
        if (callbacks != null) {
            if (isFinal) {
                callbacks.onDone();
            } else {
                callbacks.onNextQuestClick();
            }
        }
    }
}
