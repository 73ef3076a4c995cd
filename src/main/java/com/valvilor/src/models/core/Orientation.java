/*
 * Holds one orientation as read from JSON, with its tracks and a selected flag that the app can
 * change through setSelected. The id comes from "_id", the start date from "start_date", and the
 * other fields from keys of their own names. The object passes between Android components as a
 * Parcel. writeToParcel and the Parcel constructor walk the same field order, nesting the Image as
 * a Parcelable and the tracks as a typed list rebuilt through Track.CREATOR.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A guide (the server's "scheduleset"): an orientation programme the user can join, with the
 * tracks (schedules) to pick inside it. selected is the user's choice, sent back by
 * SaveGuidesService.
 */
public class Orientation implements Parcelable {

    @JsonProperty("_id")
    @SerializedName("_id")
    private String id;

    private String name;

    private String description;

    private Image image;

    private String address;

    /**
     * yyyy-MM-dd.
     */
    @JsonProperty("start_date")
    @SerializedName("start_date")
    private String startDate;

    /**
     * Tracks may be null when the JSON omits them. The typed-list parcel calls write a null marker
     * for that, so null comes back as null.
     */
    private ArrayList<Track> tracks;

    private boolean selected;

    public Orientation() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Image getImage() {
        return image;
    }

    public String getAddress() {
        return address;
    }

    public String getStartDate() {
        return startDate;
    }

    public ArrayList<Track> getTracks() {
        return tracks;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A field read out of turn
     * would shift every later value into the wrong field.
     */
    protected Orientation(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        // Null is written and read back as null, so an orientation without an image survives the
        // round trip.
        image = in.readParcelable(Image.class.getClassLoader());
        address = in.readString();
        startDate = in.readString();
        tracks = in.createTypedArrayList(Track.CREATOR);
        // The boolean travels as an int, 1 for true, matching the write below; any other value
        // reads as false.
        selected = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeParcelable(image, flags);
        dest.writeString(address);
        dest.writeString(startDate);
        dest.writeTypedList(tracks);
        dest.writeInt(selected ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Orientation> CREATOR = new Creator<Orientation>() {
        @Override
        public Orientation createFromParcel(Parcel in) {
            return new Orientation(in);
        }

        @Override
        public Orientation[] newArray(int size) {
            return new Orientation[size];
        }
    };
}
