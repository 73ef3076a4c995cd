package com.valvilor.src.models.core;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A ticket reserved in an order, known only by its id until it is bought; answers and bearer
 * info are collected per ticket id.
 */
public class TicketMini {

    @JsonProperty("_id")
    @SerializedName("_id")
    public String id;

    public TicketMini() {
    }
}
