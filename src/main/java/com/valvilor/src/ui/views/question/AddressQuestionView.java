/*
 * Shows an address question as a collapsible section with six address fields. During the
 * CollapsibleView constructor, the inflateContent hook installs the address layout, and
 * ButterKnife then binds the fields. The question constructor sets the title, hides fields for the
 * short variant and pre-fills any saved address. getAnswer builds a fresh address answer from the
 * fields' current text.
 */
package com.valvilor.src.ui.views.question;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import butterknife.Bind;

import com.valvilor.src.R;
import com.valvilor.src.models.core.AddressAnswer;
import com.valvilor.src.models.core.Answer;
import com.valvilor.src.models.core.Question;

public class AddressQuestionView extends CollapsibleView implements AnswerView {

    private Question question;

    /**
     * These fields are assigned when CollapsibleView's constructor calls ButterKnife.bind, after
     * inflateContent has added the address layout, so they are usable once super() returns.
     */
    @Bind(R.id.address_line1) EditText addressLine1;
    @Bind(R.id.address_line2) EditText addressLine2;
    @Bind(R.id.city) EditText city;
    @Bind(R.id.state) EditText state;
    @Bind(R.id.zip_code) EditText zipCode;
    @Bind(R.id.country) EditText country;


    public AddressQuestionView(Context context, Question question) {
        super(context);
        this.question = question;
        initUI(context);
    }

    /**
     * These constructors leave question unset and skip initUI, so no title or saved answer is
     * applied.
     */
    public AddressQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateContent(Context context) {
        // super stores the container reference that setContentView fills, so it must run first.
        super.inflateContent(context);
        setContentView(R.layout.layout_address_view);
    }

    private void initUI(Context context) {
        setTitle(question.getContent());
        switch (question.getQuestionType()) {
            // The short variant leaves only city and state visible. Any other type shows all six
            // fields.
            case "short_address_answer":
                addressLine1.setVisibility(GONE);
                addressLine2.setVisibility(GONE);
                zipCode.setVisibility(GONE);
                country.setVisibility(GONE);
                break;
        }

        Answer answer = question.getAnswer();
        // Without a saved address answer, every field stays empty.
        if (answer != null && answer.getAddressAnswer() != null) {
            AddressAnswer addressAnswer = answer.getAddressAnswer();
            addressLine1.setText(addressAnswer.getAddress1());
            addressLine2.setText(addressAnswer.getAddress2());
            city.setText(addressAnswer.getCity());
            state.setText(addressAnswer.getState());
            zipCode.setText(addressAnswer.getZip());
            country.setText(addressAnswer.getCountry());
        }

    }

    @Override
    public Answer getAnswer() {
        // All six fields are read even when hidden. For the short variant, hidden fields still
        // return any text pre-filled from a saved answer, or an empty string.
        Answer answer = new Answer();
        AddressAnswer addressAnswer = new AddressAnswer();
        addressAnswer.setAddress1(addressLine1.getText().toString());
        addressAnswer.setAddress2(addressLine2.getText().toString());
        addressAnswer.setCity(city.getText().toString());
        addressAnswer.setState(state.getText().toString());
        addressAnswer.setZip(zipCode.getText().toString());
        addressAnswer.setCountry(country.getText().toString());
        answer.setAddressAnswer(addressAnswer);
        answer.setQuestionId(question.getId());
        return answer;
    }

    @Override
    public Question getQuestion() {
        return question;
    }
}
