/*
 * Runs email sign-up for the school passed in the launching intent: it checks the required name,
 * email and password fields, then sends a sign-up request with the last known location, push
 * channel id and time zone. A Google API client, connected in onStart and disconnected in onStop,
 * supplies that location once permission is granted. For a school that locks sign-up to its
 * domains, the domain list is fetched on create and a picker dialog supplies the domain that is
 * appended to the typed address. Success closes the screen and opens the verification screen with
 * the email.
 */
package com.valvilor.src.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.valvilor.src.R;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.api.SchoolDomainsResponse;
import com.valvilor.src.models.core.Account;
import com.valvilor.src.models.core.Campus;
import com.valvilor.src.models.core.Image;
import com.valvilor.src.models.core.School;
import com.valvilor.src.models.core.User;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.SchoolsService;
import com.valvilor.src.services.api.retrofit.UserService;
import com.valvilor.src.ui.fragments.dialogs.SchoolDomainsDialog;
import com.valvilor.src.ui.views.skinable.SkinableProgressDialog;
import com.valvilor.src.utils.UIUtils;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.squareup.picasso.Picasso;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.util.ArrayList;
import java.util.TimeZone;

import retrofit2.Response;

public class CreateAccountActivity extends AppCompatHockeyActivity implements View.OnClickListener, Validator.ValidationListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener,
        SchoolDomainsDialog.OnChooseSchoolDomainCallbacks {

    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to the location
     * request.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 133;
    /**
     * Set only in getAccountData, just before the request is sent, so the success callback can
     * read back the email that was submitted.
     */
    private Account account;
    private Location location;
    private GoogleApiClient mGoogleApiClient;
    private School mSchool;
    private UserService createAccountService;
    /**
     * Holds the in-flight sign-up callback; null until the first submit that gets past validation.
     */
    private ApiBuilder.CancelableCallback CreateAccountServiceCallback;
    private Validator validator;

    @Bind(R.id.school_logo)
    ImageView schoolLogo;

    @Bind(R.id.school_name)
    TextView schoolName;

    /**
     * The order values set the sequence in which the required fields are checked; a failure is
     * reported through onValidationFailed, one view and rule at a time.
     */
    @Bind(R.id.first_name)
    @Required(order = 1)
    EditText firstNameEditText;

    @Bind(R.id.last_name)
    @Required(order = 2)
    EditText lastNameEditText;

    @Bind(R.id.email)
    @Required(order = 3)
    EditText emailEditText;

    /**
     * Not required by the validator; getAccountData checks it by hand, and only for domain-locked
     * schools.
     */
    @Bind(R.id.email_domain_input)
    EditText emailDomainEditText;

    @Bind(R.id.password)
    @Required(order = 4)
    EditText passwordEditText;

    // Fetch School Domains
    @BindString(R.string.school_domains_dialog_default_option)
    String defaultSchoolDomain;
    @BindString(R.string.school_domains_waiting_message)
    String loadingSchoolDomainsWaitingMessage;
    private ProgressDialog progressDialog;
    /**
     * Created only for domain-locked schools, which is the only case where the fetch callback that
     * dismisses it can run.
     */
    ProgressDialog fetchSchoolDomainsProgressBar;
    private SchoolsService mSchoolsService;
    private ApiBuilder.CancelableCallback mFetchSchoolDomainsCallback;
    /**
     * Stays null until a fetch succeeds; openDomainPopUp passes whatever it holds to the dialog.
     */
    private ArrayList<String> mSchoolDomains;
    /**
     * Starts at 0 and is handed to the dialog so it opens on the last choice.
     */
    private int mSelectedSchoolDomainsIndex;
    /**
     * Null until the dialog reports a choice; compared against defaultSchoolDomain to tell the
     * free-typed option from a fixed domain.
     */
    private String mSelectedSchoolDomain;

    // Invalid E-mail field
    @BindString(R.string.invalid_email_msg)
    String invalidEmailMessage;

    /**
     * The user service is obtained at construction, before onCreate, so it is ready whenever
     * submit is pressed.
     */
    public CreateAccountActivity() {
        super();
        createAccountService = ApiBuilder.getInstance().obtainUserService();
    }

    /**
     * The layout must be set before ButterKnife.bind, and the binding must happen before
     * setUIValues and setUIActions touch the fields. mSchool read from the application here is
     * replaced in initialize by the intent extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        ValvilorApplication mInstance = ValvilorApplication.getInstance();
        mSchool = mInstance.getSelectedSchool();
        setActionBar();
        ButterKnife.bind(this);
        initialize();
        setUIValues();
        setUIActions();

        //Analytics tracking
        Analytics.with(this).track("View Sign Up With Email");

        // Asked after the API client is built; if permission arrives later,
        // onRequestPermissionsResult reads the location.
        requestLocationPermissions();
    }

    private void requestLocationPermissions() {
        // Below Android M permissions are granted at install, so there is nothing to request at
        // runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkLocationPermission()) {
                requestPermissions(new String[]{
                        android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            }
        }
    }

    private boolean checkLocationPermission() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // An empty result array counts as not granted. If the client is not yet connected,
            // onConnected reads the location when it connects.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    getLastLocation();
                }
            }
        }
    }

    private void setActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        String title = getString(R.string.activity_title_signup);
        // Only the custom view is shown, so the title and back button come from
        // actionbar_title_left_aligned; the back button routes into onClick, which finishes the
        // screen.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.actionbar_title_left_aligned);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        ((TextView) actionBar.getCustomView().findViewById(R.id.title)).setText(title);
        actionBar.getCustomView().findViewById(R.id.actionbar_back_button).setOnClickListener(CreateAccountActivity.this);
    }

    private void initialize() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        // A missing extra leaves mSchool null, so setUIValues and setUIActions set up nothing and
        // submit shows a warning toast instead of sending.
        mSchool = getIntent().getParcelableExtra("EXTRA_SCHOOL_DATA");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting is asynchronous; the location is read later in onConnected.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        // Cleared after cancelling so a later stop does not cancel the same callback again.
        if (mFetchSchoolDomainsCallback != null) {
            mFetchSchoolDomainsCallback.cancel();
            mFetchSchoolDomainsCallback = null;
        }

        super.onStop();
    }

    /**
     * Fills the school name and logo; for domain-locked schools it starts the domain fetch, and
     * otherwise it lets the user type the full address in the email field.
     */
    private void setUIValues() {
        if (mSchool != null) {
            School.SchoolDomainSettings schoolDomainSettings = mSchool.getSchoolDomainSettings();

            schoolName.setText(mSchool.getName());

            Image logo = mSchool.getLogo();
            if (logo != null) {
                String schoolLogoUrl = logo.getValidUrl();

                // An empty logo URL hides the image; a null logo leaves the view as the layout set
                // it.
                if (TextUtils.isEmpty(schoolLogoUrl)) {
                    schoolLogo.setVisibility(View.GONE);
                } else {
                    Picasso.with(this).load(schoolLogoUrl).into(schoolLogo);
                }
            }

            // Check if we need to bring up the School Domains bottom sheet.
            // This will be true if the schoolDomainSettings are set and the "isDomainsLockDown" is true.
            if (schoolDomainSettings != null && schoolDomainSettings.isDomainLockDown()) {

                // Enter on the last-name field opens the domain picker, and the key event is
                // consumed.
                lastNameEditText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        boolean handled = false;
                        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                            openDomainPopUp();
                            handled = true;
                        }
                        return handled;
                    }
                });

                fetchSchoolDomainsProgressBar = new SkinableProgressDialog(this);
                fetchSchoolDomainsProgressBar.setMessage(loadingSchoolDomainsWaitingMessage);

                mSchoolsService = ApiBuilder.getInstance().obtainSchoolsService();
                mFetchSchoolDomainsCallback = new FetchSchoolDomainsCallback();
                // Shown before the request is queued. Both callback paths dismiss it.
                fetchSchoolDomainsProgressBar.show();
                // The domains are requested for this school's id; the callback is kept in a field
                // so onStop can cancel it.
                mSchoolsService.getSchoolDomains(mSchool.getId()).enqueue(mFetchSchoolDomainsCallback);
            } else {
                // Without domain lock the domain field is hidden and getAccountData sends the
                // email field as typed.
                emailEditText.setFocusable(true);
                emailEditText.setFocusableInTouchMode(true);
                emailDomainEditText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared by both email fields so that tapping either one opens the domain picker.
     */
    View.OnClickListener schoolDomainsSelectionListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            openDomainPopUp();
        }
    };

    /**
     * Wires the done button for every school; the remaining listeners apply only to domain-locked
     * schools.
     */
    private void setUIActions() {
        findViewById(R.id.done).setOnClickListener(this);
        if (mSchool != null) {
            School.SchoolDomainSettings schoolDomainSettings = mSchool.getSchoolDomainSettings();
            // Check if we need to bring up the School Domains bottom sheet.
            // This will be true if the schoolDomainSettings are set and the "isDomainsLockDown" is true.
            if (schoolDomainSettings != null &&
                    schoolDomainSettings.isDomainLockDown()) {

                lastNameEditText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        boolean handled = false;
                        if (event.getAction() == KeyEvent.ACTION_DOWN &&
                                keyCode == KeyEvent.KEYCODE_ENTER) {
                            openDomainPopUp();
                            handled = true;
                        }
                        return handled;
                    }
                });

                // Reopens the picker whenever the domain field is emptied, for example when the
                // user deletes "@" and everything after it. Setting the text to "@..." after a
                // choice leaves it non-empty, so it does not retrigger.
                emailDomainEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.toString().length() < 1) {
                            openDomainPopUp();
                        }
                    }
                });
            }
        }

    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();

        // Only the back button and the done button are routed here; any other id is ignored.
        switch (id) {
            case R.id.actionbar_back_button:
                finish();
                break;

            case R.id.done:
                createAccount();
                break;
        }
    }

    /**
     * A new Validator is built on each submit. The submit event is tracked whether or not
     * validation passes.
     */
    private void createAccount() {
        validator = new Validator(this);
        validator.setValidationListener(this);
        validator.validate();

        trackSubmitSignUp();
    }

    @Override
    protected void onDestroy() {
        // Cancels an in-flight sign-up so its callback does not run against a destroyed screen.
        if (CreateAccountServiceCallback != null) {
            CreateAccountServiceCallback.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onConnected(final Bundle bundle) {
        // Called once the client connects; getLastLocation still checks permission, because the
        // user may have refused it.
        getLastLocation();
    }

    private void getLastLocation() {
        if (checkLocationPermission()) {
            // The fused provider can return null when no location is known; getAccountData then
            // sends empty latitude and longitude.
            location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }
    }

    @Override
    public void onConnectionSuspended(final int i) {

    }

    @Override
    public void onLocationChanged(final Location location) {
        this.location = location;
    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {

    }

    /**
     * Builds the sign-up request from the form and device state. Latitude and longitude become
     * empty strings when no location was read.
     */
    private void getAccountData() {
        String latitude = location != null ? String.valueOf(location.getLatitude()) : "", longitude = location != null ? String.valueOf(location.getLongitude()) : "", deviceToken, timeZone, platform;

        PushManager pushManager = UAirship.shared().getPushManager();
        deviceToken = pushManager.getChannelId();
        // The default time zone id is sent as text, for example "Europe/London".
        timeZone = String.valueOf(TimeZone.getDefault().getID());
        platform = "android";

        // With no school the request is not sent and no progress dialog appears.
        if (mSchool == null) {
            Toast.makeText(this, getString(R.string.create_account_school_warning_msg), Toast.LENGTH_LONG).show();
        } else {
            String email = emailEditText.getText().toString();

            School.SchoolDomainSettings schoolDomainSettings = mSchool.getSchoolDomainSettings();

            Editable mailDomainStringBuilder = emailDomainEditText.getText();
            if (schoolDomainSettings != null && schoolDomainSettings.isDomainLockDown()) {
                if (TextUtils.isEmpty(mailDomainStringBuilder)) {
                    emailEditText.setError(invalidEmailMessage);
                    return;
                }
                email = email + mailDomainStringBuilder.toString();
            }

            String password = passwordEditText.getText().toString(),
                    fullName = firstNameEditText.getText().toString() + " " + lastNameEditText.getText().toString(), schoolId = "", campusId = "";

            // The school and campus ids come from the application's selection, not from mSchool;
            // each stays an empty string when none is set.
            School school = ValvilorApplication.getInstance().getSelectedSchool();
            Campus campus = ValvilorApplication.getInstance().getSelectedCampus();

            if (school != null) {
                schoolId = school.getId();
            }

            if (campus != null) {
                campusId = campus.getId();
            }

            // Keeps the combined email for the success callback, which passes it to the
            // verification screen.
            account = new Account(latitude, longitude, deviceToken, timeZone, platform,
                    email, password, fullName);

            // A new progress dialog is shown per request and dismissed by either callback outcome.
            progressDialog = new SkinableProgressDialog(this);
            progressDialog.setMessage(getString(R.string.create_account_progress_message));
            progressDialog.show();

            // Stored in a field so onDestroy can cancel it.
            CreateAccountServiceCallback = new CreateAccountServiceCallback();
            createAccountService
                    .signUpWithEmail(latitude, longitude, deviceToken,
                            platform, timeZone,
                            email, password, schoolId, campusId, fullName)
                    .enqueue(CreateAccountServiceCallback);
        }
    }

    @Override
    public void onValidationSucceeded() {
        getAccountData();
    }

    @Override
    public void onValidationFailed(final View view, final Rule<?> rule) {
        String message = rule.getFailureMessage();

        if (view instanceof EditText) {
            view.requestFocus();
            ((EditText) view).setError(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called only from listeners that are installed when mSchool is non-null, so mSchool is not
     * checked here. The public sign-up flag from the school is passed to the dialog.
     */
    private void openDomainPopUp() {
        boolean enablePublicSignUp = mSchool.isEnablePublicSignUp();
        SchoolDomainsDialog listBottomSheetFragment = SchoolDomainsDialog.newInstance
                (mSelectedSchoolDomainsIndex, mSchoolDomains, enablePublicSignUp);
        listBottomSheetFragment.show(getSupportFragmentManager(), SchoolDomainsDialog.class.getName());
    }

    /**
     * From now on tapping either email field opens the picker with the fetched list.
     */
    private void setUIAfterSchoolDomainFetching() {
        emailEditText.setOnClickListener(schoolDomainsSelectionListener);
        emailDomainEditText.setOnClickListener(schoolDomainsSelectionListener);
    }

    @Override
    public void onChooseSchoolDomain(String domain, int selectedDomainIndex) {
        mSelectedSchoolDomain = domain;
        mSelectedSchoolDomainsIndex = selectedDomainIndex;
        setUIAfterSchoolDomainSelection();
    }

    @Override
    public void onChooseSchoolDomainDismiss() {

    }

    private void setUIAfterSchoolDomainSelection() {
        emailEditText.setFocusable(true);
        emailEditText.setFocusableInTouchMode(true);
        // Tapping the email field no longer opens the picker once a domain is chosen.
        emailEditText.setOnClickListener(null);
        String mailDomain = "@";
        if (defaultSchoolDomain.equals(mSelectedSchoolDomain)) {
            emailDomainEditText.setFocusable(true);
            emailDomainEditText.setFocusableInTouchMode(true);
            emailEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean handled = false;
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.KEYCODE_ENTER) {
                        emailDomainEditText.setFocusable(true);
                        emailDomainEditText.setFocusableInTouchMode(true);
                        emailDomainEditText.requestFocus();
                        handled = true;
                    }
                    return handled;
                }
            });
            emailDomainEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean handled = false;
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.KEYCODE_ENTER) {
                        passwordEditText.setFocusable(true);
                        passwordEditText.setFocusableInTouchMode(true);
                        passwordEditText.requestFocus();
                        handled = true;
                    }
                    return handled;
                }
            });
        } else {
            mailDomain += mSelectedSchoolDomain;
            emailDomainEditText.setFocusable(false);
            emailDomainEditText.setFocusableInTouchMode(false);
            emailDomainEditText.setOnClickListener(schoolDomainsSelectionListener);
            emailEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean handled = false;
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            keyCode == KeyEvent.KEYCODE_ENTER) {
                        emailDomainEditText.setFocusable(false);
                        emailDomainEditText.setFocusableInTouchMode(false);
                        passwordEditText.requestFocus();
                        handled = true;
                    }
                    return handled;
                }
            });
        }
        emailDomainEditText.setText(mailDomain);
        // Puts the cursor after the text: position 1 for "@", or 11 for "@school.edu".
        emailDomainEditText.setSelection(mailDomain.length());

        // Focus returns to the email field so the user types the part before "@".
        emailEditText.requestFocus();
    }

    ///// API CALLS /////

    private class CreateAccountServiceCallback extends ApiBuilder.CancelableCallback<UserWrapper> {

        @Override
        protected void success(final Response<UserWrapper> response) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            UserWrapper userWrapper = response.body();
            User user = userWrapper.getUser();
            if (user != null) {
                setResult(RESULT_OK);
                finish();
                Intent intent = new Intent(CreateAccountActivity.this, VerifyAccountResultActivity.class);
                intent.putExtra("EMAIL_BUNDLE_EXTRA", account.getEmail());
                startActivity(intent);
            }
        }

        @Override
        protected void failure(final Throwable exception) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            String errorMessage = getString(R.string.create_account_failure_msg);
            Toast.makeText(CreateAccountActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            exception.printStackTrace();
        }
    }

    /**
     * Reports the submit with the school id from mSchool and the campus id from the application,
     * each empty when missing.
     */
    private void trackSubmitSignUp(){
        Campus campus = ValvilorApplication.getInstance().getSelectedCampus();
        String schoolId = (mSchool != null)? mSchool.getId() : "";
        String campusId = (campus != null)? campus.getId() : "";
        boolean isPrivateEnabled = false;

        if(mSchool != null && mSchool.getSchoolDomainSettings() != null)
            isPrivateEnabled = mSchool.getSchoolDomainSettings().isDomainLockDown();


        Analytics.with(this).track("Submit Sign Up With Email", new Properties()
                .putValue("School ID", schoolId)
                .putValue("Campus ID", campusId)
                .putValue("Private Domains Available", isPrivateEnabled)
                .putValue("Private Domain Selected", defaultSchoolDomain.equals(mSelectedSchoolDomain))
        );
    }

    /**
     * Handles the domain list request started in setUIValues.
     */
    private class FetchSchoolDomainsCallback
            extends ApiBuilder.CancelableCallback<SchoolDomainsResponse.SchoolDomainsResponseWrapper> {

        @Override
        protected void success(Response<SchoolDomainsResponse.SchoolDomainsResponseWrapper> response) {
            // Dismissed on both outcomes so the loading message never stays up.
            fetchSchoolDomainsProgressBar.dismiss();
            SchoolDomainsResponse.SchoolDomainsResponseWrapper schoolDomainsResponseWrapper = response.body();
            // When data is null the list stays null and the email fields get no tap listener, so
            // the picker opens only from Enter in last name or from clearing the domain field.
            SchoolDomainsResponse schoolDomainsResponse = schoolDomainsResponseWrapper.getData();
            if (schoolDomainsResponse != null) {
                mSchoolDomains = schoolDomainsResponse.getDomains();
                setUIAfterSchoolDomainFetching();
            }

        }

        @Override
        protected void failure(Throwable exception) {
            // On failure the list stays null and an error dialog is shown; the same fallback paths
            // to the picker remain.
            fetchSchoolDomainsProgressBar.dismiss();
            String message = getString(R.string.school_domains_error_message);
            UIUtils.showFailureDialog(CreateAccountActivity.this, message);
        }
    }

}
