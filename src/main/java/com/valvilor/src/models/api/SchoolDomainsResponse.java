package com.valvilor.src.models.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The email domains a domain-locked school accepts at sign-up. The server nests it under "data"
 * ({"data":{"status":"success","domains":[...]}}, or a "reason" on failure), hence the wrapper;
 * only the domains are read.
 */
public class SchoolDomainsResponse {

    @JsonProperty("domains")
    @SerializedName("domains")
    private ArrayList<String> domains;

    public ArrayList<String> getDomains() {
        return domains;
    }

    /**
     * The whole body of GET schools/{school_id}/domains.
     */
    public static class SchoolDomainsResponseWrapper {

        @JsonProperty("data")
        @SerializedName("data")
        private SchoolDomainsResponse data;

        public SchoolDomainsResponse getData() {
            return data;
        }
    }
}
