/*
 * Declares Retrofit GET calls for the list of thread discussions and for one discussion's details,
 * with the given id filling the URL path.
 */
package com.valvilor.src.services.api.retrofit;

import com.valvilor.src.models.api.ThreadDiscussionsResponse;
import com.valvilor.src.models.core.ThreadDiscussion;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ThreadDiscussionsService {

    @GET("thread_discussions")
    Call<ThreadDiscussionsResponse> getThreads();

    @GET("thread_discussions/{thread_id}")
    Call<ThreadDiscussion> getThreadDetails(@Path("thread_id") String id);
}
