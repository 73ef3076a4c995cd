/*
 * Holds a name and a url, which JSON fills from the "name" and "url" keys, and carries both
 * through Android Parcels. The public fields and the getters and setters reach the same two
 * values.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A named file link, e.g. an event's seat map shown by InteriorMapsActivity. The fields are public
 * because InteriorMapsFragment reads them directly.
 */
public class Link implements Parcelable {

    @JsonProperty("name")
    @SerializedName("name")
    public String name;

    @JsonProperty("url")
    @SerializedName("url")
    public String url;

    public Link() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name and then url. Link(Parcel) reads them back in that same order, so a new field
     * has to go at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }

    protected Link(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    /**
     * Android looks up this static field to rebuild a Link from a Parcel.
     */
    public static final Creator<Link> CREATOR = new Creator<Link>() {
        @Override
        public Link createFromParcel(Parcel source) {
            return new Link(source);
        }

        @Override
        public Link[] newArray(int size) {
            return new Link[size];
        }
    };
}
