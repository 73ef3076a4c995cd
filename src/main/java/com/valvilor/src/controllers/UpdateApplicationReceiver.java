/*
 * Handles a broadcast whose data URI carries a package name, takes the part after the first colon,
 * and acts only when it equals this app's package and a session token is stored.
 */
package com.valvilor.src.controllers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class UpdateApplicationReceiver extends BroadcastReceiver {

    public UpdateApplicationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Package name follows the scheme in the data URI
        Uri data = intent.getData();
        if (data != null) {
            String applicationPackageName = data.toString();
            // With no colon, indexOf gives -1 and substring(0) keeps the whole string;
            // "package:com.valvilor.src" yields "com.valvilor.src".
            int index = applicationPackageName.indexOf(":");
            String packageName = applicationPackageName.substring(index + 1);
            if (!TextUtils.isEmpty(packageName) && packageName.equals(ValvilorApplication.getInstance().getPackageName())) {
                if (ValvilorApplication.isLoggedIn()) {
                }
            }
        }
    }
}
