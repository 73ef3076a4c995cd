package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A position held within a co-curricular record category (GET
 * ccr/submission_categories/{id}/submission_positions). Parcelable for the picker screens it is
 * passed to.
 */
public class CCRPosition implements Parcelable {

    @JsonProperty("_id")
    @SerializedName("_id")
    private String id;

    private String name;

    public CCRPosition() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    protected CCRPosition(Parcel in) {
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

    public static final Creator<CCRPosition> CREATOR = new Creator<CCRPosition>() {
        @Override
        public CCRPosition createFromParcel(Parcel in) {
            return new CCRPosition(in);
        }

        @Override
        public CCRPosition[] newArray(int size) {
            return new CCRPosition[size];
        }
    };
}
