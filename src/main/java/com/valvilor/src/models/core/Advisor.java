/*
 * An advisor is an EventContact with no fields of its own; it adds only its own creator, so that a
 * parceled advisor comes back as an Advisor.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;

/**
 * An advisor of the student, listed on an advising event.
 */
public class Advisor extends EventContact {

    public Advisor() {
    }

    protected Advisor(Parcel in) {
        super(in);
    }

    public static final Creator<Advisor> CREATOR = new Creator<Advisor>() {
        @Override
        public Advisor createFromParcel(Parcel source) {
            return new Advisor(source);
        }

        @Override
        public Advisor[] newArray(int size) {
            return new Advisor[size];
        }
    };
}
