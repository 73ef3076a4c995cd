/*
 * Holds the branding settings of an app as read from JSON by Gson, with keys bound through
 * SerializedName, and lets the object travel between Android components as a Parcelable. CREATOR
 * builds instances through the Parcel constructor, which delegates to readParcel. writeToParcel
 * and readParcel must handle the same values in the same order. The nested BrandingColors groups
 * the colour strings found under the "colors" key.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BrandedApp implements Parcelable {

    @SerializedName("app_identifier")
    private String appIdentifier;

    @SerializedName("apple_store_app_link")
    private String appStoreLink;

    @SerializedName("google_play_app_link")
    private String playStoreLink;

    @SerializedName("enable_standalone_app")
    private boolean enableStandaloneApp;
    /**
     * Without a SerializedName annotation, Gson matches this field to the JSON key "id".
     */
    private String id;
    @SerializedName("colors")
    private BrandingColors brandingColors;


    public BrandedApp() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    public String getAppStoreLink() {
        return appStoreLink;
    }

    public void setAppStoreLink(String appStoreLink) {
        this.appStoreLink = appStoreLink;
    }

    public String getPlayStoreLink() {
        return playStoreLink;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }

    public boolean isEnableStandaloneApp() {
        return enableStandaloneApp;
    }

    public void setEnableStandaloneApp(boolean enableStandaloneApp) {
        this.enableStandaloneApp = enableStandaloneApp;
    }

    public BrandingColors getBrandingColors() {
        return brandingColors;
    }

    public void setBrandingColors(BrandingColors brandingColors) {
        this.brandingColors = brandingColors;
    }

    /**
     * CREATOR calls this to fill the fields, through readParcel, from the parcel's current read
     * position.
     */
    public BrandedApp(Parcel parcel) {
        readParcel(parcel);
    }

    public static final Creator<BrandedApp> CREATOR = new Creator<BrandedApp>() {
        @Override
        public BrandedApp createFromParcel(Parcel parcel) {
            return new BrandedApp(parcel);
        }

        @Override
        public BrandedApp[] newArray(int size) {
            return new BrandedApp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(appIdentifier);
        parcel.writeString(appStoreLink);
        parcel.writeString(playStoreLink);
        // The boolean is stored as an int, 1 for true and 0 for false, because readParcel reads it
        // back with readInt.
        parcel.writeInt(enableStandaloneApp ? 1 : 0);
    }

    private void readParcel(Parcel parcel) {
        id = parcel.readString();
        appIdentifier = parcel.readString();
        appStoreLink = parcel.readString();
        playStoreLink = parcel.readString();
        // Only the value 1 maps back to true; any other int, such as 0 or 2, gives false.
        enableStandaloneApp = parcel.readInt() == 1;
    }


    /**
     * Keeps each colour as the raw string from JSON; nothing here parses or checks the values.
     */
    static class BrandingColors {

        /**
         * This field has no SerializedName, so Gson binds it to the key "header".
         */
        String header;
        @SerializedName("header_text_1")
        String headerText1;
        @SerializedName("header_text_2")
        String headerText2;
        @SerializedName("primary_app_color")
        String primaryAppColor;
        @SerializedName("secondary_app_color")
        String secondaryAppColor;
        @SerializedName("tertiary_app_color")
        String tertiaryAppColor;
        @SerializedName("badge_color")
        String badgeColor;
        /**
         * The field name differs from its key: the JSON key "dropdown_color" fills dropdown, which
         * getDropdown and setDropdown read and write.
         */
        @SerializedName("dropdown_color")
        String dropdown;

        public BrandingColors() {
        }

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getHeaderText1() {
            return headerText1;
        }

        public void setHeaderText1(String headerText1) {
            this.headerText1 = headerText1;
        }

        public String getHeaderText2() {
            return headerText2;
        }

        public void setHeaderText2(String headerText2) {
            this.headerText2 = headerText2;
        }

        public String getPrimaryAppColor() {
            return primaryAppColor;
        }

        public void setPrimaryAppColor(String primaryAppColor) {
            this.primaryAppColor = primaryAppColor;
        }

        public String getSecondaryAppColor() {
            return secondaryAppColor;
        }

        public void setSecondaryAppColor(String secondaryAppColor) {
            this.secondaryAppColor = secondaryAppColor;
        }

        public String getTertiaryAppColor() {
            return tertiaryAppColor;
        }

        public void setTertiaryAppColor(String tertiaryAppColor) {
            this.tertiaryAppColor = tertiaryAppColor;
        }

        public String getBadgeColor() {
            return badgeColor;
        }

        public void setBadgeColor(String badgeColor) {
            this.badgeColor = badgeColor;
        }

        public String getDropdown() {
            return dropdown;
        }

        public void setDropdown(String dropdown) {
            this.dropdown = dropdown;
        }
    }
}
