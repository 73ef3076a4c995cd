/*
 * Copies a Faculty's id, name and email into a FacultyRealm and back, unchanged;
 * RealmConverter.convertToRealmFacultyList calls fromObject once per non-null faculty.
 */
package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.Faculty;

import io.realm.RealmObject;

/**
 * A faculty member listed on a class event. Stored inside its EventRealm.
 */
public class FacultyRealm extends RealmObject {

    private String id;
    private String name;
    private String email;

    static FacultyRealm fromObject(Faculty faculty) {
        FacultyRealm facultyRealm = new FacultyRealm();
        facultyRealm.id = faculty.getId();
        facultyRealm.name = faculty.getName();
        facultyRealm.email = faculty.getEmail();
        return facultyRealm;
    }

    /**
     * A null argument throws NullPointerException, but toList never passes one.
     */
    public static Faculty realmToObject(FacultyRealm facultyRealm) {
        Faculty faculty = new Faculty();
        faculty.setId(facultyRealm.id);
        faculty.setName(facultyRealm.name);
        faculty.setEmail(facultyRealm.email);
        return faculty;
    }
}
