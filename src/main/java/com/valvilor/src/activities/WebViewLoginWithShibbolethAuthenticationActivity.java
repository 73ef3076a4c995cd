/*
 * Runs a Shibboleth web sign-in in the embedded browser and exchanges the resulting token for an
 * app session. onCreate clears cache, history, form data and cookies, then registers a JavaScript
 * bridge named _WebViewLoginWithShibboleth. When the assertion-consumer URL finishes loading,
 * injected script reads the first pre element's text and hands it to the bridge, which pulls the
 * "token" value out with a regex, shows a wait page and calls the schools login service on the UI
 * thread. The callback saves the user and moves to the next screen, or reports the error and
 * finishes cancelled; onPause cancels a request still pending.
 */
package com.valvilor.src.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.HttpCodeFailureException;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.SchoolsService;
import com.valvilor.src.utils.ActivityRouter;
import com.valvilor.src.utils.Logger;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

public class WebViewLoginWithShibbolethAuthenticationActivity extends EmbeddedBrowserActivity implements EmbeddedBrowserActivity.EmbeddedBrowserAPICalls {

    /**
     * Service is obtained in the constructor, so it exists before onCreate and before any token
     * can arrive.
     */
    private SchoolsService loginWithShibbolethService;
    /**
     * Set only when a login request is enqueued and cleared in onPause, so it is non-null while a
     * request may still be in flight.
     */
    private ApiBuilder.CancelableCallback schoolLoginWithShibbolethService;
    private ProgressDialog progressDialog;

    /**
     * Replaces the token page while the login request runs.
     */
    private static final String WAIT_MESSAGE_HTML_CONTENT = "<html><head><title>Please wait</title></head><body><h1>Please wait...</h1></body></html>";

    public WebViewLoginWithShibbolethAuthenticationActivity() {
        super();
        ApiBuilder.getInstance();
        this.loginWithShibbolethService = ApiBuilder.obtainSchoolsService();
    }

    /**
     * Launch helper: passes the page URL and title as extras and starts the screen from the given
     * context.
     */
    public static void start(Context context, String title, String url) {
        Intent launchWebAuthenticationScreen = new Intent(context, WebViewLoginWithShibbolethAuthenticationActivity.class);
        launchWebAuthenticationScreen.putExtra("WEB_CONTENT_URL_BUNDLE_KEY", url);
        launchWebAuthenticationScreen.putExtra("TITLE_BUNDLE_KEY", title);
        context.startActivity(launchWebAuthenticationScreen);
    }

    @Override
    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        browser.getSettings().setLoadWithOverviewMode(false);
        browser.getSettings().setUseWideViewPort(false);
        // Hands this object to the base class as its EmbeddedBrowserAPICalls, the interface whose
        // page callbacks this class overrides below.
        embeddedBrowserAPICalls = this;

        clearWebViewCookies();
        addJavascriptInterface();
    }

    public void clearWebViewCookies() {
        browser.clearCache(true);
        browser.clearHistory();

        WebSettings browserSettings = browser.getSettings();
        boolean saveFormData = false;
        browserSettings.setSaveFormData(saveFormData);
        boolean savePassword = false;
        browserSettings.setSavePassword(savePassword);

        // Before API 21 cookie removal goes through CookieSyncManager; from 21 CookieManager
        // removes directly, with a null callback, and flush writes the change to storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            // These two methods are deprecated from API level 21
            // and is no longer necessary. CookieManager is used.
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
            cookieSyncMngr.startSync();

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();

            // To ensure it works well, force the CookieSyncManager to
            // sync immediately
            cookieSyncMngr.stopSync();
            // Forces the cleared cookie state to be written now instead of on the sync manager's
            // next cycle.
            cookieSyncMngr.sync();
        } else {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
    }

    private void getTokenViaJavaScript() {
        // A javascript: URL runs the script in the current page; if that page has no pre element,
        // indexing [0] throws in the page and the bridge is never called, so the login does not
        // start.
        String js = "javascript:";
        js += "var _auth_token;";
        js += "var _auth_token = document.getElementsByTagName('pre')[0].innerHTML;";
        // Object name must match the one registered in addJavascriptInterface.
        js += "_WebViewLoginWithShibboleth.setAuthenticationToken(_auth_token);";
        browser.loadUrl(js);
    }

    private void addJavascriptInterface() {
        // Only methods marked with the JavascriptInterface annotation on this object are callable
        // from page script.
        browser.addJavascriptInterface(new JavascriptInterface(), "_WebViewLoginWithShibboleth");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every URL ends with false here, so the WebView loads each navigation itself.
        if ("https://campus-login.example/saml/acs".equals(url)) {
        }
        // return false to continue.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Exact string match: the same page reached with a query string or trailing slash will not
        // trigger token extraction.
        if ("https://campus-login.example/saml/acs".equals(url)) {
            getTokenViaJavaScript();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(TAG, "onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        Logger.d(TAG, "onStop()");
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Leaving the screen mid-login cancels the request and drops the reference, so a later
        // resume does not reuse it.
        if (schoolLoginWithShibbolethService != null) {
            schoolLoginWithShibbolethService.cancel();
            schoolLoginWithShibbolethService = null;
        }
        super.onPause();
    }

    private class SchoolLoginWithShibbolethServiceCallback extends ApiBuilder.CancelableCallback<UserWrapper> {

        @Override
        protected void success(Response<UserWrapper> res) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.hide();
            }
            UserWrapper userWrapper = res.body();
            // The returned user is stored before the Intercom sign-in and the routing, which both
            // run after it.
            UserWrapper.saveLoggedUser(userWrapper);
            ValvilorApplication.getInstance().signInIntercomUser(true);

            setResult(RESULT_OK);
            finish();
            // Routing runs after finish so the next screen replaces this one rather than stacking
            // on it.
            ActivityRouter.goToNextScreen(WebViewLoginWithShibbolethAuthenticationActivity.this);
        }

        @Override
        protected void failure(Throwable t) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.hide();
            }
            Logger.d(TAG, "Shibboleth login failed: " + t.getMessage());
            // HTTP errors are already shown with the server's message by CancelableCallback.
            if (!(t instanceof HttpCodeFailureException))
                Toast.makeText(WebViewLoginWithShibbolethAuthenticationActivity.this,
                        R.string.no_network_warning_message, Toast.LENGTH_LONG).show();
            // Failure hands RESULT_CANCELED back to the caller and closes the browser.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void loginWithShibbolethAuth(String authenticationToken) {
        PushManager pushManager = UAirship.shared().getPushManager();
        // The push channel ID is sent as the device token together with the fixed type and
        // provider strings.
        String deviceToken = pushManager.getChannelId();
        String deviceType = "android";
        String externalProvider = "shibboleth";
        schoolLoginWithShibbolethService = new SchoolLoginWithShibbolethServiceCallback();
        loginWithShibbolethService.loginWithShibbolethAuthenticationMethod(deviceToken,
                deviceType,
                authenticationToken,
                externalProvider).enqueue(schoolLoginWithShibbolethService);
    }

    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void setAuthenticationToken(String authenticationTokenExpression) {
            // Non-greedy capture stops at the first quote after the value; for input
            // {"user":1,"token":"abc123"} group 1 is abc123. With no match the token stays empty
            // and the login request is still sent.
            String tokenRegex = "\"token\":\"(.*?)\"";
            Pattern tokenPattern = Pattern.compile(tokenRegex);
            Matcher tokenMatcher = tokenPattern.matcher(authenticationTokenExpression);
            String tokenExtracted = "";
            if (tokenMatcher.find()) {
                tokenExtracted = tokenMatcher.group(1).trim();
            }
            final String authToken = tokenExtracted;

            // WebView calls bridge methods on its own background thread, while the WebView and the
            // request setup must run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Set a new html in order to show "Please wait."
                    browser.loadData(WAIT_MESSAGE_HTML_CONTENT, "text/html", "utf-8");
                    loginWithShibbolethAuth(authToken);
                }
            });
        }
    }
}
