/*
 * Gives one shared data-access object for lists, inheriting GenericDao storage but searching names
 * case-sensitively.
 */
package com.valvilor.src.orm.daos;

import com.valvilor.src.models.core.ValvilorList;
import com.valvilor.src.models.realm.ValvilorListRealm;

import java.util.ArrayList;

public class ValvilorListsDao extends GenericDao<ValvilorList, ValvilorListRealm> {

    private static ValvilorListsDao valvilorListsDao;

    private ValvilorListsDao(){}

    public static ValvilorListsDao getInstance() {
        if(valvilorListsDao == null) {
            valvilorListsDao = new ValvilorListsDao();
        }
        return valvilorListsDao;
    }

    /**
     * Replaces the inherited case-insensitive search with searchByName, so a name matches only in
     * the same letter case.
     */
    @Override
    public ArrayList<ValvilorList> search(String word) {
        this.count();
        return super.searchByName(word);

    }
}
