package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the school search (GET schools?keyword&page), the value type of the response map.
 */
public class SchoolList {

    @JsonProperty("schools")
    @SerializedName("schools")
    private List<School> schools = new ArrayList<>();

    @JsonProperty("pagination_data")
    @SerializedName("pagination_data")
    private PaginationData paginationData;

    public List<School> getSchools() {
        return schools;
    }

    public PaginationData getPaginationData() {
        return paginationData;
    }
}
