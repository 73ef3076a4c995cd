/*
 * Holds one answer as JSON-mapped fields and carries it between Android components as a
 * Parcelable. Every answer field is nullable except valueAnswer, a primitive that defaults to 0.
 * The Parcel constructor and writeToParcel must treat the eight fields in one order. The nested
 * address and the choice list are parceled through their own Parcelable code.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's answer to one question, posted as answers[n][...]. Only the field of the question's
 * type is used; custom choice texts are kept in shortAnswer.
 */
public class Answer implements Parcelable {

    @JsonProperty("question_id")
    @SerializedName("question_id")
    private String questionId;

    @JsonProperty("short_answer")
    @SerializedName("short_answer")
    private String shortAnswer;

    @JsonProperty("multiline_answer")
    @SerializedName("multiline_answer")
    private String multilineAnswer;

    @JsonProperty("phone_answer")
    @SerializedName("phone_answer")
    private String phoneAnswer;

    /**
     * A primitive, so an answer whose JSON omits value_answer reads 0, the same as a real answer
     * of 0; the other answer fields are null when absent.
     */
    @JsonProperty("value_answer")
    @SerializedName("value_answer")
    private int valueAnswer;

    @JsonProperty("address_answer")
    @SerializedName("address_answer")
    private AddressAnswer addressAnswer;

    /**
     * Ids of the picked choices; the Choice objects themselves are kept apart in choices.
     */
    @JsonProperty("choice_ids")
    @SerializedName("choice_ids")
    private List<String> choiceIds;

    /**
     * Has no annotation, so the JSON key choices maps to it by name; within this class it is only
     * set and parceled, with no getter.
     */
    private List<Choice> choices;

    public Answer() {
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getShortAnswer() {
        return shortAnswer;
    }

    public void setShortAnswer(String shortAnswer) {
        this.shortAnswer = shortAnswer;
    }

    public String getMultilineAnswer() {
        return multilineAnswer;
    }

    public void setMultilineAnswer(String multilineAnswer) {
        this.multilineAnswer = multilineAnswer;
    }

    public String getPhoneAnswer() {
        return phoneAnswer;
    }

    public void setPhoneAnswer(String phoneAnswer) {
        this.phoneAnswer = phoneAnswer;
    }

    public int getValueAnswer() {
        return valueAnswer;
    }

    public void setValueAnswer(int valueAnswer) {
        this.valueAnswer = valueAnswer;
    }

    public AddressAnswer getAddressAnswer() {
        return addressAnswer;
    }

    public void setAddressAnswer(AddressAnswer addressAnswer) {
        this.addressAnswer = addressAnswer;
    }

    public List<String> getChoiceIds() {
        return choiceIds;
    }

    public void setChoiceIds(List<String> choiceIds) {
        this.choiceIds = choiceIds;
    }

    public void setChoices(List<Choice> choices) {
        this.choices = choices;
    }

    /**
     * Reads in the exact order writeToParcel writes. The address is rebuilt through
     * AddressAnswer's CREATOR, found via its class loader, and a null address comes back null.
     */
    protected Answer(Parcel in) {
        questionId = in.readString();
        shortAnswer = in.readString();
        multilineAnswer = in.readString();
        phoneAnswer = in.readString();
        valueAnswer = in.readInt();
        addressAnswer = in.readParcelable(AddressAnswer.class.getClassLoader());
        choiceIds = in.createStringArrayList();
        // createTypedArrayList builds each item with Choice.CREATOR, matching writeTypedList,
        // which writes the items without their class name.
        choices = in.createTypedArrayList(Choice.CREATOR);
    }

    /**
     * Same order as Answer(Parcel); null lists come back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionId);
        dest.writeString(shortAnswer);
        dest.writeString(multilineAnswer);
        dest.writeString(phoneAnswer);
        dest.writeInt(valueAnswer);
        dest.writeParcelable(addressAnswer, flags);
        dest.writeStringList(choiceIds);
        dest.writeTypedList(choices);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
}
