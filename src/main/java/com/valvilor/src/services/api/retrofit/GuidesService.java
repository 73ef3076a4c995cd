package com.valvilor.src.services.api.retrofit;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Use this class to create request to schedule_sets api endpoint
 */
public interface GuidesService {

    /**
     * Each id is sent as its own "ids[]" pair, so three ids give three fields with the same name.
     */
    @FormUrlEncoded
    @POST("schedulesets/choose")
    Call<Void> updateGuide(@Field("ids[]") ArrayList<String> selectedCategoryIds);
}
