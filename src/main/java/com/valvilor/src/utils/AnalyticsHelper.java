package com.valvilor.src.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.User;
import com.valvilor.src.models.core.UserWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the analytics properties that ApiBuilder and ConnectionService send with every request
 * (header X-mixpanel-properties), so the server can attribute its own events to the same user,
 * school, device and app version as the client events. ValvilorApplication calls init before it
 * sets up the Segment singleton.
 */
public class AnalyticsHelper {

    private static AnalyticsHelper instance;

    private final Context context;
    private final String appVersion;

    private AnalyticsHelper(Context context) {
        this.context = context;
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // Keep the empty version.
        }
        appVersion = version == null ? "" : version;
    }

    public static void init(Context context) {
        instance = new AnalyticsHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static AnalyticsHelper getInstance() {
        if (instance == null) {
            init(ValvilorApplication.getInstance());
        }
        return instance;
    }

    /**
     * Fresh on every call, so a login or school change shows up in the next request. Missing user
     * fields are sent as "".
     */
    public JSONObject getDefaultEventProperties() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("Platform", "Android");
            properties.put("OS Version", Build.VERSION.RELEASE);
            properties.put("Device", Build.MANUFACTURER + " " + Build.MODEL);
            properties.put("App Version", appVersion);
            properties.put("App Package", context.getPackageName());
            User user = UserWrapper.getLoggedUser();
            properties.put("User Id", user != null && user.getId() != null ? user.getId() : "");
            properties.put("Role", user != null && user.getRole() != null ? user.getRole() : "");
            boolean hasSchool = user != null && user.getSchool() != null;
            properties.put("School ID", hasSchool && user.getSchool().getId() != null ? user.getSchool().getId() : "");
            properties.put("School", hasSchool && user.getSchool().getName() != null ? user.getSchool().getName() : "");
        } catch (JSONException e) {
            Logger.d(AnalyticsHelper.class.getName(), e);
        }
        return properties;
    }
}
