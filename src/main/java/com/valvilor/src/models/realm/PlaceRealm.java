/*
 * Holds a stored place, filled by its setters, and turns it back into a Place by copying the
 * strings and rebuilding the location array from the two coordinates.
 */
package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.Place;

import io.realm.RealmObject;

/**
 * Where an event takes place. bid is the place id (its old column name). The coordinates are
 * nullable so that a place stored without a location does not come back at 0,0.
 */
public class PlaceRealm extends RealmObject {

    private String bid;
    private String buildingId;
    private String facebookId;
    private String name;
    private String address;
    private String roomId;
    private String roomName;
    private String roomNumber;
    private Double latitude;
    private Double longitude;

    public void setBid(String bid) { this.bid = bid; }
    public void setBuildingId(String buildingId) { this.buildingId = buildingId; }
    public void setFacebookId(String facebookId) { this.facebookId = facebookId; }
    public void setName(String name) { this.name = name; }
    public void setAddress(String address) { this.address = address; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
    public void setRoomNumber(String roomNumber) { this.roomNumber = roomNumber; }
    /**
     * Each coordinate setter boxes its double, so once called the column is non-null, even for
     * 0.0; a place stays without a coordinate only if that setter is never called.
     */
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }

    public static Place realmToObject(PlaceRealm placeRealm) {
        Place place = new Place();
        place.setPlaceId(placeRealm.bid);
        place.setBuildingId(placeRealm.buildingId);
        place.setFacebookId(placeRealm.facebookId);
        place.setName(placeRealm.name);
        place.setAddress(placeRealm.address);
        place.setRoomId(placeRealm.roomId);
        place.setRoomName(placeRealm.roomName);
        place.setRoomNumber(placeRealm.roomNumber);
        // Both coordinates must be set: latitude 40.7 with no longitude gives a Place with no
        // location at all, not one with a 0 longitude.
        if (placeRealm.latitude != null && placeRealm.longitude != null) {
            // The array holds latitude first, then longitude.
            place.setLocation(new double[] {placeRealm.latitude, placeRealm.longitude});
        }
        return place;
    }
}
