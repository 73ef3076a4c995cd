package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * One campus of a school. Filters put CAMPUS_ALL at index 0 of their campus lists; its null id
 * makes Retrofit leave the campus_id query out, which asks for every campus.
 */
public class Campus implements Parcelable {

    public static final Campus CAMPUS_ALL = new Campus(null, "All Campuses");

    @JsonProperty("_id")
    @SerializedName("_id")
    private String id;

    /**
     * Public because SchoolActivity reads it directly.
     */
    @JsonProperty("name")
    @SerializedName("name")
    public String name;

    /**
     * [latitude, longitude], or null when the server sent none.
     */
    @JsonProperty("location")
    @SerializedName("location")
    private double[] location;

    public Campus() {
    }

    public Campus(String id, String name) {
        this.id = id;
        this.name = name;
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

    public double[] getLocation() {
        return location;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeDoubleArray(location);
    }

    protected Campus(Parcel in) {
        id = in.readString();
        name = in.readString();
        location = in.createDoubleArray();
    }

    public static final Creator<Campus> CREATOR = new Creator<Campus>() {
        @Override
        public Campus createFromParcel(Parcel source) {
            return new Campus(source);
        }

        @Override
        public Campus[] newArray(int size) {
            return new Campus[size];
        }
    };
}
