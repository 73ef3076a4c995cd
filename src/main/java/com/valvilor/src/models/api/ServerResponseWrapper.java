package com.valvilor.src.models.api;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Some endpoints (events/pin_events) put their payload under a top-level "data" object. Retrofit
 * keeps the type argument, so Gson parses data as T.
 */
public class ServerResponseWrapper<T> {

    @JsonProperty("data")
    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }
}
