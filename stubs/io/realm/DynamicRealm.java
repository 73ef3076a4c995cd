// Stands in for Realm's io.realm.DynamicRealm (an in-memory store; no native library).
package io.realm;

/**
 * The store as a migration sees it: only its schema, which is addressed by class name.
 */
public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
