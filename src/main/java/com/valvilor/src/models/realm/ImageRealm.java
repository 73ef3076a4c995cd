package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.Image;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored picture. Callers give an image without an id the owner's id plus its URL before
 * storing, so the key is never empty for an image that has a URL.
 */
public class ImageRealm extends RealmObject {

    @PrimaryKey
    private String imageId;
    private String thumb;
    private String normal;
    private String large;
    private String url;
    private String eventId;

    public void setImageId(String imageId) { this.imageId = imageId; }
    public void setThumb(String thumb) { this.thumb = thumb; }
    public void setNormal(String normal) { this.normal = normal; }
    public void setLarge(String large) { this.large = large; }
    public void setUrl(String url) { this.url = url; }
    public void setEventId(String eventId) { this.eventId = eventId; }

    public static Image realmToObject(ImageRealm imageRealm) {
        Image image = new Image();
        image.setImageId(imageRealm.imageId);
        image.setThumb(imageRealm.thumb);
        image.setNormal(imageRealm.normal);
        image.setLarge(imageRealm.large);
        image.setUrl(imageRealm.url);
        image.setEventId(imageRealm.eventId);
        return image;
    }
}
