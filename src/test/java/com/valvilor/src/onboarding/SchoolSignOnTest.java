/*
 * Takes the credential sign-in screen of Harbour College through both of its methods. One is the
 * directory account typed into the app's own form. The other is the web sign-in, whose pages the
 * test fetches over HTTP itself and whose ticket it hands to the web view's JavaScript bridge.
 * Setup waits for the account-type progress bar to hide before chooseMethod opens the dialog that
 * lists the methods. Results are read from UserWrapper's session token and logged user, toasts and
 * the screen's result, with a logout after each successful sign-in.
 */
package com.valvilor.src.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.LoginOptionsWithCredentialsActivity;
import com.valvilor.src.activities.LoginWithCredentialsActivity;
import com.valvilor.src.activities.SISPolicyActivity;
import com.valvilor.src.activities.WebViewLoginWithShibbolethAuthenticationActivity;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.ui.fragments.dialogs.ChooseAccountTypeDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Job 6: school sign-on at Harbour College, whose sign-in methods (GET
 * schools/{id}/authentication_methods) are a directory account (LDAP) and a web sign-in page
 * (Shibboleth) that the replacement server serves at {base}/sso/{method}.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolSignOnTest {

    /** The address the sign-in activity reads the ticket from. */
    private static final String CALLBACK = "https://campus-login.example/saml/acs";

    private LoginWithCredentialsActivity screen;

    @Before
    public void open() throws Exception {
        Host.startServer();
        UserWrapper.logout();
        Host.selectSchool("Harbour");
        LoginOptionsWithCredentialsActivity options = Robolectric.buildActivity(LoginOptionsWithCredentialsActivity.class).setup().get();
        Host.click(options.findViewById(R.id.login_with_credentials_button));
        screen = Host.follow(LoginWithCredentialsActivity.class);
        // The methods load asynchronously, so the test waits for the progress bar to be gone
        // before the choose dialog is opened.
        assertTrue(Host.waitFor(() -> screen.findViewById(R.id.account_type_progress_par).getVisibility() == View.GONE));
    }

    @Test
    public void directoryAccountSignsInAndRoutes() {
        // Choosing the directory method is what shows the e-mail and password panel checked next.
        chooseMethod("Harbour NetID");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.email_password_panel).getVisibility());
        signIn("mlee", "harbour123");
        assertTrue(Host.waitFor(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The user signs in with a short user name, yet the logged user's primary e-mail is a full
        // school address.
        assertEquals("mlee@harbour.example.edu", UserWrapper.getLoggedUser().getPrimaryEmail());
        // After this sign-in the next screen is the SIS policy screen, not the home screen that
        // e-mail login opens.
        assertEquals(SISPolicyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        UserWrapper.logout();
    }

    @Test
    public void wrongDirectoryPasswordKeepsTheUserOut() {
        chooseMethod("Harbour NetID");
        signIn("mlee", "wrong");
        assertTrue(Host.waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(TextUtils.isEmpty(UserWrapper.getSessionToken()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void webSignInReadsTheTicketOfTheCallbackPage() throws Exception {
        WebView browser = webSignIn();
        // The test posts the form itself through fetch to get the page the web view would show
        // after sign-in.
        String page = fetch(shadowOf(browser).getLastLoadedUrl(), "username=jdoe&password=harbour123");
        // The school's page ends on the callback address; the activity then runs its script,
        // which hands the text of the page's pre element to the bridge.
        shadowOf(browser).getWebViewClient().onPageFinished(browser, CALLBACK);
        // onPageFinished with the callback address makes the activity load its script as a
        // javascript: URL.
        assertTrue(shadowOf(browser).getLastLoadedUrl().startsWith("javascript:"));
        // The (?s) flag lets the match span lines and only the text between the pre tags is kept.
        // For example, '<html><pre>T</pre></html>' hands 'T' to the bridge.
        bridge(browser).setAuthenticationToken(page.replaceAll("(?s).*<pre>(.*)</pre>.*", "$1"));

        assertTrue(Host.waitFor(() -> !TextUtils.isEmpty(UserWrapper.getSessionToken())));
        assertEquals("jdoe@harbour.example.edu", UserWrapper.getLoggedUser().getPrimaryEmail());
        UserWrapper.logout();
    }

    @Test
    public void pageWithoutTicketSignsNobodyIn() throws Exception {
        WebView browser = webSignIn();
        String page = fetch(shadowOf(browser).getLastLoadedUrl(), "username=jdoe&password=wrong");
        assertTrue(page.contains("Invalid username or password"));
        // The whole page is passed unparsed, since it holds no ticket to extract.
        bridge(browser).setAuthenticationToken(page);
        // The expected outcome is the blank-token toast, with no session token set.
        assertTrue(Host.waitFor(() -> "token can't be blank".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(TextUtils.isEmpty(UserWrapper.getSessionToken()));
    }

    private void chooseMethod(String name) {
        Host.click(screen.findViewById(R.id.choose_account_type));
        // The dialog is looked up by its tag right after the click, so it must already be
        // attached.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(ChooseAccountTypeDialog.TAG);
        // Host.clickRow taps the row showing the method's name.
        Host.clickRow((ViewGroup) dialog.getView().findViewById(R.id.account_types_list_view), name);
    }

    private void signIn(String user, String password) {
        ((EditText) screen.findViewById(R.id.email)).setText(user);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        Host.click(screen.findViewById(R.id.login_button));
    }

    /** Picks the web sign-in; its screen opens on the school's sign-in form. */
    private WebView webSignIn() throws Exception {
        chooseMethod("Harbour Web Sign-In");
        // The web screen is taken from the activity the choice started. Its first load must be the
        // sign-in form, fetched here by GET.
        WebViewLoginWithShibbolethAuthenticationActivity web = Host.follow(WebViewLoginWithShibbolethAuthenticationActivity.class);
        WebView browser = (WebView) web.findViewById(R.id.webview);
        assertTrue(fetch(shadowOf(browser).getLastLoadedUrl(), null).contains("<form method=\"post\">"));
        return browser;
    }

    /**
     * The bridge is read back from the shadow web view under the name the activity registered it
     * with, so the tests call it as the page script would.
     */
    private static WebViewLoginWithShibbolethAuthenticationActivity.JavascriptInterface bridge(WebView browser) {
        return (WebViewLoginWithShibbolethAuthenticationActivity.JavascriptInterface)
                shadowOf(browser).getJavascriptInterface("_WebViewLoginWithShibboleth");
    }

    /** What the web view gets for the page: a GET, or the form posted with the given body. */
    private static String fetch(String url, String form) throws Exception {
        // Without a form this is a GET. With one, setDoOutput makes HttpURLConnection send a POST
        // carrying the body.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // A status of 400 or above reads the error stream, so failed pages still return their
        // text. The \A delimiter makes Scanner return the whole stream as one token, and an empty
        // body makes next throw NoSuchElementException.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
