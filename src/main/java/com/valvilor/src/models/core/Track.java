package com.valvilor.src.models.core;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A track (the server's "schedule") of a guide. A track that has a password and still requires
 * it must be unlocked before it can be selected.
 */
public class Track extends IdName {

    @JsonProperty("has_password")
    @SerializedName("has_password")
    private boolean hasPassword;

    @JsonProperty("require_password")
    @SerializedName("require_password")
    private boolean requirePassword;

    private boolean selected;

    public Track() {
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public boolean isRequirePassword() {
        return requirePassword;
    }

    /**
     * Cleared once the track was unlocked with its password.
     */
    public void setRequirePassword(boolean requirePassword) {
        this.requirePassword = requirePassword;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    protected Track(Parcel in) {
        super(in);
        hasPassword = in.readInt() == 1;
        requirePassword = in.readInt() == 1;
        selected = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(hasPassword ? 1 : 0);
        dest.writeInt(requirePassword ? 1 : 0);
        dest.writeInt(selected ? 1 : 0);
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
}
