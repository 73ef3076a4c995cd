/*
 * Gives one shared DAO whose plain type is String itself, stored as StringRealm records and looked
 * up by a stringId field.
 */
package com.valvilor.src.orm.daos;

import com.valvilor.src.models.realm.StringRealm;

public class StringsDao extends GenericDao<String, StringRealm> {
    private static StringsDao stringsDao;

    private StringsDao() {

    }

    public static StringsDao getInstance() {
        if(stringsDao == null) {
            stringsDao = new StringsDao();
        }
        return stringsDao;
    }
}
