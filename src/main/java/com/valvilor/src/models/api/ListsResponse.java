/*
 * Carries one page of groups (ValvilorList) and its paging data, mapped from the "lists" and
 * "pagination_data" keys by both Jackson and Gson annotations.
 */
package com.valvilor.src.models.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.valvilor.src.models.core.PaginationData;
import com.valvilor.src.models.core.ValvilorList;

import java.util.ArrayList;

/**
 * One page of GET lists (groups), read like CalendarsResponse.
 */
public class ListsResponse {

    /**
     * Defaults to an empty list, so a reply without "lists" reads as no groups rather than null.
     */
    @JsonProperty("lists")
    @SerializedName("lists")
    private ArrayList<ValvilorList> lists = new ArrayList<>();

    @JsonProperty("pagination_data")
    @SerializedName("pagination_data")
    private PaginationData paginationData;

    public ArrayList<ValvilorList> getLists() {
        return lists;
    }

    public PaginationData getPaginationData() {
        return paginationData;
    }
}
