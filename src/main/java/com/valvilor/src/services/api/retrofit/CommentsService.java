/*
 * Declares Retrofit calls for posts attached to a resource named by a postable id and type. The
 * calls list, fetch, create with or without an attachment, delete, like, unlike and report posts.
 */
package com.valvilor.src.services.api.retrofit;

import com.valvilor.src.models.api.CommentResponse;
import com.valvilor.src.models.core.Comment;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Use this class to create request to posts/comments api endpoint
 */
public interface CommentsService {

    /**
     * Any null argument is left out of the query string.
     */
    @GET("posts")
    Call<CommentResponse> getComments(@Query("postable_id") String postableId, @Query("postable_type") String postableType,
                                      @Query("before_time") String beforePostTime, @Query("campus_id") String campusId);

    @GET("posts/{post_id}")
    Call<Comment> getComment(@Path("post_id") String postId);

    /**
     * Sent as a URL-encoded form. The bracketed names post[message] and post[campus_id] are sent
     * as the literal form keys.
     */
    @FormUrlEncoded
    @POST("posts")
    Call<Comment> postComment(@Field("postable_id") String postableId, @Field("postable_type") String postableType,
                        @Field("post[message]") String message, @Field("post[campus_id]") String campusId);

    /**
     * The caller supplies the complete body and no fields are added here, so the postable and
     * message data must already be inside it.
     */
    @POST("posts")
    Call<Comment> postCommentWithAttachment(@Body RequestBody body);

    @DELETE("posts/{post_id}")
    Call<Void> deleteComment(@Path("post_id") String postId);

    @POST("posts/{post_id}/like")
    Call<Void> likeComment(@Path("post_id") String postId);

    @POST("posts/{post_id}/unlike")
    Call<Void> unlikeComment(@Path("post_id") String postId);

    @POST("posts/{post_id}/report")
    Call<Void> reportComment(@Path("post_id") String postId);

}
