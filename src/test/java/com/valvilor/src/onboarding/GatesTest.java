/*
 * Exercises the screens ActivityRouter opens after sign-in, one for each login status the server
 * returns, against a local server that starts before each test with no one signed in. Each test
 * brings a user to a status by sign-up, by a directory login through the schools service, or by
 * email sign-in. Splash or route then opens the gate screen, the test passes the gate, and it
 * checks the stored status, the session token and the next screen started. Tests that end signed
 * in call UserWrapper.logout themselves.
 */
package com.valvilor.src.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.AgeRestrictionActivity;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.activities.LoginByEmailActivity;
import com.valvilor.src.activities.LoginOptionsActivity;
import com.valvilor.src.activities.PreQuestionnaireActivity;
import com.valvilor.src.activities.SISPolicyActivity;
import com.valvilor.src.activities.SchoolEmailDomainsVerificationActivity;
import com.valvilor.src.activities.SplashActivity;
import com.valvilor.src.activities.VerifyAccountResultActivity;
import com.valvilor.src.activities.WelcomeActivity;
import com.valvilor.src.models.core.School;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.ui.fragments.dialogs.SchoolDomainsDialog;
import com.valvilor.src.utils.ActivityRouter;
import com.valvilor.src.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 7: the gates after sign-in, each opened by ActivityRouter from the login status the
 * server gives, and each moving the status on (or signing out) when passed.
 */
@RunWith(RobolectricTestRunner.class)
public class GatesTest {

    @Before
    public void signedOut() throws Exception {
        Host.startServer();
        UserWrapper.logout();
    }

    /** A new Lakeside student: welcome message, then the questionnaire screen (answered: QuestionsTest). */
    @Test
    public void welcomeThenQuestionnaireFromTheStart() throws Exception {
        // Signs up at the Lakeside school with a nanoTime address, so each run is a new student.
        Host.signUp(Host.selectSchool("Lakeside").getId(), "robin" + System.nanoTime() + "@example.edu");

        // Splash reads the stored status and starts the welcome screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        WelcomeActivity welcome = Host.follow(WelcomeActivity.class);
        assertTrue(Host.waitFor(() -> Host.texts(welcome).contains("Lakeside University")));
        Host.click(welcome.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_done_button));
        // Passing the welcome screen moves the status to answer-questions, which routes to the
        // questionnaire.
        assertEquals("answer-questions", UserWrapper.getLoginStatus());

        assertNotNull(Host.follow(PreQuestionnaireActivity.class));
        UserWrapper.logout();
    }

    /** A Harbour student signed in by the school directory must accept its information policy. */
    @Test
    public void acceptingThePolicyMovesTheStatusOn() throws Exception {
        School harbour = Host.selectSchool("Harbour");
        // The directory login returns the user, which is stored as the signed-in user with the
        // status the server gave.
        UserWrapper.saveLoggedUser(ApiBuilder.obtainSchoolsService().loginWithLDAPAuthenticationMethod(harbour.getId(),
                "pkim", "harbour123", "am1", "", "android").execute().body());
        assertEquals("agree-policy", UserWrapper.getLoginStatus());

        SISPolicyActivity policy = route(SISPolicyActivity.class);
        View accept = policy.findViewById(R.id.accept_sis_policy_button);
        // The accept button shows only once the policy has loaded.
        assertTrue(Host.waitFor(() -> accept.getVisibility() == View.VISIBLE));
        Host.click(accept);
        assertTrue(Host.waitFor(policy::isFinishing));
        assertEquals("success", UserWrapper.getLoginStatus());
        // Once the policy is accepted, the status becomes success and home is started.
        assertEquals(HomeActivity.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
        UserWrapper.logout();
    }

    /** Without network the policy cannot be fetched, and the policy screen says so. */
    @Test
    public void policyScreenWithoutNetworkSaysSo() throws Exception {
        School harbour = Host.selectSchool("Harbour");
        UserWrapper.saveLoggedUser(ApiBuilder.obtainSchoolsService().loginWithLDAPAuthenticationMethod(harbour.getId(),
                "pkim", "harbour123", "am1", "", "android").execute().body());
        // Points the API at a port where nothing listens and rebuilds the client, so the policy
        // request fails.
        Constants.reset("https://127.0.0.1:1/v13");
        ApiBuilder.reset();
        SISPolicyActivity policy = route(SISPolicyActivity.class);
        assertTrue(Host.waitFor(() -> policy.getString(R.string.no_network_warning_message).equals(ShadowToast.getTextOfLatestToast())));
        // A working server is restored before signing out.
        Host.startServer();
        UserWrapper.logout();
    }

    /** Jamie signs in with an address outside Lakeside's domains and must give a school address. */
    @Test
    public void schoolAddressGateSendsTheLinkThenWaits() {
        Host.signIn("jamie.fox@mail.example.com", "password123");
        SchoolEmailDomainsVerificationActivity gate = route(SchoolEmailDomainsVerificationActivity.class);
        View done = gate.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_done_button);
        EditText name = (EditText) gate.findViewById(R.id.email);
        TextView domain = (TextView) gate.findViewById(R.id.email_domain);

        // An empty address gives the invalid-email error on the name field.
        Host.click(done);
        assertEquals(gate.getString(R.string.invalid_email_msg), String.valueOf(name.getError()));
        name.setText("student");
        Host.click(done);
        // A local part without a chosen domain puts the error on the domain field.
        assertNotNull(domain.getError());
        DialogFragment[] sheet = new DialogFragment[1];
        // Clicks the domain field until the sheet is shown; the assignment inside the condition
        // keeps the found fragment for after the wait.
        assertTrue(Host.waitFor(() -> { // the field opens the sheet once the school's domains are in
            if ((sheet[0] = (DialogFragment) gate.getSupportFragmentManager().findFragmentByTag(SchoolDomainsDialog.class.getName())) == null) {
                Host.click(domain);
            }
            return sheet[0] != null && sheet[0].getView() != null;
        }));
        ((ListView) sheet[0].getView().findViewById(R.id.list_school_domains)).performItemClick(null, 0, 0);
        assertEquals("@example.edu", domain.getText().toString());
        Host.click(done);
        // The address built from "student" and that domain belongs to an existing account, so the
        // server refuses it.
        assertTrue(Host.waitFor(() -> "Email has already been taken".equals(ShadowToast.getTextOfLatestToast())));

        String address = "jamie" + System.nanoTime();
        name.setText(address);
        Host.click(done);
        // A new unique address is accepted and the waiting screen shows it in full.
        VerifyAccountResultActivity waiting = Host.follow(VerifyAccountResultActivity.class);
        assertTrue(Host.texts(waiting).contains(address + "@example.edu"));
        assertTrue(Host.texts(waiting).contains(waiting.getString(R.string.verify_secondary_email_title)));
        assertEquals("verify-email", UserWrapper.getLoginStatus());

        // Backing out of the waiting screen signs out and returns to the login options.
        waiting.onBackPressed();
        assertTrue(TextUtils.isEmpty(UserWrapper.getSessionToken()));
        assertNotNull(Host.follow(LoginOptionsActivity.class));
    }

    /** A user below the minimum age gets no session; the restriction screen only leads out. */
    @Test
    public void underAgeUserIsStoppedAndSignedOut() throws Exception {
        Host.selectSchool("Lakeside");
        LoginByEmailActivity login = Robolectric.buildActivity(LoginByEmailActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("riley.young@example.edu");
        ((EditText) login.findViewById(R.id.password)).setText("password123");
        Host.click(login.findViewById(R.id.login_button));

        AgeRestrictionActivity stop = Host.follow(AgeRestrictionActivity.class);
        // The under-age sign-in leaves no session token.
        assertTrue(TextUtils.isEmpty(UserWrapper.getSessionToken()));
        Host.click(stop.findViewById(R.id.btn_home));
        assertEquals(SplashActivity.class.getName(), shadowOf(stop).getNextStartedActivity().getComponent().getClassName());
        // The under-age status is not kept after leaving the restriction screen.
        assertNotEquals("under-age", UserWrapper.getLoginStatus());
    }

    /** Lets the router open the screen of the stored status, and builds it. */
    private static <T extends android.app.Activity> T route(Class<T> expected) {
        // A plain Activity is built only as the context for goToNextScreen; the screen it starts
        // is then taken by Host.follow.
        ActivityRouter.goToNextScreen(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        return Host.follow(expected);
    }
}
