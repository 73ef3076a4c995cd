/*
 * Checks the version gate and the package-replaced broadcast with the test server running and a
 * user signed in. screenOfVersion writes the installed version into the package info and re-runs
 * the analytics helper's init before opening a screen. An old version then brings up the tagged
 * update dialog, whose button opens a store view and finishes the screen, while a current one
 * brings no dialog. The broadcast must reach UpdateApplicationReceiver and leave the user signed
 * in with no screen started.
 */
package com.valvilor.src.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.MyTicketsActivity;
import com.valvilor.src.controllers.UpdateApplicationReceiver;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.utils.AnalyticsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 33: every screen asks the server whether this version may still run; an old one gets the
 * update dialog, whose button opens the store. Job 37: the package-replaced broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        Host.startServer();
        Host.signIn("student@example.edu", "password123");
    }

    /** The installed version, as the app reads it for the header its requests carry. */
    private MyTicketsActivity screenOfVersion(String version) {
        // The version is changed in place first, then the helper is initialized and the screen
        // opened, so the new version is present when the app reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
        AnalyticsHelper.init(app);
        return Robolectric.buildActivity(MyTicketsActivity.class).setup().get();
    }

    @Test
    public void anOldVersionIsSentToTheStore() {
        MyTicketsActivity screen = screenOfVersion("0.9");
        Fragment[] dialog = new Fragment[1];
        // The dialog is found by its fragment tag "Dialog" and appears only after the screen's
        // request has been answered.
        assertTrue(Host.waitFor(() -> (dialog[0] = screen.getSupportFragmentManager().findFragmentByTag("Dialog")) != null));
        assertTrue(Host.texts(dialog[0].getView()).contains("Please update the app to version 1.0"));
        Host.click(dialog[0].getView().findViewById(R.id.positive_btn));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.valvilor.src", store.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCurrentVersionIsLeftAlone() {
        MyTicketsActivity screen = screenOfVersion("1.0.2");
        // When nothing should happen there is no condition to wait on, so the test lets three
        // seconds of wall time pass before checking that no dialog came.
        long end = System.currentTimeMillis() + 3000;
        Host.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("Dialog"));
    }

    @Test
    public void aReplacedPackageLeavesTheUserSignedIn() {
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName()));
        // The first receiver registered for this broadcast must be UpdateApplicationReceiver.
        assertEquals(UpdateApplicationReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(replaced, 0).get(0).activityInfo.name);
        app.sendBroadcast(replaced);
        // Settle step so the receiver's work runs before the sign-in state is checked.
        Host.waitFor(() -> true);
        assertTrue(ValvilorApplication.isLoggedIn());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
