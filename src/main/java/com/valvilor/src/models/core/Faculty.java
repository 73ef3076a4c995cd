/*
 * Instructor entry that adds nothing to EventContact's id, name and e-mail. Its CREATOR rebuilds
 * that same Parcel form as a Faculty instead of the abstract base.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;

/**
 * An instructor of the course behind a class event.
 */
public class Faculty extends EventContact {

    public Faculty() {
    }

    protected Faculty(Parcel in) {
        super(in);
    }

    public static final Creator<Faculty> CREATOR = new Creator<Faculty>() {
        @Override
        public Faculty createFromParcel(Parcel source) {
            return new Faculty(source);
        }

        @Override
        public Faculty[] newArray(int size) {
            return new Faculty[size];
        }
    };
}
