/*
 * Holds an attachment's name and download URL, filled by field name from JSON and carried between
 * components as a Parcelable.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file attached to an announcement: its display name and where to download it.
 */
public class Attachment implements Parcelable {

    /**
     * There are no setters, so both values come only from JSON or a Parcel.
     */
    private String name;

    private String url;

    public Attachment() {
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Reads name then url, the order writeToParcel writes them; either may be null.
     */
    protected Attachment(Parcel in) {
        name = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
