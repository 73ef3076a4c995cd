/*
 * Gives one shared data-access object for announcements, created on the first getInstance call and
 * reused afterwards, with all storage and queries inherited from GenericDao over AnnouncementRealm
 * records.
 */
package com.valvilor.src.orm.daos;

import com.valvilor.src.models.core.Announcement;
import com.valvilor.src.models.realm.AnnouncementRealm;

public class AnnouncementsDao extends GenericDao<Announcement, AnnouncementRealm> {
    private static AnnouncementsDao announcementsDao;
    private AnnouncementsDao() {

    }

    public static AnnouncementsDao getInstance() {
        if(announcementsDao == null) {
            announcementsDao = new AnnouncementsDao();
        }
        return announcementsDao;
    }


}
