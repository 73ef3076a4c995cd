/*
 * Shows the selected school's name and logo and offers sign in or sign up by email, plus a help
 * action. The school comes from the application singleton in onCreate. setActionBar then binds the
 * custom action bar view and sets its title, and setUIValues fills the content after the activity
 * itself is bound. Sign in and sign up start other activities for a result with the school as an
 * extra, and when either returns RESULT_OK this activity passes RESULT_OK to its own caller and
 * closes.
 */
package com.valvilor.src.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Image;
import com.valvilor.src.models.core.School;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class LoginOptionsActivity extends AppCompatHockeyActivity {

    // Request and result codes
    public static final int REQUEST_LAUNCH_SIGN_IN_SCREEN = 100;
    /**
     * Separate codes let onActivityResult recognise replies from the two launched screens, which
     * are handled the same way.
     */
    public static final int REQUEST_LAUNCH_SIGN_UP_SCREEN = 102;

    /**
     * Key under which the selected school is passed to the sign-in and sign-up screens.
     */
    public static final String EXTRA_SCHOOL_DATA = "EXTRA_SCHOOL_DATA";

    /**
     * May be null; the title, content and help code check for that, while the launchers pass it as
     * an extra unchanged.
     */
    private School mSelectedSchool;

    @Nullable @Bind(R.id.school_logo) ImageView schoolLogo;
    @Nullable @Bind(R.id.school_name) TextView schoolName;
    @Nullable @Bind(R.id.sign_up_with_email_button) Button signUpBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_options);
        ValvilorApplication valvilorApplication = ValvilorApplication.getInstance();
        // Read before setActionBar, which uses it for the title.
        mSelectedSchool = valvilorApplication.getSelectedSchool();
        setActionBar();

        // Bound after setContentView; setUIValues, called next, relies on these fields.
        ButterKnife.bind(this);
        setUIValues();
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_left_aligned);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        final View actionBarCustomView = actionBar.getCustomView();
        // Binding against the custom action bar view is what connects its back button to
        // onActionbarBackArrowClick.
        ButterKnife.bind(this, actionBarCustomView);

        TextView titleView = ((TextView)actionBarCustomView.findViewById(R.id.title));
        String title = getString(R.string.connect_account_actionbar_title);
        // Falls back to a generic title when no school is selected.
        if (mSelectedSchool != null) {
            title = mSelectedSchool.getName();
        }
        titleView.setText(title);
    }

    private void setUIValues() {
        if (mSelectedSchool != null) {

            Image selectedSchoolLogo = mSelectedSchool.getLogo();
            School.SchoolDomainSettings schoolDomainSettings = mSelectedSchool.getSchoolDomainSettings();
            boolean enablePublicSignUp = mSelectedSchool.isEnablePublicSignUp();
            // Lockdown stays false when the school has no domain settings.
            boolean domainLockDown = false;
            if (schoolDomainSettings != null) {
                domainLockDown = schoolDomainSettings.isDomainLockDown();
            }

            schoolName.setText(mSelectedSchool.getName());

            // The logo goes into mSchoolIconTarget rather than straight into the ImageView so it
            // can be rescaled first; the load is skipped when there is no logo or its URL is
            // empty.
            if (selectedSchoolLogo != null && !TextUtils.isEmpty(selectedSchoolLogo.getValidUrl())) {
                Picasso.with(this).
                        load(selectedSchoolLogo.getValidUrl()).
                        into(mSchoolIconTarget);
            }

            // Sign up shows when either flag is set: public false and lockdown true gives VISIBLE,
            // while both false gives GONE.
            signUpBtn.setVisibility(enablePublicSignUp || domainLockDown ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Kept in a field because Picasso holds targets only weakly, and a target it loses would never
     * receive the bitmap.
     */
    Target mSchoolIconTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            int realWidth = bitmap.getWidth();
            int realHeight = bitmap.getHeight();
            int desiredWidth = (int) getResources().getDimension(R.dimen.school_logo_width);
            int desiredHeight = (int) getResources().getDimension(R.dimen.school_logo_height);
            int actualWidth, actualHeight;

            // Scale the longer side to the desired size, keeping the aspect ratio
            if (realWidth > realHeight) {
                actualWidth = desiredWidth;
                actualHeight = realHeight * actualWidth / realWidth;
            } else {
                actualHeight = desiredHeight;
                actualWidth = realWidth * actualHeight / realHeight;
            }
            // Passing true enables filtering for a smoother scaled result.
            Bitmap scaledMap = Bitmap.createScaledBitmap(bitmap, actualWidth, actualHeight, true);

            schoolLogo.setImageBitmap(scaledMap);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Callback for the Sign Up With Email strategy
     */
    @Nullable @OnClick(R.id.sign_up_with_email_button)
    void signUpWithEmailClick() {
        signUpWithEmail();
    }

    /**
     * Callback for the Sign In With Email strategy
     */
    @Nullable @OnClick(R.id.sign_in_with_email_button)
    void signInWithEmailClick() {
        signInWithEmail();
    }

    @Nullable @OnClick(R.id.actionbar_back_button)
    void onActionbarBackArrowClick() {
        finish();
    }

    @Nullable @OnClick(R.id.get_help_text_view)
    void openHelpDialog() {
        // With no school selected, a warning toast appears instead of the support dialog.
        if (mSelectedSchool == null) {
            Toast.makeText(this, getString(R.string.create_account_school_warning_msg), Toast.LENGTH_LONG).show();
        } else {
            // Opens the support dialog for a user who is not registered, passing the school name.
            ValvilorApplication.getInstance().openIntercomDialogForUnregisterUser(mSelectedSchool.getName());
        }
    }

    private void signUpWithEmail() {
        Intent launchSignUpScreen = new Intent(this, CreateAccountActivity.class);
        launchSignUpScreen.putExtra(EXTRA_SCHOOL_DATA, mSelectedSchool);
        startActivityForResult(launchSignUpScreen, REQUEST_LAUNCH_SIGN_UP_SCREEN);
    }

    private void signInWithEmail() {
        Intent launchSignInScreen = new Intent(this, LoginByEmailActivity.class);
        launchSignInScreen.putExtra(EXTRA_SCHOOL_DATA, mSelectedSchool);
        startActivityForResult(launchSignInScreen, REQUEST_LAUNCH_SIGN_IN_SCREEN);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A success from either screen ends this screen with RESULT_OK; any other result,
        // including a cancel, leaves it open.
        if ((requestCode == REQUEST_LAUNCH_SIGN_IN_SCREEN || requestCode == REQUEST_LAUNCH_SIGN_UP_SCREEN) &&
                resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
