/*
 * Gives one shared data-access object for subscribers, created on the first getInstance call, with
 * all storage and queries inherited from GenericDao.
 */
package com.valvilor.src.orm.daos;

import com.valvilor.src.models.core.Subscriber;
import com.valvilor.src.models.realm.SubscriberRealm;

public class SubscribersDao extends GenericDao<Subscriber, SubscriberRealm> {
    private static SubscribersDao subscribersDao;

    private SubscribersDao() {

    }

    public static SubscribersDao getInstance() {
        if(subscribersDao == null) {
            subscribersDao = new SubscribersDao();
        }
        return subscribersDao;
    }
}
