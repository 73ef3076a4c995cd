// Stands in for Realm's io.realm.RealmMigration (an in-memory store; no native library).
package io.realm;

/**
 * Brings stored data from an older schema version up to the configured one. Called once by
 * Realm.getDefaultInstance when the store holds data of a lower version.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
