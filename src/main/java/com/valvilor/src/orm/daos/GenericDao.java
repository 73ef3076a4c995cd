/*
 * Implements insert, lookup, search, count and delete for a pair of types: a plain model Type and
 * its Realm-stored form TypeRealm. Each public method except findRealmObjectById opens the default
 * realm through getRealmInstance, works inside one write transaction and closes the realm before
 * returning, so plain objects rather than live Realm objects leave the class. Going in, models
 * implement RealmParcable and convert themselves with objectToRealm; coming out, each realm class
 * offers a public static realmToObject, called by reflection. Both type classes are read from the
 * concrete subclass's declared superclass.
 */
package com.valvilor.src.orm.daos;

import android.content.Context;
import android.text.TextUtils;

import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.realm.RealmParcable;
import com.valvilor.src.utils.RealmMigrationsWrapper;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.exceptions.RealmMigrationNeededException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public abstract class GenericDao<Type,TypeRealm extends RealmObject> {

    /**
     * Shared by all subclasses; every construction overwrites it with the application context,
     * which getRealmInstance uses only when a migration runs.
     */
    private static Context context;

    public GenericDao() {
        context = ValvilorApplication.getInstance().getApplicationContext();
    }

    // Resolves the realm class from the concrete subclass's second type argument
    private Class<TypeRealm> getRealmClass() {
        // Index 1 is TypeRealm; the cast to ParameterizedType throws ClassCastException unless the
        // runtime class directly extends GenericDao with concrete type arguments.
        return (Class<TypeRealm>) ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[1];
    }

    public void insert(Type object) {
        // Objects that are not RealmParcable are ignored without opening a realm.
        if(object instanceof RealmParcable) {
            Realm realm = getRealmInstance();
            realm.beginTransaction();
            try {
                RealmObject realmObject = ((RealmParcable) object).objectToRealm();
                if(realmObject == null) {
                    // Returning here still runs the finally block, so the empty transaction is
                    // committed and the realm closed.
                    return;
                }
                // copyToRealmOrUpdate replaces a stored object with the same primary key instead
                // of adding a second one.
                realm.copyToRealmOrUpdate(realmObject);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                realm.commitTransaction();
                realm.close();
            }
        }
    }

    public void delete(String id) {
        Realm realm = getRealmInstance();
        realm.beginTransaction();
        // An empty or unknown id finds nothing, and the empty transaction is still committed.
        TypeRealm obj = findRealmObjectById(realm, id);
        if (obj != null) {
            obj.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }

    public void insertAll(List<Type> objects) {
        Realm realm = getRealmInstance();
        // All objects go in one transaction; elements that are not RealmParcable or convert to
        // null are skipped, and an IllegalArgumentException from one element is printed while the
        // loop continues.
        realm.beginTransaction();
        if(objects != null) {
            for(Type object : objects) {
                try {
                    if(object instanceof  RealmParcable) {
                        RealmObject realmObject = ((RealmParcable) object).objectToRealm();
                        if(realmObject != null) {
                            realm.copyToRealmOrUpdate(realmObject);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    public ArrayList<Type> findAll() {
        Realm realm = getRealmInstance();
        realm.beginTransaction();
        RealmQuery<TypeRealm> query = realm.where(getRealmClass());
        RealmResults<TypeRealm> result = query.findAll();
        realm.commitTransaction();

        // Converting before close is required because the RealmResults are live views tied to the
        // open realm.
        ArrayList<Type> results = this.convertRealmResults(result);
        realm.close();
        return results;
    }

    // Converts each realm object through the realm class's static realmToObject method
    protected ArrayList<Type> convertRealmResults(RealmResults<TypeRealm> result) {
        ArrayList<Type> allObjects = new ArrayList<>();

        try {
            // The lookup needs a public static realmToObject whose single parameter is exactly the
            // realm class; if none exists, the exception is printed and an empty list returned,
            // while an element whose conversion throws is left out and the rest are still added.
            Method realmToObject = getRealmClass().getMethod  ( "realmToObject", new Class[] { getRealmClass() } );
            for (TypeRealm objectRealm : result) {
                try {
                    // The null receiver works because realmToObject is static.
                    Type object = (Type) realmToObject.invoke(null, objectRealm);
                    allObjects.add(object);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return allObjects;
    }

    public ArrayList<Type> search(String word) {
        Realm realm = getRealmInstance();
        realm.beginTransaction();
        // Matches records whose name field contains word in any letter case, so the realm class
        // must have a string field called name.
        RealmQuery<TypeRealm> query = realm.where(getRealmClass()).contains("name", word, Case.INSENSITIVE);
        RealmResults<TypeRealm> result = query.findAll();
        realm.commitTransaction();
        // Same conversion as convertRealmResults, with the finally block closing the realm even
        // when the method lookup fails.
        ArrayList<Type> searchResult = new ArrayList<>();
        try {
            Method realmToObject = getRealmClass().getMethod("realmToObject", new Class[]{getRealmClass()});
            for (TypeRealm objectRealm : result) {
                try {
                    Type object = (Type) realmToObject.invoke(null, objectRealm);
                    searchResult.add(object);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        return searchResult;
    }

    public ArrayList<Type> searchByName(String word) {
        Realm realm = getRealmInstance();
        realm.beginTransaction();
        // No Case argument is given, so Realm's default case-sensitive match applies: "Lab" finds
        // "Main Lab" but not "main lab".
        RealmQuery<TypeRealm> query = realm.where(getRealmClass()).contains("name", word);
        RealmResults<TypeRealm> result = query.findAll();
        realm.commitTransaction();
        ArrayList<Type> searchResult = new ArrayList<>();
        try {
            Method realmToObject = getRealmClass().getMethod  ( "realmToObject", new Class[] { getRealmClass() } );
            for (TypeRealm objectRealm : result) {
                try {
                    Type object = (Type) realmToObject.invoke(null, objectRealm);
                    searchResult.add(object);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } finally {
            realm.close();
        }
        return searchResult;
    }

    /**
     * Works in the caller's realm and leaves the transaction and closing to the caller; the
     * returned object is only usable while that realm stays open.
     */
    public TypeRealm findRealmObjectById(Realm realm, String id) {
        TypeRealm searchResult = null;
        Class<TypeRealm> realmClass = (Class<TypeRealm>) ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        Class<Type> originalEntityClass = (Class<Type>) ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];

        // The id field is named after the entity's simple class name in lower case, followed by "Id"
        String[] originalEntityClassNameTokens = originalEntityClass.getName().split("\\.");
        // For BuildingFloorDao, com.valvilor.src.models.core.BuildingFloor becomes buildingfloor,
        // so the queried field is buildingfloorId; for StringsDao, java.lang.String gives
        // stringId.
        String originalEntityClassName = originalEntityClassNameTokens[originalEntityClassNameTokens.length - 1].toLowerCase();
        // TextUtils.isEmpty covers both null and empty ids, which return null without querying.
        if(TextUtils.isEmpty(id)) {
            return searchResult;
        }
        RealmQuery<TypeRealm> query = realm.where(realmClass).equalTo(originalEntityClassName + "Id", id);
        RealmResults<TypeRealm> results =  query.findAll();
        if(results == null || results.size() == 0) {
            return searchResult;
        }
        // If several records share the id, the first in result order is returned.
        searchResult = results.get(0);
        return searchResult;
    }

    public Type findById(String id) {
        Type searchResult = null;
        Class<TypeRealm> realmClass = (Class<TypeRealm>) ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        Realm realm = getRealmInstance();
        realm.beginTransaction();
        TypeRealm realmResult = findRealmObjectById(realm, id);
        // With no match the transaction is committed and the realm closed here, because the
        // finally block below is not reached on this path.
        if(realmResult == null) {
            realm.commitTransaction();
            realm.close();
            return searchResult;
        }
        try {
            Method realmToObject = realmClass.getMethod("realmToObject", new Class[]{realmClass});
            // Conversion runs while the realm is still open; a reflection failure is printed and
            // leaves the result null.
            searchResult = (Type) realmToObject.invoke(null, realmResult);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            realm.commitTransaction();
            realm.close();
        }
        return searchResult;
    }

    public int count() {
        Class<TypeRealm> realmClass = (Class<TypeRealm>) ((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[1];
        long count = 0;
        Realm realm = getRealmInstance();
        realm.beginTransaction();
        // An IllegalArgumentException from the query is printed and leaves the count at 0.
        try {
          count = realm.where(realmClass).count();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            realm.commitTransaction();
            realm.close();
        }
        return (int) count;
    }

    // Runs the migration first when one is needed, then opens the realm
    protected Realm getRealmInstance() {
        Realm realm = null;
        try {
            // When a migration is needed, the wrapper migrates with the stored context and the
            // open is tried once more; a second failure is not caught, and the caller must close
            // the realm it gets.
            realm = Realm.getDefaultInstance();
        } catch (RealmMigrationNeededException e) {
            RealmMigrationsWrapper migrationsWrapper = new RealmMigrationsWrapper(context);
            migrationsWrapper.migrateDatabase();
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }
}
