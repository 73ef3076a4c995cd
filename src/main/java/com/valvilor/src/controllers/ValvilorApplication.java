/*
 * Application subclass that starts the process-wide services and holds in-memory state shared
 * between screens. attachBaseContext runs first, installing multidex and choosing the storage
 * root, so DATABASE_ROOT_FOLDER_PATH is assigned before onCreate begins. onCreate stores the
 * singleton used by the static helpers, then sets up settings, Intercom, Facebook, push,
 * monitoring, analytics, image loading, the database and time zone values in that order. Once a
 * user has logged in, signInIntercomUser sends the user's identity to Segment and Intercom and
 * initializes GcmHelper. The remaining members are device, screen and Facebook-intent helpers plus
 * plain fields for reminders, location, a loading flag and the selected school and campus.
 */
package com.valvilor.src.controllers;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.maps.model.LatLng;
import com.valvilor.src.R;
import com.valvilor.src.models.core.Campus;
import com.valvilor.src.models.core.PendingIntentWrapper;
import com.valvilor.src.models.core.School;
import com.valvilor.src.models.core.User;
import com.valvilor.src.models.core.UserWrapper;
import com.valvilor.src.utils.AnalyticsHelper;
import com.valvilor.src.utils.Constants;
import com.valvilor.src.utils.GcmHelper;
import com.valvilor.src.utils.Logger;
import com.valvilor.src.utils.RealmMigrationsWrapper;
import com.valvilor.src.utils.Settings;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.newrelic.agent.android.NewRelic;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;
import com.segment.analytics.android.integrations.mixpanel.MixpanelIntegration;
import com.squareup.picasso.Picasso;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.utils.Utils;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.notifications.DefaultNotificationFactory;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.identity.Registration;

import java.io.File;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class ValvilorApplication extends Application {

    /**
     * Assigned in onCreate; the static helpers dereference it, so calling them before onCreate has
     * run throws a NullPointerException.
     */
    private static ValvilorApplication instance = null;

    /**
     * Mutable static set by initStorageFiles during attachBaseContext, e.g.
     * <root>/Android/data/<package>/database.
     */
    public static File DATABASE_ROOT_FOLDER_PATH;
    public static final String PROJECT_STORAGE_PATH = "Android/data";
    public static final String DOWNLOADED_IMAGES_FOLDER_NAME = "valvilor-images";
    public static final String DATABASE_FOLDER_NAME = "database";

    private static final String FACEBOOK_PROFILES_ROOT_URL = "fb://profile/";
    private static final String FACEBOOK_EVENTS_ROOT_URL = "fb://event/";
    private static final String FACEBOOK_WEB_PROFILE_ROOT_URL = "http://www.facebook.com/profile.php?id=";
    private static final String FACEBOOK_WEB_EVENTS_ROOT_URL = "http://www.facebook.com/events/";
    private static final String FACEBOOK_APP_PACKAGE = "com.facebook.katana";

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, the cap on the OkHttp disk cache that Picasso downloads
     * through.
     */
    private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024; // 50MiB

    /**
     * Created empty in onCreate; getRemindersList hands out this same list, so callers change it
     * in place.
     */
    private List<PendingIntentWrapper> remindersList;
    private LatLng currentLocation;
    private boolean loadingAgendaEvents;
    private School selectedSchool;
    private Campus selectedCampus;

    public static ValvilorApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate; MultiDex must be installed before classes from
        // secondary dex files load, and initStorageFiles needs the base context set by the super
        // call for getFilesDir and getPackageName.
        super.attachBaseContext(base);
        MultiDex.install(this);
        initStorageFiles();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other step so anything started below that calls getInstance or a
        // static helper sees a non-null instance.
        instance = this;
        // Copies the logger boolean resource into Settings under Constants.LOGGER_KEY.
        Settings.getInstance().putValue(Constants.LOGGER_KEY, getResources().getBoolean(R.bool.logger));
        remindersList = new ArrayList<>();
        Logger.d("ValvilorApplication", "FACEBOOK HASHKEY = " + Utils.getHashKey(this));
        Intercom.initialize(this, getString(R.string.intercom_app_key), getString(R.string.intercom_app_id));
        ColorsPicker.init(this);

        // Permissions SimpleFacebook requests at login; the configuration uses the package name as
        // its namespace.
        Permission[] permissions = new Permission[]{
                Permission.PUBLIC_PROFILE,
                Permission.EMAIL,
                Permission.USER_FRIENDS,
                Permission.USER_BIRTHDAY,
                Permission.USER_EVENTS
        };
        SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId(getString(R.string.facebook_app_id))
                .setNamespace(getPackageName())
                .setPermissions(permissions)
                .build();

        SimpleFacebook.setConfiguration(configuration);

        // Each setup step runs once per process here; setDeviceTimeZone is public and can be
        // called again later to reinitialize the time zone values.
        configurePushNotifications();
        initNewRelicSDK();
        initSegmentAnalytics();
        initPicasso();
        configureDatabase();
        setDeviceTimeZone();
    }

    private void initSegmentAnalytics() {
        // The Segment client with the Mixpanel integration becomes the singleton that
        // Analytics.with(context) returns elsewhere in this class; Segment allows the singleton to
        // be set only once per process.
        AnalyticsHelper.init(this);
        Analytics analytics = new Analytics.Builder(this, getString(R.string.segment_write_key))
                .use(MixpanelIntegration.FACTORY)
                .build();
        Analytics.setSingletonInstance(analytics);
    }

    private void initPicasso() {
        // HTTP responses are cached under <cacheDir>/http up to DISK_CACHE_SIZE, with 60-second
        // connect and read timeouts.
        File cacheDir = new File(getCacheDir(), "http");
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .cache(new Cache(cacheDir, DISK_CACHE_SIZE))
                .build();

        Picasso picasso = new Picasso.Builder(this)
                .downloader(new OkHttp3Downloader(okHttpClient))
                .build();
        // Picasso throws if a singleton already exists, so this must run before anything else
        // obtains Picasso's default instance.
        Picasso.setSingletonInstance(picasso);
    }

    private X509TrustManager systemDefaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            throw new AssertionError(); // The system has no TLS. Just give up.
        }
    }

    private void initNewRelicSDK() {
        NewRelic.withApplicationToken(getString(R.string.newrelic_token)).start(this);
    }

    private void configureDatabase() {
        // Database configuration is applied before migrations run.
        RealmMigrationsWrapper realmMigrationsWrapper = new RealmMigrationsWrapper(this);
        realmMigrationsWrapper.configureDb();
        realmMigrationsWrapper.migrateDatabase();
    }

    public void setDeviceTimeZone() {
        Settings.getInstance().initializeTimeZoneValues();
    }

    public void signInIntercomUser(boolean isNewUser) {
        // With no logged-in user the whole identification block is skipped, but GcmHelper is still
        // initialized at the end.
        final User user = UserWrapper.getLoggedUser();
        if (user != null) {

            // wrapNull turns a missing id, school id or role into "" so the Segment traits and the
            // identify call receive strings rather than null.
            final Traits traits = new Traits()
                    .putValue("User Id", wrapNull(user.getId()))
                    .putValue("School ID", wrapNull(user.getSchool() != null ? user.getSchool().getId() : null))
                    .putValue("Role", wrapNull(user.getRole()));

            Analytics.with(this).identify(wrapNull(user.getId()), traits, null);
            Map<String, Object> userAttributes = new HashMap<>();
            final User.UserName userName = user.getUserName();
            final School school = user.getSchool();

            // The name is added only when a user name exists; email and role are put even when
            // null.
            if (userName != null) {
                userAttributes.put("name", userName.getFullName());
            }

            userAttributes.put("email", user.getPrimaryEmail());
            Map<String, Object> customAttributes = new HashMap<>();

            customAttributes.put("role", user.getRole());

            if (school != null) {
                customAttributes.put("school", school.getName());
            }

            userAttributes.put("custom_attributes", customAttributes);

            String Intercom_Hash = Settings.getInstance().getValue("intercom_id", "");
            String Intercom_Identifier = Settings.getInstance().getValue("intercom_hash", "");

            Logger.d(ValvilorApplication.class.getName(), "Intercom id: " + Intercom_Hash);

            // New users are registered with their id and attributes; for others only the attribute
            // map is sent through updateUser.
            if (isNewUser) {
                Intercom.client().registerIdentifiedUser(new Registration().withUserId(user.getId()).withUserAttributes(userAttributes));
            } else {
                Intercom.client().updateUser(userAttributes);
            }

            Intercom.client().setSecureMode(Intercom_Identifier, Intercom_Hash);
        }

        // Runs whether or not a logged-in user was found.
        GcmHelper gcmHelper = GcmHelper.getInstance(this);
        gcmHelper.init();
    }

    /**
     * Returns "" for null and the value unchanged otherwise.
     */
    private String wrapNull(String value) {
        if (value == null) {
            return "";
        }

        return value;
    }

    public void openIntercomDialogForUnregisterUser(final String schoolCustomName) {
        // Registers an anonymous Intercom user and attaches the school name only when it is
        // non-empty; the message composer then opens and a Segment event tagged with the
        // sign-up/sign-in page is tracked.
        Intercom.client().registerUnidentifiedUser();
        if (!TextUtils.isEmpty(schoolCustomName)) {
            Map<String, Object> userAttributes = new HashMap<>();
            Map<String, Object> customAttributes = new HashMap<>();

            customAttributes.put("school", schoolCustomName);
            userAttributes.put("custom_attributes", customAttributes);

            Intercom.client().updateUser(userAttributes);
        }

        Intercom.client().displayMessageComposer();
        Analytics.with(this).track("Open Valvilor Chat Support", new Properties()
                .putValue("From Page", "sign up/sign in"));
    }

    public static boolean isLoggedIn() {
        // Logged in exactly when a non-empty session token is stored; both null and "" count as
        // logged out.
        return !TextUtils.isEmpty(UserWrapper.getSessionToken());
    }

    public static boolean isNetworkAvailable() {
        // True only when an active network reports connected, which does not prove the internet is
        // reachable; depends on instance being set.
        ConnectivityManager connectivityManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isCameraAvailable() {
        // Requires both the camera feature flag and a non-zero camera count; FEATURE_CAMERA means
        // a rear-facing camera, so a device with only a front camera reports false.
        int numberOfCameras = Camera.getNumberOfCameras();
        boolean deviceHasCameraFlag = instance.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        return deviceHasCameraFlag && numberOfCameras != 0;
    }

    public int dpToPx(final int dp) {
        // Scales by the display density and truncates toward zero; 16 dp at density 2.0 gives 32
        // px, and 3 dp at 1.5 gives 4.5, cast to 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public static String loadString(final int resourceId) {
        return instance.getString(resourceId);
    }

    public Point getScreenDimensions() {
        WindowManager windowManager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        // getSize reports the usable area in pixels, which can leave out system decorations such
        // as the navigation bar.
        display.getSize(point);
        return point;
    }

    public void initStorageFiles() {

        // External storage is chosen only when it is mounted and WRITE_EXTERNAL_STORAGE is
        // granted, otherwise the internal files directory; since this runs at process start, a
        // permission granted later takes effect only on the next launch.
        String cardState = Environment.getExternalStorageState();
        File rootPath;
        if (Environment.MEDIA_MOUNTED.equals(cardState) && com.valvilor.src.utils.Utils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            rootPath = Environment.getExternalStorageDirectory();
        } else {
            rootPath = getFilesDir();
        }

        // E.g. <external root>/Android/data/<package> or <filesDir>/Android/data/<package>; mkdirs
        // also creates missing parents.
        File projectStorageRootPath = new File(rootPath.getAbsolutePath() + "/" + PROJECT_STORAGE_PATH + "/" + getPackageName());
        if (!projectStorageRootPath.exists()) {
            projectStorageRootPath.mkdirs();
        }

        // The false result of mkdirs is not checked, so the field is set even if the folder could
        // not be created.
        DATABASE_ROOT_FOLDER_PATH = new File(rootPath.getAbsolutePath() + "/" + PROJECT_STORAGE_PATH + "/" + getPackageName() + "/" + DATABASE_FOLDER_NAME);
        if (!DATABASE_ROOT_FOLDER_PATH.exists()) {
            DATABASE_ROOT_FOLDER_PATH.mkdirs();
        }
    }

    public void configurePushNotifications() {
        // The boolean resource selects the production or the development key pair; only the gcm
        // transport is allowed, and auto-launch is off, so opening a notification does not start
        // the app on Airship's behalf.
        boolean inProductionMode = getResources().getBoolean(R.bool.urban_airship_production);
        AirshipConfigOptions options = new AirshipConfigOptions.Builder()
                .setDevelopmentAppKey(getString(R.string.urban_airship_development_app_key))
                .setDevelopmentAppSecret(getString(R.string.urban_airship_development_app_secret))
                .setProductionAppKey(getString(R.string.urban_airship_production_app_key))
                .setProductionAppSecret(getString(R.string.urban_airship_production_app_secret))
                .setAllowedTransports(new String[]{"gcm"})
                .setGcmSender("YOUR_GCM_SENDER_ID")
                .setDevelopmentLogLevel(Log.DEBUG)
                .setProductionLogLevel(Log.ERROR)
                .setAutoLaunchApplication(false)
                .setInProduction(inProductionMode)
                .build();

        // Takeoff
        UAirship.takeOff(this, options, new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {
                // Runs once Airship has taken off: sets the status-bar icon and a transparent
                // accent color, enables user notifications and push, logs the channel id, then
                // raises Airship's log level to verbose.
                final DefaultNotificationFactory defaultNotificationFactory = new DefaultNotificationFactory(getApplicationContext());
                defaultNotificationFactory.setSmallIconId(R.drawable.status);
                defaultNotificationFactory.setColor(Color.TRANSPARENT);

                PushManager pushManager = UAirship.shared().getPushManager();
                pushManager.setNotificationFactory(defaultNotificationFactory);
                pushManager.setUserNotificationsEnabled(true);
                pushManager.setPushEnabled(true);

                // get our APID
                String apid = pushManager.getChannelId();
                com.urbanairship.Logger.info("My Application onCreate - App APID: " + apid);

                com.urbanairship.Logger.logLevel = Log.VERBOSE;
            }
        });
    }

    public void clearImagesCache() {
    }

    public static boolean isManufacturer(String name) {
        // Case-sensitive substring match against either manufacturer or model;
        // isManufacturer("Samsung") is false when MANUFACTURER is "samsung" and MODEL lacks
        // "Samsung".
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (manufacturer.contains(name) || model.contains(name)) {
            return true;
        }
        return false;
    }

    public int getScreenWidth(Activity activity) {
        // Metrics are read afresh from the given activity's display on each call, so width and
        // height follow the current rotation.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static Intent getOpenFacebookProfileIntent(Context context, String facebookId) {
        Intent intent;
        try {
            // getPackageInfo throws NameNotFoundException when the Facebook app is not installed,
            // and any exception selects the web form: id "123" gives FACEBOOK_PROFILES_ROOT_URL +
            // "123" with the app, FACEBOOK_WEB_PROFILE_ROOT_URL + "123" without.
            context.getPackageManager().getPackageInfo(FACEBOOK_APP_PACKAGE, 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PROFILES_ROOT_URL + facebookId));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_WEB_PROFILE_ROOT_URL + facebookId));
        }

        return intent;
    }

    public static Intent getOpenFacebookEventIntent(final Context context, final String facebookEventId) {
        Intent intent;
        try {
            // Same installed-app check as for profiles, choosing between the app's event scheme
            // and the web events URL.
            context.getPackageManager().getPackageInfo(FACEBOOK_APP_PACKAGE, 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_EVENTS_ROOT_URL + facebookEventId));
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_WEB_EVENTS_ROOT_URL + facebookEventId));
        }

        return intent;
    }

    public List<PendingIntentWrapper> getRemindersList() {
        // Returns the live list, not a copy.
        return remindersList;
    }

    public void setCurrentLocation(LatLng currentLocation) {
        // Held only in memory; null until set and lost when the process ends, like the school and
        // campus fields below.
        this.currentLocation = currentLocation;
    }

    public LatLng getCurrentLocation() {
        return currentLocation;
    }

    public boolean isLoadingAgendaEvents() {
        // Plain field with no synchronization, so it is meant for reads and writes from one
        // thread.
        return loadingAgendaEvents;
    }

    public void setLoadingAgendaEvents(boolean loadingEvents) {
        this.loadingAgendaEvents = loadingEvents;
    }

    public School getSelectedSchool() {
        return selectedSchool;
    }

    public void setSelectedSchool(School selectedSchool) {
        this.selectedSchool = selectedSchool;
    }

    public Campus getSelectedCampus() {
        return selectedCampus;
    }

    public void setSelectedCampus(Campus selectedCampus) {
        this.selectedCampus = selectedCampus;
    }
}
