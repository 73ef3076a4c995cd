/*
 * Runs the e-mail sign-up form of Lakeside, reached from its options screen. fill types the four
 * fields, pickDomain waits for the school's domain sheet and taps a row that sets the domain
 * field, and the done button sends the form. A successful sign-up is checked on the verify screen
 * and by signing in through Host. The other tests check field errors, failure toasts and that no
 * next activity was started. Each test starts logged out.
 */
package com.valvilor.src.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.CreateAccountActivity;
import com.valvilor.src.activities.LoginOptionsActivity;
import com.valvilor.src.activities.VerifyAccountResultActivity;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.ui.fragments.dialogs.SchoolDomainsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 3: sign-up by e-mail at a school that admits only its own e-mail domains (Lakeside:
 * example.edu, alumni.example.edu), from its sign-in options to the "check your mail" screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private CreateAccountActivity form;

    @Before
    public void openForm() throws Exception {
        Host.startServer();
        UserWrapper.logout();
        Host.selectSchool("Lakeside");
        LoginOptionsActivity options = Robolectric.buildActivity(LoginOptionsActivity.class).setup().get();
        Host.click(options.findViewById(R.id.sign_up_with_email_button));
        form = Host.follow(CreateAccountActivity.class);
    }

    @Test
    public void signUpWithSchoolAddressEndsOnVerifyScreen() {
        // nanoTime makes the local part differ from run to run, so the address is not reported as
        // already taken.
        String name = "casey" + System.nanoTime();
        fill("Casey", "Lin", name, "secret12");
        // Row 0 is the first domain of the sheet, and the domain field then holds it apart from
        // the local part typed into email.
        pickDomain(0);
        assertEquals("@example.edu", text(R.id.email_domain_input));
        Host.click(form.findViewById(R.id.done));

        VerifyAccountResultActivity verify = Host.follow(VerifyAccountResultActivity.class);
        // The verify screen names the full address: local part plus picked domain.
        assertTrue(Host.texts(verify).contains(name + "@example.edu"));
        // Signing in works right after sign-up, before any mail is confirmed, and reports the
        // welcome-screen status.
        assertEquals("welcome-screen", Host.signIn(name + "@example.edu", "secret12").getStatus());
        UserWrapper.logout();
    }

    @Test
    public void formChecksNameAndSchoolDomainBeforeSending() {
        // With every field empty, the first-name field must carry an error.
        Host.click(form.findViewById(R.id.done));
        assertNotNull(((EditText) form.findViewById(R.id.first_name)).getError());

        // An address outside the school's domains, with no domain picked, is rejected by the form.
        fill("Casey", "Lin", "casey.lin@gmail.com", "secret12");
        Host.click(form.findViewById(R.id.done));
        assertEquals(form.getString(R.string.invalid_email_msg), String.valueOf(((EditText) form.findViewById(R.id.email)).getError()));
        // No started activity shows the form never went on.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void addressTakenShowsFailure() {
        // The local part student with domain 0 gives the address the e-mail login tests sign in
        // with, so the server already has it.
        fill("Sam", "Again", "student", "secret12");
        pickDomain(0);
        Host.click(form.findViewById(R.id.done));
        assertTrue(Host.waitFor(() -> "Email has already been taken".equals(ShadowToast.getTextOfLatestToast())));
        // showedToast looks at every toast, not just the latest, so both the server's message and
        // the generic failure toast must have appeared.
        assertTrue(ShadowToast.showedToast(form.getString(R.string.create_account_failure_msg)));
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    private void fill(String first, String last, String email, String password) {
        ((EditText) form.findViewById(R.id.first_name)).setText(first);
        ((EditText) form.findViewById(R.id.last_name)).setText(last);
        ((EditText) form.findViewById(R.id.email)).setText(email);
        ((EditText) form.findViewById(R.id.password)).setText(password);
    }

    /** Taps the e-mail field (once the school's domains are in) and picks a domain of the sheet. */
    private void pickDomain(int row) {
        // A one-slot array lets the lambda keep the dialog it finds, because a captured local must
        // be effectively final.
        DialogFragment[] sheet = new DialogFragment[1];
        assertTrue(Host.waitFor(() -> {
            sheet[0] = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(SchoolDomainsDialog.class.getName());
            if (sheet[0] == null) {
                // Taps again on each pass until the sheet exists, as a tap made before the domains
                // are in may not open it.
                Host.click(form.findViewById(R.id.email));
            }
            // The view is required too, because the list is read from it next.
            return sheet[0] != null && sheet[0].getView() != null;
        }));
        ListView list = (ListView) sheet[0].getView().findViewById(R.id.list_school_domains);
        // performItemClick with a null view runs the list's click listener for the given position.
        list.performItemClick(null, row, 0);
        // The condition is already true and the result is unchecked, so this is only a pause after
        // the pick.
        Host.waitFor(() -> true);
    }

    private String text(int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }
}
