/*
 * Holds one building as decoded from JSON. It moves between screens as a Parcelable and goes into
 * local storage through objectToRealm. Its getters smooth over missing data: getTags and
 * getLocation return an empty array and the point 0,0 instead of null. The parcel carries all
 * thirteen fields, while the stored form gets only the scalar ones. The Parcel constructor and
 * writeToParcel have to list the fields in one order.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.realm.BuildingRealm;
import com.valvilor.src.models.realm.RealmParcable;

/**
 * A campus building of the explore map (GET buildings, buildings/explore). location is
 * [latitude, longitude] like the other places of the API; distance is in miles from the point the
 * list was asked for.
 */
public class Building implements Parcelable, RealmParcable {

    /**
     * One shared zero-length array. With a length of zero there is nothing in it a caller could
     * change, so every tagless building can hand out the same instance.
     */
    private static final String[] NO_TAGS = new String[0];

    @JsonProperty("_id")
    @SerializedName("_id")
    private String buildingId;

    @JsonProperty("added_by")
    @SerializedName("added_by")
    private String addedBy;

    @JsonProperty("added_date")
    @SerializedName("added_date")
    private String addedDate;

    private String name;

    private String description;

    private String address;

    @JsonProperty("school_id")
    @SerializedName("school_id")
    private String schoolId;

    /**
     * "open" or "closed".
     */
    private String status;

    /**
     * A primitive, so a building sent without a distance reports 0 miles, the same as one at the
     * asked-for point.
     */
    private double distance;

    private String[] tags;

    private Image image;

    @JsonProperty("has_floors")
    @SerializedName("has_floors")
    private boolean hasFloors;

    /**
     * The raw pair from JSON, with index 0 as latitude and index 1 as longitude; read it through
     * getLocation, which copes with a null or short array.
     */
    private double[] location;

    public Building() {
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    /**
     * addedBy, addedDate, description and schoolId have setters but no getters; their values leave
     * this class only through objectToRealm and the parcel.
     */
    public void setAddedBy(String addedBy) {
        this.addedBy = addedBy;
    }

    public void setAddedDate(String addedDate) {
        this.addedDate = addedDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Never null: the list rows walk the tags without a check.
     */
    public String[] getTags() {
        return tags == null ? NO_TAGS : tags;
    }

    public Image getImage() {
        return image;
    }

    public boolean isHasFloors() {
        return hasFloors;
    }

    /**
     * Never null, since the screens read latitude/longitude straight away; a building sent without
     * a location sits at 0,0.
     */
    public LatLng getLocation() {
        // A null array, or one with fewer than two entries such as [43.6], gives 0,0; entries
        // after the second are ignored.
        if (location == null || location.length < 2) {
            return new LatLng(0, 0);
        }
        // For example, [43.65, -79.38] yields latitude 43.65 and longitude -79.38.
        return new LatLng(location[0], location[1]);
    }

    /**
     * Tags, image, floors flag and location are not columns of the stored form.
     */
    @Override
    public BuildingRealm objectToRealm() {
        // Builds a new BuildingRealm on each call, filled with the nine scalar values as they
        // stand. distance is copied unchanged, so it stays relative to the point this building's
        // list was asked for.
        BuildingRealm buildingRealm = new BuildingRealm();
        buildingRealm.setBuildingId(buildingId);
        buildingRealm.setAddedBy(addedBy);
        buildingRealm.setAddedDate(addedDate);
        buildingRealm.setName(name);
        buildingRealm.setDescription(description);
        buildingRealm.setAddress(address);
        buildingRealm.setSchoolId(schoolId);
        buildingRealm.setStatus(status);
        buildingRealm.setDistance(distance);
        return buildingRealm;
    }

    /**
     * Must read in writeToParcel's order, because one shifted field misreads every later one. The
     * image is rebuilt through Image's CREATOR, found via its class loader.
     */
    protected Building(Parcel in) {
        buildingId = in.readString();
        addedBy = in.readString();
        addedDate = in.readString();
        name = in.readString();
        description = in.readString();
        address = in.readString();
        schoolId = in.readString();
        status = in.readString();
        distance = in.readDouble();
        tags = in.createStringArray();
        image = in.readParcelable(Image.class.getClassLoader());
        // hasFloors travels as an int written with writeInt, so 1 reads back as true and anything
        // else as false.
        hasFloors = in.readInt() == 1;
        location = in.createDoubleArray();
    }

    /**
     * Same order as Building(Parcel); null arrays come back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buildingId);
        dest.writeString(addedBy);
        dest.writeString(addedDate);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(address);
        dest.writeString(schoolId);
        dest.writeString(status);
        dest.writeDouble(distance);
        dest.writeStringArray(tags);
        dest.writeParcelable(image, flags);
        dest.writeInt(hasFloors ? 1 : 0);
        dest.writeDoubleArray(location);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Building> CREATOR = new Creator<Building>() {
        @Override
        public Building createFromParcel(Parcel in) {
            return new Building(in);
        }

        @Override
        public Building[] newArray(int size) {
            return new Building[size];
        }
    };
}
