package com.valvilor.src.models.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.core.Calendar;
import com.valvilor.src.models.core.Manageable;
import com.valvilor.src.models.core.ValvilorList;

import java.util.ArrayList;

/**
 * GET user/manageables: the calendars and groups the user may add events to. Manageable is an
 * interface, so Gson reads the two concrete lists and getManageables joins them.
 */
public class ManageablesResponse {

    @JsonProperty("calendars")
    @SerializedName("calendars")
    private ArrayList<Calendar> calendars = new ArrayList<>();

    @JsonProperty("lists")
    @SerializedName("lists")
    private ArrayList<ValvilorList> lists = new ArrayList<>();

    public ArrayList<Calendar> getCalendars() {
        return calendars;
    }

    public ArrayList<ValvilorList> getLists() {
        return lists;
    }
}
