package com.valvilor.src.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.valvilor.src.Host;
import com.valvilor.src.activities.ExplainerActivity;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.activities.SchoolActivity;
import com.valvilor.src.activities.SplashActivity;
import com.valvilor.src.activities.VerifyAccountResultActivity;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.utils.ActivityRouter;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start's routing: a signed-in user goes to the screen the login status names (the statuses
 * no screen test reaches), a signed-out one to the tutorial.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.startServer();
    }

    /** A user saved as sign-in saves one goes where the login status sends it (one status per path). */
    @Test
    public void theLoginStatusPicksTheNextScreen() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        String[][] cases = {
                {"verify-email", VerifyAccountResultActivity.class.getName()},
                {"pick-region", HomeActivity.class.getName() + "," + SchoolActivity.class.getName()},
        };
        for (String[] c : cases) {
            UserWrapper.logout();
            UserWrapper.saveLoggedUser(new Gson().fromJson("{\"token\":\"t-" + c[0] + "\",\"expires\":\"2030-01-01T00:00:00Z\","
                    + "\"user\":{\"_id\":\"u-route\",\"email\":\"route@example.edu\",\"status\":\"" + c[0] + "\"}}", UserWrapper.class));
            started();
            ActivityRouter.goToNextScreen(from);
            List<Intent> next = started();
            assertEquals(c[0], Arrays.asList(c[1].split(",")), names(next));
            if (c[0].equals("verify-email")) {
                assertEquals("route@example.edu", next.get(0).getStringExtra(VerifyAccountResultActivity.EMAIL_BUNDLE_EXTRA));
            }
        }
        UserWrapper.logout();
        started();
        ActivityRouter.goToNextScreen(from);
        assertEquals(Arrays.asList(ExplainerActivity.class.getName()), names(started()));
    }

    /** Sent to the background while its profile request is out, the start goes on when it is back. */
    @Test
    public void theProfileRequestIsSentAgainAfterAPause() {
        ActivityRouter.logout(null);
        Host.signIn("student@example.edu", "password123");
        started();
        Robolectric.buildActivity(SplashActivity.class, launcher()).create().start().resume().pause().resume();
        Host.runStartedService();
        assertEquals(Arrays.asList(HomeActivity.class.getName()), names(next()));
    }

    /** Offline after a sync, the stored agenda is read while the start is in the background: it goes on when back. */
    @Test
    public void theStartGoesOnWhenBackAfterTheAgendaWasRead() {
        Host.signIn("student@example.edu", "password123");
        Settings.getInstance().putValue(Settings.LAST_SYNCED_AT_PARAMETER, "2020-01-01T00:00:00Z");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        started();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher()).create().start().resume().pause().stop();
        AsyncTask<?, ?, ?> task = ReflectionHelpers.getField(splash.get(), "initEventsControllerTask");
        assertTrue(Host.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED));
        splash.restart().resume();
        assertEquals(Arrays.asList(HomeActivity.class.getName()), names(next()));
    }

    /** When the server fails the profile request, the start goes on with the stored user. */
    @Test
    public void aFailedProfileRequestGoesOnWithTheStoredUser() throws Exception {
        Host.signIn("student@example.edu", "password123");
        Settings.getInstance().putValue(Settings.LAST_SYNCED_AT_PARAMETER, "2020-01-01T00:00:00Z");
        Constants.reset(Host.startServer().getBaseUrl() + "/gone");
        ApiBuilder.reset();
        started();
        Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        List<Intent> next = next();
        Host.startServer();
        assertEquals(Arrays.asList(HomeActivity.class.getName()), names(next));
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The screens the app starts next, once it starts one. */
    private List<Intent> next() {
        Host.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return started();
    }

    /** The screens started since the last call, oldest first (Robolectric hands out the newest first). */
    private List<Intent> started() {
        List<Intent> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            out.add(0, i);
        }
        return out;
    }

    private static List<String> names(List<Intent> intents) {
        List<String> out = new ArrayList<>();
        for (Intent i : intents) {
            out.add(i.getComponent().getClassName());
        }
        return out;
    }
}
