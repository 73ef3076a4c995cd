/*
 * Shows the SIS policy fetched from the server and records the user's acceptance of it. The
 * constructor obtains the policy service from the shared ApiBuilder, and onCreate binds the views
 * and enqueues the fetch. The fetch callback stores the text, wraps it in HTML, loads it into the
 * web view and reveals the accept button. Accepting posts to the service, saves the returned login
 * status and routes to the next screen, while network failures other than HTTP errors show a
 * toast.
 */
package com.valvilor.src.activities;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.models.core.User;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.HttpCodeFailureException;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.SISPolicyService;
import com.valvilor.src.utils.ActivityRouter;

import java.util.HashMap;

import retrofit2.Response;

public class SISPolicyActivity extends AppCompatHockeyActivity {
    @Bind(R.id.accept_sis_policy_button)
    Button acceptPolicyButton;
    @Bind(R.id.sis_policy_content_web_view)
    WebView policyContentWebView;

    private ApiBuilder.CancelableCallback SISPolicyServiceCallback;
    private ApiBuilder.CancelableCallback acceptSISPolicyServiceCallback;
    private SISPolicyService SISPolicyService;
    /**
     * Raw policy text from the response, replaced by its HTML-wrapped form before it is displayed.
     */
    private String policyContent;

    public SISPolicyActivity() {
        ApiBuilder apiBuilder = ApiBuilder.getInstance();
        // Obtained in the constructor, so the service exists before onCreate enqueues the first
        // call.
        SISPolicyService = apiBuilder.obtainSISPolicyService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sis_policy);

        // Views must be bound before any callback can reach setUIValues and touch them.
        ButterKnife.bind(this);

        SISPolicyServiceCallback = new SISPolicyServiceCallback();
        SISPolicyService.getSISPolicy().enqueue(SISPolicyServiceCallback);

        setActionBar();
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title);
        actionBar.setDisplayHomeAsUpEnabled(true);

        TextView title = actionBar.getCustomView().findViewById(R.id.title);
        title.setText(R.string.title_activity_sis_policy);
    }

    private void setUIValues() {
        formatWelcomeMessageToHtml();
        configureHtmlViewer();

        // The button is revealed here, once the policy text has been loaded into the web view.
        acceptPolicyButton.setVisibility(View.VISIBLE);
    }

    /**
     * Wraps the policy content in html with the app's font style, unless it already is html.
     */
    private void formatWelcomeMessageToHtml() {
        // Example: "Terms apply" gets the opening html and body tags and a styled span around it,
        // then closing tags; text that already starts with "<html><body>" is left as it is.
        if (!policyContent.startsWith("<html><body>")) {
            policyContent =
                    "<html><body>" +
                            "<span style=\"font-family: AvenirNext-Regular; font-size: 14; color:565a5f\">" +
                            policyContent +
                            "</span>" +
                            "</html></body>";
        }
    }

    /**
     * Set properties of the text Viewer and shows the html loaded.
     */
    private void configureHtmlViewer() {
        int orientation = getResources().getConfiguration().orientation;
        policyContentWebView.getSettings().setJavaScriptEnabled(true);

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A transparent background is applied only in landscape.
            policyContentWebView.setBackgroundColor(Color.TRANSPARENT);
        }

        // loadData treats the string as the page itself, with the given MIME type and encoding.
        policyContentWebView.loadData(policyContent, "text/html", "utf-8");
    }

    @OnClick(R.id.accept_sis_policy_button)
    void onAcceptSISPolicyButton() {
        acceptSISPolicyServiceCallback = new AcceptSISPolicyServiceCallback();
        SISPolicyService.acceptSISPolicy().enqueue(acceptSISPolicyServiceCallback);
    }

    private class SISPolicyServiceCallback extends ApiBuilder.CancelableCallback<HashMap<String, String>> {
        @Override
        protected void success(Response<HashMap<String, String>> result) {
            HashMap<String, String> response = result.body();
            // The text is read from the "policy" entry of the response map.
            policyContent = response.get("policy");

            setUIValues();
        }

        @Override
        protected void failure(Throwable t) {
            t.getMessage();
            // HTTP errors are already shown with the server's message by CancelableCallback.
            if (!(t instanceof HttpCodeFailureException)) {
                Toast.makeText(SISPolicyActivity.this, R.string.no_network_warning_message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class AcceptSISPolicyServiceCallback extends ApiBuilder.CancelableCallback<UserWrapper> {
        @Override
        protected void success(Response<UserWrapper> response) {
            UserWrapper userWrapper = response.body();
            User user = userWrapper.getUser();
            // The user's status from the response becomes the stored login status before the next
            // screen is chosen.
            String loginStatus = user.getStatus();
            UserWrapper.updateLoginStatus(loginStatus);

            ActivityRouter.goToNextScreen(SISPolicyActivity.this);
            // finish follows routing, so this screen does not stay in the back stack.
            finish();
        }

        @Override
        protected void failure(Throwable t) {
            t.getMessage();
            // HTTP errors are already shown with the server's message by CancelableCallback.
            if (!(t instanceof HttpCodeFailureException)) {
                Toast.makeText(SISPolicyActivity.this, R.string.no_network_warning_message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
