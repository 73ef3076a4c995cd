package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A profile page listed in a directory node; its content is loaded by id (GET profile_pages/{id}).
 * Directory parcels its list with writeList/readList, which carry Serializable values too, so a
 * page needs no Parcel code of its own.
 */
public class ProfilePage implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("_id")
    @SerializedName("_id")
    private String id;

    @JsonProperty("title")
    @SerializedName("title")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
