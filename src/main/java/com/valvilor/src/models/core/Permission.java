package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The notification switch of one group or thread discussion (notification_permissions); id is
 * sent back as resource_id.
 */
public class Permission {

    @JsonProperty("_id")
    @SerializedName("_id")
    private String id;

    @JsonProperty("name")
    @SerializedName("name")
    private String name;

    @JsonProperty("enabled")
    @SerializedName("enabled")
    private boolean enabled;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
