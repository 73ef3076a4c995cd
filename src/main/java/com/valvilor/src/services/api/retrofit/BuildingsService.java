package com.valvilor.src.services.api.retrofit;

import com.valvilor.src.models.core.Places;
import com.valvilor.src.models.core.Rooms;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Use this class to create request to buildings api endpoint
 */
public interface BuildingsService {

    /**
     * A null query is left out of the request.
     */
    @GET("buildings/query")
    Call<Places> getPlaces(@Query("query") String query);

    /**
     * buildingId is inserted into the path URL-encoded. A null value throws.
     */
    @GET("buildings/{building_id}/rooms")
    Call<Rooms> getRooms(@Path("building_id") String buildingId);
}
