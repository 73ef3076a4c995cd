/*
 * Defines the signed-in user record, whose fields are filled from JSON through Gson's
 * @SerializedName key mapping, with nested name, image, school, campus and Intercom data. Apart
 * from isEmpty and getUserSavedUrl, the methods are plain accessors over that state. The same
 * class implements Android's Parcelable, but the parcel path is narrow: writeToParcel writes three
 * strings and the Parcel constructor reads them back in the same order. Every other field,
 * including id and sessionToken, is dropped on the way. An unparcelled User therefore always
 * reports isEmpty() as true.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * Mutable data holder with no validation. Any field may be null or default until it is
 * deserialized or set, so callers should use isEmpty before treating the instance as a live
 * session.
 */
public class User implements Parcelable {
    /**
     * Taken from the JSON key "_id". It is one of the values isEmpty requires to be non-null.
     */
    @SerializedName("_id")
    private String id;
    @SerializedName("facebook_id")
    private String facebookId;
    private boolean marked;
    @SerializedName("is_connect_facebook")
    private boolean isConnectFacebook;
    @SerializedName("is_connect_google")
    private boolean isConnectGoogle;
    @SerializedName("domain_lockdown_verification")
    private boolean schoolDomainLockdownVerification;
    @SerializedName("secondary_email")
    private String secondaryEmail;
    @SerializedName("email")
    private String primaryEmail;
    private String status;
    @SerializedName("name")
    private UserName userName;
    private String orientationName;
    private String trackName;
    @SerializedName("school_id")
    private String schoolId;
    @SerializedName("last_active_at")
    private String lastActiveAt;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("time_zone")
    private String timezone;
    private String birthday;
    @SerializedName("more_page_view_mode")
    private String morePageViewMode;
    @SerializedName("time_zone_override")
    private boolean timeZoneOverride;
    @SerializedName("push_enabled")
    private boolean pushEnabled;
    @SerializedName("fetching_interval")
    private int fetchingInterval;
    @SerializedName("use_default_image")
    private boolean useDefaultImage;
    private Image image;
    @SerializedName("has_new_sis_data")
    private boolean hasNewSisData;

    private School school;
    /**
     * An int rather than a boolean; the getter and setter pass the raw number through unchanged.
     */
    private int schoolDomainEmailVerified;
    private Campus campus;
    private boolean requireSchoolQuestion;
    private boolean invisible;
    @SerializedName("intercom_hash_data")
    private IntercomHashData intercomHashData;
    @SerializedName("unread_messages_count")
    private int unreadMessagesCount;

    private DateTime sessionExpireDate;
    @SerializedName("active")
    private boolean isActive;

    @SerializedName("authenticated_through_sso_methods")
    private boolean authenticatedThroughSso;
    private String role;

    /**
     * Required by isEmpty, and never written to a parcel.
     */
    private String sessionToken;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUserSavedUrl() {
        // Returns "" instead of null when no image is set, so callers can use the result without a
        // null check. Otherwise the value comes straight from Image.getValidUrl.
        return image != null ? image.getValidUrl() : "";
    }

    public void setSessionExpireDate(DateTime sessionExpireDate) {
        this.sessionExpireDate = sessionExpireDate;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public int getUnreadMessagesCount() {
        return unreadMessagesCount;
    }

    public void setUnreadMessagesCount(int unreadMessagesCount) {
        this.unreadMessagesCount = unreadMessagesCount;
    }

    public void setOrientationName(String orientationName) {
        this.orientationName = orientationName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }


    public void setSchool(School school) {
        this.school = school;
    }

    /**
     * Leaves every field at its Java default: null references, false flags and zero counts. With
     * that state, isEmpty returns true.
     */
    public User() {
    }

    public String getId() {
        return id;
    }

    public boolean isSchoolDomainLockdownVerification() {
        return schoolDomainLockdownVerification;
    }

    public void setSchoolDomainLockdownVerification(boolean schoolDomainLockdownVerification) {
        this.schoolDomainLockdownVerification = schoolDomainLockdownVerification;
    }

    public DateTime getSessionExpireDate() {
        return sessionExpireDate;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public School getSchool() {
        return school;
    }

    public String getOrientationName() {
        return orientationName;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setId(String id) {
        this.id = id;
    }

    public IntercomHashData getIntercomHashData() {
        return intercomHashData;
    }

    public void setIntercomHashData(IntercomHashData intercomHashData) {
        this.intercomHashData = intercomHashData;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public boolean isConnectFacebook() {
        return isConnectFacebook;
    }

    public void setConnectFacebook(boolean connectFacebook) {
        isConnectFacebook = connectFacebook;
    }

    public String getSecondaryEmail() {
        return secondaryEmail;
    }

    public void setSecondaryEmail(String secondaryEmail) {
        this.secondaryEmail = secondaryEmail;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public void setPrimaryEmail(String primaryEmail) {
        this.primaryEmail = primaryEmail;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSchoolDomainEmailVerified() {
        return schoolDomainEmailVerified;
    }

    public void setSchoolDomainEmailVerified(int schoolDomainEmailVerified) {
        this.schoolDomainEmailVerified = schoolDomainEmailVerified;
    }

    public boolean isRequireSchoolQuestion() {
        return requireSchoolQuestion;
    }

    public void setRequireSchoolQuestion(boolean requireSchoolQuestion) {
        this.requireSchoolQuestion = requireSchoolQuestion;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public UserName getUserName() {
        return userName;
    }

    public void setUserName(UserName userName) {
        this.userName = userName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getLastActiveAt() {
        return lastActiveAt;
    }

    public void setLastActiveAt(String lastActiveAt) {
        this.lastActiveAt = lastActiveAt;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getMorePageViewMode() {
        return morePageViewMode;
    }

    public void setMorePageViewMode(String morePageViewMode) {
        this.morePageViewMode = morePageViewMode;
    }


    public boolean isTimeZoneOverride() {
        return timeZoneOverride;
    }

    public void setTimeZoneOverride(boolean timeZoneOverride) {
        this.timeZoneOverride = timeZoneOverride;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public int getFetchingInterval() {
        return fetchingInterval;
    }

    public void setFetchingInterval(int fetchingInterval) {
        this.fetchingInterval = fetchingInterval;
    }

    public boolean isUseDefaultImage() {
        return useDefaultImage;
    }

    public void setUseDefaultImage(boolean useDefaultImage) {
        this.useDefaultImage = useDefaultImage;
    }

    public boolean isHasNewSisData() {
        return hasNewSisData;
    }

    public void setHasNewSisData(boolean hasNewSisData) {
        this.hasNewSisData = hasNewSisData;
    }

    public boolean isConnectGoogle() {
        return isConnectGoogle;
    }

    public void setIsConnectGoogle(boolean isConnectGoogle) {
        this.isConnectGoogle = isConnectGoogle;
    }

    public Campus getCampus() {
        return campus;
    }

    public void setCampus(Campus campus) {
        this.campus = campus;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public boolean isEmpty() {
        // True when any of the four identity values is missing. The checks short-circuit from left
        // to right, so userName is checked for null before its fullName is read. For example, id
        // "a1", token "t", and a name object whose full name is null give true. All four non-null
        // give false.
        return id == null || sessionToken == null || userName == null || userName.fullName == null;
    }

    public boolean isAuthenticatedThroughSso() {
        return authenticatedThroughSso;
    }

    public void setAuthenticatedThroughSso(boolean authenticatedThroughSso) {
        this.authenticatedThroughSso = authenticatedThroughSso;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, only the plain strings written by
        // writeToParcel.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild parcelled
     * instances. createFromParcel hands off to the Parcel constructor, and newArray only allocates
     * an empty array of the given size.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(final Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(final int size) {
            return new User[size];
        }
    };

    /**
     * The fields are package-private, so User reads fullName directly in isEmpty and readParcel
     * instead of going through the getters.
     */
    public static class UserName {
        @SerializedName("first")
        String firstName;
        @SerializedName("last")
        String lastName;
        /**
         * Mapped from the JSON key "full". It is kept separately from first and last and is not
         * derived from them.
         */
        @SerializedName("full")
        String fullName;

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }
    }

    /**
     * Holds the "user_id" and "user_hash" strings from the JSON key "intercom_hash_data". It is
     * null on the user when that key is absent.
     */
    public static class IntercomHashData {
        @SerializedName("user_id")
        private String userId;
        @SerializedName("user_hash")
        private String userHash;

        public IntercomHashData() {
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserHash() {
            return userHash;
        }

        public void setUserHash(String userHash) {
            this.userHash = userHash;
        }
    }

    /**
     * Used only through CREATOR. It restores just the three parcelled values and leaves the rest
     * at their defaults.
     */
    public User(final Parcel p) {
        readParcel(p);
    }

    // Only the Facebook id, full name and normal image are carried through a parcel.
    private void readParcel(final Parcel p) {
        // Fresh UserName and Image objects are created before any read, so getUserName and
        // getImage are non-null after unparcelling. This holds even when the strings read back are
        // null.
        userName = new UserName();
        image = new Image();
        // The read order must match writeToParcel exactly: Facebook id, then full name, then
        // normal image. Reordering either side would put each string into the wrong field.
        facebookId = p.readString();
        // Because id and sessionToken are never parcelled, the rebuilt user has a null id. isEmpty
        // therefore returns true whatever name is read here.
        userName.fullName = p.readString();
        image.setNormal(p.readString());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(facebookId);
        // Writes null when there is no name object, so the reader gets a UserName whose fullName
        // is null instead of a null userName.
        dest.writeString(userName != null ? userName.fullName : null);
        // The null guard mirrors the one above. A user without an image unparcels with an Image
        // whose normal value is null.
        dest.writeString(image != null ? image.getNormal() : null);
    }
}
