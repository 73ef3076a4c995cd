/*
 * Declares Retrofit calls for paged event lists. The pin-events call also sends latitude and
 * longitude as strings and returns its result inside ServerResponseWrapper.
 */
package com.valvilor.src.services.api.retrofit;

import com.valvilor.src.models.api.EventsResponse;
import com.valvilor.src.models.api.ServerResponseWrapper;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EventsService {

    @GET("events")
    Call<EventsResponse> getEvents(@Query("page") int page);

    @GET("events/unattended")
    Call<EventsResponse> getUnattendedEvents(@Query("page") int page);

    @GET("events/pin_events")
    Call<ServerResponseWrapper<EventsResponse>> getBuildingEvents(@Query("page") int page, @Query("latitude") String lat, @Query("longitude") String lon);

}
