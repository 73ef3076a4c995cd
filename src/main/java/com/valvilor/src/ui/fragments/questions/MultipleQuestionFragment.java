package com.valvilor.src.ui.fragments.questions;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Answer;
import com.valvilor.src.models.core.Choice;
import com.valvilor.src.ui.adapters.survey.SurveyChoicesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Choice questions: single_answer and custom_single_answer take one choice, multiple_answers and
 * custom_multiple_answers any number; the custom_* types add a free-text "other" row whose text is
 * the short answer. The selection lives on the question's Choice objects.
 */
public class MultipleQuestionFragment extends BaseQuestionFragment {

    private SurveyChoicesAdapter adapter;

    public MultipleQuestionFragment() {
    }

    @Override
    protected void setUIValues() {
        super.setUIValues();
        String type = question.getQuestionType();
        boolean singleChoice = "single_answer".equals(type) || "custom_single_answer".equals(type);
        boolean customChoice = type != null && type.startsWith("custom_");
        List<Choice> choices = question.getChoices() != null ? question.getChoices() : new ArrayList<Choice>();
        Answer answer = question.getAnswer();

        RecyclerView recyclerView = fragmentContainer.findViewById(R.id.choices_recycler_view);
        // The adapter syncs the visible rows through a LinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SurveyChoicesAdapter(getActivity(), recyclerView, choices, customChoice, singleChoice,
                answer != null ? answer.getShortAnswer() : null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_question_choices;
    }

    @Override
    protected void fillAnswer(Answer answer) {
        List<String> choiceIds = new ArrayList<>();
        for (Choice choice : adapter.getItems()) {
            if (choice.isSelected()) {
                choiceIds.add(choice.getId());
            }
        }
        answer.setChoiceIds(choiceIds);
        answer.setChoices(adapter.getItems());
        if (adapter.withCustomChoice()) {
            Choice custom = adapter.getCustomChoice();
            answer.setShortAnswer(custom.isSelected() ? custom.getContent() : null);
        }
    }
}
