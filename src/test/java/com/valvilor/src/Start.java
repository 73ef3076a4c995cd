package com.valvilor.src;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvilor.src.activities.SplashActivity;
import com.valvilor.src.ui.fragments.dialogs.ChooseSchoolDialog;
import com.valvilor.src.ui.fragments.dialogs.PickCountryDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): `mvn -q test -Dtest=Start`. Starts the replacement server, points
 * the app at it, launches the manifest's launcher intent, follows the screens the app opens, and
 * for each writes target/screens/N-Name.png and prints the activity with the texts it shows; the
 * country picker the splash screen asks with is shown so too before it presses back on it.
 * On the explainer it presses "Get started", as a person would, and ends on the school screen,
 * where it taps the School field to show the server's schools.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        System.out.println("replacement server: " + Host.startServer().getBaseUrl());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        for (int n = 1; screen != null && n <= 6; n++) {
            Host.waitFor(() -> true);
            dismissDialogs(screen, n);
            Host.waitFor(() -> true);
            System.out.println("== " + screen.getClass().getName() + ": " + Host.texts(screen));
            System.out.println("   " + Host.screenshot(screen, n + "-" + screen.getClass().getSimpleName()));
            View school = screen.findViewById(R.id.choose_school_spinner);
            if (school != null) {
                showSchools((AppCompatActivity) screen, n);
            }
            View getStarted = screen.findViewById(R.id.explainer_button);
            if (getStarted != null) {
                getStarted.performClick();
            }
            screen = Host.follow(null);
        }
    }

    /** Taps the School field, as a person would, and shows the server's schools the dialog lists. */
    private static void showSchools(AppCompatActivity screen, int n) throws Exception {
        screen.findViewById(R.id.choose_school_spinner).performClick();
        Host.waitFor(() -> {
            DialogFragment d = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(ChooseSchoolDialog.TAG);
            RecyclerView list = d == null || d.getDialog() == null ? null : (RecyclerView) d.getDialog().findViewById(R.id.schools_list);
            return list != null && list.getAdapter().getItemCount() > 0;
        });
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(ChooseSchoolDialog.TAG))
                .getDialog().getWindow().getDecorView();
        System.out.println("== " + ChooseSchoolDialog.class.getName() + ": " + Host.texts(dialog));
        System.out.println("   " + Host.screenshot(dialog, n + "-ChooseSchoolDialog"));
    }

    /**
     * Shows the country picker (its texts and a PNG), then presses back on it, as a person would,
     * so the server setting stays.
     */
    public static void dismissDialogs(Activity screen, int n) throws Exception {
        if (!(screen instanceof AppCompatActivity)) {
            return;
        }
        for (Fragment f : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof PickCountryDialog) {
                View dialog = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                System.out.println("== " + PickCountryDialog.class.getName() + ": " + Host.texts(dialog));
                System.out.println("   " + Host.screenshot(dialog, n + "-PickCountryDialog"));
                ((DialogFragment) f).getDialog().onBackPressed();
            }
        }
    }
}
