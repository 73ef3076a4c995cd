/*
 * Shows an address question as six text fields, fills them from any saved address answer, and
 * copies their text back into a new AddressAnswer when the answer is collected. The three
 * overrides plug into BaseQuestionFragment: setUIValues prepares and pre-fills the screen,
 * getContentLayoutId names the layout to inflate, and fillAnswer stores the input.
 */
package com.valvilor.src.ui.fragments.questions;

import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.valvilor.src.R;
import com.valvilor.src.models.core.AddressAnswer;
import com.valvilor.src.models.core.Answer;

public class AddressQuestionFragment extends BaseQuestionFragment {

    @Bind(R.id.address_line1)
    EditText addressLine1;
    @Bind(R.id.address_line2)
    EditText addressLine2;
    @Bind(R.id.city)
    EditText city;
    @Bind(R.id.state)
    EditText state;
    @Bind(R.id.zip_code)
    EditText zipCode;
    @Bind(R.id.country)
    EditText country;


    @Override
    protected void setUIValues() {
        super.setUIValues();

        // For "short_address_answer" only city and state stay visible; every other type keeps all
        // six fields and instead sets the container's top padding to the small header dimension.
        if(question.getQuestionType().equals("short_address_answer")) {
            addressLine1.setVisibility(View.GONE);
            addressLine2.setVisibility(View.GONE);
            zipCode.setVisibility(View.GONE);
            country.setVisibility(View.GONE);
        } else {
            setContainerTopPadding(R.dimen.survey_header_small_padding);
        }

        Answer answer = question.getAnswer();

        // Fields are filled only when a saved address exists; otherwise they keep whatever the
        // layout gives them.
        if(answer != null && answer.getAddressAnswer() != null) {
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
    protected int getContentLayoutId() {
        return R.layout.fragment_question_address;
    }

    @Override
    protected void fillAnswer(Answer answer) {
        // A fresh AddressAnswer replaces any earlier one on the answer; all six fields are read
        // even when hidden, so a short address still carries the text of its hidden fields, which
        // may have been restored from an earlier answer.
        AddressAnswer addressAnswer = new AddressAnswer();
        addressAnswer.setAddress1(addressLine1.getText().toString());
        addressAnswer.setAddress2(addressLine2.getText().toString());
        addressAnswer.setCity(city.getText().toString());
        addressAnswer.setState(state.getText().toString());
        addressAnswer.setZip(zipCode.getText().toString());
        addressAnswer.setCountry(country.getText().toString());
        answer.setAddressAnswer(addressAnswer);
    }
}
