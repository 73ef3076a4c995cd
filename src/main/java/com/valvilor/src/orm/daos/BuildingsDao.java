/*
 * Gives one lazily created, shared data-access object for buildings, with storage, lookup by
 * buildingId and search all inherited from GenericDao.
 */
package com.valvilor.src.orm.daos;

import com.valvilor.src.models.core.Building;
import com.valvilor.src.models.realm.BuildingRealm;

public class BuildingsDao extends GenericDao<Building, BuildingRealm> {

    private static BuildingsDao buildingsDao;

    private BuildingsDao(){}

    public static BuildingsDao getInstance() {
        if(buildingsDao == null) {
            buildingsDao = new BuildingsDao();
        }
        return buildingsDao;
    }
}
