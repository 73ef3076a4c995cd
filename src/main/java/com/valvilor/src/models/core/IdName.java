package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The "_id" and "name" that many server objects share, with their Parcel form. A subclass that
 * is passed in intents adds its own CREATOR, and its further fields after these two.
 */
public class IdName implements Parcelable {

    @JsonProperty("_id")
    @SerializedName("_id")
    private String id;

    private String name;

    public IdName() {
    }

    protected IdName(Parcel in) {
        id = in.readString();
        name = in.readString();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
