package com.valvilor.src.controllers;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Robolectric runs this host-side subclass (found by its "Test" name) in place of the manifest's
 * Application. It grants what the manifest asks for, as Android does at install and a person does
 * at the runtime prompt, then runs the app's own onCreate whole.
 */
public class TestValvilorApplication extends ValvilorApplication {

    @Override
    public void onCreate() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(this).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
