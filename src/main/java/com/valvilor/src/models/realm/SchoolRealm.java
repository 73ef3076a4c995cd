/*
 * Holds a stored school keyed by id and rebuilds a School from it, passing id, name and active to
 * the constructor and setting hasCustomQuestions afterwards.
 */
package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.School;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The stored part of a School: enough to list and pick it again offline.
 */
public class SchoolRealm extends RealmObject {

    /**
     * As the primary key, id cannot be shared by two stored schools.
     */
    @PrimaryKey
    private String id;
    private String name;
    /**
     * active and hasCustomQuestions are primitive booleans, so unset values read false.
     */
    private boolean active;
    private boolean hasCustomQuestions;

    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setActive(boolean active) { this.active = active; }
    public void setHasCustomQuestions(boolean hasCustomQuestions) { this.hasCustomQuestions = hasCustomQuestions; }

    public static School realmToObject(SchoolRealm schoolRealm) {
        School school = new School(schoolRealm.id, schoolRealm.name, schoolRealm.active);
        school.setHasCustomQuestions(schoolRealm.hasCustomQuestions);
        return school;
    }
}
