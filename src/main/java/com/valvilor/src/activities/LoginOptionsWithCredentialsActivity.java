/*
 * Shows the login options for the school currently selected in ValvilorApplication: its name, its
 * logo, and a sign-up button that is visible only when the school allows public sign-up. The three
 * option buttons each start a form screen for result, passing the school under EXTRA_SCHOOL_DATA.
 * When any of those screens returns RESULT_OK, onActivityResult returns RESULT_OK to this screen's
 * own caller and closes it, so a completed login or sign-up unwinds both screens. The help link
 * asks the application to open its help dialog with the school name.
 */
package com.valvilor.src.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Image;
import com.valvilor.src.models.core.School;
import com.squareup.picasso.Picasso;

public class LoginOptionsWithCredentialsActivity extends AppCompatHockeyActivity {
    /**
     * The three request codes differ so onActivityResult can tell which screen answered, although
     * all three are handled the same way.
     */
    public static final int REQUEST_LAUNCH_SIGN_IN_SCREEN = 100;
    public static final String EXTRA_SCHOOL_DATA = "EXTRA_SCHOOL_DATA";
    public static final int REQUEST_LAUNCH_SIGN_UP_SCREEN = 102;
    public static final int REQUEST_LAUNCH_SIGN_IN_WITH_CREDENTIALS_SCREEN = 104;


    /**
     * Nullable because the generated binder looks these views up as optional and may store null.
     */
    @Nullable
    @Bind(R.id.school_name)
    TextView schoolName;

    @Nullable
    @Bind(R.id.school_logo)
    ImageView schoolLogo;

    @Nullable
    @Bind(R.id.sign_up_with_email_button)
    Button signUpBtn;

    private School mSelectedSchool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_options_with_credentials);

        ValvilorApplication application = ValvilorApplication.getInstance();
        // Read before setActionBar, which uses the school's name as the title.
        mSelectedSchool = application.getSelectedSchool();
        setActionBar();

        // setActionBar has already bound against the action-bar view alone; this bind over the
        // whole activity reassigns every field, so setUIValues, which dereferences them, must come
        // after it.
        ButterKnife.bind(this);

        setUIValues();
    }

    private void setActionBar()
    {
        String title = getString(R.string.connect_account_actionbar_title);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_left_aligned);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        // Setting the custom view in action bar
        View actionBarCustomView = actionBar.getCustomView();
        TextView titleView = actionBarCustomView.findViewById(R.id.title);

        ButterKnife.bind(this, actionBarCustomView);

        // Without a selected school the title stays the generic resource string.
        if (mSelectedSchool != null){
            title = mSelectedSchool.getName();
        }

        titleView.setText(title);
    }

    private void setUIValues()
    {
        // With no selected school nothing is filled in, and the layout's defaults remain.
        if (mSelectedSchool != null) {
            boolean isSchoolPublicSignUpEnabled = mSelectedSchool.isEnablePublicSignUp();
            Image schoolLogoImage = mSelectedSchool.getLogo();

            schoolName.setText(mSelectedSchool.getName());

            // The logo is loaded only for a non-empty URL; otherwise the image view keeps what the
            // layout gave it.
            if (schoolLogoImage != null && !TextUtils.isEmpty(schoolLogoImage.getValidUrl())) {
                Picasso.with(this).load(schoolLogoImage.getValidUrl()).into(schoolLogo);
            }

            // Example: isEnablePublicSignUp() returning false sets the button to GONE, which frees
            // its space and leaves no path to the sign-up screen.
            if (!isSchoolPublicSignUpEnabled){
                signUpBtn.setVisibility(View.GONE);
            }
            else {
                signUpBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loginWithCredentials()
    {
        Intent launchUserLoginWithCredentialsActivityIntent = new Intent(this, LoginWithCredentialsActivity.class);
        // Each launcher hands the same selected school, null if none was selected, to the next
        // screen and tags the request with its own code.
        launchUserLoginWithCredentialsActivityIntent.putExtra(EXTRA_SCHOOL_DATA, mSelectedSchool);
        startActivityForResult(launchUserLoginWithCredentialsActivityIntent, REQUEST_LAUNCH_SIGN_IN_WITH_CREDENTIALS_SCREEN);
    }

    private void signUpWithEmail()
    {
        Intent startRegisterFormActivityIntent = new Intent(this, CreateAccountActivity.class);
        startRegisterFormActivityIntent.putExtra(EXTRA_SCHOOL_DATA, mSelectedSchool);
        startActivityForResult(startRegisterFormActivityIntent, REQUEST_LAUNCH_SIGN_UP_SCREEN);
    }

    private void signInWithEmail()
    {
        Intent startSignInFormActivityIntent = new Intent(this, LoginByEmailActivity.class);
        startSignInFormActivityIntent.putExtra(EXTRA_SCHOOL_DATA, mSelectedSchool);
        startActivityForResult(startSignInFormActivityIntent, REQUEST_LAUNCH_SIGN_IN_SCREEN);
    }

    @Nullable
    @OnClick(R.id.actionbar_back_button)
    void onActionbarBackArrowClick() {
        finish();
    }

    @Nullable
    @OnClick(R.id.login_with_credentials_button)
    void loginWithCredentialsClick()
    {
        loginWithCredentials();
    }

    @Nullable
    @OnClick(R.id.sign_up_with_email_button)
    void signUpWithEmailClick()
    {
        signUpWithEmail();
    }

    @Nullable
    @OnClick(R.id.sign_in_with_email_button)
    void signInWithEmailClick()
    {
        signInWithEmail();
    }

    @Nullable
    @OnClick(R.id.get_help_text_view)
    void openHelpDialog()
    {
        // Passes null as the name when no school is selected.
        ValvilorApplication.getInstance().openIntercomDialogForUnregisterUser(
                mSelectedSchool != null ? mSelectedSchool.getName() : null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Example: the credentials screen finishing with RESULT_OK under code 104 makes this
        // screen return RESULT_OK and finish too. A RESULT_CANCELED from any of the three leaves
        // this screen open, so the user can pick another option.
        if ((requestCode == REQUEST_LAUNCH_SIGN_IN_SCREEN
                || requestCode == REQUEST_LAUNCH_SIGN_UP_SCREEN
                || requestCode == REQUEST_LAUNCH_SIGN_IN_WITH_CREDENTIALS_SCREEN)
                && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }

    }
}
