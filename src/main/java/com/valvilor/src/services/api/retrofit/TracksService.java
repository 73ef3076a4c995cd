/*
 * Declares one form-encoded POST to "schedules/choose" that sends each track id as a repeated
 * "ids[]" field.
 */
package com.valvilor.src.services.api.retrofit;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TracksService {

    @FormUrlEncoded
    @POST("schedules/choose")
    Call<Void> updateGuideTracks(@Field("ids[]") ArrayList<String> trackIds);
}
