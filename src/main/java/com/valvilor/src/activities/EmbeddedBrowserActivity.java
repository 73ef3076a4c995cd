/*
 * Shows a web page inside a WebView, with a title bar, pinch zoom, a loading bar and a controls
 * dialog for back, forward, refresh and share. Callers use one of the start overloads, which put
 * the address, title and flags into intent extras; a deep link with intent data instead picks the
 * privacy or terms page. onCreate resolves baseUrl, adds a scheme if needed, routes document files
 * through the Google Docs viewer as contentUrl, and loads that. MyWebViewClient shows and hides
 * the loading bar, refreshes the dialog's arrow icons on each page start and finish, and forwards
 * to an optional embeddedBrowserAPICalls hook. A console error on a wrapped document page offers,
 * once, to open baseUrl in an external browser.
 */
package com.valvilor.src.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.valvilor.src.R;
import com.valvilor.src.ui.fragments.dialogs.CustomAlertDialog;
import com.valvilor.src.ui.fragments.dialogs.EmbeddedBrowserControlsDialog;
import com.valvilor.src.utils.Logger;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import java.lang.reflect.InvocationTargetException;

@SuppressLint("NewApi")
public class EmbeddedBrowserActivity extends AppCompatHockeyActivity implements EmbeddedBrowserControlsDialog
        .BrowserControlActionsListener, CustomAlertDialog.DialogListener {
    public static final String TAG = EmbeddedBrowserActivity.class.getName();
    /**
     * This id lets onPositiveClick and onNegativeClick ignore clicks coming from any other
     * CustomAlertDialog.
     */
    private static final int OPEN_BROWSER_DIALOG_ID = 4;

    public static final String CONTENT_URL_BUNDLE_KEY = "WEB_CONTENT_URL_BUNDLE_KEY";
    public static final String TITLE_BUNDLE_KEY = "TITLE_BUNDLE_KEY";
    public static final String PROFILE_ID_BUNDLE_KEY = "PROFILE_ID_BUNDLE_KEY";
    public static final String SHOW_SHARE_BUNDLE_KEY = "SHOW_SHARE_BUNDLE_KEY";
    public static final String WEBVIEW_ERROR_LEVEL_WARNING = "WARNING";
    public static final String CCR_PDF_BUNDLE_KEY = "CCR_PDF_BUNDLE_KEY";

    /**
     * Optional hook that MyWebViewClient calls when embeddedBrowserAPICalls is set; returning true
     * from shouldOverrideUrlLoading keeps the WebView from loading that URL.
     */
    public interface EmbeddedBrowserAPICalls {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);
    }

    /**
     * Set from the intent; it makes opening and sharing record the CCR PDF analytics events
     * instead of the profile attachment event.
     */
    private boolean ccrPDF;
    protected WebView browser;
    private ProgressBar loadingProgressBar;
    private String profileId;
    private boolean showShare;
    protected EmbeddedBrowserAPICalls embeddedBrowserAPICalls;
    private String mUrlWithoutRedirect;
    private boolean mUseActionbarColors;
    /**
     * baseUrl is the address as given, with a scheme added if missing, while contentUrl is what
     * the WebView actually loads; the two differ only when a document is wrapped in the viewer.
     */
    private String baseUrl, title, contentUrl;
    /**
     * Keeps the external-browser prompt to at most one showing per activity instance.
     */
    private boolean externalDialogShown;

    /**
     * This overload passes false for showButtons, so the controls dialog has no share option.
     */
    public static void start(final Context context, final String title, final String webContentUrl) {
        start(context, title, webContentUrl, false);
    }

    /**
     * The profile overload always enables sharing; a share then records the profile attachment
     * event because profileId is set.
     */
    public static void start(final Context context, final String title, final String webContentUrl, final String
            profileId) {
        Intent intent = new Intent(context, EmbeddedBrowserActivity.class);
        intent.putExtra(EmbeddedBrowserActivity.CONTENT_URL_BUNDLE_KEY, webContentUrl);
        intent.putExtra(EmbeddedBrowserActivity.TITLE_BUNDLE_KEY, title);
        intent.putExtra(EmbeddedBrowserActivity.PROFILE_ID_BUNDLE_KEY, profileId);
        intent.putExtra(EmbeddedBrowserActivity.SHOW_SHARE_BUNDLE_KEY, true);
        context.startActivity(intent);
    }

    public static void start(final Context context, final String title, final String webContentUrl, final boolean
            showButtons) {
        start(context, title, webContentUrl, showButtons, false);
    }

    public static void start(final Context context, final String title, final String webContentUrl, final boolean
            showButtons, final boolean ccrPDF) {
        Intent intent = new Intent(context, EmbeddedBrowserActivity.class);
        intent.putExtra(EmbeddedBrowserActivity.CONTENT_URL_BUNDLE_KEY, webContentUrl);
        intent.putExtra(EmbeddedBrowserActivity.TITLE_BUNDLE_KEY, title);
        intent.putExtra(EmbeddedBrowserActivity.SHOW_SHARE_BUNDLE_KEY, showButtons);
        intent.putExtra(EmbeddedBrowserActivity.CCR_PDF_BUNDLE_KEY, ccrPDF);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the layout holding the WebView fails to inflate, the activity shows a message and
        // closes instead of continuing without views.
        try {
            setContentView(R.layout.activity_embedded_browser);
        } catch (InflateException e) {
            String errorInflateMessage = getString(R.string.web_view_inflate_error_message);
            Toast.makeText(this, errorInflateMessage, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        Uri uri = getIntent().getData();
        // A deep link may ask to open the privacy policy or the terms
        if (uri != null) {
            String data = uri.toString();

            // Matching is by substring anywhere in the URI text. A link containing neither keyword
            // leaves baseUrl null, and the check below then finishes the activity. In this branch
            // the extras are not read, so share and CCR stay off.
            if (data.contains("open_privacy")) {
                baseUrl = "http://app-maker.example/privacy";
                title = "Privacy Policy";
                Analytics.with(this).track("View Privacy Policy");
            } else if (data.contains("open_terms")) {
                baseUrl = "http://app-maker.example/terms";
                title = "Terms";
                Analytics.with(this).track("View Terms");
            }
        } else {
            baseUrl = getIntent().getStringExtra(EmbeddedBrowserActivity.CONTENT_URL_BUNDLE_KEY);
            title = getIntent().getStringExtra(EmbeddedBrowserActivity.TITLE_BUNDLE_KEY);
            profileId = getIntent().getStringExtra(EmbeddedBrowserActivity.PROFILE_ID_BUNDLE_KEY);
            showShare = getIntent().getBooleanExtra(EmbeddedBrowserActivity.SHOW_SHARE_BUNDLE_KEY, false);
            ccrPDF = getIntent().getBooleanExtra(EmbeddedBrowserActivity.CCR_PDF_BUNDLE_KEY, false);

            mUseActionbarColors = true;
        }

        browser = findViewById(R.id.webview);
        // A missing WebView or an empty address ends the activity before any client or setting is
        // touched.
        if (browser == null || TextUtils.isEmpty(baseUrl)) {
            finish();
            return;
        }

        // Installing a WebViewClient keeps link navigation inside this WebView and routes page
        // events to the loading bar and the hook.
        browser.setWebViewClient(new MyWebViewClient());

        browser.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.d(TAG, "onConsoleMessage: " + consoleMessage.message() + " " + consoleMessage.messageLevel());
                if (consoleMessage.messageLevel().equals(ConsoleMessage.MessageLevel.ERROR)
                        && contentUrl != null && !contentUrl.equals(baseUrl) && !externalDialogShown) {
                    externalDialogShown = true;
                    // Loading is stopped before the prompt so the failing page does not keep
                    // running behind the dialog.
                    browser.stopLoading();
                    showExternalDialog();
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });

        browser.setWebViewClient(new MyWebViewClient());

        loadingProgressBar = findViewById(R.id.progressBar);
        // Zoom setup needs browser to be assigned already, which is why it follows the null check.
        enableZoom();

        browser.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = browser.getSettings();
        // JavaScript and DOM storage are both off by default in a WebView, so pages that need them
        // would not work without these calls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        setUIActions();

        setActionBar();

        if (!baseUrl.startsWith("http://") && !baseUrl.startsWith("https://")) {
            baseUrl = "http://" + baseUrl;
        }

        // document files are shown through the Google Docs viewer
        contentUrl = baseUrl;
        // The suffix test is case-sensitive and looks at the very end of the URL, so a.PDF or
        // a.pdf?x=1 loads directly without the viewer. The address is appended to the viewer URL
        // as is, without encoding.
        if (contentUrl.endsWith(".doc") || contentUrl.endsWith(".xls") || contentUrl.endsWith(".ppt") || contentUrl
                .endsWith(".pdf") || contentUrl.endsWith(".rtf")) {
            contentUrl = "http://drive.google.com/viewerng/viewer?embedded=true&url=" + contentUrl;
        }

        browser.loadUrl(contentUrl);
        // The CCR PDF open event is recorded once per creation, after the load has been requested.
        if (ccrPDF) {
            Analytics.with(this).track("View CCR PDF");
        }
    }

    /**
     * The prompt is skipped while the activity is finishing or destroyed, so no dialog is attached
     * to a screen that is going away.
     */
    void showExternalDialog() {
        if (!isFinishing() && !isDestroyed()) {
            CustomAlertDialog dialog = new CustomAlertDialog.Builder()
                    .setTitle("Whoops!")
                    .setMessage("We are not able to display this page. Do you want to open it in external browser?")
                    .setPositiveButton("Open in Browser")
                    .setNegativeButton("No")
                    .build(OPEN_BROWSER_DIALOG_ID);
            dialog.show(getSupportFragmentManager(), "Dialog");
        }
    }

    @Override
    public void onPositiveClick(int id) {
        if (OPEN_BROWSER_DIALOG_ID == id) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            // The external browser gets baseUrl rather than the viewer wrapper, so the document's
            // own address opens.
            browserIntent.setData(Uri.parse(baseUrl));
            startActivity(browserIntent);
            // Both buttons close this screen: the positive one after handing the page to another
            // app, the negative one directly.
            finish();
        }
    }

    @Override
    public void onNegativeClick(int id) {
        if (OPEN_BROWSER_DIALOG_ID == id) {
            finish();
        }
    }

    private void setActionBar() {
        // Set actionbar title
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionbar.setCustomView(R.layout.actionbar_title);
        actionbar.setDisplayHomeAsUpEnabled(true);

        TextView textView = actionbar.getCustomView().findViewById(R.id.title);
        // The title comes from the extras or the deep-link branch; a null title shows as empty
        // text.
        textView.setText(title);
    }

    private void setUIActions() {
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"NewApi"})
    void enableZoom() {
        // Pinch zoom is enabled while the on-screen zoom buttons are hidden. From Honeycomb on
        // this is done with setDisplayZoomControls, and on older releases by reaching the zoom
        // controller through reflection and hiding its container.
        browser.getSettings().setSupportZoom(true);
        browser.getSettings().setBuiltInZoomControls(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            browser.getSettings().setDisplayZoomControls(false);
        } else {
            ZoomButtonsController controls = null;
            try {
                // Any reflection failure is printed and leaves controls null, in which case the
                // buttons simply stay visible.
                controls = (ZoomButtonsController) browser.getClass().getMethod("getZoomButtonsController")
                        .invoke(browser);
            } catch (IllegalArgumentException | IllegalAccessException | NoSuchMethodException |
                    InvocationTargetException e) {
                e.printStackTrace();
            }

            // hide the zoom controls
            if (controls != null) {
                controls.getContainer().setVisibility(View.GONE);
            }
        }

        // Overview mode together with a wide viewport makes pages open zoomed out to the screen
        // width.
        browser.getSettings().setLoadWithOverviewMode(true);
        browser.getSettings().setUseWideViewPort(true);
    }

    /**
     * Acts as a toggle. If a controls dialog with the class-name tag is already showing, it is
     * dismissed; otherwise a new one is created with the current back and forward availability and
     * the share flag.
     */
    private void openBrowserMenu() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final EmbeddedBrowserControlsDialog controlsDialog = (EmbeddedBrowserControlsDialog) fragmentManager
                .findFragmentByTag(EmbeddedBrowserControlsDialog.class.getName());

        if (controlsDialog == null) {
            final DialogFragment dialogFragment = EmbeddedBrowserControlsDialog.newInstance(browser.canGoBack(), browser
                    .canGoForward(), showShare);
            dialogFragment.show(getSupportFragmentManager(), EmbeddedBrowserControlsDialog.class.getName());
        } else {
            controlsDialog.dismiss();
        }
    }

    @Override
    public String getBrowserCurrentUrl() {
        // Before the WebView is set this returns an empty string rather than querying it.
        if (browser == null) {
            return "";
        } else {
            return browser.getUrl();
        }
    }

    @Override
    public void onBrowserBackward() {
        // The icons are refreshed before navigating, so they reflect the old page; onPageStarted
        // refreshes them again once the new load begins.
        updateUIState();
        browser.goBack();
    }

    @Override
    public void onBrowserForward() {
        updateUIState();
        browser.goForward();
    }

    @Override
    public void onBrowserRefresh() {
        updateUIState();
        browser.reload();

    }

    @Override
    public void onShare() {
        // Sharing here only records analytics. A CCR PDF takes precedence, and the profile event
        // needs a non-empty profileId.
        if (ccrPDF) {
            Analytics.with(this).track("Share CCR PDF");
        } else if (!TextUtils.isEmpty(profileId)) {
            trackShareProfileAttachment();
        }
    }

    /**
     * Swaps the dialog's arrow icons between their enabled and disabled drawables according to the
     * WebView history. It does nothing when no controls dialog is showing.
     */
    private void updateUIState() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final EmbeddedBrowserControlsDialog controlsDialog = (EmbeddedBrowserControlsDialog) fragmentManager
                .findFragmentByTag(EmbeddedBrowserControlsDialog.class.getName());
        if (controlsDialog != null) {
            final ImageView backward = controlsDialog.getBrowserBackwardImageView();
            final ImageView forward = controlsDialog.getBrowserForwardImageView();

            if (browser.canGoBack())
                backward.setImageResource(R.drawable.ic_browser_backward_enabled);
            else {
                backward.setImageResource(R.drawable.ic_browser_backward_disabled);
            }

            if (browser.canGoForward())
                forward.setImageResource(R.drawable.ic_browser_forward_enabled);
            else {
                forward.setImageResource(R.drawable.ic_browser_forward_disabled);
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_embedded_browser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.options:
                openBrowserMenu();
                break;
        }

        // Returning super's result leaves other items, such as the up button, to the base
        // activity.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (browser.canGoBack()) {
            // go back to the previous webpage.
            browser.goBack();
            updateUIState();
        }
        // otherwise (if there is no previous page) exit.
        else {
            super.onBackPressed();
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without a hook, or when the hook declines, returning false lets the WebView load the
            // URL itself.
            if (embeddedBrowserAPICalls != null) {
                boolean shouldOverride = embeddedBrowserAPICalls.shouldOverrideUrlLoading(view, url);
                if (shouldOverride) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The loading bar shows for every page start, including redirects, and onPageFinished
            // hides it.
            loadingProgressBar.setVisibility(View.VISIBLE);
            updateUIState();
            if (embeddedBrowserAPICalls != null) {
                embeddedBrowserAPICalls.onPageStarted(view, url, favicon);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingProgressBar.setVisibility(View.GONE);
            updateUIState();
            if (embeddedBrowserAPICalls != null) {
                embeddedBrowserAPICalls.onPageFinished(view, url);
            }
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Delegating to the base class keeps WebViewClient's default handling, which cancels
            // loads that hit an SSL error.
            super.onReceivedSslError(view, handler, error);
        }
    }

    private void trackShareProfileAttachment() {
        Properties attachmentProperties = new Properties()
                .putValue("Profile ID", profileId)
                .putValue("Attachment Type", baseUrl.substring(baseUrl.lastIndexOf(".")))
                .putValue("Link URL", baseUrl);

        Analytics.with(this).track("Share Profile Attachment", attachmentProperties);
    }
}
