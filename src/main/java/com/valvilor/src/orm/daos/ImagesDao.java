/*
 * Gives one shared data-access object for images, created on first use, storing them as ImageRealm
 * records through GenericDao.
 */
package com.valvilor.src.orm.daos;

import com.valvilor.src.models.core.Image;
import com.valvilor.src.models.realm.ImageRealm;

public class ImagesDao extends GenericDao<Image, ImageRealm> {
    private static ImagesDao imagesDao;

    private ImagesDao() {

    }

    public static ImagesDao getInstance() {
        if(imagesDao == null) {
            imagesDao = new ImagesDao();
        }
        return imagesDao;
    }

}
