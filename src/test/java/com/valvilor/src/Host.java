package com.valvilor.src;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.text.TextUtils;

import com.valvilor.backend.BackendServer;
import com.valvilor.src.models.core.Account;
import com.valvilor.src.models.core.User;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.LoginService;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run under Robolectric: starts the replacement server, points the app at it
 * through its own "Server" setting, runs the main looper while the app works, and follows the
 * activities the app starts. The app's own classes do the rest.
 */
public final class Host {
    private static BackendServer server;
    /** The device's zone and date when the server laid its seed events around "today". */
    private static java.time.ZoneId seededZone;
    private static java.time.LocalDate seededDay;

    private Host() {
    }

    /**
     * Starts the replacement server and points the app at it. A server seeded on another day or in
     * another device zone (a test's own, or a run that passed midnight) is started anew, so its
     * "today" is the device's.
     */
    public static BackendServer startServer() throws Exception {
        if (server != null && !(java.time.ZoneId.systemDefault().equals(seededZone) && java.time.LocalDate.now().equals(seededDay))) {
            server.stop();
            server = null;
        }
        if (server == null) {
            if (seededDay == null) {
                Runtime.getRuntime().addShutdownHook(new Thread(() -> server.stop()));
            }
            seededZone = java.time.ZoneId.systemDefault();
            seededDay = java.time.LocalDate.now();
            server = BackendServer.startDefault();
        }
        Constants.reset(server.getBaseUrl());
        ApiBuilder.reset();
        return server;
    }

    /**
     * Signs in through the app's own LoginService, which stores the session as the log-in screen
     * does. The seed user is student@example.edu / password123 (README).
     */
    public static User signIn(String email, String password) {
        User user = new LoginService().login(new Account("0", "0", "", "UTC", "android", email, password, null), true);
        if (TextUtils.isEmpty(UserWrapper.getSessionToken())) {
            throw new AssertionError("sign-in failed for " + email);
        }
        return user;
    }

    /** Runs the main looper (and lets background calls finish) until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** The next activity the app started, created and resumed as Android would, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> expected) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (next[0] == null || next[0].getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            if (expected != null && !expected.isAssignableFrom(cls)) {
                throw new AssertionError("expected " + expected.getName() + " but the app started " + cls.getName());
            }
            T activity = (T) Robolectric.buildActivity(cls, next[0]).setup().get();
            waitFor(() -> true);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Every text the activity's window shows, in view order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Every text a window (e.g. a dialog's decor view) shows, in view order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        return screenshot(activity.getWindow().getDecorView(), name);
    }

    /** Draws a window (e.g. a dialog's decor view) into target/screens/NAME.png. */
    public static File screenshot(View root, String name) throws Exception {
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Taps the More tab's entry with this title: the tab's own fragment, hosted alone, loads the
     * signed-in user's nodes from the server and routes the tap. Follow the screen it opens.
     */
    public static void openMore(String title) {
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.valvilor.src.ui.fragments.home.MorePagesFragment()).commitNow();
        if (!waitFor(() -> findText(host.getWindow().getDecorView(), title) != null)) {
            throw new AssertionError("no More entry " + title + " in " + texts(host));
        }
        tap(host.getWindow().getDecorView(), title);
    }

    /** Taps the shown text where a person would: the nearest view around it that takes taps. */
    public static void tap(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no text " + text + " in " + texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** The shown TextView whose text is exactly this, or null. */
    public static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Signs a new user up at the school through the app's own SignUpByEmailService (as the
     * sign-up screen does, with the school picked), then signs in: a user no other test touched.
     */
    public static User signUp(String schoolId, String email) {
        com.valvilor.src.controllers.ValvilorApplication.getInstance().setSelectedSchool(new com.valvilor.src.models.core.School(schoolId, "", true));
        new com.valvilor.src.services.api.SignUpByEmailService().signUp(new Account("0", "0", "", "UTC", "android", email, "password123", "New Student"));
        return signIn(email, "password123");
    }

    /**
     * Taps the view as a person would, a frame after any earlier tap. ButterKnife's click listeners
     * ignore taps until a posted runnable re-enables them; Robolectric drops that runnable when it
     * resets the looper between tests (or when the tapped view never attaches), so the flag is
     * set back first, as the passing frame would.
     */
    public static void click(View view) {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        waitFor(() -> true);
    }

    /**
     * The school whose name starts with the given text, as the app's school search (GET schools)
     * returns it, made the application's selected school with no campus, as the school screen does.
     */
    public static com.valvilor.src.models.core.School selectSchool(String name) throws java.io.IOException {
        for (com.valvilor.src.models.core.SchoolList page : ApiBuilder.obtainSchoolsService().getSchoolsList(name, 1).execute().body().values()) {
            for (com.valvilor.src.models.core.School school : page.getSchools()) {
                if (school.getName().startsWith(name)) {
                    com.valvilor.src.controllers.ValvilorApplication.getInstance().setSelectedSchool(school);
                    com.valvilor.src.controllers.ValvilorApplication.getInstance().setSelectedCampus(null);
                    return school;
                }
            }
        }
        throw new AssertionError("no school " + name);
    }

    /** Hands a finished screen's result to the screen that started it for a result, as Android does. */
    public static void returnResult(Activity finished, Activity caller) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " did not finish");
        }
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        waitFor(() -> true);
    }

    /**
     * Lays the list out on a phone-sized area, as its window would, and taps the row that shows
     * the text (the first row for null).
     */
    public static void clickRow(ViewGroup list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> shown = new ArrayList<>();
            collect(list.getChildAt(i), shown);
            if (text == null || shown.contains(text)) {
                click(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Like follow, for a screen started for a result: requestCode[0] gets the code it was started
     * with (-1: none), so giveResult can hand its result back. Robolectric keys results by intent,
     * which fails when a screen starts its own intent again (EventDetailsActivity.refresh).
     */
    public static <T extends Activity> T followForResult(Activity starter, Class<T> expected, int[] requestCode) {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent next = app.peekNextStartedActivity();
        org.robolectric.shadows.ShadowActivity.IntentForResult r;
        do {
            r = shadowOf(starter).getNextStartedActivityForResult();
        } while (r != null && r.intent != next);
        requestCode[0] = r == null ? -1 : r.requestCode;
        return follow(expected);
    }

    /** Hands a finished screen's result to the screen that started it, as Android does. */
    public static void giveResult(Activity starter, int requestCode, Activity finished) {
        shadowOf(starter).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        waitFor(() -> true);
    }

    /**
     * The app's start for a signed-in user after sign-in, as a person meets it: stored agenda and
     * sync time are cleared (a first run), the launcher opens the splash screen, which syncs the
     * agenda (the service it starts is run as Android would) and, once synced, opens home.
     */
    public static com.valvilor.src.activities.HomeActivity openHome(String email, String password) {
        com.valvilor.src.utils.ActivityRouter.logout(null);
        signIn(email, password);
        android.app.Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop screens started before this start
        }
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(com.valvilor.src.activities.SplashActivity.class, launcher).setup();
        runStartedService();
        return follow(com.valvilor.src.activities.HomeActivity.class);
    }

    /** Runs the service the app started last (e.g. the agenda sync), as Android would. */
    public static void runStartedService() {
        Intent[] started = new Intent[1];
        if (!waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)) {
            throw new AssertionError("the app started no service");
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(started[0].getComponent().getClassName());
            Robolectric.buildService(cls, started[0]).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
