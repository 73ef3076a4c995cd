/*
 * Holds a school record read from JSON through its Gson keys, moves it between Android components
 * as a Parcel, and copies part of it into a SchoolRealm for local storage. The Parcel path runs
 * CREATOR to the Parcel constructor to readParcel, and readParcel must read fields in exactly the
 * order writeToParcel writes them. The nested SchoolDomainSettings uses the same pattern and is
 * written inside the parent's parcel. Fields not parcelled (enableCustomPositions, address,
 * location) come back at their defaults after unparcelling.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.realm.RealmParcable;
import com.valvilor.src.models.realm.SchoolRealm;

import io.realm.RealmObject;

import java.util.List;

/**
 * This class represents a school with its campuses and settings.
 */
public class School implements SelectableEntity, Parcelable, RealmParcable {

    /**
     * The JSON key "_id" fills this id; isEmpty treats a null or zero-length id as an empty
     * school.
     */
    @SerializedName("_id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("active")
    private boolean isActive;

    @SerializedName("single_sign_on")
    private boolean singleSignOn;

    @SerializedName("has_custom_question")
    private boolean hasCustomQuestions;

    @SerializedName("enable_public_signup")
    private boolean enablePublicSignUp;

    @SerializedName("enable_custom_positions")
    private boolean enableCustomPositions;

    @SerializedName("campuses")
    private List<Campus> campuses;

    private Image logo;

    @SerializedName("branded_app")
    private BrandedApp brandedApp;

    private AddressAnswer address;

    /**
     * Raw coordinate array kept as given; no length or order is checked here.
     */
    private double[] location;

    @SerializedName("domain_setting")
    private SchoolDomainSettings schoolDomainSettings;

    /**
     * Leaves every other flag false and every reference field null until set.
     */
    public School(String id, String name, boolean isActive) {
        this.id = id;
        this.name = name;
        this.isActive = isActive;
    }

    public School() {
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Id and name are what the SelectableEntity interface exposes.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isSingleSignOn() {
        return singleSignOn;
    }

    public void setSingleSignOn(boolean singleSignOn) {
        this.singleSignOn = singleSignOn;
    }

    public boolean isEnableCustomPositions() {
        return enableCustomPositions;
    }

    public void setEnableCustomPositions(boolean enableCustomPositions) {
        this.enableCustomPositions = enableCustomPositions;
    }

    public boolean isEnablePublicSignUp() {
        return enablePublicSignUp;
    }

    public void setEnablePublicSignUp(boolean enablePublicSignUp) {
        this.enablePublicSignUp = enablePublicSignUp;
    }

    public boolean isHasCustomQuestions() {
        return hasCustomQuestions;
    }

    public void setHasCustomQuestions(boolean hasCustomQuestions) {
        this.hasCustomQuestions = hasCustomQuestions;
    }

    public List<Campus> getCampuses() {
        return campuses;
    }

    public void setCampuses(List<Campus> campuses) {
        this.campuses = campuses;
    }

    public void setBrandedApp(BrandedApp brandedApp) {
        this.brandedApp = brandedApp;
    }

    public Image getLogo() {
        return logo;
    }

    public void setLogo(Image logo) {
        this.logo = logo;
    }

    public double[] getLocation() {
        return location;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }

    public SchoolDomainSettings getSchoolDomainSettings() {
        return schoolDomainSettings;
    }

    public void setSchoolDomainSettings(SchoolDomainSettings schoolDomainSettings) {
        this.schoolDomainSettings = schoolDomainSettings;
    }

    public AddressAnswer getAddress() {
        return address;
    }

    public void setAddress(AddressAnswer address) {
        this.address = address;
    }

    /**
     * Used only by CREATOR to rebuild an instance from a parcel written by writeToParcel.
     */
    public School(Parcel parcel) {
        readParcel(parcel);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order is id, name, logo, four flags, brandedApp, domain settings, campuses;
        // readParcel depends on this order, so any new field must be added at the same place in
        // both methods.
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeParcelable(logo, flags);
        // Booleans go out as 1 or 0 because readParcel reads them back with readInt.
        parcel.writeInt(isActive ? 1 : 0);
        parcel.writeInt(hasCustomQuestions ? 1 : 0);
        parcel.writeInt(enablePublicSignUp ? 1 : 0);
        parcel.writeInt(singleSignOn ? 1 : 0);
        parcel.writeParcelable(brandedApp, flags);
        parcel.writeParcelable(schoolDomainSettings, flags);
        // A null campus list is written so that readArrayList returns null again, and an empty
        // list returns an empty list.
        parcel.writeList(campuses);
    }

    private void readParcel(Parcel parcel) {
        id = parcel.readString();
        name = parcel.readString();
        logo = parcel.readParcelable(Image.class.getClassLoader());
        // Only the value 1 reads back as true; any other int gives false.
        isActive = parcel.readInt() == 1 ? true : false;
        hasCustomQuestions = parcel.readInt() == 1 ? true : false;
        enablePublicSignUp = parcel.readInt() == 1 ? true : false;
        singleSignOn = parcel.readInt() == 1 ? true : false;
        brandedApp = parcel.readParcelable(Image.class.getClassLoader());
        schoolDomainSettings = parcel.readParcelable(SchoolDomainSettings.class.getClassLoader());
        // The Campus class loader lets the Parcel find the Campus type when rebuilding list items.
        campuses = parcel.readArrayList(Campus.class.getClassLoader());
    }

    public BrandedApp getBrandedApp() {
        return brandedApp;
    }

    public static final Creator<School> CREATOR = new Creator<School>() {
        @Override
        public School createFromParcel(Parcel in) {
            return new School(in);
        }

        @Override
        public School[] newArray(int size) {
            return new School[size];
        }
    };

    @Override
    public RealmObject objectToRealm() {
        // Only id, name, active and custom-questions are copied; campuses, logo, settings and the
        // other flags are not stored in the Realm object.
        SchoolRealm schoolRealm = new SchoolRealm();
        schoolRealm.setId(getId());
        schoolRealm.setName(getName());
        schoolRealm.setActive(isActive());
        schoolRealm.setHasCustomQuestions(isHasCustomQuestions());
        return schoolRealm;
    }

    /**
     * True when id is null or zero-length, whatever the other fields hold.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(id);
    }

    /**
     * Nested domain settings parcelled inside School; the id and the lockdown flag are written and
     * read back in the same order.
     */
    public static class SchoolDomainSettings implements Parcelable {

        @SerializedName("_id")
        String id;

        @SerializedName("domain_lockdown")
        boolean domainLockDown;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isDomainLockDown() {
            return domainLockDown;
        }

        public void setDomainLockDown(boolean domainLockDown) {
            this.domainLockDown = domainLockDown;
        }

        public SchoolDomainSettings() {
        }

        public SchoolDomainSettings(boolean domainLockDown) {
            this.domainLockDown = domainLockDown;
        }

        public SchoolDomainSettings(Parcel parcel) {
            readParcel(parcel);
        }

        public static final Creator<SchoolDomainSettings> CREATOR = new Creator<SchoolDomainSettings>() {
            @Override
            public SchoolDomainSettings createFromParcel(Parcel in) {
                return new SchoolDomainSettings(in);
            }

            @Override
            public SchoolDomainSettings[] newArray(int size) {
                return new SchoolDomainSettings[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(id);
            parcel.writeInt(domainLockDown ? 1 : 0);
        }

        private void readParcel(Parcel parcel) {
            id = parcel.readString();
            // Only 1 reads back as true, matching the 1 or 0 written above.
            domainLockDown = parcel.readInt() == 1 ? true : false;
        }
    }
}
