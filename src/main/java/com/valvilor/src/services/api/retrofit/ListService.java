/*
 * Declares Retrofit calls for lists: a paged listing by type and keyword, one list by id, a list's
 * paged events, and paged events from the recommendation and today lists.
 */
package com.valvilor.src.services.api.retrofit;

import com.valvilor.src.models.api.EventsResponse;
import com.valvilor.src.models.api.ListsResponse;
import com.valvilor.src.models.core.ValvilorList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Use this class to create request to list api endpoint
 */
public interface ListService {

    /**
     * A null type or searchKeyword is omitted from the query string.
     */
    @GET("lists")
    Call<ListsResponse> getLists(@Query("type") String type, @Query("page") int page, @Query("keyword") String searchKeyword);

    @GET("lists/{id}")
    Call<ValvilorList> getList(@Path("id") String listId);

    @GET("lists/{list_id}/events")
    Call<EventsResponse> getListEvents(@Path("list_id") String listId, @Query("page") int page);

    @GET("recommendation_list/events")
    Call<EventsResponse> getRecomendationEvents(@Query("page") int page);

    @GET("today_list/events")
    Call<EventsResponse> getTodayEvents(@Query("page") int page);
}
