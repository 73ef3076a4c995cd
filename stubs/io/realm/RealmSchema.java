// Stands in for Realm's io.realm.RealmSchema (an in-memory store; no native library).
package io.realm;

import java.util.HashMap;
import java.util.Map;

/**
 * Class name (a model's simple name) to its schema. The models' Java fields are the real schema,
 * so this is bookkeeping for a migration.
 */
public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema() {
    }

    /**
     * Unlike Realm, which answers null for an unknown class, this creates it, so a migration step
     * over a class that has no stored objects does nothing instead of failing.
     */
    public RealmObjectSchema get(String className) {
        return create(className);
    }

    public RealmObjectSchema create(String className) {
        RealmObjectSchema schema = classes.get(className);
        if (schema == null) {
            schema = new RealmObjectSchema(className);
            classes.put(className, schema);
        }
        return schema;
    }
}
