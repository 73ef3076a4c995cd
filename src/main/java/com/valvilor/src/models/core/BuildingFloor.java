/*
 * Holds one floor's id, name and floor plan image as decoded from JSON. It passes between screens
 * as a Parcelable and becomes a BuildingFloorRealm for local storage. The Parcel constructor and
 * writeToParcel handle id, name and image in the same order.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.realm.BuildingFloorRealm;
import com.valvilor.src.models.realm.RealmParcable;

/**
 * One floor of a building (GET buildings/{id}/floors): its name and the floor plan image.
 */
public class BuildingFloor implements Parcelable, RealmParcable {

    @JsonProperty("_id")
    @SerializedName("_id")
    private String floorId;

    private String name;

    private Image image;

    public BuildingFloor() {
    }

    /**
     * floorId has no getter; it leaves this class only through objectToRealm and the parcel.
     */
    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Image getImage() {
        return image;
    }

    /**
     * The floor plan image is not a column of the stored form.
     */
    @Override
    public BuildingFloorRealm objectToRealm() {
        // Builds a new BuildingFloorRealm on each call, and a null id or name is passed on as
        // null.
        BuildingFloorRealm buildingFloorRealm = new BuildingFloorRealm();
        buildingFloorRealm.setFloorId(floorId);
        buildingFloorRealm.setName(name);
        return buildingFloorRealm;
    }

    protected BuildingFloor(Parcel in) {
        floorId = in.readString();
        name = in.readString();
        // The image is rebuilt through Image's own Parcelable code, found via its class loader, so
        // a floor written without an image reads back with a null image.
        image = in.readParcelable(Image.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(floorId);
        dest.writeString(name);
        dest.writeParcelable(image, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BuildingFloor> CREATOR = new Creator<BuildingFloor>() {
        @Override
        public BuildingFloor createFromParcel(Parcel in) {
            return new BuildingFloor(in);
        }

        @Override
        public BuildingFloor[] newArray(int size) {
            return new BuildingFloor[size];
        }
    };
}
