/*
 * Copies a Link's name and url into a LinkRealm and back;
 * RealmConverter.convertToRealmImageLinkList maps each non-null link through fromObject, and
 * toList maps stored links back through realmToObject.
 */
package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.Link;

import io.realm.RealmObject;

/**
 * A named link, such as a seat map of a ticketed event.
 */
public class LinkRealm extends RealmObject {

    private String name;
    private String url;

    static LinkRealm fromObject(Link link) {
        LinkRealm linkRealm = new LinkRealm();
        linkRealm.name = link.getName();
        linkRealm.url = link.getUrl();
        return linkRealm;
    }

    public static Link realmToObject(LinkRealm linkRealm) {
        Link link = new Link();
        link.setName(linkRealm.name);
        link.setUrl(linkRealm.url);
        return link;
    }
}
