package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A school-defined section of the More pages (GET custom_sections).
 */
public class CustomSection {

    @JsonProperty("_id")
    @SerializedName("_id")
    private String id;

    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
