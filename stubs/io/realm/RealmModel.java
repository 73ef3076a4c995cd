// Stands in for Realm's io.realm.RealmModel (an in-memory store; no native library).
package io.realm;

/**
 * Marker for classes whose objects can be stored.
 */
public interface RealmModel {
}
