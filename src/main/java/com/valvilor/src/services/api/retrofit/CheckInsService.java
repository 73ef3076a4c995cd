/*
 * Declares Retrofit calls that fetch check-ins as a JSON list and check out of one check-in by its
 * id.
 */
package com.valvilor.src.services.api.retrofit;

import com.valvilor.src.models.core.CheckIn;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CheckInsService {

    @GET("check_ins")
    Call<List<CheckIn>> getCheckIns();

    @POST("check_ins/{check_in_id}/check_out")
    Call<CheckIn> checkOut(@Path("check_in_id") String checkInId);
}
