package com.valvilor.src.models.realm;

import com.valvilor.src.models.core.PostParams;

import io.realm.RealmObject;

/**
 * What the posts of an event, group or comment are attached to (postable id and type).
 */
public class PostParamsRealm extends RealmObject {

    private String postableId;
    private String postableType;

    public void setPostableId(String postableId) { this.postableId = postableId; }
    public void setPostableType(String postableType) { this.postableType = postableType; }

    public static PostParams realmToObject(PostParamsRealm postParamsRealm) {
        return new PostParams(postParamsRealm.postableId, postParamsRealm.postableType);
    }
}
