package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * GET buildings/{building_id}/rooms: the rooms of one building (RoomsDialog filters them locally).
 */
public class Rooms {

    @JsonProperty("rooms")
    @SerializedName("rooms")
    private List<RoomItem> rooms = new ArrayList<>();

    public List<RoomItem> getRooms() {
        return rooms;
    }

    public static class RoomItem extends IdName {
    }
}
