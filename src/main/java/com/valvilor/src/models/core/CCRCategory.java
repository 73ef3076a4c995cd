package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A category of co-curricular record submissions (GET ccr/submission_categories). Parcelable
 * for the picker screens it is passed to.
 */
public class CCRCategory implements Parcelable {

    @JsonProperty("_id")
    @SerializedName("_id")
    private String id;

    private String name;

    public CCRCategory() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    protected CCRCategory(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CCRCategory> CREATOR = new Creator<CCRCategory>() {
        @Override
        public CCRCategory createFromParcel(Parcel in) {
            return new CCRCategory(in);
        }

        @Override
        public CCRCategory[] newArray(int size) {
            return new CCRCategory[size];
        }
    };
}
