/*
 * Shows a choice question as a collapsible section whose choice rows sit in a plain LinearLayout.
 * A SurveyChoicesAdapter is driven by hand: one view holder is created per item, added to the
 * layout and bound. An adapter observer rebinds the holders whenever the data changes. getAnswer
 * collects the selected choice ids, and it adds the custom choice text when that choice is
 * selected.
 */
package com.valvilor.src.ui.views.question;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valvilor.src.R;
import com.valvilor.src.models.core.Answer;
import com.valvilor.src.models.core.Choice;
import com.valvilor.src.models.core.Question;
import com.valvilor.src.ui.adapters.survey.SurveyChoicesAdapter;

import java.util.ArrayList;
import java.util.List;

public class MultipleChoiceQuestionView extends CollapsibleView implements AnswerView {

    private Question question;
    /**
     * Holds one holder per adapter item, filled once by loadItems. The initializer runs after the
     * super constructor, which is fine because inflateContent never touches this list.
     */
    private List<RecyclerView.ViewHolder> viewHolderList = new ArrayList<>();
    private SurveyChoicesAdapter adapter;
    /**
     * A LinearLayout rather than a RecyclerView, so rows are never recycled.
     */
    LinearLayout choicesLayout;

    public MultipleChoiceQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleChoiceQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultipleChoiceQuestionView(Context context, Question question) {
        super(context);
        this.question = question;
        initUI(context);
    }

    @Override
    protected void inflateContent(Context context) {
        super.inflateContent(context);
        setContentView(R.layout.question_layout);
    }

    private void initUI(Context context) {
        choicesLayout = findViewById(R.id.choices);
        setTitle(question.getContent());

        // These flags tell the adapter whether only one choice may be picked and whether a
        // free-text choice exists.
        boolean singleChoice = false;
        boolean customChoice = false;

        switch (question.getQuestionType()) {
            // Falls through on purpose, so custom_single_answer sets both flags, single_answer
            // sets only singleChoice, and custom_multiple_answers sets only customChoice. Any
            // other type leaves both false.
            case "custom_single_answer":
                customChoice = true;
                // a custom single answer is a single choice as well
            case "single_answer":
                singleChoice = true;
                break;
            case "custom_multiple_answers":
                customChoice = true;
                break;
        }

        // A saved short answer holds the custom choice's text.
        Answer answer = question.getAnswer();
        String customAnswer = null;

        if (answer != null) {
            customAnswer = answer.getShortAnswer();
        }

        adapter = new SurveyChoicesAdapter(getContext(), question.getChoices(), customChoice, singleChoice, customAnswer);

        // initState runs after the rows are added so it measures their full height. The earlier
        // setContentView call measured an empty layout.
        loadItems();

        bindItems();

        initState();

        // Only existing holders are rebound, so the row count stays at whatever loadItems created.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                bindItems();
            }
        });
    }

    private void loadItems() {
        for (int i = 0, size = adapter.getItemCount(); i < size; i++) {
            // Every row uses view type 0.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(choicesLayout, 0);
            viewHolderList.add(holder);
            choicesLayout.addView(holder.itemView);
        }
    }

    private void bindItems() {
        for (int i = 0, size = viewHolderList.size(); i < size; i++) {
            adapter.bindViewHolder(viewHolderList.get(i), i);
        }
    }

    @Override
    public Answer getAnswer() {
        Answer answer = new Answer();

        // Both the selected ids and the full choice list go into the answer.
        List<Choice> choices = adapter.getItems();
        List<String> choicesId = new ArrayList<>();
        for (Choice choice : choices) {
            if (choice.isSelected()) {
                choicesId.add(choice.getId());
            }
        }
        answer.setChoiceIds(choicesId);
        answer.setChoices(choices);

        // Custom text is added only when the adapter offers a custom choice and that choice is
        // selected.
        if (adapter.withCustomChoice() && adapter.getCustomChoice().isSelected()) {
            answer.setShortAnswer(adapter.getCustomChoice().getContent());
        }
        answer.setQuestionId(question.getId());
        return answer;

    }

    @Override
    public Question getQuestion() {
        return question;
    }
}
