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

    private Host() {
    }

    /** Starts the replacement server once per JVM and points the app at it. */
    public static BackendServer startServer() throws Exception {
        if (server == null) {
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
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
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
        View root = activity.getWindow().getDecorView();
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
}
