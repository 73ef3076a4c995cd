/*
 * Declares Retrofit calls for announcement messages: a paged list that also sends short_version
 * and archived query values, and a lookup that fetches one message's type by its id.
 */
package com.valvilor.src.services.api.retrofit;

import com.valvilor.src.models.api.AnnouncementResponse;
import com.valvilor.src.models.core.AnnouncementMessageType;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AnnouncementsService {
    @GET("messages")
    Call<AnnouncementResponse> getAnnouncements(@Query("page") int page, @Query("short_version") String shortVersion, @Query("archived") String archived);

    @GET("messages/{id}")
    Call<AnnouncementMessageType> getAnnouncementMessageType(@Path("id") String messageId);
}
