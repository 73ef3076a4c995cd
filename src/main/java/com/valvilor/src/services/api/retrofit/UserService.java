/*
 * Declares the Retrofit calls for the current user: fetching the user and its manageables, email
 * login and sign-up, linking and unlinking an external account, skipping phone verification,
 * renewing the token, choosing a school and logging out. getUser and the login, sign-up, skip,
 * renewal and school-selection calls return a UserWrapper, the manageables call its own response
 * type, and the link, unlink and logout calls expect no body.
 */
package com.valvilor.src.services.api.retrofit;

import com.valvilor.src.models.api.ManageablesResponse;
import com.valvilor.src.models.core.UserWrapper;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserService {

  /**
   * GET requests
   */
  @GET("user")
  Call<UserWrapper> getUser();

  @GET("user/manageables")
  Call<ManageablesResponse> getManageables();

  /**
   * POST requests
   */

  @FormUrlEncoded
  @POST("logins")
  Call<UserWrapper> loginWithEmail(
      @Field("lat") String latitude,
      @Field("lng") String longitude,
      @Field("device_token") String deviceToken,
      @Field("platform") String platform,
      @Field("time_zone") String timeZone,
      @Field("email") String email,
      @Field("password") String password,
      @Field("school_id") String schoolId);

  /**
   * Sign-up sends the same eight fields as login, in the same order, and adds campus id and full
   * name.
   */
  @FormUrlEncoded
  @POST("user")
  Call<UserWrapper> signUpWithEmail(
      @Field("lat") String latitude,
      @Field("lng") String longitude,
      @Field("device_token") String deviceToken,
      @Field("platform") String platform,
      @Field("time_zone") String timeZone,
      @Field("email") String email,
      @Field("password") String password,
      @Field("school_id") String schoolId,
      @Field("campus_id") String campusId,
      @Field("full_name") String fullName);

  @FormUrlEncoded
  @POST("user/facebook_account")
  Call<Void> connectFacebookAccount(@Field("token") String facebookAccessToken);

  @POST("user/skip_phone_number_verify")
  Call<UserWrapper> skipPhoneVerification();

  /**
   * encoded = true tells Retrofit these three values are already URL-encoded, so they are sent as
   * given rather than encoded a second time.
   */
  @FormUrlEncoded
  @POST("sessions/renew")
  Call<UserWrapper> renewToken(
      @Field(value = "expired_involv_token", encoded = true) String expiredAccessToken,
      @Field(value = "encrypted_token", encoded = true) String encryptedToken,
      @Field(value = "encryption_iv", encoded = true) String encryptionIv);

  @FormUrlEncoded
  @POST("schools/set")
  Call<UserWrapper> setSchoolForUser(
      @Field("id") String schoolId,
      @Field("campus_id") String campusId);

  /**
   * DELETE requests
   */

  @DELETE("sessions")
  Call<Void> logout(@Query("all_devices") boolean isGlobal);

  @DELETE("user/facebook_account")
  Call<Void> disConnectFacebookAccount();
}
