/*
 * Declares Retrofit calls for calendars: a paged listing filtered by type, keyword and campus,
 * subscribing and unsubscribing through POST and DELETE on one subscription path, unlocking, and
 * paging a calendar's events.
 */
package com.valvilor.src.services.api.retrofit;

import com.valvilor.src.models.api.CalendarUnlockResponse;
import com.valvilor.src.models.api.CalendarsResponse;
import com.valvilor.src.models.api.EventsResponse;
import com.valvilor.src.models.core.Calendar;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CalendarsService {

    @GET("calendars")
    Call<CalendarsResponse> getCalendars(@Query("type") String calendarType, @Query("page") int page, @Query("keyword") String keyword, @Query("campus_id") String campusId);

    @POST("calendars/{calendar_id}/subscription")
    Call<Calendar> subscribe(@Path("calendar_id") String calendarId);

    @DELETE("calendars/{calendar_id}/subscription")
    Call<Calendar> unSubscribe(@Path("calendar_id") String calendarId);

    @POST("calendars/{calendar_id}/unlock")
    Call<CalendarUnlockResponse> unlock(@Path("calendar_id") String calendarId);

    @GET("calendars/{calendar_id}/events")
    Call<EventsResponse> getEvents(@Path("calendar_id") String calendarId, @Query("page") int page, @Query("historical_events") boolean includeHistoricalEvents);
}
