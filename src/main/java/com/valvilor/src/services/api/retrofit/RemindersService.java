/*
 * Declares Retrofit calls that create, fetch, update and delete reminders and mark them done or
 * undone. Reminders are returned as Event objects.
 */
package com.valvilor.src.services.api.retrofit;

import com.valvilor.src.models.core.Event;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Use this class to create request to reminders api endpoint
 */
public interface RemindersService {

    /**
     * name, all_day, start_time and recurring go in the form body. The properties map is added to
     * the URL as query parameters, one per entry.
     */
    @FormUrlEncoded
    @POST("reminders")
    Call<Event> createReminder(@Field("name") String name, @Field("all_day") boolean allDay, @Field("start_time") String startTime, @Field("recurring") boolean recurring, @QueryMap Map<String, String> properties);

    @GET("reminders/{reminder_id}")
    Call<Event> getReminder(@Path("reminder_id") String reminderId);

    /**
     * Uses PUT with the same split: fixed fields in the form body and the properties map in the
     * query string.
     */
    @FormUrlEncoded
    @PUT("reminders/{reminder_id}")
    Call<Event> updateReminder(@Path("reminder_id") String reminderId, @Field("name") String name, @Field("all_day") boolean allDay, @Field("start_time") String startTime, @Field("recurring") boolean recurring, @QueryMap Map<String, String> properties);

    /**
     * Returns no body, so success is judged only by the status code.
     */
    @DELETE("reminders/{reminder_id}")
    Call<Void> deleteReminder(@Path("reminder_id") String eventId);

    @POST("reminders/{reminder_id}/done")
    Call<Void> markDone(@Path("reminder_id") String reminderId);

    @POST("reminders/{reminder_id}/undone")
    Call<Void> markUndone(@Path("reminder_id") String reminderId);
}
