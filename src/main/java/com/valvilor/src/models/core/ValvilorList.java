/*
 * Holds one group as the server sends it; Jackson and Gson both read it, using the same JSON keys.
 * It leaves in two ways: objectToRealm copies it into a ValvilorListRealm for storage, and
 * writeToParcel with the Parcel constructor pass it between Android components. getId, getListId
 * and getManageableId expose the same listId to different callers. Setters let callers change
 * fields in place after a response arrives.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.realm.RealmParcable;
import com.valvilor.src.models.realm.ValvilorListRealm;

import java.util.List;

/**
 * A group ("list") the user can subscribe to, comment in and, when allowed, add events to. Two
 * built-in lists carry fixed ids: today's events and the recommended events, whose events come from
 * the today_list and recommendation_list paths.
 */
public class ValvilorList implements Manageable, Postable, RealmParcable {

    /**
     * Fixed listId values for the two built-in lists; compare them with equals, since a listId
     * parsed from a response is a separate String.
     */
    public static final String TODAY_EVENTS_LIST_ID = "today_list";
    public static final String RECOMMENDED_EVENTS_LIST_ID = "recommendation_list";

    /**
     * Every field has matching Jackson and Gson annotations with the same key, so either parser
     * fills it. A key missing from the response leaves the Java default: null, false or 0.
     */
    @JsonProperty("_id")
    @SerializedName("_id")
    private String listId;

    @JsonProperty("name")
    @SerializedName("name")
    private String name;

    @JsonProperty("description")
    @SerializedName("description")
    private String description;

    @JsonProperty("picture_url")
    @SerializedName("picture_url")
    private String pictureUrl;

    @JsonProperty("color")
    @SerializedName("color")
    private String color;

    @JsonProperty("created_at")
    @SerializedName("created_at")
    private String createdAt;

    @JsonProperty("subscribed")
    @SerializedName("subscribed")
    private boolean subscribed;

    @JsonProperty("users_count")
    @SerializedName("users_count")
    private int usersCount;

    @JsonProperty("friends_count")
    @SerializedName("friends_count")
    private int friendsCount;

    @JsonProperty("can_manage")
    @SerializedName("can_manage")
    private boolean canManage;

    @JsonProperty("has_password")
    @SerializedName("has_password")
    private boolean hasPassword;

    @JsonProperty("require_password")
    @SerializedName("require_password")
    private boolean requirePassword;

    @JsonProperty("unread_posts_count")
    @SerializedName("unread_posts_count")
    private int unreadPostsCount;

    /**
     * Up to three subscribers whose faces the group header shows.
     */
    @JsonProperty("three_subscribed_users")
    @SerializedName("three_subscribed_users")
    private List<Subscriber> threeSubscribedUsersPhotos;

    /**
     * May be null when the response has no post_params; objectToRealm and writeToParcel both
     * accept that.
     */
    @JsonProperty("post_params")
    @SerializedName("post_params")
    private PostParams postParams;

    public ValvilorList() {
    }

    /**
     * getId, getListId and getManageableId all return listId, so changing one means changing all
     * three.
     */
    public String getId() {
        return listId;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    @Override
    public String getManageableId() {
        return listId;
    }

    /**
     * Constant: every list reports GROUP, whatever its fields hold.
     */
    @Override
    public ManageableType getType() {
        return ManageableType.GROUP;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    @Override
    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public int getUsersCount() {
        return usersCount;
    }

    public void setUsersCount(int usersCount) {
        this.usersCount = usersCount;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public void setFriendsCount(int friendsCount) {
        this.friendsCount = friendsCount;
    }

    /**
     * canManage() and isCanManage() read the same field, and setCanManage changes what both
     * return.
     */
    public boolean canManage() {
        return canManage;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public boolean isRequirePassword() {
        return requirePassword;
    }

    public void setRequirePassword(boolean requirePassword) {
        this.requirePassword = requirePassword;
    }

    public int getUnreadPostsCount() {
        return unreadPostsCount;
    }

    public void setUnreadPostsCount(int unreadPostsCount) {
        this.unreadPostsCount = unreadPostsCount;
    }

    public List<Subscriber> getThreeSubscribedUsersPhotos() {
        return threeSubscribedUsersPhotos;
    }

    @Override
    public PostParams getPostParams() {
        return postParams;
    }

    public void setPostParams(PostParams postParams) {
        this.postParams = postParams;
    }

    /**
     * True when the list has neither id nor name, e.g. the placeholder of a failed request.
     */
    public boolean isEmpty() {
        // Both must be empty: listId null with name "" gives true, but listId "abc" with no name
        // gives false.
        return TextUtils.isEmpty(listId) && TextUtils.isEmpty(name);
    }

    /**
     * Builds a new ValvilorListRealm from the scalar fields and postParams.
     * threeSubscribedUsersPhotos is not copied into it.
     */
    @Override
    public ValvilorListRealm objectToRealm() {
        ValvilorListRealm listRealm = new ValvilorListRealm();
        listRealm.setListId(listId);
        listRealm.setName(name);
        listRealm.setDescription(description);
        listRealm.setPictureUrl(pictureUrl);
        listRealm.setColor(color);
        listRealm.setCreatedAt(createdAt);
        listRealm.setSubscribed(subscribed);
        listRealm.setUsersCount(usersCount);
        listRealm.setFriendsCount(friendsCount);
        listRealm.setCanManage(canManage);
        listRealm.setHasPassword(hasPassword);
        listRealm.setRequirePassword(requirePassword);
        listRealm.setUnreadPostsCount(unreadPostsCount);
        // Without this check postParams.objectToRealm() would throw for a list that came without
        // post_params; the Realm field then keeps its default.
        if (postParams != null) {
            listRealm.setPostParams(postParams.objectToRealm());
        }
        return listRealm;
    }

    /**
     * Nothing written holds a file descriptor, so there are no special contents to report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match ValvilorList(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(listId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(pictureUrl);
        dest.writeString(color);
        dest.writeString(createdAt);
        // Each boolean is written as one byte, 1 or 0; the constructor treats any nonzero byte as
        // true.
        dest.writeByte(subscribed ? (byte) 1 : (byte) 0);
        dest.writeInt(usersCount);
        dest.writeInt(friendsCount);
        dest.writeByte(canManage ? (byte) 1 : (byte) 0);
        dest.writeByte(hasPassword ? (byte) 1 : (byte) 0);
        dest.writeByte(requirePassword ? (byte) 1 : (byte) 0);
        dest.writeInt(unreadPostsCount);
        // For a null list, writeTypedList writes a marker that createTypedArrayList turns back
        // into null. A missing subscriber list stays null rather than becoming empty.
        dest.writeTypedList(threeSubscribedUsersPhotos);
        // writeParcelable records the class before the data, so a null postParams reads back as
        // null; a non-null one must itself be Parcelable.
        dest.writeParcelable(postParams, flags);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A field added to only one
     * side, or at a different position, shifts every later read.
     */
    protected ValvilorList(Parcel in) {
        listId = in.readString();
        name = in.readString();
        description = in.readString();
        pictureUrl = in.readString();
        color = in.readString();
        createdAt = in.readString();
        subscribed = in.readByte() != 0;
        usersCount = in.readInt();
        friendsCount = in.readInt();
        canManage = in.readByte() != 0;
        hasPassword = in.readByte() != 0;
        requirePassword = in.readByte() != 0;
        unreadPostsCount = in.readInt();
        // Subscriber.CREATOR rebuilds each entry written by writeTypedList.
        threeSubscribedUsersPhotos = in.createTypedArrayList(Subscriber.CREATOR);
        // PostParams' class loader lets the Parcel resolve the class name recorded by
        // writeParcelable.
        postParams = in.readParcelable(PostParams.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild a ValvilorList from a Parcel, for
     * example from an Intent extra.
     */
    public static final Creator<ValvilorList> CREATOR = new Creator<ValvilorList>() {
        @Override
        public ValvilorList createFromParcel(Parcel source) {
            return new ValvilorList(source);
        }

        @Override
        public ValvilorList[] newArray(int size) {
            return new ValvilorList[size];
        }
    };
}
