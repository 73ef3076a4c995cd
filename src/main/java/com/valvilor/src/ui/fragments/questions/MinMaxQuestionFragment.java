package com.valvilor.src.ui.fragments.questions;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Answer;
import com.valvilor.src.ui.adapters.survey.SurveyMinMaxAdapter;
import com.valvilor.src.ui.controllers.CenteredLinearLayoutManager;

/**
 * Scale questions (min_max_answer): one value from min_value to max_value, shown as a row of
 * circles.
 */
public class MinMaxQuestionFragment extends BaseQuestionFragment {

    /**
     * Kept across the page's views, since it holds the picked value and starts from the stored
     * answer only once.
     */
    private SurveyMinMaxAdapter adapter;

    public MinMaxQuestionFragment() {
    }

    @Override
    protected void setUIValues() {
        super.setUIValues();
        if (adapter == null) {
            adapter = new SurveyMinMaxAdapter(getActivity(), question);
        }
        RecyclerView recyclerView = fragmentContainer.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new CenteredLinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_question_min_max_view;
    }

    @Override
    protected void fillAnswer(Answer answer) {
        answer.setValueAnswer(adapter.getSelectedValue());
    }
}
