package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.realm.ImageRealm;
import com.valvilor.src.models.realm.RealmParcable;

/**
 * A picture in its server sizes (thumb, normal, large) or as a single url (school logos, building
 * pictures). imageId is the Realm key; Event and Subscriber fill it in when the server sent none.
 */
public class Image implements Parcelable, RealmParcable {

    @JsonProperty("_id")
    @SerializedName("_id")
    private String imageId;

    @JsonProperty("thumb")
    @SerializedName("thumb")
    private String thumb;

    @JsonProperty("normal")
    @SerializedName("normal")
    private String normal;

    @JsonProperty("large")
    @SerializedName("large")
    private String large;

    @JsonProperty("url")
    @SerializedName("url")
    private String url;

    /**
     * Local only: the event this image was stored for (a column of ImageRealm).
     */
    private String eventId;

    public Image() {
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * The first non-empty of url, normal, thumb and large: single-url images (logos) first, then the
     * medium size that avatars and cards show. Null when the image has no url at all.
     */
    public String getValidUrl() {
        for (String candidate : new String[]{url, normal, thumb, large}) {
            if (!TextUtils.isEmpty(candidate)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * True when no size carries a url; such images are not stored.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(getValidUrl());
    }

    @Override
    public ImageRealm objectToRealm() {
        ImageRealm imageRealm = new ImageRealm();
        imageRealm.setImageId(imageId);
        imageRealm.setThumb(thumb);
        imageRealm.setNormal(normal);
        imageRealm.setLarge(large);
        imageRealm.setUrl(url);
        imageRealm.setEventId(eventId);
        return imageRealm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match Image(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageId);
        dest.writeString(thumb);
        dest.writeString(normal);
        dest.writeString(large);
        dest.writeString(url);
        dest.writeString(eventId);
    }

    protected Image(Parcel in) {
        imageId = in.readString();
        thumb = in.readString();
        normal = in.readString();
        large = in.readString();
        url = in.readString();
        eventId = in.readString();
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
