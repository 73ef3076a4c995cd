package com.valvilor.src.models.core;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Shared fields of the people listed on a class or advising event (Advisor, Faculty, Attendee):
 * who they are and how to mail them.
 */
public abstract class EventContact extends IdName {

    @JsonProperty("email")
    @SerializedName("email")
    private String email;

    protected EventContact() {
    }

    protected EventContact(Parcel in) {
        super(in);
        email = in.readString();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(email);
    }
}
