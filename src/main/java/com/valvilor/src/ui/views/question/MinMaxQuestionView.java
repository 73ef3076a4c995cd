/*
 * Shows a min/max question as a collapsible section holding a horizontal list. The layout is
 * installed through the inflateContent hook during construction. The question constructor then
 * attaches a SurveyMinMaxAdapter built from the question, and getAnswer reads the adapter's
 * selected value.
 */
package com.valvilor.src.ui.views.question;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Answer;
import com.valvilor.src.models.core.Question;
import com.valvilor.src.ui.adapters.survey.SurveyMinMaxAdapter;
import com.valvilor.src.ui.controllers.CenteredLinearLayoutManager;

public class MinMaxQuestionView extends CollapsibleView implements AnswerView {

    private Question question;
    private SurveyMinMaxAdapter adapter;
    /**
     * Assigned in initUI, after the content layout exists.
     */
    protected RecyclerView recyclerView;

    public MinMaxQuestionView(Context context, Question question) {
        super(context);
        this.question = question;
        initUI(context);
    }

    /**
     * XML constructors skip initUI, so adapter and recyclerView stay null.
     */
    public MinMaxQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinMaxQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateContent(Context context) {
        super.inflateContent(context);
        setContentView(R.layout.layout_question_min_max_view);
    }

    private void initUI(Context context) {
        recyclerView = findViewById(R.id.recycler_view);
        setTitle(question.getContent());
        adapter = new SurveyMinMaxAdapter(getContext(), question);
        // Lays items out horizontally in their natural order through CenteredLinearLayoutManager.
        recyclerView.setLayoutManager(new CenteredLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Answer getAnswer() {
        Answer answer = new Answer();
        // The answer carries whatever value the adapter currently reports as selected.
        answer.setValueAnswer(adapter.getSelectedValue());
        answer.setQuestionId(question.getId());
        return answer;
    }

    @Override
    public Question getQuestion() {
        return question;
    }
}
