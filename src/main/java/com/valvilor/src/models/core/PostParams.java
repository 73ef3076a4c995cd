/*
 * Pairs a postable id with its type. JSON maps the two to postable_id and postable_type, and
 * objectToRealm copies both into a PostParamsRealm. The Parcel methods carry them between
 * components, id first and type second. The two-argument constructor builds one directly from
 * known values.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.realm.PostParamsRealm;

/**
 * Addresses the comments of one postable: its id and type ("List", "ThreadDiscussion",
 * "SchoolEvent", "PersonalEvent", "GoogleEvent"; replies use the root comment's id). Sent as
 * postable_id / postable_type, and received the same way in the push "postable_chain".
 */
public class PostParams implements Parcelable {

    @JsonProperty("postable_id")
    @SerializedName("postable_id")
    private String postableId;

    @JsonProperty("postable_type")
    @SerializedName("postable_type")
    private String postableType;

    public PostParams() {
    }

    /**
     * Neither argument is checked, so either may be null and is stored as given.
     */
    public PostParams(String postableId, String postableType) {
        this.postableId = postableId;
        this.postableType = postableType;
    }

    public String getPostableId() {
        return postableId;
    }

    public String getPostableType() {
        return postableType;
    }

    /**
     * Builds a new Realm object on each call and copies both values as they are, nulls included.
     */
    public PostParamsRealm objectToRealm() {
        PostParamsRealm postParamsRealm = new PostParamsRealm();
        postParamsRealm.setPostableId(postableId);
        postParamsRealm.setPostableType(postableType);
        return postParamsRealm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postableId);
        dest.writeString(postableType);
    }

    /**
     * Reads the id before the type, the order writeToParcel uses; swapping them would exchange the
     * two values.
     */
    protected PostParams(Parcel in) {
        postableId = in.readString();
        postableType = in.readString();
    }

    public static final Creator<PostParams> CREATOR = new Creator<PostParams>() {
        @Override
        public PostParams createFromParcel(Parcel source) {
            return new PostParams(source);
        }

        @Override
        public PostParams[] newArray(int size) {
            return new PostParams[size];
        }
    };
}
