package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * GET buildings/query: the places whose name matches the typed text (LocationsDialog).
 */
public class Places {

    @JsonProperty("places")
    @SerializedName("places")
    private List<PlaceItem> places = new ArrayList<>();

    public List<PlaceItem> getPlaces() {
        return places;
    }

    /**
     * One search hit; its id is the building id that GET buildings/{id}/rooms takes.
     */
    public static class PlaceItem extends IdName {

        @JsonProperty("address")
        @SerializedName("address")
        private String address;

        @JsonProperty("location")
        @SerializedName("location")
        private double[] location;

        public String getAddress() {
            return address;
        }

        public double[] getLocation() {
            return location;
        }
    }
}
