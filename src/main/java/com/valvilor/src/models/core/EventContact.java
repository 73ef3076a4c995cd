package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Shared fields of the people listed on a class or advising event (Advisor, Faculty, Attendee):
 * who they are and how to mail them.
 */
public abstract class EventContact implements Parcelable {

    @JsonProperty("_id")
    @SerializedName("_id")
    private String id;

    @JsonProperty("name")
    @SerializedName("name")
    private String name;

    @JsonProperty("email")
    @SerializedName("email")
    private String email;

    protected EventContact() {
    }

    protected EventContact(Parcel in) {
        id = in.readString();
        name = in.readString();
        email = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(email);
    }
}
