/*
 * Posts the user's birthday, and optionally a photo, to the server asynchronously and maps the
 * reply to one of four callbacks. On success, the reply is parsed as a UserWrapper. The user is
 * saved and the login status is updated from that user's status before onSuccess is called. On
 * failure, the status code picks the callback: 413 means a large photo, 422 with a non-empty body
 * means under age, and anything else is a generic failure.
 */
package com.valvilor.src.services.api;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvilor.src.models.core.User;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.Constants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.lang.reflect.Type;

public final class ConfirmBirthdayService {


    private static final String BIRTHDAY_PARAMETER = "birthday" ;
    private static final String IMAGE_PARAMETER = "image";

    /**
     *
     * Method to call specify birthday API on service
     * param image - Uri representing the user photo
     * param birthday - String representing new user birthday
     * param callbacks - driven callbacks
     * */
    public void confirmBirthday(Uri image, String birthday, final OnConfirmBirthdayCallbacks callbacks) {
        RequestParams params = new RequestParams();
        params.put(BIRTHDAY_PARAMETER, birthday);
        params.put(Constants.SERVER_TOKEN, UserWrapper.getLoggedUser().getSessionToken()) ;

        // A missing file is only logged, and the birthday is still posted without the image.
        if(image != null) {
            try {
                params.put(IMAGE_PARAMETER, new File(image.getPath()),
                        "image/png", "photo.png");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        AsyncHttpClient client = new AsyncHttpClient(80, 443);
        // Uses the same 40000 ms timeout as the synchronous ConnectionService requests.
        client.setTimeout(ConnectionService.HTTP_REQUEST_TIMEOUT);
        String confirmBirthdayLink = Constants.getInstance().CONFIRM_BIRTHDAY_LINK;
        client.post(confirmBirthdayLink, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String json = new String(response);
                if(json != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<UserWrapper>() {}.getType();
                    UserWrapper wrapper = GsonInstrumentation.fromJson(gson, json, type);
                    User user = wrapper.getUser();
                    String userStatus = user.getStatus();
                    // Only the user object is saved here, not a token or expiry. The status is
                    // read before saving and then drives updateLoginStatus.
                    UserWrapper.saveUser(user);
                    UserWrapper.updateLoginStatus(userStatus);
                    callbacks.onSuccess();
                }// ends if
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                String json = "" ;
                if(errorResponse != null) {
                    json = new String(errorResponse);
                }
                Log.d("error birthday", ".... " + json);
                boolean photoTooLarge = statusCode == HttpURLConnection.HTTP_ENTITY_TOO_LARGE;
                // For example, a 422 with body text reaches onUnderAge, but a 422 with an empty or
                // null body falls through to onFailure.
                boolean unprocessable = statusCode == 422 && !TextUtils.isEmpty(json);
                if (photoTooLarge) {
                    callbacks.onLargePhoto();
                } else if (unprocessable) {
                    callbacks.onUnderAge();
                } else {
                    callbacks.onFailure();
                }    
            }

        });
    }// ends confirmBirthday

    public interface OnConfirmBirthdayCallbacks {
        void onSuccess();
        void onFailure();
        void onUnderAge();
        void onLargePhoto();
    }// ends OnConfirmBirthdayCallbacks
}// ends ConfirmBirthdayService
