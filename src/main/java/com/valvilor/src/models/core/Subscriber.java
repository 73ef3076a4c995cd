/*
 * Models a user who follows an event or list, filled from JSON by Jackson or Gson through the
 * annotated keys, or hand-built from an attendee array by parseEventAttendingUsersList. It moves
 * between components as a Parcel carrying only subscriberId, facebookId, fullName,
 * mutualFriendsNumber and image, so after unparcelling the other fields are at their defaults.
 * objectToRealm copies the fields into a SubscriberRealm and may assign an id to the held Image as
 * a side effect. searchSubscribers filters a list in memory by name.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.realm.RealmParcable;
import com.valvilor.src.models.realm.SubscriberRealm;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * this class represents a user that is following some event or valvilor list
 */
public class Subscriber implements Parcelable, RealmParcable {

    @JsonProperty("_id")
    @SerializedName("_id")
    private String subscriberId;

    @JsonProperty("full_name")
    @SerializedName("full_name")
    private String fullName;

    @JsonProperty("active")
    @SerializedName("active")
    private boolean isActive;

    private String email;

    @JsonProperty("facebook_id")
    @SerializedName("facebook_id")
    private String facebookId;

    @JsonProperty("friend")
    @SerializedName("friend")
    private boolean isFriend;

    @JsonProperty("num_mutual_friend")
    @SerializedName("num_mutual_friend")
    private int mutualFriendsNumber;

    private Image image;

    private ValvilorList list;

    @JsonProperty("rsvp_response")
    @SerializedName("rsvp_response")
    private String rsvpResponse;

    /**
     * Numeric id separate from the string subscriberId; both are copied into the Realm object.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public String getFullName() {
        return fullName;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public Subscriber() {
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public int getMutualFriendsNumber() {
        return mutualFriendsNumber;
    }

    public void setMutualFriendsNumber(int mutualFriendsNumber) {
        this.mutualFriendsNumber = mutualFriendsNumber;
    }

    public ValvilorList getList() {
        return list;
    }

    public void setList(ValvilorList list) {
        this.list = list;
    }

    /**
     * This function parses a json array of users who will be attending a specific event.
     *
     * @param jsonAttendingUsers the json array containing the list of attending users
     * @return a list of subscribers
     */
    public static List<Subscriber> parseEventAttendingUsersList(JSONArray jsonAttendingUsers) {
        // A null array yields an empty list rather than null.
        List<Subscriber> attendingUsers = new ArrayList<>();

        if (jsonAttendingUsers != null) {
            // Elements are parsed in array order, so the result keeps the server's order.
            for (int i = 0; i < jsonAttendingUsers.length(); i++) {
                JSONObject jsonUser = jsonAttendingUsers.optJSONObject(i);

                Subscriber attendingUser = parseEventAttendingUser(jsonUser);
                attendingUsers.add(attendingUser);
            }
        }

        return attendingUsers;
    }

    /**
     * This function parses a single attending user json object into a subscriber object.
     *
     * @param jsonUser the json object of the user
     * @return the parsed subscriber
     */
    private static Subscriber parseEventAttendingUser(JSONObject jsonUser) {
        Subscriber parsedUser = new Subscriber();
        Image image = new Image();
        // optString returns an empty string, not null, when a key is missing, so these fields are
        // never null.
        String userFullName = jsonUser.optString("name");
        String userFacebookId = jsonUser.optString("fb_id");
        String userImageUrl = jsonUser.optString("image");

        parsedUser.setFacebookId(userFacebookId);
        parsedUser.setFullName(userFullName);
        // The attendee's image URL is stored as the thumb only; no image id is set here.
        image.setThumb(userImageUrl);
        parsedUser.setImage(image);

        return parsedUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Subscriber(Parcel in) {
        // Used only by CREATOR; readParcel restores the five parcelled fields.
        readParcel(in);
    }

    private void readParcel(Parcel in) {
        // Read order must match writeToParcel: subscriberId, facebookId, fullName, mutual friends
        // count, image.
        subscriberId = in.readString();
        facebookId = in.readString();
        fullName = in.readString();
        mutualFriendsNumber = in.readInt();
        image = in.readParcelable(Image.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(subscriberId);
        parcel.writeString(facebookId);
        parcel.writeString(fullName);
        parcel.writeInt(mutualFriendsNumber);
        parcel.writeParcelable(image, i);
    }

    public static final Creator<Subscriber> CREATOR = new Creator<Subscriber>() {
        @Override
        public Subscriber createFromParcel(Parcel in) {
            return new Subscriber(in);
        }

        @Override
        public Subscriber[] newArray(int size) {
            return new Subscriber[size];
        }
    };

    /**
     * This function filters the users list based on the given token
     * to drop the irrelevant users.
     *
     * @param searchToken the token to be used for filtering the users
     * @param searchedUsers users to be filtered
     * @return a list of filtered users
     */
    public static List<Subscriber> searchSubscribers(String searchToken, List<Subscriber> searchedUsers) {
        // A fresh list is built only when a token is given; with a null or empty token the input
        // list itself is returned, so changes to the result change the caller's list.
        List<Subscriber> filteredUsers = new ArrayList<Subscriber>();

        if (TextUtils.isEmpty(searchToken)) {
            filteredUsers = searchedUsers;
        } else {
            // Both sides are lower-cased with the same default locale, making the match
            // case-insensitive; for example token "AN" lower-cases to "an", which is contained in
            // "dana", so a user named "Dana" is kept.
            Locale loc = Locale.getDefault();

            for (int i = 0; i < searchedUsers.size(); i++) {

                //if the search token is a substring of the user's full name, add the item to the list
                if (searchedUsers.get(i).getFullName().toLowerCase(loc).contains(
                            searchToken.toLowerCase(loc))) {
                    // Matching users are added in input order.
                    filteredUsers.add(searchedUsers.get(i));
                }
            }
        }

        return filteredUsers;
    }

    @Override
    public SubscriberRealm objectToRealm() {
        SubscriberRealm subscriberRealm = new SubscriberRealm();
        subscriberRealm.setId(getId());
        subscriberRealm.setFullName(getFullName());
        subscriberRealm.setSubscriberId(getSubscriberId());
        subscriberRealm.setFullName(getFullName());
        subscriberRealm.setActive(isActive());
        subscriberRealm.setEmail(getEmail());
        subscriberRealm.setFacebookId(getFacebookId());
        subscriberRealm.setFriend(isFriend());

        // An image that has a URL but no id gets the id subscriberId + URL, for example "abc" and
        // "pic.png" give "abcpic.png"; this writes into the Image object this subscriber holds,
        // not a copy.
        Image image = getImage();
        if (image != null) {
            String imageId = image.getImageId();
            String imageUrl = image.getValidUrl();
            if (TextUtils.isEmpty(imageId) && !TextUtils.isEmpty(imageUrl)) {
                image.setImageId(subscriberId + imageUrl);
            }
            // The image is stored through its own objectToRealm; a null image leaves the Realm
            // image unset.
            subscriberRealm.setImage(image.objectToRealm());
        }
        subscriberRealm.setMutualFriendsNumber(getMutualFriendsNumber());
        return subscriberRealm;
    }
}
