package com.valvilor.src.controllers;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.segment.analytics.Analytics;
import com.squareup.picasso.Picasso;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Robolectric runs this host-side subclass (found by its "Test" name) in place of the manifest's
 * Application. It grants what the manifest asks for, as Android does at install and a person does
 * at the runtime prompt, then runs the app's own onCreate whole. When a test ends, the app's
 * background work in flight finishes before Robolectric lets go of the Application.
 */
public class TestValvilorApplication extends ValvilorApplication implements TestLifecycleApplication {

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

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * A test's process ends with the test, but work the app started on its own threads (an agenda
     * sync storing pages and their reminders, a call in flight) would go on into the next test,
     * when Robolectric has no Application: its provider look-ups would then attach the manifest's
     * providers to no context, and its stores would fill the next test's. As a process would, the
     * work is let finish first (at most 15 s).
     */
    @Override
    public void afterTest(Method method) {
        long end = System.currentTimeMillis() + 15000;
        while (appWorkInFlight() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** A thread other than this one runs the app's code, or an HTTP call of the app is on its way. */
    private static boolean appWorkInFlight() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread()) {
                continue;
            }
            if (t.getKey().getName().startsWith("OkHttp http")) {
                return true;
            }
            for (StackTraceElement frame : t.getValue()) {
                if (frame.getClassName().startsWith("com.valvilor.src.")) {
                    return true;
                }
            }
        }
        return false;
    }
}
