/*
 * Sends profile changes to the server as asynchronous PUT requests and reports the outcome through
 * OnChangeInfoCallbacks. Both methods build RequestParams that include the logged user's session
 * token and send them to the same change-info URL. They return at once, and the callbacks run
 * later from the response handler. changeUserVisibility stores the new invisible flag locally and
 * refreshes the saved image from the reply. changeInfo replaces the saved user, token and expiry
 * with the parsed reply and clears Picasso's cache entry for the image.
 */
package com.valvilor.src.services.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvilor.src.R;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangeUserInfoService {

    private static final String IMAGE_PARAMETER = "image" ;
    private static final String REMOVE_IMAGE_PARAMETER = "remove_image" ;
    private static final String BIRTHDAY_PARAMETER = "birthday";
    private static final String NAME_PARAMETER = "full_name";
    private static final String EMAIL_PARAMETER = "email";
    private static final String INVISIBLE_PARAMETER = "invisible";
    /**
     * Used only to reach Picasso when the cached profile image is invalidated in changeInfo's
     * success handler.
     */
    private Context context ;


    public ChangeUserInfoService(Context context) {
        this.context = context ;
    }// ends ChangeUserInfoService

    public void changeUserVisibility(final boolean invisible, final OnChangeInfoCallbacks onChangeInfoCallbacks) {
        RequestParams params = new RequestParams();
        params.put(INVISIBLE_PARAMETER, invisible);
        params.put(Constants.SERVER_TOKEN ,UserWrapper.getLoggedUser().getSessionToken()) ;
        
        // Ports 80 and 443 are given for plain and TLS traffic. No timeout is set, so the library
        // default applies, unlike ConfirmBirthdayService.
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        String changeInfoUrl = Constants.getInstance().CHANGE_USER_INFO;
        client.put(changeInfoUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);
                JSONObject json = null ;
                if(result != null) {
                    try {
                        json = JSONObjectInstrumentation.init(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // If the reply is not JSON, the saved image is left as it is. The invisible flag
                // is still stored and onSuccess still fires.
                if (json != null) {
                    UserWrapper.saveUserImage(json.optJSONObject("image"));
                }
                UserWrapper.set("KEY_INVISIBLE", invisible);
                onChangeInfoCallbacks.onSuccess();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // The error body may be null. An absent or empty body reports the literal "error"
                // rather than an empty string.
                String error = "" ;
                if(errorResponse != null) {
                    error = new String(errorResponse);
                }// ends if

                if (TextUtils.isEmpty(error)) {
                    onChangeInfoCallbacks.onFailure("error");
                }
                else {
                    onChangeInfoCallbacks.onFailure(error);
                }
            }


        });
    }


    /**
     * Method to call change info API on server
     * param birthday - String user birthday
     * param fullName - String user full name
     * param photoCallbacks - driven callbacks
     * */
    public void changeInfo(final Uri imageUri, String birthday, String fullName, String email, boolean isRemovePhoto, final OnChangeInfoCallbacks photoCallbacks) {
        // The remove flag is sent even when it is false, so the server always receives all five
        // fields.
        RequestParams params = new RequestParams();
        params.put(BIRTHDAY_PARAMETER, birthday);
        params.put(NAME_PARAMETER, fullName);
        params.put(EMAIL_PARAMETER, email);
        params.put(REMOVE_IMAGE_PARAMETER, isRemovePhoto);
        params.put(Constants.SERVER_TOKEN ,UserWrapper.getLoggedUser().getSessionToken()) ;
        // The image is attached only when a Uri is given. A missing file is just logged, and a
        // SecurityException shows a toast. In both cases the request still goes out without the
        // image.
        if(imageUri != null) {
            try {
                params.put(IMAGE_PARAMETER, new File(imageUri.getPath()), "image/png", "photo.png");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                // This local shadows the field and uses the application instance, so the toast and
                // string lookup do not depend on the context passed to the constructor.
                Context context = ValvilorApplication.getInstance() ;
                String message = context.getString(R.string.google_photos_error_message) ;
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }// end catch
        }// ends if

        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        String changeInfoUrl = Constants.getInstance().CHANGE_USER_INFO;
        client.put(changeInfoUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                JSONObject json = null ;
                // The reply is parsed as a UserWrapper, and its user, token and expiry overwrite
                // the saved session before any callback runs.
                String result = new String(response);
                Gson gson = new Gson();
                Type type = new TypeToken<UserWrapper>() {
                }.getType();

                UserWrapper userWrapper = GsonInstrumentation.fromJson(gson, result, type);
                UserWrapper.saveUser(userWrapper.getUser(), userWrapper.getToken(), userWrapper.getExpiresIn());
                if (userWrapper.getUser().getImage() != null) {
                    // invalidate picasso cache because user might change image.                                        
                    String url = userWrapper.getUser().getImage().getValidUrl();
                    Picasso.with(context).invalidate(url);
                }
                Logger.d("change user info ", "json " + json);
                photoCallbacks.onSuccess();
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                if(errorResponse == null) {
                    photoCallbacks.onFailure("error");
                } else {
                    String error = new String(errorResponse);
                    Logger.d("on failure", "error " + error);
                    // A 413 status goes to onLargePhoto. Any other status that has a body passes
                    // the body text to onFailure, and a null body reports "error".
                    boolean photoTooLarge = statusCode == HttpURLConnection.HTTP_ENTITY_TOO_LARGE;
                    if (photoTooLarge) {
                        photoCallbacks.onLargePhoto();
                    } else {
                        photoCallbacks.onFailure(error);
                    }// ends else
                }// ends if
            }

        });
    }
    /**
     * These are the outcomes of a change-info request. changeUserVisibility never calls
     * onLargePhoto.
     */
    public interface OnChangeInfoCallbacks {
        void onSuccess();
        void onFailure(String errorMessage);
        void onLargePhoto();
    }// ends OnChangeInfoCallbacks
}// ends ChangeUserInfoService
