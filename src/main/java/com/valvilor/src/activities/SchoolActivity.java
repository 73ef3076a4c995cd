/*
 * Lets the user pick a school and, when it has more than one campus, a campus. onCreate reads the
 * launch extras and sets the title and which selection boxes show. The spinner clicks open
 * dialogs, and the dialogs report back through onSchoolSelectionDone and onCampusSelectionDone,
 * which update the stored selection, the labels and whether Done is enabled. Done then either
 * saves the choice through SetSchoolForUserService, when opened from settings, or stores it
 * application-wide and opens a login options screen. A RESULT_OK from that screen is passed back
 * to this screen's caller, and onStop cancels any save still in flight.
 */
package com.valvilor.src.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ColorsPicker;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Campus;
import com.valvilor.src.models.core.School;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.SetSchoolForUserService;
import com.valvilor.src.ui.fragments.dialogs.ChooseCampusDialog;
import com.valvilor.src.ui.fragments.dialogs.ChooseSchoolDialog;
import com.valvilor.src.ui.listeners.ChooseCampusDialogListener;
import com.valvilor.src.ui.listeners.ChooseSchoolDialogListener;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;

import java.util.ArrayList;
import java.util.List;

public class SchoolActivity extends AppCompatHockeyActivity implements ChooseSchoolDialogListener,
        ChooseCampusDialogListener {

    public static final String EXTRA_CHOSEN_SCHOOL_OPTION = "school-chosen";
    public static final String EXTRA_IS_OPENED_FROM_SETTINGS = "from-settings";
    public static final String EXTRA_HIDE_SCHOOL_OPTION = "hide-school-option";
    /**
     * Shared by both login option screens so onActivityResult recognises either one's result.
     */
    public static final int REQUEST_LAUNCH_LOGIN_OPTIONS_SCREEN = 101;

    @Bind(R.id.progress_bar)
    ProgressBar mProgressBar;

    @Bind(R.id.title)
    TextView mActionbarTitleLabel;

    @Bind(R.id.school_name_label)
    TextView mSchoolNameLabel;

    @Bind(R.id.campus_name_label)
    TextView mCampusNameLabel;

    @Bind(R.id.select_school_box)
    View mSelectSchoolBox;

    @Bind(R.id.select_campus_box)
    View mSelectCampusBox;

    /**
     * Decides what Done does and is passed on to the school dialog.
     */
    private boolean mIsFromSettings;
    /**
     * Null until chosen unless a school was passed in the launch intent.
     */
    private School mSelectedSchool;
    /**
     * Stays null when the school has at most one campus.
     */
    private Campus mSelectedCampus;
    @Bind(R.id.done_button)
    Button mDoneBtn;
    /**
     * Kept so onStop can cancel its pending callback.
     */
    private SetSchoolForUserService mSetSchoolService;

    @BindString(R.string.activity_school_default_selection_actionbar_title)
    String mDefaultActionBarTitle;

    @BindString(R.string.activity_school_campus_selection_actionbar_title)
    String mCampusActionBarTitle;

    @BindString(R.string.activity_school_campus_selection_select_school_default_campus)
    String mCampusDefaultLabel;

    private boolean mHideSchoolOption;

    /**
     * The result reaches the caller's onActivityResult under requestCode; chosenSchool is sent as
     * a parcelable extra and read back in onCreate.
     */
    public static void start(Activity activity, boolean openedFromSettings, int requestCode,
                             School chosenSchool, boolean hideSchoolOption) {
        Intent intent = new Intent(activity, SchoolActivity.class);
        intent.putExtra(EXTRA_IS_OPENED_FROM_SETTINGS, openedFromSettings);
        intent.putExtra(EXTRA_CHOSEN_SCHOOL_OPTION, chosenSchool);
        intent.putExtra(EXTRA_HIDE_SCHOOL_OPTION, hideSchoolOption);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * No school extra is sent, so the screen starts with nothing selected.
     */
    public static void start(Activity activity, boolean openedFromSettings, int requestCode) {
        Intent intent = new Intent(activity, SchoolActivity.class);
        intent.putExtra(EXTRA_IS_OPENED_FROM_SETTINGS, openedFromSettings);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Started without a request code, so the RESULT_OK set after login reaches no caller.
     */
    public static void start(Context context, boolean openedFromSettings) {
        Intent intent = new Intent(context, SchoolActivity.class);
        intent.putExtra(EXTRA_IS_OPENED_FROM_SETTINGS, openedFromSettings);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school);
        // Must follow setContentView; before it the required views cannot be found and binding
        // fails.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mIsFromSettings = intent.getBooleanExtra(EXTRA_IS_OPENED_FROM_SETTINGS, false);
        mHideSchoolOption = intent.getBooleanExtra(EXTRA_HIDE_SCHOOL_OPTION, false);
        // Null when the extra was not sent.
        mSelectedSchool = intent.getParcelableExtra(EXTRA_CHOSEN_SCHOOL_OPTION);

        if (mHideSchoolOption)
            mActionbarTitleLabel.setText(mCampusActionBarTitle);
        else
            mActionbarTitleLabel.setText(mDefaultActionBarTitle);
        // With the school option hidden, only the campus picker shows, so the selection rests on
        // the school passed in the intent.
        if (mHideSchoolOption) {
            mSelectSchoolBox.setVisibility(View.GONE);
            mSelectCampusBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ColorsPicker.getInstance().setDefaults();
    }

    @Override
    protected void onStop() {
        // Both checks cover stopping before a save was ever started; cancelling stops a late
        // response from acting on a stopped screen.
        if(mSetSchoolService != null && mSetSchoolService.getSetSchoolForUserServiceCallback() != null){
            mSetSchoolService.getSetSchoolForUserServiceCallback().cancel();
        }
        super.onStop();
    }

    @OnClick(R.id.actionbar_back_button)
    void closeScreen() {
        finish();
    }

    @OnClick(R.id.choose_school_spinner)
    void chooseSchool() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The current school, possibly null, is handed to the dialog.
        ChooseSchoolDialog dialog = ChooseSchoolDialog.newInstance(mSelectedSchool, mIsFromSettings);
        dialog.show(fragmentManager, ChooseSchoolDialog.TAG);
    }

    @OnClick(R.id.choose_campus_spinner)
    void chooseCampus() {

        // A campus cannot be picked before a school, so the user gets the same warning that Done
        // shows.
        if (mSelectedSchool == null) {
            Toast.makeText(this, getString(R.string.create_account_school_warning_msg), Toast.LENGTH_LONG).show();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            ArrayList<Campus> campuses = (ArrayList<Campus>) mSelectedSchool.getCampuses();
            ChooseCampusDialog dialog = ChooseCampusDialog.newInstance(campuses, mSelectedCampus);
            dialog.show(fragmentManager, ChooseCampusDialog.TAG);
        }
    }

    @OnClick(R.id.done_button)
    void goToNextScreen() {

        // Settings mode saves the choice directly; otherwise the choice feeds the login flow.
        if (mIsFromSettings) {
            setSchoolForUser();
        } else {
            redirectToLoginScreen();
        }

    }

    /**
     * Each new school clears any earlier campus. For example, a school with 3 campuses shows the
     * campus box and disables Done until a campus arrives. One campus or a null list hides the box
     * and enables Done with mSelectedCampus left null. A null school changes nothing on screen.
     */
    private void updateUIAfterSchoolSelection() {

        if (mSelectedSchool != null) {
            String schoolName = mSelectedSchool.getName();
            mSchoolNameLabel.setText(schoolName);
            List<Campus> campuses = mSelectedSchool.getCampuses();
            mCampusNameLabel.setText(mCampusDefaultLabel);
            mSelectedCampus = null;

            if (campuses != null && campuses.size() > 1) {
                mSelectCampusBox.setVisibility(View.VISIBLE);
                mDoneBtn.setEnabled(false); // a campus has to be selected when the school has more than one campus
            } else {
                mSelectCampusBox.setVisibility(View.GONE);
                mDoneBtn.setEnabled(true);
            }

        }
    }

    @Override
    protected boolean shouldApplySkin() {
        return false;
    }

    /**
     * Any accepted campus is enough to finish, since a school is already chosen.
     */
    private void updateUIAfterCampusSelection() {
        mDoneBtn.setEnabled(true);
    }


    private void setSchoolForUser() {
        // Built from the current selections; the campus may be null for a single-campus school.
        mSetSchoolService = new SetSchoolForUserService(this, mProgressBar, mSelectedSchool, mSelectedCampus, mIsFromSettings);
        mSetSchoolService.startService();
    }

    private void redirectToLoginScreen() {

        if (mSelectedSchool == null) {
            Toast.makeText(this, getString(R.string.create_account_school_warning_msg), Toast.LENGTH_LONG).show();
        } else {
            // The colours and the selection are stored in the application instance before either
            // login screen opens.
            UserWrapper.saveBrandedAppColorsInfo(mSelectedSchool);
            final ValvilorApplication valvilorApplication = ValvilorApplication.getInstance();
            valvilorApplication.setSelectedSchool(mSelectedSchool);
            valvilorApplication.setSelectedCampus(mSelectedCampus);

            // Both branches use the same request code, so an OK from either screen closes this
            // one.
            if (mSelectedSchool.isSingleSignOn()) {
                startActivityForResult(
                        new Intent(SchoolActivity.this, LoginOptionsWithCredentialsActivity.class),
                        REQUEST_LAUNCH_LOGIN_OPTIONS_SCREEN);
            } else {
                startActivityForResult(
                        new Intent(SchoolActivity.this, LoginOptionsActivity.class),
                        REQUEST_LAUNCH_LOGIN_OPTIONS_SCREEN);
            }

        }
    }

    // Listeners
    @Override
    public void onSchoolSelectionDone(School chosenSchool) {
        // A null school is still stored, the screen is left unchanged, and analytics records an
        // empty ID.
        mSelectedSchool = chosenSchool;
        updateUIAfterSchoolSelection();
        trackChooseSchool(chosenSchool);
    }

    @Override
    public void onCampusSelectionDone(Campus chosenCampus) {
        // A null campus is ignored entirely, so the earlier choice and Done's state stay as they
        // were.
        if (chosenCampus != null) {
            String campusName = chosenCampus.name;
            mCampusNameLabel.setText(campusName);
            mSelectedCampus = chosenCampus;
            updateUIAfterCampusSelection();
            trackChooseCampus(chosenCampus);
        }
    }

    @Override
    public void onDialogDismiss() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_LAUNCH_LOGIN_OPTIONS_SCREEN){
            // Any other result, such as backing out of login, keeps the user here to choose again.
            if(resultCode == Activity.RESULT_OK){
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }


    private void trackChooseSchool(School chosenSchool) {
        // A null school is sent with an empty ID, so every selection event is still recorded.
        Analytics.with(this).track("Choose School",
                new Properties()
                        .putValue("School ID", chosenSchool != null ? chosenSchool.getId() : ""));
    }

    private void trackChooseCampus(Campus chosenCampus) {
        Analytics.with(this).track("Choose Campus",
                new Properties()
                        .putValue("Campus ID", chosenCampus != null ? chosenCampus.getId() : ""));
    }

}
