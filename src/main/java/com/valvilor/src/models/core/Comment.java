/*
 * A post or reply parsed from JSON. Equality is by server id, so lists can find and replace a
 * post. Its Parcel form carries nested users, post params and replies. The message is stored
 * escaped, and getUnescapedMessage turns it back for display. writeToParcel and the Parcel
 * constructor handle the nineteen fields in the same order, reading booleans as bytes and
 * rebuilding nested replies with this class's own CREATOR, so a reply tree comes back recursively.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.utils.StringEscapeUtils;

import java.util.List;

/**
 * A post on a postable (event, group, thread discussion) or a reply to another post, with an
 * optional photo or video, its like and reply counters and the latest replier.
 */
public class Comment implements Parcelable {

    /**
     * Local numeric id (a column of CommentRealm); the server id is commentId.
     */
    private int id;

    /**
     * The server id. equals and hashCode are based on it alone, so two copies of one post with
     * different counters still match.
     */
    @JsonProperty("_id")
    @SerializedName("_id")
    private String commentId;

    /**
     * As stored by the server: the app posts Java-escaped text (StringEscapeUtils.escapeJava).
     */
    @JsonProperty("message")
    @SerializedName("message")
    private String message;

    @JsonProperty("created_at")
    @SerializedName("created_at")
    private String createdAt;

    @JsonProperty("updated_at")
    @SerializedName("updated_at")
    private String updatedAt;

    @JsonProperty("event_id")
    @SerializedName("event_id")
    private String eventId;

    @JsonProperty("user")
    @SerializedName("user")
    private Subscriber user;

    @JsonProperty("latest_reply_user")
    @SerializedName("latest_reply_user")
    private Subscriber latestReplyUser;

    @JsonProperty("likes_count")
    @SerializedName("likes_count")
    private int likesCount;

    @JsonProperty("liked")
    @SerializedName("liked")
    private boolean liked;

    @JsonProperty("replies_count")
    @SerializedName("replies_count")
    private int repliesCount;

    @JsonProperty("image_thumb")
    @SerializedName("image_thumb")
    private String imageThumb;

    @JsonProperty("image_url")
    @SerializedName("image_url")
    private String imageUrl;

    @JsonProperty("video_thumb")
    @SerializedName("video_thumb")
    private String videoThumb;

    @JsonProperty("video_url")
    @SerializedName("video_url")
    private String videoUrl;

    @JsonProperty("can_delete")
    @SerializedName("can_delete")
    private boolean canDelete;

    @JsonProperty("reported")
    @SerializedName("reported")
    private boolean reported;

    @JsonProperty("post_params")
    @SerializedName("post_params")
    private PostParams postParams;

    /**
     * Replies are themselves Comments, so each reply can carry its own replies, likes and media
     * fields.
     */
    @JsonProperty("comments")
    @SerializedName("comments")
    private List<Comment> comments;

    public Comment() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The message as typed, with the Java escapes added on posting removed; "" for no message.
     */
    public String getUnescapedMessage() {
        // For example, a stored backslash followed by n becomes a real line break. A null message
        // gives "", so callers can set text without a null check.
        return message == null ? "" : StringEscapeUtils.unescapeJava(message);
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public Subscriber getUser() {
        return user;
    }

    public void setUser(Subscriber user) {
        this.user = user;
    }

    public Subscriber getLatestReplyUser() {
        return latestReplyUser;
    }

    public void setLatestReplyUser(Subscriber latestReplyUser) {
        this.latestReplyUser = latestReplyUser;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public int getRepliesCount() {
        return repliesCount;
    }

    public void setRepliesCount(int repliesCount) {
        this.repliesCount = repliesCount;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public PostParams getPostParams() {
        return postParams;
    }

    public void setPostParams(PostParams postParams) {
        this.postParams = postParams;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    /**
     * Comments are the same post when their server ids are equal (adapters find rows with
     * indexOf); two comments without an id are equal too.
     */
    @Override
    public boolean equals(Object o) {
        // Identity shortcut, taken before the type check and the id comparison.
        if (this == o) {
            return true;
        }
        if (!(o instanceof Comment)) {
            return false;
        }
        String otherId = ((Comment) o).commentId;
        // Two comments that both lack a server id are equal, so indexOf matches the first id-less
        // comment in a list. Comments with id "x" and different messages are also equal.
        return commentId != null ? commentId.equals(otherId) : otherId == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal ids give equal hashes, and every id-less comment hashes to
        // 0.
        return commentId != null ? commentId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match Comment(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The local numeric id is parcelled too, so a comment keeps its link to its local row
        // after crossing a Parcel.
        dest.writeInt(id);
        dest.writeString(commentId);
        dest.writeString(message);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(eventId);
        // writeParcelable records the class name before the contents. A null user is written as a
        // null marker, and readParcelable returns it as null.
        dest.writeParcelable(user, flags);
        dest.writeParcelable(latestReplyUser, flags);
        dest.writeInt(likesCount);
        // Booleans go in as one byte, 1 or 0, and are read back as "not 0".
        dest.writeByte(liked ? (byte) 1 : (byte) 0);
        dest.writeInt(repliesCount);
        dest.writeString(imageThumb);
        dest.writeString(imageUrl);
        dest.writeString(videoThumb);
        dest.writeString(videoUrl);
        dest.writeByte(canDelete ? (byte) 1 : (byte) 0);
        dest.writeByte(reported ? (byte) 1 : (byte) 0);
        dest.writeParcelable(postParams, flags);
        // writeTypedList writes a count and then each element without its class name. A null list
        // is written as -1, and createTypedArrayList returns null for it.
        dest.writeTypedList(comments);
    }

    protected Comment(Parcel in) {
        id = in.readInt();
        commentId = in.readString();
        message = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        eventId = in.readString();
        // The class loader resolves the class name that writeParcelable stored ahead of the user's
        // fields.
        user = in.readParcelable(Subscriber.class.getClassLoader());
        latestReplyUser = in.readParcelable(Subscriber.class.getClassLoader());
        likesCount = in.readInt();
        liked = in.readByte() != 0;
        repliesCount = in.readInt();
        imageThumb = in.readString();
        imageUrl = in.readString();
        videoThumb = in.readString();
        videoUrl = in.readString();
        canDelete = in.readByte() != 0;
        reported = in.readByte() != 0;
        postParams = in.readParcelable(PostParams.class.getClassLoader());
        // Uses Comment's own CREATOR, so replies of replies are rebuilt level by level.
        comments = in.createTypedArrayList(CREATOR);
    }

    /**
     * Android uses this to rebuild a Comment, together with its nested replies, from a Parcel.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
