/*
 * Shows a school's welcome screen. After binding its views it requests the welcome message
 * asynchronously. A successful response stores the logo URL, school name, message and user status,
 * saves the user and login status, then fills the views and loads the message into a WebView.
 * onPause cancels the request and onResume reissues it while no status has arrived. Next, from the
 * button or the menu item, routes the user on using the stored status and closes the screen; back
 * only closes it.
 */
package com.valvilor.src.activities;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.models.core.School;
import com.valvilor.src.models.core.SchoolMessage;
import com.valvilor.src.models.core.User;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.HttpCodeFailureException;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.SchoolsService;
import com.valvilor.src.utils.ActivityRouter;
import com.segment.analytics.Analytics;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import retrofit2.Response;

public class WelcomeActivity extends HockeyActionBarActivity {

    @Nullable
    @Bind(R.id.actionbar_done_button)
    TextView nextButton;
    @Nullable
    @Bind(R.id.title)
    TextView titleView;
    @Nullable
    @Bind(R.id.school_logo_image_view)
    ImageView schoolLogoImageView;
    @Nullable
    @Bind(R.id.school_name_text_view)
    TextView schoolNameTextView;
    @Nullable
    @Bind(R.id.welcome_message_content)
    WebView welcomeMessageContentWebView;
    @Nullable
    @Bind(R.id.welcome_message_loading)
    ProgressBar welcomeMessageLoading;
    private ApiBuilder.CancelableCallback schoolWelcomeMessageService;
    private String mSchoolLogoUrl, mSchoolName, mSchoolWelcomeMessage, mStatus;
    private User mUser;
    private SchoolsService getSchoolWelcomeMessageService;
    private HashMap<String, String> mSchoolLogoHashMap;
    private boolean mRequestCancelled;

    /**
     * The service is obtained at construction, but no request is sent until onCreate calls
     * getSchoolWelcomeMessage.
     */
    public WelcomeActivity() {
        getSchoolWelcomeMessageService = ApiBuilder.getInstance().obtainSchoolsService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and action bar are set up before binding so that bind can find their views; the
        // request goes out last because its callback writes to the bound fields.
        setContentView(R.layout.activity_welcome);
        setActionBar();
        ButterKnife.bind(this);
        getSchoolWelcomeMessage();
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Only the custom view is shown, so the default title and home affordance are hidden.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_left_aligned);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setElevation(0);

        //noinspection ConstantConditions
        TextView title = actionBar.getCustomView().findViewById(R.id.title);
        // Replaces whatever text the custom layout's title holds with the welcome screen title.
        title.setText(R.string.actionbar_school_welcome_screen_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_next, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The menu's next item does the same thing as the action bar done button.
            case R.id.next:
                onNextButtonClick();

                break;
        }
        // Even after handling next, the item is still passed to super, and super's result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs only from a successful response, so the name, logo URL and message fields are already
     * filled and the message is non-empty.
     */
    private void setUIValues() {
        schoolNameTextView.setText(mSchoolName);
        // A null or empty logo URL hides the image view instead of loading it.
        if(!TextUtils.isEmpty(mSchoolLogoUrl)) {
            Picasso.with(this).load(mSchoolLogoUrl)
                    .centerCrop()
                    .fit()
                    .into(schoolLogoImageView);
        } else {
            schoolLogoImageView.setVisibility(View.GONE);
        }
        // Formatting must come first because configureHtmlViewer loads mSchoolWelcomeMessage as it
        // stands at that moment.
        formatWelcomeMessageToHtml();
        configureHtmlViewer();
    }

    @Nullable
    @OnClick(R.id.actionbar_done_button)
    void onNextButtonClick(){
        // mStatus is still null if this runs before a successful response, and it is passed on as
        // is.
        ActivityRouter.redirectUserToRightScreenAfterLogin(mStatus,  WelcomeActivity.this);
        finish();
    }

    @Nullable
    @OnClick(R.id.actionbar_back_button)
    void onActionbarBackClick(){
        finish();
    }

    private void getSchoolWelcomeMessage(){
        // A new callback is created on each request and kept in the field so that onPause can
        // cancel it.
        schoolWelcomeMessageService = new SchoolWelcomeMessageCallback();
        getSchoolWelcomeMessageService.getSchoolWelcomeMessage().enqueue(schoolWelcomeMessageService);
    }

    private void formatWelcomeMessageToHtml() {
        // wraps the message in html tags when it is plain text
        if (!mSchoolWelcomeMessage.startsWith("<")) {
            // For example, "Welcome!" becomes <html><body><h5
            // style="color:#707070">Welcome!</h5></html></body>, while "<p>Welcome!</p>" is left
            // untouched.
            String htmlHeader = "<html><body><h5 style=\"color:#707070\">";
            String htmlFooter = "</h5></html></body>";
            String fixedSchoolWelcomeMessage = htmlHeader + mSchoolWelcomeMessage + htmlFooter;
            mSchoolWelcomeMessage = fixedSchoolWelcomeMessage;
        }
    }

    // makes the web view background transparent in landscape
    private void configureHtmlViewer() {
        // Orientation is read once, each time the message is loaded.
        int mOrientation = getResources().getConfiguration().orientation;
        welcomeMessageContentWebView.getSettings().setJavaScriptEnabled(true);
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            welcomeMessageContentWebView.setBackgroundColor(Color.TRANSPARENT);
        }
        // The message string is rendered directly as text/html in UTF-8, with no base URL.
        welcomeMessageContentWebView.loadDataWithBaseURL(null, mSchoolWelcomeMessage, "text/html", "utf-8", null);
    }

    @Override
    protected void onPause() {
        // The field is set from onCreate on, so every pause cancels it and raises the flag, even
        // when the request has already finished.
        if (schoolWelcomeMessageService != null) {
            schoolWelcomeMessageService.cancel();
            mRequestCancelled = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is reissued only while mStatus is null, that is until a successful response
        // stores a status. This keeps a completed load from being repeated on every resume.
        if (mRequestCancelled && mStatus == null) {
            mRequestCancelled = false;
            getSchoolWelcomeMessage();
        }
    }

    /**
     * Receives the welcome message response on behalf of the activity.
     */
    private class SchoolWelcomeMessageCallback extends ApiBuilder.CancelableCallback<SchoolMessage> {

        @Override
        protected void success(Response<SchoolMessage> response) {
            // The spinner is hidden whatever the response contains. An empty message, or one
            // missing its user or school, leaves the screen with no content.
            welcomeMessageLoading.setVisibility(View.GONE);
            SchoolMessage message = response.body();
            if(message != null && !TextUtils.isEmpty(message.getMessage())) {
                User user = message.getUser();
                School school = user != null ? user.getSchool() : null;
                if (user != null && school != null) {
                    mSchoolLogoUrl = school.getLogo().getUrl();
                    mSchoolName = school.getName();
                    mSchoolWelcomeMessage = message.getMessage();
                    mStatus = user.getStatus();
                    // The user and status are persisted before the UI is filled, so they are saved
                    // even if the view work that follows fails.
                    UserWrapper.saveUser(user);
                    UserWrapper.updateLoginStatus(mStatus);
                    setUIValues();

                    // The view event is tracked only after a complete response has been shown.
                    Analytics.with(WelcomeActivity.this)
                            .track("Views School Welcome");
                }
            }
        }

        @Override
        protected void failure(Throwable exception) {
            String errorMessage = exception.getMessage();
            // The spinner is also hidden on failure, so a failed load never leaves it spinning.
            welcomeMessageLoading.setVisibility(View.GONE);
            // HTTP errors are already shown with the server's message by CancelableCallback.
            if (!(exception instanceof HttpCodeFailureException)) {
                // Errors other than HTTP failures, such as network failures, fall back to a
                // generic short toast.
                Toast.makeText(WelcomeActivity.this, R.string.no_network_warning_message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
