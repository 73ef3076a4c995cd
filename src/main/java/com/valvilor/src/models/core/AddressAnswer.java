/*
 * Holds a postal address as six nullable strings that Jackson or Gson fill from JSON, and carries
 * it between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * handle the fields in the same order, address1 through country, and CREATOR is what Android calls
 * to rebuild an instance from a Parcel.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A postal address: the answer to an address question, and a school's address.
 */
public class AddressAnswer implements Parcelable {

    /**
     * The JSON names address_1 and address_2 differ from the field names, so both libraries need
     * this mapping; city, state, zip and country match by field name.
     */
    @JsonProperty("address_1")
    @SerializedName("address_1")
    private String address1;

    @JsonProperty("address_2")
    @SerializedName("address_2")
    private String address2;

    private String city;

    private String state;

    private String zip;

    private String country;

    public AddressAnswer() {
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Reads the six strings in the order writeToParcel writes them; a field written as null reads
     * back as null, and any change of order shifts every later field.
     */
    protected AddressAnswer(Parcel in) {
        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        state = in.readString();
        zip = in.readString();
        country = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zip);
        dest.writeString(country);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddressAnswer> CREATOR = new Creator<AddressAnswer>() {
        @Override
        public AddressAnswer createFromParcel(Parcel in) {
            return new AddressAnswer(in);
        }

        @Override
        public AddressAnswer[] newArray(int size) {
            return new AddressAnswer[size];
        }
    };
}
