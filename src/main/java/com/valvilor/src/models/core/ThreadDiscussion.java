/*
 * Holds a discussion thread's id, name, unread count and PostParams from JSON, hands the
 * PostParams out through the Postable interface, and parcels all four fields in one fixed order.
 * Equality and hashing use the id alone, so list or set lookups match threads by id even when
 * their counts or names differ.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a Thread of a List
 */
public class ThreadDiscussion implements Postable, Parcelable {

    @SerializedName("_id")
    private String id;

    private String name;

    @SerializedName("unread_posts_count")
    private int unreadPostsCount;

    /**
     * Returned through Postable so posting code can get it from a thread.
     */
    @SerializedName("post_params")
    private PostParams postParams;

    public ThreadDiscussion() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUnreadPostsCount() {
        return unreadPostsCount;
    }

    public void setUnreadPostsCount(int unreadPostsCount) {
        this.unreadPostsCount = unreadPostsCount;
    }

    public void setPostParams(PostParams postParams) {
        this.postParams = postParams;
    }

    @Override public PostParams getPostParams() {
        return postParams;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Write order id, name, count, params must match the protected Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.unreadPostsCount);
        dest.writeParcelable(this.postParams, flags);
    }

    @Override public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ThreadDiscussion that = (ThreadDiscussion) o;

        // Only the id is compared; two threads with null ids are equal.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override public int hashCode() {
        // Kept in step with equals: equal ids give equal hashes, and a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Reads fields in the order writeToParcel wrote them; CREATOR is its only caller here.
     */
    protected ThreadDiscussion(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.unreadPostsCount = in.readInt();
        this.postParams = in.readParcelable(PostParams.class.getClassLoader());
    }

    public static final Parcelable.Creator<ThreadDiscussion> CREATOR =
                new Parcelable.Creator<ThreadDiscussion>() {
                    @Override public ThreadDiscussion createFromParcel(Parcel source) {
                        return new ThreadDiscussion(source);
                    }

                    @Override public ThreadDiscussion[] newArray(int size) {
                        return new ThreadDiscussion[size];
                    }
                };
}
