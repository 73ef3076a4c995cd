package com.valvilor.src.services.api.retrofit;

import com.valvilor.src.models.core.ForceUpdate;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Use this class to check the up to date status of the app
 */
public interface ForcedUpdateService {

    /**
     * The branded flag is sent as "true" or "false".
     */
    @GET("up_to_date")
    Call<ForceUpdate> getUpdateStatus(@Query("platform") String platform, @Query("branded") boolean branded);
}
