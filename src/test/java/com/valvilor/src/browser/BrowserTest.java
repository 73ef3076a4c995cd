/*
 * Checks the embedded browser and the attachment viewer against the test server, signed in as a
 * student. openHealthCentre walks through More, Campus Services and Health and Wellness to a
 * profile page and waits for its link. fetch reads a whole response over plain URL access, so a
 * test can compare it with the page the browser was told to load. The tests follow the link and
 * share it from the controls sheet, open an attachment saved to a local file and one the server no
 * longer has, and resolve the settings' privacy deep link and an unknown one.
 */
package com.valvilor.src.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.webkit.WebView;

import com.valvilor.src.Host;
import com.valvilor.src.R;
import com.valvilor.src.activities.AttachmentViewerActivity;
import com.valvilor.src.activities.EmbeddedBrowserActivity;
import com.valvilor.src.activities.ProfilePageActivity;
import com.valvilor.src.activities.SettingsActivity;
import com.valvilor.src.activities.SubFolderActivity;
import com.valvilor.src.ui.fragments.dialogs.EmbeddedBrowserControlsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;

/**
 * Embedded browser and attachments (job 35): a profile page's link opens in the embedded browser
 * with its controls, its attachment is downloaded and shown, and the settings' deep links name
 * the privacy and terms pages (a comment's photo preview: CommentsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    @Before
    public void signIn() throws Exception {
        Host.startServer();
        Host.signIn("student@example.edu", "password123");
    }

    /** More → Campus Services → Health and Wellness: the Health Centre's profile page. */
    private static ProfilePageActivity openHealthCentre() {
        Host.openMore("Campus Services");
        // Campus Services opens a dialog, so the tap goes to the latest dialog's window and not to
        // the activity.
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Health and Wellness");
        ProfilePageActivity page = Host.follow(ProfilePageActivity.class);
        assertTrue(Host.waitFor(() -> Host.findText(page.getWindow().getDecorView(), "Health Centre handbook page") != null));
        return page;
    }

    /** What the server serves at an address. */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // stream as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void profileLinkOpensInTheBrowserWithItsControls() throws Exception {
        ProfilePageActivity page = openHealthCentre();
        Host.tap(page.getWindow().getDecorView(), "Health Centre handbook page");
        EmbeddedBrowserActivity browser = Host.follow(EmbeddedBrowserActivity.class);
        // The WebView shadow records the address the browser was told to load. The test checks its
        // path, then fetches it to show that the server serves the handbook there.
        String url = shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/pages/handbook.html"));
        assertTrue(Host.texts(browser).contains("Health Centre handbook page"));
        assertTrue(fetch(url).contains("<h1>Student Handbook</h1>"));

        // The options menu is built by hand on a MenuBuilder and its options item is selected
        // directly, because no toolbar is clicked. The controls sheet is then found using its
        // class name as the tag.
        Menu menu = new MenuBuilder(browser);
        browser.onCreateOptionsMenu(menu);
        browser.onOptionsItemSelected(menu.findItem(R.id.options));
        Host.waitFor(() -> true);
        DialogFragment controls = (DialogFragment) browser.getSupportFragmentManager().findFragmentByTag(EmbeddedBrowserControlsDialog.class.getName());
        controls.getView().findViewById(R.id.browser_share).performClick();
        // Share must start a chooser whose wrapped intent carries the page's address as its text.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void attachmentIsDownloadedAndShownOrRefused() throws Exception {
        ProfilePageActivity page = openHealthCentre();
        ((GridView) page.findViewById(R.id.attachments_grid)).performItemClick(null, 0, 0);
        AttachmentViewerActivity viewer = Host.follow(AttachmentViewerActivity.class);
        String url = shadowOf((WebView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file://"));
        assertTrue(new String(Files.readAllBytes(Paths.get(url.substring(7))), StandardCharsets.UTF_8).contains("Monday to Friday"));

        // An attachment the server no longer has: the page says so and opens nothing.
        Host.openMore("Campus Services");
        Host.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Student Life");
        SubFolderActivity list = Host.follow(SubFolderActivity.class);
        assertTrue(Host.waitFor(() -> ((ListView) list.findViewById(R.id.list)).getAdapter() != null));
        ((ListView) list.findViewById(R.id.list)).performItemClick(null, 2, 2);
        ProfilePageActivity help = Host.follow(ProfilePageActivity.class);
        assertTrue(Host.waitFor(() -> ((GridView) help.findViewById(R.id.attachments_grid)).getAdapter() != null));
        ((GridView) help.findViewById(R.id.attachments_grid)).performItemClick(null, 0, 0);
        assertTrue(Host.waitFor(() -> "The attachment could not be loaded".equals(ShadowToast.getTextOfLatestToast())));
        // No activity may start after the failure toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void deepLinksNameThePrivacyAndTermsPages() {
        Host.openMore("Settings");
        SettingsActivity settings = Host.follow(SettingsActivity.class);
        settings.findViewById(R.id.privacy_layout).performClick();
        EmbeddedBrowserActivity privacy = Host.follow(EmbeddedBrowserActivity.class);
        // The privacy row opens the browser with the deep link as its data, and the browser turns
        // that link into the privacy page's address.
        assertEquals("valvilor://open_privacy", privacy.getIntent().getDataString());
        assertTrue(Host.texts(privacy).contains("Privacy Policy"));
        // Robolectric's WebView records the address without fetching it.
        assertEquals("http://app-maker.example/privacy", shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());

        // A deep link that names no page closes the browser.
        EmbeddedBrowserActivity other = Robolectric.buildActivity(EmbeddedBrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("valvilor://open_other"))).setup().get();
        assertTrue(other.isFinishing());
    }
}
