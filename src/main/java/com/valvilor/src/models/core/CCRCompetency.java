package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A competency a co-curricular record submission can claim (GET ccr/submission_competencies).
 * Parcelable for the picker screens it is passed to.
 */
public class CCRCompetency implements Parcelable {

    @JsonProperty("_id")
    @SerializedName("_id")
    private String id;

    private String name;

    public CCRCompetency() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    protected CCRCompetency(Parcel in) {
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

    public static final Creator<CCRCompetency> CREATOR = new Creator<CCRCompetency>() {
        @Override
        public CCRCompetency createFromParcel(Parcel in) {
            return new CCRCompetency(in);
        }

        @Override
        public CCRCompetency[] newArray(int size) {
            return new CCRCompetency[size];
        }
    };
}
