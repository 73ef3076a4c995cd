package com.valvilor.src.models.core;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.realm.GuideRealm;

/**
 * The orientation guide (schedule set) an event belongs to.
 */
public class Guide {

    @JsonProperty("_id")
    @SerializedName("_id")
    private String id;

    @JsonProperty("name")
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(id) && TextUtils.isEmpty(name);
    }

    public GuideRealm objectToRealm() {
        GuideRealm guideRealm = new GuideRealm();
        guideRealm.setId(id);
        guideRealm.setName(name);
        return guideRealm;
    }
}
