/*
 * Stores a user in Realm and turns it back into a core Subscriber. The setters fill the row, and
 * realmToObject copies each column into a new Subscriber. The linked image is converted through
 * ImageRealm only when the row has one.
 */
package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.Subscriber;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A user shown on an event or comment (attendee, author). Keyed by the server id, so the same
 * person stored from several events is one row.
 */
public class SubscriberRealm extends RealmObject {

    /**
     * subscriberId is the Realm primary key, the column that makes rows for one person merge; id
     * is a separate int column that is copied unchanged.
     */
    @PrimaryKey
    private String subscriberId;
    private int id;
    private String fullName;
    private String email;
    private String facebookId;
    private boolean active;
    private boolean friend;
    private int mutualFriendsNumber;
    /**
     * A linked row that may be null, for example for a user without a picture.
     */
    private ImageRealm image;

    public void setSubscriberId(String subscriberId) { this.subscriberId = subscriberId; }
    public void setId(int id) { this.id = id; }
    public void setFullName(String fullName) { this.fullName = fullName; }
    public void setEmail(String email) { this.email = email; }
    public void setFacebookId(String facebookId) { this.facebookId = facebookId; }
    public void setActive(boolean active) { this.active = active; }
    public void setFriend(boolean friend) { this.friend = friend; }
    public void setMutualFriendsNumber(int mutualFriendsNumber) { this.mutualFriendsNumber = mutualFriendsNumber; }
    public void setImage(ImageRealm image) { this.image = image; }

    /**
     * Builds a new Subscriber on every call from the row's values; a null argument throws
     * NullPointerException at the first field read.
     */
    public static Subscriber realmToObject(SubscriberRealm subscriberRealm) {
        Subscriber subscriber = new Subscriber();
        subscriber.setSubscriberId(subscriberRealm.subscriberId);
        subscriber.setId(subscriberRealm.id);
        subscriber.setFullName(subscriberRealm.fullName);
        subscriber.setEmail(subscriberRealm.email);
        subscriber.setFacebookId(subscriberRealm.facebookId);
        subscriber.setActive(subscriberRealm.active);
        subscriber.setFriend(subscriberRealm.friend);
        subscriber.setMutualFriendsNumber(subscriberRealm.mutualFriendsNumber);
        // A null image is skipped rather than passed to ImageRealm.realmToObject, so the
        // Subscriber's image setter is not called for that user.
        if (subscriberRealm.image != null) {
            subscriber.setImage(ImageRealm.realmToObject(subscriberRealm.image));
        }
        return subscriber;
    }
}
