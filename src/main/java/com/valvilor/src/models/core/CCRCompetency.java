package com.valvilor.src.models.core;

import android.os.Parcel;

/**
 * A competency a co-curricular record submission can claim (GET ccr/submission_competencies).
 * Parcelable for the picker screens it is passed to.
 */
public class CCRCompetency extends IdName {

    public CCRCompetency() {
    }

    protected CCRCompetency(Parcel in) {
        super(in);
    }

    public static final Creator<CCRCompetency> CREATOR = new Creator<CCRCompetency>() {
        @Override
        public CCRCompetency createFromParcel(Parcel in) {
            return new CCRCompetency(in);
        }

        @Override
        public CCRCompetency[] newArray(int size) {
            return new CCRCompetency[size];
        }
    };
}
