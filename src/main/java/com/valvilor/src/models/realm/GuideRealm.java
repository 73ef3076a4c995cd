package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.Guide;

import io.realm.RealmObject;

/**
 * The guide (orientation) an event belongs to, stored inside its EventRealm.
 */
public class GuideRealm extends RealmObject {

    private String id;
    private String name;

    public void setId(String id) { this.id = id; }
    public void setName(String name) { this.name = name; }

    public static Guide realmToObject(GuideRealm guideRealm) {
        Guide guide = new Guide();
        guide.setId(guideRealm.id);
        guide.setName(guideRealm.name);
        return guide;
    }
}
