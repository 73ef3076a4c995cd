/*
 * Signs a user in to the selected school through one of the school's own authentication methods.
 * onCreate fetches the school's method list, the account-type click shows those methods in a
 * dialog, and onAccountTypeSelectionDone either reveals the email/password panel for LDAP or opens
 * the Shibboleth web login. For LDAP, the login click runs the Saripaar validator; on success the
 * credentials are sent to the server with the push channel id. A successful reply saves the user,
 * returns RESULT_OK and routes onward. The screen also asks for fine location permission and keeps
 * the last known location in mLocation through a GoogleApiClient that is connected between onStart
 * and onStop.
 */
package com.valvilor.src.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.valvilor.src.R;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.AuthenticationMethod;
import com.valvilor.src.models.core.Image;
import com.valvilor.src.models.core.School;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.services.HttpCodeFailureException;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.api.retrofit.SchoolsService;
import com.valvilor.src.ui.fragments.dialogs.ChooseAccountTypeDialog;
import com.valvilor.src.ui.listeners.ChooseAccountTypeDialogListener;
import com.valvilor.src.utils.ActivityRouter;
import com.valvilor.src.utils.Logger;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.squareup.picasso.Picasso;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

/**
 * Activity which displays login screen to the user.
 */
public class LoginWithCredentialsActivity extends AppCompatHockeyActivity implements Validator.ValidationListener,
    GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener, LocationListener, ChooseAccountTypeDialogListener
{
  /**
   * These values are matched against AuthenticationMethod.getType() in onAccountTypeSelectionDone
   * to choose how the login proceeds.
   */
  public static final String ACCOUNT_TYPE_LDAP = "LdapAuthentication";
  public static final String ACCOUNT_TYPE_SHIBBOLETH_AUTH = "ShibbolethAuthentication";
  public static final String TAG = LoginByEmailActivity.class.getName();
  /**
   * Must match the check in onRequestPermissionsResult so the answer is recognised as this
   * screen's request.
   */
  private static final int REQUEST_LOCATION_PERMISSION = 133;
  
  @Nullable
  @Bind(R.id.account_type_progress_par)
  ProgressBar accountTypeProgressPar;

  @Nullable
  @Bind(R.id.email_password_panel)
  View emailPasswordPanel;
  
  /**
   * Saripaar checks rules in ascending order, so an empty email is reported before an empty
   * password.
   */
  @Required(order = 1)
  @Nullable
  @Bind(R.id.email)
  EditText emailEditText;
  
  @Required(order = 3)
  @Nullable
  @Bind(R.id.password)
  EditText passwordEditText;
  
  @Nullable
  @Bind(R.id.school_logo)
  ImageView schoolLogo;

  @Nullable
  @Bind(R.id.school_name)
  TextView schoolName;

  private Validator mValidator;
  /**
   * Written by getLastLocation and onLocationChanged; it stays null until permission is granted
   * and the client has connected.
   */
  Location mLocation;
  private GoogleApiClient mGoogleApiClient;
  private School mSchool;
  /**
   * Filled by the account-types callback. Its order is the order shown in the chooser, so a dialog
   * index maps straight back into it.
   */
  private ArrayList<AuthenticationMethod> mAccountTypes;
  /**
   * Set when the user picks a method. loginWithLDAPAuth and loginWithShibbolethAuth read its id
   * and URL, so a choice must be made before either runs.
   */
  private AuthenticationMethod mSelectedAccount;

  private SchoolsService getSchoolLoginAccountTypesService;
  private SchoolsService loginWithLDAPService;
  /**
   * onPause cancels these callbacks and sets them to null; a null account-types callback is what
   * lets onResume send that request again.
   */
  private ApiBuilder.CancelableCallback schoolLoginAccountTypesService;
  private ApiBuilder.CancelableCallback SchoolLoginWithLDAPService;

  private class SchoolLoginAccountTypesCallback extends ApiBuilder.CancelableCallback<HashMap<String, ArrayList<AuthenticationMethod>>>
  {
    @Override
    protected void success(Response<HashMap<String, ArrayList<AuthenticationMethod>>> response) {
      accountTypeProgressPar.setVisibility(View.GONE);
      HashMap<String, ArrayList<AuthenticationMethod>> responseMap = response.body();
      // If the map lacks the authentication_methods key, mAccountTypes becomes null and the
      // chooser click does nothing.
      mAccountTypes = responseMap.get("authentication_methods");
    }
    
    @Override
    protected void failure(Throwable throwable) {
      accountTypeProgressPar.setVisibility(View.GONE);
      String errorMessage = throwable.getMessage();
      // HTTP errors are already shown with the server's message by CancelableCallback.
      if (!(throwable instanceof HttpCodeFailureException))
        Toast.makeText(LoginWithCredentialsActivity.this, R.string.no_network_warning_message, Toast.LENGTH_SHORT).show();
    }
  }

  private class SchoolLoginWithLDAPAuthCallback extends ApiBuilder.CancelableCallback<UserWrapper>
  {
    @Override
    protected void success(Response<UserWrapper> response) {
      accountTypeProgressPar.setVisibility(View.GONE);
      UserWrapper userWrapper = response.body();
      // The user is saved before anything else runs. setResult comes before finish so the caller,
      // such as the options screen waiting on its credentials request, sees RESULT_OK and closes
      // as well.
      UserWrapper.saveLoggedUser(userWrapper);
      ValvilorApplication.getInstance().signInIntercomUser(true);
      
      setResult(RESULT_OK);
      
      finish();

      // finish only schedules teardown, so this activity can still serve as the context for
      // routing to the next screen.
      ActivityRouter.goToNextScreen(LoginWithCredentialsActivity.this);
    }

    @Override
    protected void failure(Throwable throwable) {
      accountTypeProgressPar.setVisibility(View.GONE);
      String errorMessage = throwable.getMessage();
      // HTTP errors are already shown with the server's message by CancelableCallback.
      if (!(throwable instanceof HttpCodeFailureException))
        Toast.makeText(LoginWithCredentialsActivity.this, R.string.no_network_warning_message, Toast.LENGTH_SHORT).show();
    }
  }
  
  /**
   * Both services are obtained at construction, before onCreate and onResume enqueue calls on
   * them.
   */
  public LoginWithCredentialsActivity() {

    ApiBuilder.getInstance();
    getSchoolLoginAccountTypesService = ApiBuilder.obtainSchoolsService();

    ApiBuilder.getInstance();
    loginWithLDAPService = ApiBuilder.obtainSchoolsService();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.activity_login_with_credentials);
    ValvilorApplication application = ValvilorApplication.getInstance();
    mSchool = application.getSelectedSchool();
    setActionBar();

    // setActionBar bound against the action-bar view alone; this bind over the whole activity
    // reassigns every field, so init and setUIValues, which use those fields, must follow it.
    ButterKnife.bind(this);
    init();
    setUIValues();
    requestLocationPermissions();
  }

  /**
   * Runtime permission requests exist only from API 23; on older versions the permission is
   * granted at install, so nothing is asked.
   */
  private void requestLocationPermissions() {
    if(Build.VERSION.SDK_INT >=23){
      if(!checkLocationPermission()){
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
      }
    }
  }

  private boolean checkLocationPermission(){
    return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    if (requestCode == REQUEST_LOCATION_PERMISSION) {
        // If the permission is granted, get the location
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // Covers a client that connected before permission was granted, when onConnected could
          // not read the location. If the client is not yet connected, onConnected will read it
          // later.
          if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            getLastLocation();
          }
        }
    }

  }

  private void setUIValues()
  {
    if (mSchool != null) {
      Image schoolLogoImage = mSchool.getLogo();
      schoolName.setText(mSchool.getName());
      
      // Example: a logo whose getValidUrl() is empty hides the image view, while a null logo
      // leaves the view as the layout set it.
      if (schoolLogoImage != null){
        String schoolLogoUrl = schoolLogoImage.getValidUrl();
        if (TextUtils.isEmpty(schoolLogoUrl)){
          schoolLogo.setVisibility(View.GONE);
        }
        else
        {
          Picasso.with(this).load(schoolLogoUrl).into(schoolLogo);
        }
      }
    }
  }

  private void init()
  {
    // Without a school no methods are fetched, so the account-type chooser never opens.
    // LoginByEmailActivity shares this screen's code but has no account-type chooser.
    if (mSchool != null && accountTypeProgressPar != null) {
      accountTypeProgressPar.setVisibility(View.VISIBLE);
      
      schoolLoginAccountTypesService = new SchoolLoginAccountTypesCallback();
      getSchoolLoginAccountTypesService.getSchoolLoginAccountTypes(mSchool.getId()).enqueue(schoolLoginAccountTypesService);
    }

    // The client is only built here. onStart connects it, onStop disconnects it, and onConnected
    // reads the last location.
    mGoogleApiClient = new GoogleApiClient.Builder(this)
        .addApi(LocationServices.API)
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .build();

    // The validator checks this activity's @Required fields and reports back through
    // onValidationSucceeded or onValidationFailed.
    mValidator = new Validator(this);
    mValidator.setValidationListener(this);
  }
  
  private void setActionBar()
  {
    ActionBar actionBar = getSupportActionBar();
    // Unlike the options screen, this title is always the fixed resource string, never the school
    // name.
    String title = getString(R.string.activity_login_with_credentials_actionbar_title);
    
    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    actionBar.setCustomView(R.layout.actionbar_title_left_aligned);
    actionBar.setHomeButtonEnabled(false);
    actionBar.setDisplayHomeAsUpEnabled(false);
  
    // Setting the custom view in action bar
    TextView titleView = actionBar.getCustomView().findViewById(R.id.title);
    titleView.setText(title);
    
    View actionBarCustomView = actionBar.getCustomView();
    
    // Binding the custom view wires its back button to onBackButtonClick.
    ButterKnife.bind(this, actionBarCustomView);
  }

  @Nullable
  @OnClick(R.id.actionbar_back_button)
  void onBackButtonClick() {
    finish();
  }

  @Nullable
  @OnClick(R.id.login_button)
  void loginButtonClick()
  {
    // Validation is the only step here; the LDAP request is sent from onValidationSucceeded.
    mValidator.validate();
  }

  @Nullable
  @OnClick(R.id.choose_account_type)
  void accountTypeClick()
  {
    ArrayList<String> accountTypesNames = new ArrayList<>();

    // With no list yet (request pending, failed or cancelled) or an empty list, the click opens
    // nothing. Names are added in list order so the index the dialog returns points at the same
    // entry.
    if (mAccountTypes != null && mAccountTypes.size() > 0){
      for (AuthenticationMethod account : mAccountTypes){
        accountTypesNames.add(account.getName());
      }
      
      FragmentManager fm = getSupportFragmentManager();
      ChooseAccountTypeDialog chooseAccountTypeDialog = ChooseAccountTypeDialog.newInstance(accountTypesNames);
      chooseAccountTypeDialog.show(fm, ChooseAccountTypeDialog.TAG);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    Logger.d(TAG, "onStart()");
    
    mGoogleApiClient.connect();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Restart the account-types request if a pause cancelled it before it finished.
    if (mAccountTypes == null && schoolLoginAccountTypesService == null && mSchool != null && accountTypeProgressPar != null) {
      // Example: the first onResume after onCreate finds the callback already set and sends
      // nothing. If a pause cancelled the request before it answered, the callback is null and
      // mAccountTypes is still null, so the request is sent again. A finished request keeps its
      // callback until the next pause.
      accountTypeProgressPar.setVisibility(View.VISIBLE);
      schoolLoginAccountTypesService = new SchoolLoginAccountTypesCallback();
      getSchoolLoginAccountTypesService.getSchoolLoginAccountTypes(mSchool.getId()).enqueue(schoolLoginAccountTypesService);
    }
  }

  @Override
  protected void onStop() {
    Logger.d(TAG, "onStop()" );
    
    // Disconnects only a connected client, since the connection may have failed or may not have
    // finished.
    if (mGoogleApiClient.isConnected()) {
      mGoogleApiClient.disconnect();
    }
    
    super.onStop();
  }

  @Override
  protected void onPause() {
    // Setting the account-types callback to null lets onResume restart that request. A cancelled
    // LDAP login is not restarted and must be submitted again.
    if (schoolLoginAccountTypesService != null)
    {
      schoolLoginAccountTypesService.cancel();
      schoolLoginAccountTypesService = null;
    }

    if (SchoolLoginWithLDAPService != null)
    {
      SchoolLoginWithLDAPService.cancel();
      SchoolLoginWithLDAPService = null;
    }
    super.onPause();
  }

  @Override
  public void onConnected(Bundle bundle) {
    Logger.d(TAG, "onConnected");
    
    getLastLocation();
  }

  private void getLastLocation()
  {
    // Reads the fused last location only when permission is granted; otherwise mLocation keeps its
    // previous value.
    if(checkLocationPermission()){
      mLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
    }
  }

  @Override
  public void onConnectionSuspended(int i) {
    // Nothing to do here
  }

  @Override
  public void onLocationChanged(Location location) {
    Logger.d(TAG, "onLocationChanged");

    // Replaces whatever getLastLocation stored with the newest fix.
    mLocation = location;
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    Logger.d(TAG, "onConnectionFailed");
  }
  
  private void loginWithLDAPAuth()
  {
    PushManager pushManager = UAirship.shared().getPushManager();
  
    // The push channel id is sent as the device token, together with the fixed os value and the
    // entered login and password.
    String deviceToken = pushManager.getChannelId();
    String os = "android";
    String accountType = null;
    String ldapPassword = null;
    String ldapLogin = null;
  
    ldapLogin = emailEditText.getText().toString();
    ldapPassword = passwordEditText.getText().toString();
    String schoolId = null;
    
    // Needs mSelectedAccount to have been set by onAccountTypeSelectionDone; the chosen method's
    // id goes to the server as the account type.
    accountType = mSelectedAccount.getId();
    
    // schoolId is sent as null when no school is selected.
    if (mSchool != null) {
      schoolId = mSchool.getId();
    }
    
    // The account-types progress bar also serves as the login spinner; both callbacks hide it
    // again.
    accountTypeProgressPar.setVisibility(View.VISIBLE);
    // Kept in a field so onPause can cancel this login.
    SchoolLoginWithLDAPService = new SchoolLoginWithLDAPAuthCallback();
    loginWithLDAPService.loginWithLDAPAuthenticationMethod(schoolId, ldapLogin, ldapPassword, accountType, deviceToken, os).enqueue(SchoolLoginWithLDAPService);
  }

  private void loginWithShibbolethAuth()
  {
    // Hides the credential fields, because this method logs in through a web page at the chosen
    // method's URL.
    emailPasswordPanel.setVisibility(View.GONE);
    WebViewLoginWithShibbolethAuthenticationActivity.start(this, "", mSelectedAccount.getUrl());
  }
  
  @Override
  public void onValidationSucceeded() {
    loginWithLDAPAuth();
  }
  
  @Override
  public void onValidationFailed(View failedView, Rule<?> failedRule) {
    String message = failedRule.getFailureMessage();

    // A text field gets focus and an inline error; any other failing view gets the message as a
    // toast.
    if (failedView instanceof EditText) {
      failedView.requestFocus();
      ((EditText) failedView).setError(message);
    } else {
      Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
  }
  
  @Override
  public void onAccountTypeSelectionDone(Integer accountTypeIndex) {
    // An index of -1 hides the credential panel and keeps the earlier choice in mSelectedAccount.
    // Example: an index whose type is LdapAuthentication stores that method and shows the panel. A
    // ShibbolethAuthentication type starts the web login at once. Any other type stores the method
    // and leaves the panel as it was.
    if (accountTypeIndex != -1){
      String selectedAccountType = mAccountTypes.get(accountTypeIndex).getType();
      mSelectedAccount = mAccountTypes.get(accountTypeIndex);
      
      if (TextUtils.equals(selectedAccountType, ACCOUNT_TYPE_LDAP)){
        emailPasswordPanel.setVisibility(View.VISIBLE);
      } else if (TextUtils.equals(selectedAccountType, ACCOUNT_TYPE_SHIBBOLETH_AUTH)){
        loginWithShibbolethAuth();
      }
    } else{
      emailPasswordPanel.setVisibility(View.GONE);
    }
    
  }
}
