package com.valvilor.src.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valvilor.src.R;

import java.io.IOException;

import io.intercom.android.sdk.Intercom;

/**
 * Registers the device with GCM and hands the registration ID to Intercom. The ID and the app
 * version are cached in Settings.
 */
public class GcmHelper {

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	private static final String APP_VERSION = "APP_VERSION";
	public static final String GCM_REGISTRATION_ID = "GCM_ID";
	private static final int MAX_TRIALS = 3;
	private static final int RETRY_TIME = 1000;

	private GoogleCloudMessaging gcm;
	int numOfTries = 0;
	Context context;

	private GcmHelper(Context context) {
		this.context = context;
	}

	/**
	 * Returns a new helper on every call, so the retry counter is never shared between callers.
	 */
	public static GcmHelper getInstance(Context context) {
		return new GcmHelper(context);
	}

	public void init() {
		// Check device for Play Services APK. If check succeeds, proceed with
		// GCM registration.
		if (checkPlayServices(context)) {
			gcm = GoogleCloudMessaging.getInstance(context);
			String regId = getRegistrationId();

			// An empty ID means none is stored, or it was stored under a different app version.
			// Either way the app must register again.
			if (regId.isEmpty()) {
				registerInBackground();
			} else {
				initIntercomGcm(regId);
			}
		} else {
			Logger.i("GCM_ISSUE", "No valid Google Play Services APK found :(");
		}

	}

	/**
	 * Check the device to make sure it has the Google Play Services APK.
	 */
	private boolean checkPlayServices(Context context) {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(context);
		if (resultCode == ConnectionResult.SUCCESS) {
			return true;
		}

		return false;
	}

	/**
	 * Gets the current registration ID for application on GCM service, if there
	 * is one.
	 * <p>
	 * If result is empty, the app needs to register.
	 * 
	 * @return registration ID, or empty string if there is no existing
	 *         registration ID.
	 */
	private String getRegistrationId() {
		String registrationId = Settings.getInstance().getValue(
				GCM_REGISTRATION_ID, "");

		if (registrationId.isEmpty()) {
			Logger.d("GCM_ISSUE", "Registration ID not found.");
			return "";
		}

		// Check if app was updated; if so, it must clear the registration ID
		// since the existing regID is not guaranteed to work with the new
		// app version.
		int registeredVersion = Settings.getInstance().getValue(APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion();
		if (registeredVersion != currentVersion) {
			Logger.d("GCM_ISSUE", "App version changed.");
			return "";
		}

		return registrationId;
	}

	/**
	 * @return Application's version code from the {@code PackageManager}.
	 */
	private int getAppVersion() {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// should never happen
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Registers the application with GCM servers asynchronously.
	 * <p>
	 * Stores the registration ID and app versionCode in {@code Settings}.
	 */
	public void registerInBackground() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {

					// Set here as well, because this method is public and may run without init().
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					String regid = gcm.register(SENDER_ID);
					msg = "Device registered, registration ID=" + regid;

					Logger.i("GCM_SUCCESS",
							"registerInBackground: number of tries :"
									+ ++numOfTries);

					// Persist the regID - no need to register again.
					storeRegistrationId(regid);

					initIntercomGcm(regid);

					return regid;
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();

					Logger.i("GCM_ISSUE",
							"registerInBackground: number of tries :"
									+ ++numOfTries);

					// Retry with exponential back-off up to MAX_TRIALS times.
					if (numOfTries < MAX_TRIALS) {
						try {
							// The shift binds after the subtraction, giving 1 << (numOfTries - 1).
							// The first failure waits 1000 ms and the second waits 2000 ms. The
							// third failure stops retrying, so there are at most three register
							// calls.
							Thread.sleep(RETRY_TIME * (1 << numOfTries - 1));
						} catch (InterruptedException e) {
							Logger.d("GCM", e);
						}
						// Each retry runs as a new task. The sleep above happens on the background
						// thread, not the caller's.
						registerInBackground();
					} else {
						// The counter is reset after the last attempt fails, so a later
						// registration gets all its tries again.
						numOfTries = 0;
					}
				}

				Logger.d("GCM", "Register Message : " + msg);

				return msg;
			}

		}.execute(null, null, null);
	}

	/**
	 * Stores the registration ID and app versionCode in {@code Settings}.
	 * 
	 * @param regId
	 *            registration ID
	 */
	final void storeRegistrationId(String regId) {
		int appVersion = getAppVersion();
		Logger.i("GCM_SUCCESS", "Saving regId on app version " + appVersion);
		Settings settings = Settings.getInstance();
		settings.putValue(GCM_REGISTRATION_ID, regId);
		// Stored together with the ID so that getRegistrationId() can spot an app update and force
		// a new registration.
		settings.putValue(APP_VERSION, appVersion);
	}

	public static void initIntercomGcm(String regId) {
		Logger.d("GCM", "initIntercomGcm - " + regId);
		Intercom.client().setupGCM(regId, R.drawable.ic_valvilor_app);
		Logger.d("GCM_SUCCESS", "INTERCOM GCM SET");
	}

}
