/*
 * Stores a building's scalar fields. The setters fill it, and realmToObject copies the same nine
 * fields back into a new Building.
 */
package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.Building;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The stored part of a building of the Explore map. Its tags are not stored.
 */
public class BuildingRealm extends RealmObject {

    /**
     * Realm keeps primary keys unique, so each buildingId has one stored row.
     */
    @PrimaryKey
    private String buildingId;
    private String addedBy;
    private String addedDate;
    private String name;
    private String description;
    private String address;
    private String schoolId;
    private String status;
    /**
     * A primitive double: a building stored without setDistance reads back as 0.0, never null.
     */
    private double distance;

    public void setBuildingId(String buildingId) { this.buildingId = buildingId; }
    public void setAddedBy(String addedBy) { this.addedBy = addedBy; }
    public void setAddedDate(String addedDate) { this.addedDate = addedDate; }
    public void setName(String name) { this.name = name; }
    public void setDescription(String description) { this.description = description; }
    public void setAddress(String address) { this.address = address; }
    public void setSchoolId(String schoolId) { this.schoolId = schoolId; }
    public void setStatus(String status) { this.status = status; }
    public void setDistance(double distance) { this.distance = distance; }

    /**
     * Copies the nine stored fields into a fresh Building. Anything Building holds beyond them,
     * such as tags, comes back at its default.
     */
    public static Building realmToObject(BuildingRealm buildingRealm) {
        Building building = new Building();
        building.setBuildingId(buildingRealm.buildingId);
        building.setAddedBy(buildingRealm.addedBy);
        building.setAddedDate(buildingRealm.addedDate);
        building.setName(buildingRealm.name);
        building.setDescription(buildingRealm.description);
        building.setAddress(buildingRealm.address);
        building.setSchoolId(buildingRealm.schoolId);
        building.setStatus(buildingRealm.status);
        building.setDistance(buildingRealm.distance);
        return building;
    }
}
