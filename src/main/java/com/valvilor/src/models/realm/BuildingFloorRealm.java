/*
 * Stores a floor's id and name, filled by the setters and turned back into a BuildingFloor by
 * realmToObject.
 */
package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.BuildingFloor;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The stored part of a floor of a building (its indoor map).
 */
public class BuildingFloorRealm extends RealmObject {

    /**
     * As the primary key, floorId identifies exactly one stored floor.
     */
    @PrimaryKey
    private String floorId;
    private String name;

    public void setFloorId(String floorId) { this.floorId = floorId; }
    public void setName(String name) { this.name = name; }

    public static BuildingFloor realmToObject(BuildingFloorRealm floorRealm) {
        BuildingFloor floor = new BuildingFloor();
        floor.setFloorId(floorRealm.floorId);
        floor.setName(floorRealm.name);
        return floor;
    }
}
