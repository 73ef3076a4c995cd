/*
 * Shared non-UI helpers: a lenient Jackson mapper, a Facebook profile-picture URL template,
 * emulator detection, reading an okio source fully, pulling an error message out of a JSON body,
 * checking a permission, and null-safe list emptiness.
 */
package com.valvilor.src.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import okhttp3.internal.Util;

import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {


    /**
     * Unknown properties and unresolvable subtypes do not fail deserialisation, and null fields
     * are left out when serialising. Being one static instance, its configuration is shared by
     * every caller.
     */
    public static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.FAIL_ON_INVALID_SUBTYPE, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);
    /**
     * Marks where a user id goes in the URL template below; callers replace this token with the
     * id.
     */
    public static final String FACEBOOK_PROFILE_PICTURE_GENERIC_URL_ID_KEY="<facebook_id>";
    public static final String FACEBOOK_PROFILE_PICTURE_GENERIC_URL="https://graph.facebook.com/"+FACEBOOK_PROFILE_PICTURE_GENERIC_URL_ID_KEY+"/picture?type=square";

    public static boolean isSimulator() {
        // Emulator fingerprints begin with "generic"; real devices normally carry a vendor prefix.
        return Build.FINGERPRINT.startsWith("generic");
    }


    /**
     * Encodes to UTF-8 bytes and decodes them again, so for well-formed text the result equals the
     * input.
     */
    public static String unicodeToUTF8(String json) {
        try {
            byte[] bytes = json.getBytes("UTF-8");
            String encoding = "UTF-8";
            json = new String(bytes, encoding);
        } catch (UnsupportedEncodingException uee) {

        }

        return json;
    }


    public static final String string(BufferedSource source) throws IOException {
        return new String(bytes(source), "UTF-8");
    }

    /**
     * Reads all remaining bytes and closes the source even when reading fails, so the source
     * cannot be used after this call.
     */
    public static final byte[] bytes(BufferedSource source) throws IOException {
        try {
            return source.readByteArray();
        } finally {
            Util.closeQuietly(source);
        }
    }


    /**
     * Returns "" for null or empty input, for JSON that fails to parse, or when there is no
     * "errors" key. optString gives the string form, so {"errors":"Bad token"} yields "Bad token",
     * and an array value yields its JSON text.
     */
    public static String extractErrorMessage(String errorJson) {
        String errorMessage = "";
        if (!TextUtils.isEmpty(errorJson)) {
            try {
                JSONObject jsonObject = JSONObjectInstrumentation.init(errorJson);
                if (jsonObject != null && jsonObject.has("errors")) {
                    errorMessage = jsonObject.optString("errors");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return errorMessage;

    }



    public static boolean isPermissionGranted(Context context, String permission) {
        int hasPermission = ContextCompat.checkSelfPermission(context, permission);
        // ContextCompat keeps the check working on API levels before runtime permissions.
        return hasPermission == PackageManager.PERMISSION_GRANTED;

    }

    public static boolean isEmpty(List items) {
        // Treats null the same as an empty list.
        return items == null || items.isEmpty();
    }
}
