/*
 * An attendee is an EventContact with no fields of its own; it adds only its own creator, so that
 * a parceled attendee comes back as an Attendee.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;

/**
 * A person invited to a (student information system) event.
 */
public class Attendee extends EventContact {

    public Attendee() {
    }

    protected Attendee(Parcel in) {
        super(in);
    }

    public static final Creator<Attendee> CREATOR = new Creator<Attendee>() {
        @Override
        public Attendee createFromParcel(Parcel source) {
            return new Attendee(source);
        }

        @Override
        public Attendee[] newArray(int size) {
            return new Attendee[size];
        }
    };
}
