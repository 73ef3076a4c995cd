package com.valvilor.src.models.realm;

import io.realm.RealmObject;

/**
 * A core model that the DAOs can store. objectToRealm builds a new detached realm object, or
 * returns null for "do not store" (GenericDao skips it); the way back is the realm class's static
 * realmToObject, which GenericDao finds by reflection.
 */
public interface RealmParcable {
    RealmObject objectToRealm();
}
