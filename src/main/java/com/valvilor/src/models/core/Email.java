/*
 * Read-only holder for one address entry, filled from JSON by Jackson or Gson and exposing only
 * getters. Both flags are false whenever the server omits them.
 */
package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * One e-mail address of the user (user/emails), with its confirmation and primary flags.
 */
public class Email {

    @JsonProperty("email")
    @SerializedName("email")
    private String email;

    @JsonProperty("confirmed")
    @SerializedName("confirmed")
    private boolean confirmed;

    @JsonProperty("primary")
    @SerializedName("primary")
    private boolean primary;

    public String getEmail() {
        return email;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public boolean isPrimary() {
        return primary;
    }
}
