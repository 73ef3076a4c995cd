/*
 * Converts an Advisor to its stored form and back, copying id, name and email one field at a time
 * in each direction.
 */
package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.Advisor;

import io.realm.RealmObject;

/**
 * An advisor listed on an advising event. Stored inside its EventRealm.
 */
public class AdvisorRealm extends RealmObject {

    private String id;
    private String name;
    private String email;

    /**
     * Package-private, so only code in this package builds one. The new object is unmanaged until
     * it is added to a Realm.
     */
    static AdvisorRealm fromObject(Advisor advisor) {
        AdvisorRealm advisorRealm = new AdvisorRealm();
        advisorRealm.id = advisor.getId();
        advisorRealm.name = advisor.getName();
        advisorRealm.email = advisor.getEmail();
        return advisorRealm;
    }

    public static Advisor realmToObject(AdvisorRealm advisorRealm) {
        Advisor advisor = new Advisor();
        advisor.setId(advisorRealm.id);
        advisor.setName(advisorRealm.name);
        advisor.setEmail(advisorRealm.email);
        return advisor;
    }
}
