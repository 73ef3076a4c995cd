package com.valvilor.src.models.core;

import android.os.Parcel;

/**
 * A position held within a co-curricular record category (GET
 * ccr/submission_categories/{id}/submission_positions). Parcelable for the picker screens it is
 * passed to.
 */
public class CCRPosition extends IdName {

    public CCRPosition() {
    }

    protected CCRPosition(Parcel in) {
        super(in);
    }

    public static final Creator<CCRPosition> CREATOR = new Creator<CCRPosition>() {
        @Override
        public CCRPosition createFromParcel(Parcel in) {
            return new CCRPosition(in);
        }

        @Override
        public CCRPosition[] newArray(int size) {
            return new CCRPosition[size];
        }
    };
}
