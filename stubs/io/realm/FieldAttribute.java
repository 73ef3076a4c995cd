// Stands in for Realm's io.realm.FieldAttribute (an in-memory store; no native library).
package io.realm;

/**
 * Extra properties of a field added in a migration. Only PRIMARY_KEY changes the schema
 * bookkeeping; the others are accepted and ignored.
 */
public enum FieldAttribute {
    INDEXED,
    PRIMARY_KEY,
    REQUIRED
}
