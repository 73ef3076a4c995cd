package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * The notification switch of one group or thread discussion (notification_permissions); id is
 * sent back as resource_id.
 */
public class Permission extends IdName {

    @JsonProperty("enabled")
    @SerializedName("enabled")
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
