/*
 * Holds one login response (token, expiry text, user) and, through static helpers, copies a User
 * with its name, image, school, campus and hash data into the Settings singleton under the KEY_
 * constants, then rebuilds a User from the same keys. saveLoggedUser takes a response: for
 * recognised statuses it calls saveUser, which writes the session values, the profile, the school
 * fields and the branding colors, and it then records the status through updateLoginStatus.
 * getLoggedUser reads the keys back with defaults of EMPTY, false, 0 or -1. clearUserInfo resets
 * the profile, session and school keys.
 */
package com.valvilor.src.models.core;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valvilor.src.controllers.ColorsPicker;
import com.valvilor.src.utils.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * Instances carry one deserialized response. The static methods below work on the Settings
 * singleton and never read the fields of this; saveLoggedUser takes its wrapper as an argument.
 */
public class UserWrapper {

	/**
	 * Default for string lookups and the value written when clearing, so getLoggedUser fills
	 * absent text with empty strings rather than null.
	 */
	public static final String EMPTY = "";
	/**
	 * Gson maps the JSON field "expires" onto this field; the text is stored as-is and is only
	 * parsed into a DateTime in getLoggedUser.
	 */
	@SerializedName("expires")
	private String expiresIn;
	private String token;
	/**
	 * Starts as an empty User so getUser on a fresh wrapper does not return null; setUser can
	 * still replace it with any value.
	 */
	private User user = new User();

	public String getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Save User model and session data to settings
	 */
	public static void saveUser(User user, String token, String expiresIn) {
		// Token and expiry are written first, then the single-argument overload writes the
		// profile, so callers that only need a profile refresh can use that overload and leave
		// these two keys untouched.
		Settings settings = Settings.getInstance();
		settings.putValue(KEY_SESSION_TOKEN, token);
		settings.putValue(KEY_SESSION_EXPIRE_DATE, expiresIn);
		saveUser(user);
	}

	/**
	 * Save only user
	 */
	public static void saveUser(User user) {
		// Each nested part is fetched once; name, image and hash data are null-checked before use,
		// and a skipped part leaves its previously stored settings values in place.
		Settings settings = Settings.getInstance();
		User.UserName userName = user.getUserName();
		Image image = user.getImage();
		School school = user.getSchool();
		Campus campus = user.getCampus();
		User.IntercomHashData intercomHashData = user.getIntercomHashData();

		boolean schoolDomainLockdownVerification = user
				.isSchoolDomainLockdownVerification();

		settings.putValue(KEY_USER_ID, user.getId());
		if (userName != null) {
			settings.putValue(KEY_FIRST_NAME, userName.firstName);
			settings.putValue(KEY_LAST_NAME, userName.lastName);
			settings.putValue(KEY_FULL_NAME, userName.fullName);
		}
		settings.putValue(KEY_ROLE, user.getRole());
		settings.putValue(KEY_IS_ACTIVE, user.isActive());
		settings.putValue(KEY_PRIMARY_EMAIL, user.getPrimaryEmail());
		settings.putValue(KEY_SECONDARY_EMAIL, user.getSecondaryEmail());
		settings.putValue(KEY_BIRTH_DATE, user.getBirthday());
		settings.putValue(KEY_INVISIBLE, user.isInvisible());
		settings.putValue(KEY_HAS_SIS_DATA, user.isHasNewSisData());
		// KEY_SCHOOL_DOMAIN_EMAIL_VERIFICATION is written here only as 1; a false flag leaves
		// whatever was stored before, which getLoggedUser reads with a default of -1 and
		// setEduEmailVerification can overwrite with any int.
		if (schoolDomainLockdownVerification) {
			settings.putValue(UserWrapper.KEY_SCHOOL_DOMAIN_EMAIL_VERIFICATION, 1);
		}

		if (image != null) {
			settings.putValue(KEY_THUMB_URL, image.getThumb());
			settings.putValue(KEY_AVATAR_URL, image.getNormal());
		}

		if (school != null) {
			School.SchoolDomainSettings schoolDomainSettings = school.getSchoolDomainSettings();
			BrandedApp brandedApp = school.getBrandedApp();

			if (schoolDomainSettings != null) {
				settings.putValue(KEY_SCHOOL_DOMAIN_LOCKDOWN, schoolDomainSettings.domainLockDown);
			}

			boolean isSchoolActive = school.isActive();

			String id = school.getId();
			String name = school.getName();
			Image schoolLogo = school.getLogo();
			String url = schoolLogo.getUrl();

			// A null school id is stored as EMPTY, and a name equal to the text "null" is also
			// replaced with EMPTY, so getLoggedUser gets an empty string in both cases.
			if (id == null) {
				settings.putValue(KEY_SCHOOL_ID, EMPTY);
			} else {
				settings.putValue(KEY_SCHOOL_ID, id);
			}
			if (name.equals("null")) {
				name = EMPTY;
			}
			settings.putValue(KEY_SCHOOL_NAME, name);
			settings.putValue(KEY_SCHOOL_LOGO, url);
			settings.putValue(KEY_SCHOOL_HAS_CUSTOM_QUESTIONS,
					school.isHasCustomQuestions());
			settings.putValue(KEY_SCHOOL_ENABLE_CUSTOM_POSITIONS, school.isEnableCustomPositions());
			settings.putValue(KEY_SCHOOL_ENABLE_PUBLIC_SIGNUP, school.isEnablePublicSignUp());
			settings.putValue(KEY_AUTHENTICATED_THROUGH_SSO, user.isAuthenticatedThroughSso());
			settings.putValue(KEY_SCHOOL_ACTIVE, isSchoolActive);
			double[] location = school.getLocation();

			// Index 0 is stored as latitude and index 1 as longitude, the same order getLoggedUser
			// uses to rebuild the array; a null location keeps the earlier coordinates.
			if (location != null) {
				settings.putValue(KEY_SCHOOL_LATITUDE, location[0]);
				settings.putValue(KEY_SCHOOL_LONGITUDE, location[1]);
			}

			// Runs on every save of a user with a school, so branding colors in ColorsPicker are
			// refreshed or reset to defaults each time.
			saveBrandedAppColorsInfo(school);
			if (brandedApp != null) {
				settings.putValue(KEY_SCHOOL_ENABLE_STANDALONE_APP, brandedApp.isEnableStandaloneApp());
			}

			settings.putValue(KEY_SCHOOL_ENABLE_PUBLIC_SIGNUP, school.isEnablePublicSignUp());

			List<Campus> campuses = school.getCampuses();
			// The list goes through Settings.saveSchoolCampuses only when present; unlike the
			// static saveSchoolCampuses below, this path does not set KEY_SCHOOL_CAMPUSES_UPDATE.
			if (campuses != null) {
				settings.saveSchoolCampuses(KEY_SCHOOL_CAMPUSES, (ArrayList<Campus>) campuses);
			}
		}
		// The selected campus is saved even when the user has no school.
		settings.saveSelectedCampus(KEY_SELECTED_CAMPUS, campus);

		// These two values are read back by getLoggedUser and reset by clearUserInfo; a null hash
		// object leaves the earlier values stored.
		if (intercomHashData != null) {
			String userId = intercomHashData.getUserId();
			String userHash = intercomHashData.getUserHash();
			settings.putValue(KEY_INTERCOM_ID, userId);
			settings.putValue(KEY_INTERCOM_HASH, userHash);
		}
	}

	/**
	 * Save current user school campuses, updated campuses list
	 *
	 * @param campuses
	 *            may be null, then nothing is saved
	 */
	public static void saveSchoolCampuses(List<Campus> campuses) {
		Settings settings = Settings.getInstance();

		// Uses updateSchoolCampuses instead of saveSchoolCampuses and raises
		// KEY_SCHOOL_CAMPUSES_UPDATE; clearUserInfo sets that flag back to false. A null list
		// writes nothing, including the flag.
		if (campuses != null) {
			settings.updateSchoolCampuses(KEY_SCHOOL_CAMPUSES, campuses);
			settings.putValue(KEY_SCHOOL_CAMPUSES_UPDATE, true);
		}

	}

	/**
	 * Return current session token
	 */
	public static String getSessionToken() {
		Settings settings = Settings.getInstance();
		// Returns EMPTY when no token was stored or after clearUserInfo, so an empty-string check
		// tells whether a session token exists.
		return settings.getValue(KEY_SESSION_TOKEN, EMPTY);
	}

	/**
	 * Return User object created from existing settings
	 */
	public static User getLoggedUser() {
		// Builds new objects on every call and caches nothing, so two calls return distinct User
		// instances with equal values. Missing keys fall back to the defaults given in each
		// lookup.
		Settings settings = Settings.getInstance();
		User user = new User();
		User.UserName userName = new User.UserName();
		School school = new School();

		School.SchoolDomainSettings schoolDomainSettings = new School.SchoolDomainSettings();
		Image schoolImage = new Image();
		boolean enableSchoolStandaloneApp = settings.getValue(KEY_SCHOOL_ENABLE_STANDALONE_APP, false);
		Campus selectedCampus = settings.loadSelectedCampus(KEY_SELECTED_CAMPUS);

		List<Campus> loadSchoolCampuses = settings
				.loadSchoolCampuses(KEY_SCHOOL_CAMPUSES);
		Image image = new Image();
		String avatarUrl = settings.getValue(KEY_AVATAR_URL, EMPTY);
		User.IntercomHashData intercomHashData = new User.IntercomHashData();

		user.setSessionToken(settings.getValue(KEY_SESSION_TOKEN, EMPTY));
		// An empty expiry skips parsing; a non-empty one that Joda cannot parse throws
		// IllegalArgumentException, which is printed and ignored, leaving the expiry date unset.
		// For example, an ISO-8601 timestamp parses, while "tomorrow" does not.
		try {
			String sessionExpireDate = settings.getValue(
					KEY_SESSION_EXPIRE_DATE, EMPTY);
			if (!TextUtils.isEmpty(sessionExpireDate)) {
				user.setSessionExpireDate(new DateTime(sessionExpireDate));
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		user.setId(settings.getValue(KEY_USER_ID, EMPTY));
		userName.firstName = settings.getValue(KEY_FIRST_NAME, EMPTY);
		userName.lastName = settings.getValue(KEY_LAST_NAME, EMPTY);
		userName.fullName = settings.getValue(KEY_FULL_NAME, EMPTY);
		user.setUserName(userName);
		user.setRole(settings.getValue(KEY_ROLE, EMPTY));
		user.setIsActive(settings.getValue(KEY_IS_ACTIVE, false));
		user.setPrimaryEmail(settings.getValue(KEY_PRIMARY_EMAIL, EMPTY));
		user.setSecondaryEmail(settings.getValue(KEY_SECONDARY_EMAIL, EMPTY));
		// The unread count and the facebook-connected flag are not written by saveUser; the flag
		// comes from saveFacebookAccount, and clearUserInfo resets the count to 0.
		user.setUnreadMessagesCount(settings.getValue(KEY_UNREAD_MESSAGES_COUNT, 0));
		user.setBirthday(settings.getValue(KEY_BIRTH_DATE, EMPTY));
		user.setInvisible(settings.getValue(KEY_INVISIBLE, false));
		user.setHasNewSisData(settings.getValue(KEY_HAS_SIS_DATA, false));
		// -1 marks that no verification value was stored; saveUser can only store 1.
		user.setSchoolDomainEmailVerified(settings.getValue(KEY_SCHOOL_DOMAIN_EMAIL_VERIFICATION, -1));
		user.setConnectFacebook(settings.getValue(KEY_CONNECTED_BY_FACEBOOK, false));
		image.setThumb(settings.getValue(KEY_THUMB_URL, EMPTY));
		image.setNormal(avatarUrl);
		user.setImage(image);
		// The facebook id is not stored; it is derived on each load from the avatar URL through
		// extractFacebookId.
		user.setFacebookId(extractFacebookId(avatarUrl));

		school.setId(settings.getValue(KEY_SCHOOL_ID, EMPTY));
		school.setName(settings.getValue(KEY_SCHOOL_NAME, EMPTY));
		schoolImage.setUrl(settings.getValue(KEY_SCHOOL_LOGO, EMPTY));
		school.setLogo(schoolImage);
		school.setActive(settings.getValue(KEY_SCHOOL_ACTIVE, false));
		school.setHasCustomQuestions(settings.getValue(
				KEY_SCHOOL_HAS_CUSTOM_QUESTIONS, false));
		school.setEnableCustomPositions(settings.getValue(KEY_SCHOOL_ENABLE_CUSTOM_POSITIONS, false));
		school.setEnablePublicSignUp(settings.getValue(KEY_SCHOOL_ENABLE_PUBLIC_SIGNUP, false));
		user.setAuthenticatedThroughSso(settings.getValue(KEY_AUTHENTICATED_THROUGH_SSO, false));

		// A BrandedApp is attached only when the standalone flag is true, so
		// school.getBrandedApp() returns null otherwise and carries no branding colors either way.
		if (enableSchoolStandaloneApp) {
			BrandedApp brandedApp = new BrandedApp();
			brandedApp.setEnableStandaloneApp(enableSchoolStandaloneApp);
			school.setBrandedApp(brandedApp);
		}

		schoolDomainSettings.domainLockDown = settings.getValue(KEY_SCHOOL_DOMAIN_LOCKDOWN, false);
		school.setSchoolDomainSettings(schoolDomainSettings);

		// Coordinates come back as floats with a 0 default and are widened to double, so a school
		// with no stored location yields the array {0.0, 0.0} rather than null.
		float schoolLatitude = settings.getValue(KEY_SCHOOL_LATITUDE, 0f);
		float schoolLongitude = settings.getValue(KEY_SCHOOL_LONGITUDE, 0f);
		double[] location = new double[] { schoolLatitude, schoolLongitude};

		school.setLocation(location);

		school.setCampuses(loadSchoolCampuses);

		user.setSchool(school);
		// Orientation and track names are read here but not written by saveUser; clearUserInfo
		// resets both to EMPTY.
		user.setOrientationName(settings.getValue(KEY_ORIENTATION_NAME, EMPTY));
		user.setTrackName(settings.getValue(KEY_TRACK_NAME, EMPTY));
		user.setCampus(selectedCampus);

		intercomHashData.setUserId(settings.getValue(KEY_INTERCOM_ID, EMPTY));
		intercomHashData.setUserHash(settings.getValue(KEY_INTERCOM_HASH, EMPTY));
		user.setIntercomHashData(intercomHashData);

		// True once updateLoginStatus has seen a status that needs school questions; only
		// clearUserInfo stores false again.
		user.setRequireSchoolQuestion(settings.getValue(KEY_REQUIRE_SCHOOL_QUESTIONS, false));
		return user;
	}

	private static String extractFacebookId(String fbURL) {
		String fbId = EMPTY;
		String regex = "https://graph.facebook.com/(.*?)/picture";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(fbURL);
		if (matcher.find()) {
			try {
				fbId = matcher.group(1).trim();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return fbId;
	}

	/**
	 * Save colors parsed from {@link School} model.
	 */
	public static void saveBrandedAppColorsInfo(School school) {
		BrandedApp brandedApp = school.getBrandedApp();
		// Stays true unless all eight colors parse, so a missing BrandedApp, missing
		// BrandingColors or any parse failure ends in setDefaults.
		boolean setDefaultColors = true;

		if (brandedApp != null) {
			BrandedApp.BrandingColors brandingColors = brandedApp.getBrandingColors();

			if (brandingColors != null) {
				try {
					// All eight colors are parsed before any is applied, so one unparsable value
					// such as "notacolor" throws before ColorsPicker changes, and defaults are
					// used instead of a mix.
					int header = Color.parseColor(brandingColors.header);
					int headerText1 = Color.parseColor(brandingColors.headerText1);
					int headerText2 = Color.parseColor(brandingColors.headerText2);
					int primaryAppColor = Color.parseColor(brandingColors.primaryAppColor);
					int secondaryAppColor = Color.parseColor(brandingColors.secondaryAppColor);
					int tertiaryAppColor = Color.parseColor(brandingColors.tertiaryAppColor);
					int badgeColor = Color.parseColor(brandingColors.badgeColor);
					int dropdown = Color.parseColor(brandingColors.dropdown);

					ColorsPicker.getInstance().setHeader(header);
					ColorsPicker.getInstance().setHeaderPrimaryText(headerText1);
					ColorsPicker.getInstance().setHeaderSecondaryText(headerText2);
					ColorsPicker.getInstance().setPrimaryAppColor(primaryAppColor);
					ColorsPicker.getInstance().setSecondaryAppColor(secondaryAppColor);
					ColorsPicker.getInstance().setTertiaryAppColor(tertiaryAppColor);
					ColorsPicker.getInstance().setBadgeColor(badgeColor);
					ColorsPicker.getInstance().setDropdownColor(dropdown);
					setDefaultColors = false;
				} catch (IllegalArgumentException e) {
					// invalid color value: fall back to default colors
				}
			}
		}
		if (setDefaultColors) {
			ColorsPicker.getInstance().setDefaults();
		}

	}

	/**
	 * Save String value to settings
	 */
	public static void set(String key, String value) {
		// The set overloads write under any key the caller passes; nothing checks that it is one
		// of the KEY_ constants.
		Settings settings = Settings.getInstance();
		settings.putValue(key, value);
	}

	/**
	 * Save boolean value to settings
	 */
	public static void set(String key, boolean value) {
		Settings settings = Settings.getInstance();
		settings.putValue(key, value);
	}

	/**
	 * Save double value to settings
	 */
	public static void set(String key, double value) {
		Settings settings = Settings.getInstance();
		settings.putValue(key, value);
	}

	/**
	 * Logout current user
	 */
	public static void logout() {
		// Logout runs clearUserInfo and nothing else; colors already set in ColorsPicker stay as
		// they were.
		clearUserInfo();
	}

	/**
	 * Save login status; some statuses require answering school questions
	 */
	public static void updateLoginStatus(String status) {
		Settings settings = Settings.getInstance();
		// The status is stored first. For "created", "confirm-info", "answer-questions" and
		// "re-answer-questions" the questions flag is then set to true; any other status, e.g.
		// "success", leaves the flag as it was. Calling equals on the literals means a null status
		// does not throw here.
		settings.putValue(KEY_LOGIN_STATUS, status);
		if ("created".equals(status)
				|| "confirm-info".equals(status)
				|| "answer-questions".equals(status)
				|| "re-answer-questions".equals(status)) {
			setRequireSchoolQuestions();
		}
	}

	public static String getLoginStatus() {
		Settings settings = Settings.getInstance();
		return settings.getValue(KEY_LOGIN_STATUS, EMPTY);
	}

	public static void saveSchoolAsActive() {
		Settings settings = Settings.getInstance();
		// Sets only the active flag and leaves the other stored school keys unchanged.
		settings.putValue(KEY_SCHOOL_ACTIVE, true);
	}

	public static void setRequireSchoolQuestions() {
		Settings settings = Settings.getInstance();
		settings.putValue(KEY_REQUIRE_SCHOOL_QUESTIONS, true);
	}

	/**
	 * Clear settings from saved user
	 */
	public static void clearUserInfo() {
		// Writes the same defaults getLoggedUser falls back to (EMPTY strings, false flags, 0
		// coordinates and count, -1 verification), so a load after clearing yields an empty user.
		// KEY_CONNECTED_BY_FACEBOOK is not reset, so that flag survives a logout.
		Settings settings = Settings.getInstance();
		settings.putValueWithoutCheck(KEY_USER_ID, EMPTY);
		settings.putValueWithoutCheck(KEY_SESSION_TOKEN, EMPTY);
		settings.putValueWithoutCheck(KEY_SESSION_EXPIRE_DATE, EMPTY);
		settings.putValue(KEY_IS_ACTIVE, false);
		settings.putValueWithoutCheck(KEY_FIRST_NAME, EMPTY);
		settings.putValueWithoutCheck(KEY_LAST_NAME, EMPTY);
		settings.putValueWithoutCheck(KEY_FULL_NAME, EMPTY);
		settings.putValueWithoutCheck(KEY_PRIMARY_EMAIL, EMPTY);
		settings.putValueWithoutCheck(KEY_SECONDARY_EMAIL, EMPTY);
		settings.putValueWithoutCheck(KEY_BIRTH_DATE, EMPTY);
		settings.putValueWithoutCheck(KEY_INTERCOM_ID, EMPTY);
		settings.putValueWithoutCheck(KEY_INTERCOM_HASH, EMPTY);

		settings.putValueWithoutCheck(KEY_SCHOOL_ID, EMPTY);
		settings.putValueWithoutCheck(KEY_SCHOOL_NAME, EMPTY);
		settings.putValueWithoutCheck(KEY_SCHOOL_LOGO, EMPTY);
		settings.putValue(KEY_SCHOOL_ACTIVE, false);
		settings.putValue(KEY_SCHOOL_HAS_CUSTOM_QUESTIONS, false);
		settings.putValue(KEY_SCHOOL_ENABLE_CUSTOM_POSITIONS, false);
		settings.putValue(KEY_SCHOOL_ENABLE_PUBLIC_SIGNUP, false);
		settings.putValue(KEY_SCHOOL_ENABLE_STANDALONE_APP, false);
		settings.putValue(KEY_SCHOOL_DOMAIN_LOCKDOWN, false);
		settings.putValue(KEY_SCHOOL_LATITUDE, 0f);
		settings.putValue(KEY_SCHOOL_LONGITUDE, 0f);
		settings.putValue(KEY_SCHOOL_CAMPUSES, EMPTY);
		settings.putValueWithoutCheck(KEY_ROLE, EMPTY);
		settings.putValueWithoutCheck(KEY_THUMB_URL, EMPTY);
		settings.putValueWithoutCheck(KEY_AVATAR_URL, EMPTY);
		settings.putValue(KEY_UNREAD_MESSAGES_COUNT, 0);
		settings.putValueWithoutCheck(KEY_ORIENTATION_NAME, EMPTY);
		settings.putValueWithoutCheck(KEY_TRACK_NAME, EMPTY);
		settings.putValue(KEY_SCHOOL_DOMAIN_EMAIL_VERIFICATION, -1);

		settings.putValue(KEY_REQUIRE_SCHOOL_QUESTIONS, false);
		settings.putValue(KEY_GOOGLE_CALENDAR_ACCOUNT, EMPTY);
		settings.putValue(UserWrapper.KEY_INVISIBLE, false);
		settings.putValue(UserWrapper.KEY_HAS_SIS_DATA, false);

		settings.putValueWithoutCheck(KEY_GOOGLE_CALENDAR_ACCOUNT, EMPTY);
		settings.putValue(KEY_UNREAD_MESSAGES_COUNT, 0);

		// After this, getLoginStatus returns EMPTY until the next updateLoginStatus.
		settings.putValueWithoutCheck(KEY_LOGIN_STATUS, EMPTY);
		settings.putValue(KEY_SCHOOL_CAMPUSES_UPDATE, false);

		settings.clearSchoolCampuses(KEY_SCHOOL_CAMPUSES);
		settings.clearSelectedCampus(KEY_SELECTED_CAMPUS);
		settings.putValue(KEY_AUTHENTICATED_THROUGH_SSO, false);
	}

	/**
	 * Save if facebook currently connected
	 */
	public static void saveFacebookAccount(boolean isConnected) {
		Settings settings = Settings.getInstance();
		// Read back by getFacebookAccount and copied into the user by getLoggedUser.
		settings.putValue(KEY_CONNECTED_BY_FACEBOOK, isConnected);
	}

	/**
	 * Return if facebook account connected
	 */
	public static boolean getFacebookAccount() {
		Settings settings = Settings.getInstance();
		return settings.getValue(KEY_CONNECTED_BY_FACEBOOK, false);
	}

	public static void saveGoogleCalendarAccount(String account) {
		Settings settings = Settings.getInstance();
		// Read by getGoogleCalendarAccount; clearUserInfo resets it to EMPTY.
		settings.putValue(KEY_GOOGLE_CALENDAR_ACCOUNT, account);
	}

	public static String getGoogleCalendarAccount() {
		Settings settings = Settings.getInstance();
		return settings.getValue(KEY_GOOGLE_CALENDAR_ACCOUNT, EMPTY);
	}

	/**
	 * Update school domain email verification status
	 */
	public static void setEduEmailVerification(int isVerified) {
		Settings settings = Settings.getInstance();
		// Accepts any int; getLoggedUser reports -1 when nothing is stored, and saveUser may
		// overwrite this with 1.
		settings.putValue(KEY_SCHOOL_DOMAIN_EMAIL_VERIFICATION, isVerified);
	}

	/**
	 * Save only user image
	 */
	public static void saveUserImage(JSONObject data) {
		// A null object or a missing "image" object leaves both URL keys unchanged; a present
		// image without "thumb" or "normal" stores optString's empty-string default. The avatar
		// URL also drives the facebook id that getLoggedUser derives.
		if (data != null) {
			JSONObject imagesJson = data.optJSONObject("image");
			if (imagesJson != null) {
				Settings settings = Settings.getInstance();
				settings.putValue(KEY_THUMB_URL,
						imagesJson.optString("thumb"));
				settings.putValue(KEY_AVATAR_URL,
						imagesJson.optString("normal"));
			}
		}
	}

	/**
	 * Save user for known login statuses, then save the status
	 */
	public static void saveLoggedUser(UserWrapper userWrap) {
		User userData = userWrap.getUser();
		String status = userData.getStatus();
		// The profile and session are saved only for the listed statuses. For example,
		// "verify-email" saves the user and then records the status, while an unlisted status
		// records only the status and keeps the earlier profile keys. The status always reaches
		// updateLoginStatus, which may raise the questions flag.
		if ("enter-email".equals(status)
				|| "created".equals(status)
				|| "verify-email".equals(status)
				|| "pick-region".equals(status)
				|| "answer-questions".equals(status)
				|| "re-answer-questions".equals(status)
				|| "select-schedule".equals(status)
				|| "success".equals(status)
				|| "confirm-info".equals(status)
				|| "agree-policy".equals(status)
				|| "connect-social".equals(status)
				|| "welcome-screen".equals(status)
				|| "connect-phone".equals(status)) {
			saveUser(userWrap.getUser(), userWrap.getToken(),
					userWrap.getExpiresIn());
		}
		updateLoginStatus(status);
	}

	/**
	 * Settings keys shared by the save, load and clear paths. A stored value is found only under
	 * the exact string it was written with, so changing one of these strings hides data saved
	 * under the old one.
	 */
	public static final String KEY_SESSION_TOKEN = "session_token";
	public static final String KEY_SESSION_EXPIRE_DATE = "session_expire_date";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_FIRST_NAME = "first_name";
	public static final String KEY_LAST_NAME = "last_name";
	public static final String KEY_FULL_NAME = "full_name";
	public static final String KEY_PRIMARY_EMAIL = "email";
	public static final String KEY_SECONDARY_EMAIL = "secondary_email";
	public static final String KEY_BIRTH_DATE = "birth_date";
	public static final String KEY_INVISIBLE = "KEY_INVISIBLE";
	public static final String KEY_HAS_SIS_DATA = "KEY_HAS_SIS_DATA";
	public static final String KEY_UNREAD_MESSAGES_COUNT = "unread_messages_count";
	public static final String KEY_ROLE = "role";
	public static final String KEY_IS_ACTIVE = "is_active";
	public static final String KEY_SCHOOL_ID = "school_id";
	public static final String KEY_SCHOOL_NAME = "school_name";
	public static final String KEY_SCHOOL_LOGO = "school_logo";
	public static final String KEY_SCHOOL_ACTIVE = "school_active";
	public static final String KEY_AUTHENTICATED_THROUGH_SSO = "authenticated_through_sso";
	public static final String KEY_SCHOOL_DOMAIN_LOCKDOWN = "school_domain_lockdown";
	public static final String KEY_SCHOOL_HAS_CUSTOM_QUESTIONS = "KEY_SCHOOL_HAS_CUSTOM_QUESTIONS";
	public static final String KEY_SCHOOL_ENABLE_CUSTOM_POSITIONS = "KEY_SCHOOL_ENABLE_CUSTOM_POSITIONS";
	public static final String KEY_SCHOOL_ENABLE_PUBLIC_SIGNUP = "KEY_SCHOOL_ENABLE_PUBLIC_SIGNUP";
	public static final String KEY_SCHOOL_ENABLE_STANDALONE_APP = "KEY_SCHOOL_ENABLE_STANDALONE_APP";
	public static final String KEY_SCHOOL_LATITUDE = "KEY_SCHOOL_LATITUDE";
	public static final String KEY_SCHOOL_LONGITUDE = "KEY_SCHOOL_LONGITUDE";
	public static final String KEY_SCHOOL_CAMPUSES = "KEY_SCHOOL_CAMPUSES";
	public static final String KEY_CONNECTED_BY_FACEBOOK = "KEY_CONNECTED_BY_FACEBOOK";
	public static final String KEY_THUMB_URL = "thumb_url";
	public static final String KEY_AVATAR_URL = "avatar_url";
	public static final String KEY_ORIENTATION_NAME = "orientation_name";
	public static final String KEY_TRACK_NAME = "track_name";
	public static final String KEY_LOGIN_STATUS = "KEY_LOGIN_STATUS";
	public static final String KEY_SCHOOL_DOMAIN_EMAIL_VERIFICATION = "KEY_SCHOOL_DOMAIN_EMAIL_VERIFICATION";
	public static final String KEY_REQUIRE_SCHOOL_QUESTIONS = "KEY_REQUIRE_SCHOOL_QUESTIONS";
	public static final String KEY_SELECTED_CAMPUS = "KEY_SELECTED_CAMPUS";
	public static final String KEY_SCHOOL_CAMPUSES_UPDATE = "KEY_SCHOOL_CAMPUSES_UPDATE";
	public static final String KEY_GOOGLE_CALENDAR_ACCOUNT = "KEY_GOOGLE_CALENDAR_ACCOUNT";
	public static final String INTERCOM_USER_ID_HASH_KEY = "user_id";
	public static final String INTERCOM_USER_HASH_HASH_KEY = "user_hash";
	public static final String KEY_INTERCOM_ID = "intercom_id";
	public static final String KEY_INTERCOM_HASH = "intercom_hash";

}
