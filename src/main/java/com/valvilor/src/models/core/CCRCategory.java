package com.valvilor.src.models.core;

import android.os.Parcel;

/**
 * A category of co-curricular record submissions (GET ccr/submission_categories). Parcelable
 * for the picker screens it is passed to.
 */
public class CCRCategory extends IdName {

    public CCRCategory() {
    }

    protected CCRCategory(Parcel in) {
        super(in);
    }

    public static final Creator<CCRCategory> CREATOR = new Creator<CCRCategory>() {
        @Override
        public CCRCategory createFromParcel(Parcel in) {
            return new CCRCategory(in);
        }

        @Override
        public CCRCategory[] newArray(int size) {
            return new CCRCategory[size];
        }
    };
}
