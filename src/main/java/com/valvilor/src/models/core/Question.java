/*
 * Holds a survey question as read from JSON, together with the answer the user is editing, and
 * judges whether that answer is complete. setAnswer fills in a missing question id and missing
 * choice ids before storing the answer. isAnswered then checks the stored answer against the rule
 * for questionType. The whole object, answer included, passes through Parcels in one order shared
 * by writeToParcel and the Parcel constructor.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One question of a survey. The server sends the user's earlier answers in the per-type fields
 * (short_answer, value_answer ...); the answer being edited is kept in {@link #getAnswer()}.
 * question_type is one of single_answer, multiple_answers, custom_single_answer,
 * custom_multiple_answers, instruction_answer, short_answer, multiline_answer,
 * phone_number_answer, min_max_answer, short_address_answer, full_address_answer.
 */
public class Question implements Parcelable {

    @JsonProperty("_id")
    @SerializedName("_id")
    private String id;

    private String content;

    @JsonProperty("question_type")
    @SerializedName("question_type")
    private String questionType;

    private boolean required;

    /**
     * Options for the choice types, each with a server-side selected flag. This may be null, and
     * then setAnswer leaves the answer's choice ids untouched.
     */
    private List<Choice> choices;

    /**
     * Bounds for min_max_answer, both inclusive in isAnswered. Being ints, they are 0 when the
     * JSON omits them, so a missing range accepts only the value 0.
     */
    @JsonProperty("min_value")
    @SerializedName("min_value")
    private int minValue;

    @JsonProperty("max_value")
    @SerializedName("max_value")
    private int maxValue;

    @JsonProperty("short_answer")
    @SerializedName("short_answer")
    private String shortAnswer;

    @JsonProperty("multiline_answer")
    @SerializedName("multiline_answer")
    private String multilineAnswer;

    @JsonProperty("phone_answer")
    @SerializedName("phone_answer")
    private String phoneAnswer;

    @JsonProperty("value_answer")
    @SerializedName("value_answer")
    private int valueAnswer;

    @JsonProperty("address_answer")
    @SerializedName("address_answer")
    private AddressAnswer addressAnswer;

    private Answer answer;

    public Question() {
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getQuestionType() {
        return questionType;
    }

    public boolean isRequired() {
        return required;
    }

    public List<Choice> getChoices() {
        return choices;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public String getShortAnswer() {
        return shortAnswer;
    }

    public String getMultilineAnswer() {
        return multilineAnswer;
    }

    public String getPhoneAnswer() {
        return phoneAnswer;
    }

    public int getValueAnswer() {
        return valueAnswer;
    }

    public AddressAnswer getAddressAnswer() {
        return addressAnswer;
    }

    public Answer getAnswer() {
        return answer;
    }

    /**
     * An answer made before the user touched the question (QuestionsActivity seeds one from the
     * stored answers) has no question id and no choice ids; it gets this question's id and the
     * choices the server marked selected, so that posting it keeps the earlier answer.
     */
    public void setAnswer(Answer answer) {
        // Only a null question id is replaced. An answer already tied to an id keeps it, even one
        // different from this question's id.
        if (answer != null && answer.getQuestionId() == null) {
            answer.setQuestionId(id);
        }
        // An empty list is not null, so an answer whose choices were cleared keeps that empty list
        // instead of falling back to the server's selection. With choices A (selected), B and C
        // (selected) and null choice ids, the answer gets [A, C]. With no choice selected it gets
        // [].
        if (answer != null && answer.getChoiceIds() == null && choices != null) {
            List<String> selectedIds = new ArrayList<>();
            for (Choice choice : choices) {
                if (choice.isSelected()) {
                    selectedIds.add(choice.getId());
                }
            }
            answer.setChoiceIds(selectedIds);
        }
        // A null answer is accepted and clears the current one. isAnswered then returns false
        // unless the type is instruction_answer.
        this.answer = answer;
    }

    /**
     * Whether the current answer holds what this question type asks for. Instruction questions
     * need nothing.
     */
    public boolean isAnswered() {
        if ("instruction_answer".equals(questionType)) {
            return true;
        }
        if (answer == null) {
            return false;
        }
        AddressAnswer address = answer.getAddressAnswer();
        // A null type becomes "" and so reaches the default branch, which checks the short answer.
        switch (questionType == null ? "" : questionType) {
            case "single_answer":
            case "multiple_answers":
                // A choice list that is present but empty counts as unanswered.
                return answer.getChoiceIds() != null && !answer.getChoiceIds().isEmpty();
            case "custom_single_answer":
            case "custom_multiple_answers":
                // The custom types pass with either a picked choice or text typed into the short
                // answer.
                return (answer.getChoiceIds() != null && !answer.getChoiceIds().isEmpty())
                        || !TextUtils.isEmpty(answer.getShortAnswer());
            case "multiline_answer":
                return !TextUtils.isEmpty(answer.getMultilineAnswer());
            case "phone_number_answer":
                return !TextUtils.isEmpty(answer.getPhoneAnswer());
            case "min_max_answer":
                // Inclusive range: with minValue 1 and maxValue 5, a value of 5 passes and 6
                // fails.
                return answer.getValueAnswer() >= minValue && answer.getValueAnswer() <= maxValue;
            case "short_address_answer":
                // A short address needs only city and state; address1, zip and country are not
                // checked.
                return address != null && !TextUtils.isEmpty(address.getCity())
                        && !TextUtils.isEmpty(address.getState());
            case "full_address_answer":
                return address != null && !TextUtils.isEmpty(address.getAddress1())
                        && !TextUtils.isEmpty(address.getCity()) && !TextUtils.isEmpty(address.getState())
                        && !TextUtils.isEmpty(address.getZip()) && !TextUtils.isEmpty(address.getCountry());
            // short_answer, short_address-free text types and any type not listed above land here,
            // and need non-empty short answer text.
            default:
                return !TextUtils.isEmpty(answer.getShortAnswer());
        }
    }

    /**
     * Reads in exactly writeToParcel's order. A field added to one method but not the other would
     * shift every later value.
     */
    protected Question(Parcel in) {
        id = in.readString();
        content = in.readString();
        questionType = in.readString();
        // The boolean travels as an int, 1 for true; any other value reads as false.
        required = in.readInt() == 1;
        choices = in.createTypedArrayList(Choice.CREATOR);
        minValue = in.readInt();
        maxValue = in.readInt();
        shortAnswer = in.readString();
        multilineAnswer = in.readString();
        phoneAnswer = in.readString();
        valueAnswer = in.readInt();
        // Either nested Parcelable may be null. Each is rebuilt with its own type's class loader.
        addressAnswer = in.readParcelable(AddressAnswer.class.getClassLoader());
        answer = in.readParcelable(Answer.class.getClassLoader());
    }

    /**
     * Same order as Question(Parcel). The answer travels too, so a question fragment built from a
     * bundle shows what was typed before.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(questionType);
        dest.writeInt(required ? 1 : 0);
        dest.writeTypedList(choices);
        dest.writeInt(minValue);
        dest.writeInt(maxValue);
        dest.writeString(shortAnswer);
        dest.writeString(multilineAnswer);
        dest.writeString(phoneAnswer);
        dest.writeInt(valueAnswer);
        dest.writeParcelable(addressAnswer, flags);
        dest.writeParcelable(answer, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };
}
