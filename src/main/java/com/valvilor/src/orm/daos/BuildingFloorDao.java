/*
 * Gives one shared data-access object for building floors, storing them as BuildingFloorRealm
 * records through the inherited GenericDao methods.
 */
package com.valvilor.src.orm.daos;

import com.valvilor.src.models.core.BuildingFloor;
import com.valvilor.src.models.realm.BuildingFloorRealm;

public class BuildingFloorDao extends GenericDao<BuildingFloor, BuildingFloorRealm> {
    private static BuildingFloorDao buildingFloorDao;

    private BuildingFloorDao() {
    }

    /**
     * The private constructor leaves this as the only way to get an instance; it is built on the
     * first call and reused afterwards.
     */
    public static BuildingFloorDao getInstance() {
        if (buildingFloorDao == null) {
            buildingFloorDao = new BuildingFloorDao();
        }
        return buildingFloorDao;
    }
}
