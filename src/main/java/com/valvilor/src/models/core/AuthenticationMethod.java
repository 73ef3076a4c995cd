package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * One school sign-in method from GET schools/{id}/authentication_methods. type is
 * "LdapAuthentication" (username/password posted with id as auth_method_id) or
 * "ShibbolethAuthentication" (url is the web sign-in page).
 */
public class AuthenticationMethod extends IdName {

    @JsonProperty("type")
    @SerializedName("type")
    private String type;

    @JsonProperty("url")
    @SerializedName("url")
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
