/*
 * Shows a notice that the account behind a given email still needs verifying, with different title
 * text when the verification is for a secondary email domain. onCreate reads both extras before
 * building the UI, because setActionBar and setUIValues branch on the domain flag. Leaving the
 * screen through either back path logs the user out and opens a login screen; system back picks
 * the credentials variant when the selected school uses single sign-on. An analytics event records
 * the view together with the selected school and campus IDs.
 */
package com.valvilor.src.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ColorsPicker;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Campus;
import com.valvilor.src.models.core.School;
import com.valvilor.src.models.core.UserWrapper;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

public class VerifyAccountResultActivity extends AppCompatHockeyActivity {

    /**
     * Callers set this boolean extra to ask for the secondary-email wording.
     */
    public static final String BELONG_TO_DOMAIN_BUNDLE_EXTRA = "BELONG_TO_DOMAIN_BUNDLE_EXTRA";
    /**
     * Address shown on screen; read as-is, so a missing extra leaves the field empty.
     */
    public static final String EMAIL_BUNDLE_EXTRA = "EMAIL_BUNDLE_EXTRA";

    private String mEmail;
    private boolean mBelongToDomainVerification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mEmail = getIntent().getStringExtra(EMAIL_BUNDLE_EXTRA);
        // Defaults to false, giving the plain account-verification title.
        mBelongToDomainVerification = getIntent().getBooleanExtra(BELONG_TO_DOMAIN_BUNDLE_EXTRA, false);

        setContentView(R.layout.activity_verify_account);
        setActionBar();
        setUIValues();
        trackViewVerifyScreen();
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // The bar takes its background from the themed header color rather than the layout.
        int headerColor = ColorsPicker.getInstance().getHeaderColor();
        ColorDrawable background = new ColorDrawable(headerColor);

        String title;
        if (mBelongToDomainVerification) {
            title = getString(R.string.activity_title_verify_secondary_email);
        } else {
            title = getString(R.string.activity_title_verify_account);
        }

        actionBar.setBackgroundDrawable(background);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_left_aligned);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        TextView titleView = actionBar.getCustomView().findViewById(R.id.title);
        titleView.setText(title);

        View actionBarCustomView = actionBar.getCustomView();
        actionBarCustomView.findViewById(R.id.actionbar_done_button).setVisibility(View.GONE);
        actionBarCustomView.findViewById(R.id.actionbar_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish only schedules the close, so the logout and the login screen launch below
                // still run from this context.
                finish();
                UserWrapper.logout();
                startActivity(new Intent(VerifyAccountResultActivity.this, LoginOptionsActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        UserWrapper.logout();
        // The selected school is read after logout, so the choice of login screen depends on the
        // school selection still held by the application.
        School selectedSchool = ValvilorApplication.getInstance().getSelectedSchool();

        if (selectedSchool != null && selectedSchool.isSingleSignOn()) {
            // Single-sign-on schools go to the credentials login screen; every other case,
            // including no selected school, goes to the plain login options.
            startActivityForResult(new Intent(this, LoginOptionsWithCredentialsActivity.class), 101);
        } else {
            startActivityForResult(new Intent(this, LoginOptionsActivity.class), 101);
        }
        // The default back handling runs after the custom navigation has been started.
        super.onBackPressed();
    }

    private void setUIValues() {
        TextView title = findViewById(R.id.title);
        TextView email = findViewById(R.id.email);
        email.setText(mEmail);
        // Only the domain case changes the title; otherwise the layout's own text stays.
        if (mBelongToDomainVerification) {
            title.setText(getString(R.string.verify_secondary_email_title));
        }
    }

    private void trackViewVerifyScreen() {
        Campus campus = ValvilorApplication.getInstance().getSelectedCampus();
        School school = ValvilorApplication.getInstance().getSelectedSchool();
        // IDs default to empty strings so both properties are always present in the event, even
        // with no school or campus selected.
        String schoolId = "";
        if (school != null) {
            schoolId = school.getId();
        }
        String campusId = "";
        if (campus != null) {
            campusId = campus.getId();
        }

        Analytics.with(this).track("View Account Verification Screen", new Properties()
                .putValue("School ID", schoolId)
                .putValue("Campus ID", campusId));
    }
}
