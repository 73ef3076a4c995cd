package com.valvilor.src.models.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.core.Campus;

import java.util.ArrayList;

/**
 * GET campuses: the campuses of the user's school, as UserWrapper.saveSchoolCampuses stores them.
 */
public class SchoolCampusesResponse {

    @JsonProperty("campuses")
    @SerializedName("campuses")
    private ArrayList<Campus> campuses = new ArrayList<>();

    public ArrayList<Campus> getCampuses() {
        return campuses;
    }
}
