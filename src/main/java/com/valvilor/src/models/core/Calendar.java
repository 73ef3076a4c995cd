/*
 * Models a calendar received as JSON. Some fields carry keys for both Jackson (JsonProperty) and
 * Gson (SerializedName), while the others carry Gson keys only. The class acts as a Manageable of
 * type CALENDAR and can be passed as a Parcelable. objectToRealm copies its values into a
 * CalendarRealm for local storage, and isEmpty tells an unset calendar apart from a filled one.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.realm.CalendarRealm;

public class Calendar implements Manageable {

    @JsonProperty("_id")
    @SerializedName("_id")
    private String id;

    /**
     * This field has no annotation, so Gson reads it from the key "name" under its own field name.
     */
    private String name;

    @JsonProperty("subscribing")
    @SerializedName("subscribing")
    private boolean subscribed;

    @JsonProperty("has_password")
    @SerializedName("has_password")
    private boolean hasPassword;

    /**
     * From here on, the fields carry only Gson keys, unlike id, subscribed and hasPassword, which
     * also declare Jackson keys.
     */
    @SerializedName("external")
    private boolean isExternal;

    @SerializedName("feed_url")
    private String feedUrl;

    @SerializedName("users_count")
    private int usersCount;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("picture_url")
    private String picture_url;


    @SerializedName("require_password")
    private boolean isRequirePassword;

    @SerializedName("can_manage")
    private boolean isCanManage;

    @SerializedName("is_collaborator")
    private boolean isCollaborator;

    @SerializedName("color")
    private String color;

    /**
     * Constructors
     */
    public Calendar() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The Manageable identity is the server id, so it is null until id is parsed or set.
     */
    @Override
    public String getManageableId() {
        return id;
    }

    @Override
    public Manageable.ManageableType getType() {
        return Manageable.ManageableType.CALENDAR;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public boolean isExternal() {
        return isExternal;
    }

    public void setExternal(boolean external) {
        isExternal = external;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public int getUsersCount() {
        return usersCount;
    }

    public void setUsersCount(int usersCount) {
        this.usersCount = usersCount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public boolean isRequirePassword() {
        return isRequirePassword;
    }

    public void setRequirePassword(boolean requirePassword) {
        isRequirePassword = requirePassword;
    }

    public boolean isCanManage() {
        return isCanManage;
    }

    public void setCanManage(boolean canManage) {
        isCanManage = canManage;
    }

    public boolean isCollaborator() {
        return isCollaborator;
    }

    public void setCollaborator(boolean collaborator) {
        isCollaborator = collaborator;
    }

    @Override
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeByte(this.subscribed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasPassword ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isExternal ? (byte) 1 : (byte) 0);
        dest.writeString(this.feedUrl);
        dest.writeInt(this.usersCount);
        dest.writeString(this.createdAt);
        dest.writeString(this.picture_url);
        dest.writeByte(this.isRequirePassword ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCanManage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCollaborator ? (byte) 1 : (byte) 0);
        dest.writeString(this.color);
    }

    protected Calendar(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // Any non-zero byte reads as true, matching the 1 written for true.
        this.subscribed = in.readByte() != 0;
        this.hasPassword = in.readByte() != 0;
        this.isExternal = in.readByte() != 0;
        this.feedUrl = in.readString();
        this.usersCount = in.readInt();
        this.createdAt = in.readString();
        this.picture_url = in.readString();
        this.isRequirePassword = in.readByte() != 0;
        this.isCanManage = in.readByte() != 0;
        this.isCollaborator = in.readByte() != 0;
        this.color = in.readString();
    }

    public static final Parcelable.Creator<Calendar> CREATOR = new Parcelable.Creator<Calendar>() {
        @Override
        public Calendar createFromParcel(Parcel source) {
            return new Calendar(source);
        }

        @Override
        public Calendar[] newArray(int size) {
            return new Calendar[size];
        }
    };

    /**
     * Builds a new CalendarRealm and copies every field into it through its setter; this Calendar
     * is left unchanged.
     */
    public CalendarRealm objectToRealm() {
        CalendarRealm calendarRealm = new CalendarRealm();
        calendarRealm.setId(this.id);
        calendarRealm.setName(this.name);
        calendarRealm.setCanManage(this.isCanManage);
        calendarRealm.setCollaborator(this.isCollaborator);
        calendarRealm.setColor(this.color);
        calendarRealm.setCreatedAt(this.createdAt);
        calendarRealm.setExternal(this.isExternal);
        calendarRealm.setFeedUrl(this.feedUrl);
        calendarRealm.setHasPassword(this.hasPassword);
        calendarRealm.setPictureUrl(this.picture_url);
        calendarRealm.setRequirePassword(this.isRequirePassword);
        calendarRealm.setSubscribed(this.subscribed);
        calendarRealm.setUsersCount(this.usersCount);
        return calendarRealm;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a calendar counts as empty only when both id
     * and name are null or empty. For example, id "" with name "Work" is not empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(id) && TextUtils.isEmpty(name);
    }
}
