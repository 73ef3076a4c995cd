package com.valvilor.src.controllers;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.segment.analytics.Analytics;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.List;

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
        forgetSingletons();
        super.onCreate();
    }

    /**
     * Robolectric gives each test a new Application in the same class loader: the SDK singletons
     * the previous test's onCreate set are let go, as a new process would have none.
     */
    private static void forgetSingletons() {
        try {
            Field instances = Analytics.class.getDeclaredField("INSTANCES");
            instances.setAccessible(true);
            ((List<?>) instances.get(null)).clear();
            for (Class<?> sdk : new Class<?>[]{Analytics.class, Picasso.class}) {
                Field singleton = sdk.getDeclaredField("singleton");
                singleton.setAccessible(true);
                singleton.set(null, null);
            }
            // The agenda controller keeps the Application it was first built with (its alarms).
            Field controller = EventsController.class.getDeclaredField("eventsController");
            controller.setAccessible(true);
            controller.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
