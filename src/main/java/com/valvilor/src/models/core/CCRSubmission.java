/*
 * Holds one co-curricular submission parsed from JSON by Jackson or Gson, and carries it between
 * screens as a Parcel. groupSubmissionsByStatus buckets a list into a map keyed by review state.
 * The Parcel constructor reads the three strings in the order writeToParcel writes them, and the
 * status travels as its enum constant name.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An activity the user submitted to the co-curricular record, waiting for or having had a
 * school's review.
 */
public class CCRSubmission implements Parcelable {

    /**
     * The review state; the constant names are the JSON values.
     */
    public enum SubmissionStatus {
        /**
         * The lowercase constant names serve as both the JSON values and the Parcel strings, so
         * renaming one changes both mappings.
         */
        pending, declined, approved
    }

    @JsonProperty("_id")
    @SerializedName("_id")
    private String id;

    private String description;

    @JsonProperty("submission_status")
    @SerializedName("submission_status")
    private SubmissionStatus submissionStatus;

    public CCRSubmission() {
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public SubmissionStatus getSubmissionStatus() {
        return submissionStatus;
    }

    /**
     * Splits the submissions by status, keeping their order. A status no submission has gets no
     * entry, so callers see null for it.
     */
    public static HashMap<SubmissionStatus, List<CCRSubmission>> groupSubmissionsByStatus(
            List<CCRSubmission> submissions) {
        // HashMap accepts a null key, so a submission with no status goes under null. For example,
        // [A pending, B approved, C pending] gives {pending: [A, C], approved: [B]}, with no
        // declined entry.
        HashMap<SubmissionStatus, List<CCRSubmission>> groups = new HashMap<>();
        // A null list gives an empty map, not null.
        if (submissions != null) {
            for (CCRSubmission submission : submissions) {
                List<CCRSubmission> group = groups.get(submission.getSubmissionStatus());
                // The first submission of each status creates that status's list; later ones
                // append to it, which keeps the input order within each group.
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(submission.getSubmissionStatus(), group);
                }
                group.add(submission);
            }
        }
        return groups;
    }

    protected CCRSubmission(Parcel in) {
        id = in.readString();
        description = in.readString();
        String status = in.readString();
        // A null status was written as a null string and comes back as null. valueOf accepts only
        // an exact constant name, so the status must be written with name().
        submissionStatus = status == null ? null : SubmissionStatus.valueOf(status);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        // name() is the form that valueOf in the Parcel constructor reads back.
        dest.writeString(submissionStatus == null ? null : submissionStatus.name());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no flags are reported.
        return 0;
    }

    public static final Creator<CCRSubmission> CREATOR = new Creator<CCRSubmission>() {
        @Override
        public CCRSubmission createFromParcel(Parcel in) {
            return new CCRSubmission(in);
        }

        @Override
        public CCRSubmission[] newArray(int size) {
            return new CCRSubmission[size];
        }
    };
}
