/*
 * Declares Retrofit calls that read notification permissions and switch them on or off. Each POST
 * sends a form to either the enable or the disable endpoint and returns a PermissionResponse.
 */
package com.valvilor.src.services.api.retrofit;

import com.valvilor.src.models.api.PermissionResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Use this class to receive / modify user notifications
 */
public interface NotificationsService {

    @GET("notification_permissions")
    Call<PermissionResponse> getNotificationsPermissions();

    /**
     * Targets one resource, named by its type and id, rather than a whole category.
     */
    @FormUrlEncoded
    @POST("notification_permissions/enable")
    Call<PermissionResponse> enableNotificationPermissionForCustomResource(@Field("resource_type") String resourceType, @Field("resource_id") String resourceId);

    @FormUrlEncoded
    @POST("notification_permissions/disable")
    Call<PermissionResponse> disableNotificationPermissionForCustomResource(@Field("resource_type") String resourceType, @Field("resource_id") String resourceId);

    /**
     * The enable and disable methods send the same boolean field. Which endpoint is called is
     * fixed by the method, whatever value the flag holds.
     */
    @FormUrlEncoded
    @POST("notification_permissions/enable")
    Call<PermissionResponse> enableNotificationPermissionForLists(@Field("lists") boolean enable);

    @FormUrlEncoded
    @POST("notification_permissions/disable")
    Call<PermissionResponse> disableNotificationPermissionForLists(@Field("lists") boolean enable);

    /**
     * Each category method sends only its own field, so one call changes one category.
     */
    @FormUrlEncoded
    @POST("notification_permissions/disable")
    Call<PermissionResponse> disableNotificationPermissionForRepliesAndLikes(@Field("replies_and_likes") boolean disable);

    @FormUrlEncoded
    @POST("notification_permissions/disable")
    Call<PermissionResponse> disableNotificationPermissionForThreadDiscussion(@Field("thread_discussions") boolean disable);

    /**
     * Posts replies_and_likes to the enable endpoint, sending the value passed in unchanged.
     */
    @FormUrlEncoded
    @POST("notification_permissions/enable")
    Call<PermissionResponse> enableNotificationPermissionForRepliesAndLikes(@Field("replies_and_likes") boolean disable);

    @FormUrlEncoded
    @POST("notification_permissions/enable")
    Call<PermissionResponse> enableNotificationPermissionForThreadDiscussion(@Field("thread_discussions") boolean disable);
}
