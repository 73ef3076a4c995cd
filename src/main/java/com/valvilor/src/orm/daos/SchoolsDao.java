/*
 * Gives one lazily created, shared data-access object for schools, mapping School to SchoolRealm
 * records through the inherited GenericDao methods.
 */
package com.valvilor.src.orm.daos;

import com.valvilor.src.models.core.School;
import com.valvilor.src.models.realm.SchoolRealm;

public class SchoolsDao extends GenericDao<School, SchoolRealm> {
    private static SchoolsDao schoolsDao;

    private SchoolsDao() {

    }

    public static SchoolsDao getInstance() {
        if(schoolsDao == null) {
            schoolsDao = new SchoolsDao();
        }
        return schoolsDao;
    }
}
