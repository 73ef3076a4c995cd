/*
 * Holds a location read from JSON and converts it two ways. objectToRealm copies it into a
 * PlaceRealm for storage, and writeToParcel with the Parcel constructor pass it between Android
 * components in one fixed field order. isEmpty lets callers tell whether the place carries
 * anything to show or look up.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.realm.PlaceRealm;

/**
 * Where an event or announcement happens: a named place, usually a campus building (buildingId)
 * and optionally a room in it. location is [latitude, longitude].
 */
public class Place implements Parcelable {

    @JsonProperty("_id")
    @SerializedName("_id")
    private String placeId;

    @JsonProperty("building_id")
    @SerializedName("building_id")
    private String buildingId;

    @JsonProperty("facebook_id")
    @SerializedName("facebook_id")
    private String facebookId;

    @JsonProperty("name")
    @SerializedName("name")
    private String name;

    @JsonProperty("address")
    @SerializedName("address")
    private String address;

    @JsonProperty("room_id")
    @SerializedName("room_id")
    private String roomId;

    @JsonProperty("room_name")
    @SerializedName("room_name")
    private String roomName;

    @JsonProperty("room_number")
    @SerializedName("room_number")
    private String roomNumber;

    /**
     * An array rather than two numbers, so it can be null or of any length. objectToRealm and the
     * Parcel code both have to cope with that.
     */
    @JsonProperty("location")
    @SerializedName("location")
    private double[] location;

    /**
     * Empty constructor for the JSON deserialisers; every field starts null.
     */
    public Place() {
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public double[] getLocation() {
        return location;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }

    /**
     * True when there is nothing to show or look up: no name, address, place or building id.
     */
    public boolean isEmpty() {
        // The room fields, facebookId and location are not checked. A place with only a room name
        // or only coordinates therefore counts as empty. For example, name "" with address,
        // placeId and buildingId all null gives true.
        return TextUtils.isEmpty(name) && TextUtils.isEmpty(address)
                && TextUtils.isEmpty(placeId) && TextUtils.isEmpty(buildingId);
    }

    /**
     * placeId is stored in PlaceRealm's bid column; the location only when it has both values.
     */
    public PlaceRealm objectToRealm() {
        PlaceRealm placeRealm = new PlaceRealm();
        placeRealm.setBid(placeId);
        placeRealm.setBuildingId(buildingId);
        placeRealm.setFacebookId(facebookId);
        placeRealm.setName(name);
        placeRealm.setAddress(address);
        placeRealm.setRoomId(roomId);
        placeRealm.setRoomName(roomName);
        placeRealm.setRoomNumber(roomNumber);
        // Guards against a missing or short array. A null location or {12.5} calls neither
        // coordinate setter, and values past index 1 are dropped.
        if (location != null && location.length >= 2) {
            // Index 0 is read as latitude and index 1 as longitude, the [latitude, longitude]
            // order of the JSON value.
            placeRealm.setLatitude(location[0]);
            placeRealm.setLongitude(location[1]);
        }
        return placeRealm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match Place(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(placeId);
        dest.writeString(buildingId);
        dest.writeString(facebookId);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(roomId);
        dest.writeString(roomName);
        dest.writeString(roomNumber);
        // writeDoubleArray writes a marker for a null array and createDoubleArray returns null for
        // it, so location may be null here.
        dest.writeDoubleArray(location);
    }

    /**
     * Reads in exactly writeToParcel's order. Eight strings in a row mean a slip would silently
     * put one field's value into its neighbour.
     */
    protected Place(Parcel in) {
        placeId = in.readString();
        buildingId = in.readString();
        facebookId = in.readString();
        name = in.readString();
        address = in.readString();
        roomId = in.readString();
        roomName = in.readString();
        roomNumber = in.readString();
        location = in.createDoubleArray();
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel source) {
            return new Place(source);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}
