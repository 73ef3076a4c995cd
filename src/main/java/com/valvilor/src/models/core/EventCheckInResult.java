/*
 * Bundles the outcome of an event check-in, a platform string together with the Event and User it
 * concerns, so it can be passed between Android components as a Parcelable. The Parcel constructor
 * delegates to readParcel, which reads platform, event and user in the order writeToParcel writes
 * them.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

public class EventCheckInResult implements Parcelable{

    private String platform;
    private Event event;
    private User user;

    public EventCheckInResult() {
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public EventCheckInResult(Parcel parcel){
        readParcel(parcel);
    }

    /**
     * This method is public, so calling it on an existing object overwrites all three fields from
     * the parcel's current position.
     */
    public void readParcel(Parcel parcel) {
        platform = parcel.readString();
        event = parcel.readParcelable(Event.class.getClassLoader());
        user = parcel.readParcelable(User.class.getClassLoader());
    }

    public static final Creator<EventCheckInResult> CREATOR = new Creator<EventCheckInResult>() {
        @Override
        public EventCheckInResult createFromParcel(Parcel parcel) {
            return new EventCheckInResult(parcel);
        }

        @Override
        public EventCheckInResult[] newArray(int size) {
            return new EventCheckInResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(platform);
        // The flags are passed on to the nested writes. A null event or user is written as a null
        // marker and read back as null.
        parcel.writeParcelable(event, i);
        parcel.writeParcelable(user, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
