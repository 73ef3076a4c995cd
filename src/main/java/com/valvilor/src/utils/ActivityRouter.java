package com.valvilor.src.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valvilor.src.activities.AgeRestrictionActivity;
import com.valvilor.src.activities.ExplainerActivity;
import com.valvilor.src.activities.GuidesActivity;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.activities.PreQuestionnaireActivity;
import com.valvilor.src.activities.SISPolicyActivity;
import com.valvilor.src.activities.SchoolActivity;
import com.valvilor.src.activities.SchoolEmailDomainsVerificationActivity;
import com.valvilor.src.activities.SplashActivity;
import com.valvilor.src.activities.VerifyAccountResultActivity;
import com.valvilor.src.activities.WelcomeActivity;
import com.valvilor.src.controllers.ColorsPicker;
import com.valvilor.src.controllers.EventsController;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.User;
import com.valvilor.src.models.core.UserWrapper;
import com.segment.analytics.Analytics;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Decides which screen a signed-in user sees next. The server drives the sign-up steps through the
 * user's login status (stored by UserWrapper.saveLoggedUser/updateLoginStatus); each step has its
 * own screen, and every step screen routes back through here when it is done. The callers finish
 * their own screens.
 */
public class ActivityRouter {

    private ActivityRouter() {
    }

    /**
     * Routes by the stored login status.
     */
    public static void goToNextScreen(Activity activity) {
        redirectUserToRightScreenAfterLogin(UserWrapper.getLoginStatus(), activity);
    }

    /**
     * Opens the screen of the given login status. Statuses with no screen in this app
     * ("connect-social", "connect-phone"), an unknown or a missing status take a signed-in user
     * home (HomeActivity itself marks the login as "success"); a signed-out user goes back to the
     * tutorial.
     */
    public static void redirectUserToRightScreenAfterLogin(String status, Activity activity) {
        Intent intent;
        switch (status == null ? "" : status) {
            case "success":
                HomeActivity.start(activity, null, null);
                return;
            case "welcome-screen":
                intent = new Intent(activity, WelcomeActivity.class);
                break;
            case "agree-policy":
                intent = new Intent(activity, SISPolicyActivity.class);
                break;
            case "created":
            case "confirm-info":
            case "answer-questions":
            case "re-answer-questions":
                // These statuses also set "require school questions", which QuestionsActivity reads.
                PreQuestionnaireActivity.start(activity);
                return;
            case "select-schedule":
                GuidesActivity.start(activity, false);
                return;
            case "enter-email":
                intent = new Intent(activity, SchoolEmailDomainsVerificationActivity.class);
                break;
            case "verify-email":
                intent = verifyEmailIntent(activity);
                break;
            case "under-age":
                // The server keeps no session for a user below the minimum age
                // (UserWrapper.saveLoggedUser saves none for this status); the screen only signs out.
                intent = new Intent(activity, AgeRestrictionActivity.class);
                break;
            case "pick-region":
                // The school screen in its "for this user" mode sets the school on the server and
                // then only closes, so home is put under it to return to.
                Intent school = new Intent(activity, SchoolActivity.class)
                        .putExtra(SchoolActivity.EXTRA_IS_OPENED_FROM_SETTINGS, true);
                activity.startActivities(new Intent[]{new Intent(activity, HomeActivity.class), school});
                return;
            default:
                if (ValvilorApplication.isLoggedIn()) {
                    HomeActivity.start(activity, null, null);
                } else {
                    ExplainerActivity.start(activity);
                }
                return;
        }
        activity.startActivity(intent);
    }

    /**
     * A user under school-domain lockdown verifies the school address (the secondary e-mail);
     * everybody else verifies the address they signed up with.
     */
    private static Intent verifyEmailIntent(Activity activity) {
        User user = UserWrapper.getLoggedUser();
        boolean belongToDomain = user.getSchoolDomainEmailVerified() == 1
                && !TextUtils.isEmpty(user.getSecondaryEmail());
        return new Intent(activity, VerifyAccountResultActivity.class)
                .putExtra(VerifyAccountResultActivity.BELONG_TO_DOMAIN_BUNDLE_EXTRA, belongToDomain)
                .putExtra(VerifyAccountResultActivity.EMAIL_BUNDLE_EXTRA,
                        belongToDomain ? user.getSecondaryEmail() : user.getPrimaryEmail());
    }

    /**
     * Forgets the user and everything stored for them, then restarts the app at the splash screen
     * in a fresh task. With no activity (a 401 from a background request, a reset database) the
     * restart happens only if somebody was signed in, so nothing pops up over a signed-out app.
     * The local data must go too: the splash screen syncs the agenda only when the store is empty
     * and no last sync time is kept.
     */
    public static void logout(Activity activity) {
        Context context = activity != null ? activity : ValvilorApplication.getInstance();
        boolean wasLoggedIn = ValvilorApplication.isLoggedIn();

        UserWrapper.logout();
        Realm.deleteRealm(new RealmConfiguration.Builder(context)
                .name(RealmMigrationsWrapper.DATABASE_NAME).build());
        Settings.getInstance().putValueWithoutCheck("last_synced_at", null);
        EventsController.getInstance().reset();
        Analytics.with(context).reset();
        ColorsPicker.getInstance().setDefaults();

        if (activity != null || wasLoggedIn) {
            Intent intent = new Intent(context, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        if (activity != null) {
            activity.finish();
        }
    }
}
