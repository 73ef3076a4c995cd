/*
 * Holds a course's codes, meeting times and links parsed from JSON, and moves them into a Parcel
 * or into a Realm copy. objectToRealm copies each field into a new ClassDataRealm and passes the
 * two string lists through RealmConverter.convert. writeToParcel and the Parcel constructor keep
 * one fixed field order. isEmpty looks only at the three code fields.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.realm.ClassDataRealm;
import com.valvilor.src.models.realm.RealmConverter;

import java.util.List;

/**
 * The course behind a class event from the student information system: its codes, weekly meeting
 * days and times, and the textbook / learning-system links.
 */
public class ClassData implements Parcelable {

    @JsonProperty("subject_code")
    @SerializedName("subject_code")
    private String subjectCode;

    @JsonProperty("course_number")
    @SerializedName("course_number")
    private String courseNumber;

    @JsonProperty("course_code")
    @SerializedName("course_code")
    private String courseCode;

    @JsonProperty("start_time")
    @SerializedName("start_time")
    private String startTime;

    @JsonProperty("end_time")
    @SerializedName("end_time")
    private String endTime;

    /**
     * Day names kept as the server sent them; the field is null when the JSON has none.
     */
    @JsonProperty("repeating_days")
    @SerializedName("repeating_days")
    private List<String> repeatingDays;

    @JsonProperty("textbook_url")
    @SerializedName("textbook_url")
    private String textbookUrl;

    @JsonProperty("lms_url")
    @SerializedName("lms_url")
    private String lmsUrl;

    @JsonProperty("linked_courses")
    @SerializedName("linked_courses")
    private List<String> linkedCourses;

    public ClassData() {
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getCourseNumber() {
        return courseNumber;
    }

    public void setCourseNumber(String courseNumber) {
        this.courseNumber = courseNumber;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<String> getRepeatingDays() {
        return repeatingDays;
    }

    public void setRepeatingDays(List<String> repeatingDays) {
        this.repeatingDays = repeatingDays;
    }

    public String getTextbookUrl() {
        return textbookUrl;
    }

    public void setTextbookUrl(String textbookUrl) {
        this.textbookUrl = textbookUrl;
    }

    public String getLmsUrl() {
        return lmsUrl;
    }

    public void setLmsUrl(String lmsUrl) {
        this.lmsUrl = lmsUrl;
    }

    public void setLinkedCourses(List<String> linkedCourses) {
        this.linkedCourses = linkedCourses;
    }

    /**
     * True when no course code of any form is known; times and links alone do not make a class.
     */
    public boolean isEmpty() {
        // TextUtils.isEmpty treats null and "" alike, so subjectCode "" with the other two null
        // counts as empty. A single non-empty code, such as courseNumber "101", makes it
        // non-empty.
        return TextUtils.isEmpty(subjectCode) && TextUtils.isEmpty(courseNumber)
                && TextUtils.isEmpty(courseCode);
    }

    public ClassDataRealm objectToRealm() {
        // Each call builds a fresh, unmanaged Realm object. Nothing here writes it to a Realm, and
        // later edits to this object do not reach it.
        ClassDataRealm classDataRealm = new ClassDataRealm();
        classDataRealm.setSubjectCode(subjectCode);
        classDataRealm.setCourseNumber(courseNumber);
        classDataRealm.setCourseCode(courseCode);
        classDataRealm.setStartTime(startTime);
        classDataRealm.setEndTime(endTime);
        // Realm needs its own list type, so both string lists go through RealmConverter rather
        // than being assigned directly.
        classDataRealm.setRepeatingDays(RealmConverter.convert(repeatingDays));
        classDataRealm.setTextbookUrl(textbookUrl);
        classDataRealm.setLmsUrl(lmsUrl);
        classDataRealm.setLinkedCourses(RealmConverter.convert(linkedCourses));
        return classDataRealm;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    /**
     * Order must match ClassData(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subjectCode);
        dest.writeString(courseNumber);
        dest.writeString(courseCode);
        dest.writeString(startTime);
        dest.writeString(endTime);
        // writeStringList writes a count and then each string. A null list is written as -1, which
        // createStringArrayList turns back into null, so a missing list stays missing after the
        // round trip.
        dest.writeStringList(repeatingDays);
        dest.writeString(textbookUrl);
        dest.writeString(lmsUrl);
        dest.writeStringList(linkedCourses);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reading one out of place would
     * shift every later field, for example putting startTime into courseCode.
     */
    protected ClassData(Parcel in) {
        subjectCode = in.readString();
        courseNumber = in.readString();
        courseCode = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        repeatingDays = in.createStringArrayList();
        textbookUrl = in.readString();
        lmsUrl = in.readString();
        linkedCourses = in.createStringArrayList();
    }

    /**
     * Android uses this to rebuild a ClassData from a Parcel, such as an intent extra or a saved
     * state.
     */
    public static final Creator<ClassData> CREATOR = new Creator<ClassData>() {
        @Override
        public ClassData createFromParcel(Parcel source) {
            return new ClassData(source);
        }

        @Override
        public ClassData[] newArray(int size) {
            return new ClassData[size];
        }
    };
}
