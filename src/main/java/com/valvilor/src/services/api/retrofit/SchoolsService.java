/*
 * Declares Retrofit calls used to choose a school and sign in. They search schools, list campuses,
 * and look up a school by app identifier. They also fetch a school's domains, welcome message and
 * authentication methods, and a paged school events feed. Two login calls each return a
 * UserWrapper.
 */
package com.valvilor.src.services.api.retrofit;

import com.valvilor.src.models.api.EventsResponse;
import com.valvilor.src.models.api.SchoolCampusesResponse;
import com.valvilor.src.models.api.SchoolDomainsResponse;
import com.valvilor.src.models.core.AuthenticationMethod;
import com.valvilor.src.models.core.School;
import com.valvilor.src.models.core.SchoolList;
import com.valvilor.src.models.core.SchoolMessage;
import com.valvilor.src.models.core.UserWrapper;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SchoolsService {

    /**
     * Gson parses the response as a JSON object keyed by strings, each value read as a SchoolList.
     */
    @GET("schools")
    Call<HashMap<String, SchoolList>> getSchoolsList(@Query("keyword") String keyword, @Query("page") int pageNumber);

    @GET("campuses")
    Call<SchoolCampusesResponse> getSchoolCampuses();

    @GET("schools/branded_app/{app_identifier}")
    Call<School> getSchoolsByBrandedAppIdentifier(@Path("app_identifier") String appIdentifier);

    @GET("schools/{school_id}/domains")
    Call<SchoolDomainsResponse.SchoolDomainsResponseWrapper> getSchoolDomains(@Path("school_id") String schoolId);

    /**
     * Posts a form to sessions with a token and its source, alongside the device token and
     * platform. Like every call, it passes through ApiBuilder's interceptor, which appends the
     * session token query parameter.
     */
    @FormUrlEncoded
    @POST("sessions")
    Call<UserWrapper> loginWithShibbolethAuthenticationMethod(@Field("device_token") String deviceToken,
                                                              @Field("platform") String platform,
                                                              @Field("token") String token,
                                                              @Field("source") String source);

    /**
     * Sends the username and password as form fields together with the chosen authentication
     * method id, posted to the school-specific sessions path.
     */
    @FormUrlEncoded
    @POST("schools/{school_id}/school_sessions")
    Call<UserWrapper> loginWithLDAPAuthenticationMethod(@Path("school_id") String schoolId, @Field("username") String username,
                                                        @Field("password") String password, @Field("auth_method_id") String authMethodId,
                                                        @Field("device_token") String deviceToken, @Field("platform") String platform);

    @GET("school_welcome_message")
    Call<SchoolMessage> getSchoolWelcomeMessage();

    /**
     * Parsed as a map from each key of the JSON object to a list of AuthenticationMethod.
     */
    @GET("schools/{school_id}/authentication_methods")
    Call<HashMap<String, ArrayList<AuthenticationMethod>>> getSchoolLoginAccountTypes(@Path("school_id") String schoolId);

    /**
     * A null campusId or schoolEventsState is left out of the query string.
     */
    @GET("school/events")
    Call<EventsResponse> getSchoolEvents(@Query("page") int page, @Query("campus_id") String campusId, @Query("type") String schoolEventsState);

}
