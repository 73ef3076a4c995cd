/*
 * Builds the REST endpoint URLs the app calls, all from one server base URL. A single lazily
 * created instance reads the base from Settings when it is constructed, passing the production
 * host with its API version as the argument, and then joins each endpoint path onto it.
 * Placeholder segments such as ":id", ":secondary", ":type" and ":ticket_id" stay in the link text
 * for callers to fill in. reset stores a new server in Settings, drops the cached instance and
 * builds a fresh one, so link strings taken from the earlier instance keep the old base.
 */
package com.valvilor.src.utils;

public class Constants {
	/**
	 * Appended to each host name below, so changing it moves every link; for example, the
	 * production host becomes "campusapp.example/v13".
	 */
	public static final String API_VERSION = "v13";
	
	public static final String HTTP_REQUEST_PROTOCOL = "https://";
	/**
	 * Like the production host, this has no scheme, so a full base URL needs HTTP_REQUEST_PROTOCOL
	 * in front of it.
	 */
	public static final String HOST_NAME_TEST = "test.campusapp.example/"+API_VERSION;
	public static final String HOST_NAME_STAGING = "staging.campusapp.example/"+API_VERSION;
	public static final String HOST_NAME_PRODUCTION = "campusapp.example/"+API_VERSION;
	
	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	public static String SERVER_TOKEN = "involv_token";
	/**
	 * Placed as a literal path segment in many links; for example, LOAD_EVENT_LINK ends in
	 * "/events/:id".
	 */
	public static String ID_PARAMETER_KEY = ":id";
	public static String EVENT_RESPONSE = "response";
	/**
	 * Appears in one link in this class, LOAD_CATEGORY_SUBMISSION_COMPETENCIES_LINK, where it
	 * follows ":id".
	 */
	public static String ID_SECONDARY_PARAMETER_KEY = ":secondary";
	/**
	 * The placeholder in LOAD_LISTS_LINK, giving ".../lists/:type" in place of an ":id" segment.
	 */
	public static String LOAD_LISTS_LINK_KEY = ":type";
	public static String LOGGER_KEY = "LOGGER";
	public static String CAMPUS_ID = "campus_id";
	/**
	 * Used together with ":id" in LOAD_EVENT_QUESTIONS, so both placeholders must be filled in
	 * that link.
	 */
	public static String TICKET_ID = ":ticket_id";
	/**
	 * Cached instance returned by getInstance. It is null until the first call, and reset sets it
	 * to null again for a short time.
	 */
	private static Constants constants;
	
	/**
	 * Base URL at the moment of construction. The link fields below are built from the value read
	 * in the constructor, so assigning this field later does not change them.
	 */
	public String serverUrl;
	/**
	 * Each link field is set once in the constructor. Some fields hold identical strings, for
	 * example ATTEND_EVENT_LINK and UNATTEND_EVENT_LINK, so the field a caller picks does not by
	 * itself change the URL.
	 */
	public String LOGIN_BY_FACEBOOK_LINK;
	public String LOGIN_BY_EMAIL_LINK;
	public String FORGOT_PASSWORD_LINK;
	public String CREATE_ACCOUNT_LINK;
	public String CHANGE_PASSWORD_LINK;
	public String DELETE_ACCOUNT_LINK;
	public String LOAD_SCHOOLS_LINK;
	public String GET_SCHOOL_LINK;
	public String SAVE_SCHOOL_LINK;
	public String LOAD_SCHOOL_EMAIL_DOMAINS_LINK;
	public String VERIFY_SECONDARY_EMAIL_LINK;
	public String LOAD_TIME_ZONES_LINK;
	public String CONFIRM_BIRTHDAY_LINK;
	public String LOAD_GUIDES_URL;
	public String SAVE_ORIENTATION_URL;
	public String SAVE_TRACK_URL;
	public String LOAD_EVENTS_LINK;
	public String LOAD_TODAY_EVENTS_LINK;
	public String LOAD_RECOMMENDATIONS_EVENTS_LINK;
	public String LOAD_UNATTENDED_EVENTS_LINK;
	public String LOAD_EVENT_LINK;
	public String CREATE_EVENT_LINK;
	public String FETCH_EVENT_ATTENDING_FRIENDS_LINK;
	public String DELETE_EVENT_LINK;
	public String LOAD_ANNOUNCEMENTS_LINK;
	public String LOAD_LISTS_LINK;
	public String LOAD_LIST_SUBSCRIBERS_LINK;
	public String LOAD_LIST_EVENTS_LINK;
	public String SUBSCRIBE_LIST_LINK;
	public String UNSUBSCRIBE_LIST_LINK;
	public String ATTEND_EVENT_LINK;
	public String UNATTEND_EVENT_LINK;
	public String LOAD_EXPLORE_PINS_LINK;
	public String LOAD_BUILDINGS_LINK;
	public String LOAD_BUILDING_EVENTS_LINK;
	public String LOAD_BUILDINGS_WITH_FILTER_LINK;
	public String LOAD_BUILDING_TAGS_LINK;
	public String LOAD_EVENT_COMMENTS;
	public String LOAD_SCHOOL_QUESTIONS;
	public String LOAD_EVENT_SURVEY;
	public String LOAD_CUSTOM_SURVEY;
	public String POST_EVENT_SURVEY;
	public String POST_CUSTOM_SURVEY;
	public String POST_SCHOOL_QUESTIONS;
	public String POST_EVENT_COMMENT_LINK;
	public String SEND_FEEDBACK_LINK;
	public String CHANGE_USER_INFO;
	public String UNLOCK_LIST_LINK;
	public String UNLOCK_TRACK_LINK;
	public String UNLOCK_CALENDAR_LINK;
	public String ARCHIVE_ANNOUNCEMENTS_LINK;
	public String READ_ANNOUNCEMENTS_LINK;
	public String LOAD_CUSTOM_SECTIONS_LINK;
	public String LOAD_BUILDING_FLOORS_LINK;
	public String LOAD_GOOGLE_CALENDARS_LINK;
	public String SAVE_GOOGLE_CALENDARS_LINK;
	public String ADD_GOOGLE_CALENDARS_LINK;
	public String CHECK_IN_EVENT_LINK;
	public String RESPOND_TO_EVENT_LINK;
	public String ACCEPT_POLICY_LINK;
	public String LOAD_MORE_PAGES_LINK;
	public String LOAD_DIRECTORY_LINK;
	public String LOAD_PROFILE_PAGE_LINK;
	public String LOAD_USER_EMAILS;
	public String ADD_EMAIL_ACCOUNT;
	public String VERIFY_EMAIL_ACCOUNT;
	public String SET_ACCOUNT_AS_PRIMARY;
	public String LOAD_SUBMISSIONS_LINK;
	public String DELETE_SUBMISSIONS_LINK;
	public String CREATE_SUBMISSION_LINK;
	public String LOAD_SUBMISSION_DETAIL_LINK;
	public String LOAD_SUBMISSIONS_COMPETENCIES_LINK;
	public String LOAD_CATEGORY_SUBMISSION_COMPETENCIES_LINK;
	public String LOAD_SUBMISSIONS_CATEGORIES_LINK;
	public String LOAD_CATEGORY_POSITIONS_LINK;
	public String LOAD_EVENT_ORDER;
	public String RESERVE_ORDER;
	public String CREATE_CUSTOM_SUBMISSION_CATEGORY;
	public String LOAD_TICKETS_LINK;
	public String LOAD_EVENT_QUESTIONS;
	public String POST_EVENT_FEEDBACK;
	public String LOAD_ALL_TICKETS;
	public String SKIP_SOCIAL_VERIFY;
	public String GET_MESSAGE_TYPE;
	
	
	/**
	 * Builds the object on the first call and returns that same object afterwards. Settings is
	 * read only during that first construction, so Settings must be usable before the first call.
	 */
	public static Constants getInstance() {
		if (constants == null) {
			constants = new Constants();
		}
		
		return constants;
	}
	
	public static void reset(String server) {
		// Written before the instance is dropped, so the Settings read in the constructor during
		// the next steps happens after the new value is stored.
		Settings.getInstance().putValue("Server", server);
		// Without clearing the cache, getInstance would hand back the old object and no links
		// would be rebuilt.
		constants = null;
		constants = Constants.getInstance();
		// This only sets the base field. The link fields keep whatever base the constructor read
		// from Settings.
		constants.serverUrl = server;		
	}
	
	/**
	 * Private, so instances come only from getInstance, which reset also uses.
	 */
	private Constants() {
		this.serverUrl = Settings.getInstance().getServerValue(HTTP_REQUEST_PROTOCOL + HOST_NAME_PRODUCTION);
		
		this.LOGIN_BY_FACEBOOK_LINK =  this.serverUrl + "/sessions";
		this.LOGIN_BY_EMAIL_LINK = this.serverUrl + "/logins";
		this.FORGOT_PASSWORD_LINK = this.serverUrl + "/user_passwords/reset";
		this.CREATE_ACCOUNT_LINK = this.serverUrl + "/user";
		this.CHANGE_PASSWORD_LINK = this.serverUrl + "/user_passwords/change";
		this.DELETE_ACCOUNT_LINK = this.serverUrl + "/user";
		this.LOAD_SCHOOLS_LINK = this.serverUrl + "/schools";
		this.SAVE_SCHOOL_LINK = this.serverUrl + "/schools/set";
		this.LOAD_SCHOOL_EMAIL_DOMAINS_LINK = this.serverUrl + "/schools/" + ID_PARAMETER_KEY + "/domains";
		this.VERIFY_SECONDARY_EMAIL_LINK = this.serverUrl + "/user";
		this.LOAD_TIME_ZONES_LINK = this.serverUrl + "/time_zones";
		this.CONFIRM_BIRTHDAY_LINK = this.serverUrl + "/user_images";
		this.LOAD_GUIDES_URL = this.serverUrl + "/schedulesets";
		this.SAVE_ORIENTATION_URL = this.serverUrl + "/schedulesets/choose";
		this.SAVE_TRACK_URL = this.serverUrl + "/schedules/choose";
		this.LOAD_EVENTS_LINK = this.serverUrl + "/events";
		this.LOAD_TODAY_EVENTS_LINK = this.serverUrl + "/today_list/events";
		this.LOAD_RECOMMENDATIONS_EVENTS_LINK = this.serverUrl + "/recommendation_list/events";
		this.LOAD_UNATTENDED_EVENTS_LINK = this.serverUrl + "/events/unattended";
		this.LOAD_EVENT_LINK = this.serverUrl + "/events/" + ID_PARAMETER_KEY;
		this.CREATE_EVENT_LINK = this.serverUrl + "/events";
		this.DELETE_EVENT_LINK = this.serverUrl + "/events/" + ID_PARAMETER_KEY;
		this.FETCH_EVENT_ATTENDING_FRIENDS_LINK = this.serverUrl + "/events/" + ID_PARAMETER_KEY+"/attending";
		this.LOAD_ANNOUNCEMENTS_LINK = this.serverUrl + "/messages";
		this.READ_ANNOUNCEMENTS_LINK = this.serverUrl + "/messages/" + ID_PARAMETER_KEY;
		this.ARCHIVE_ANNOUNCEMENTS_LINK = this.serverUrl + "/messages/" + ID_PARAMETER_KEY;
		// Gives ".../lists/:type". The segment is the LOAD_LISTS_LINK_KEY placeholder, not ":id".
		this.LOAD_LISTS_LINK = this.serverUrl + "/lists/" + LOAD_LISTS_LINK_KEY;
		this.LOAD_LIST_SUBSCRIBERS_LINK = this.serverUrl + "/lists/" + ID_PARAMETER_KEY + "/users";
		this.LOAD_LIST_EVENTS_LINK = this.serverUrl + "/lists/" + ID_PARAMETER_KEY + "/events";
		this.SUBSCRIBE_LIST_LINK = this.serverUrl + "/lists/" + ID_PARAMETER_KEY+"/subscription";
		this.UNSUBSCRIBE_LIST_LINK = this.serverUrl + "/lists/" + ID_PARAMETER_KEY+"/subscription";
		this.ATTEND_EVENT_LINK = this.serverUrl + "/events/" + ID_PARAMETER_KEY+"/attending";
		this.UNATTEND_EVENT_LINK = this.serverUrl + "/events/" + ID_PARAMETER_KEY+"/attending";
		this.LOAD_EXPLORE_PINS_LINK = this.serverUrl + "/events/explore";
		this.LOAD_BUILDINGS_LINK = this.serverUrl + "/buildings";
		this.LOAD_BUILDING_EVENTS_LINK = this.serverUrl + "/events/pin_events";
		this.LOAD_BUILDING_TAGS_LINK = this.serverUrl + "/buildings/all_tags";
		this.LOAD_BUILDINGS_WITH_FILTER_LINK = this.serverUrl + "/buildings/explore";
		this.LOAD_EVENT_COMMENTS = this.serverUrl + "/events/" + ID_PARAMETER_KEY + "/posts";
		this.LOAD_SCHOOL_QUESTIONS = this.serverUrl + "/questions";
		this.LOAD_EVENT_SURVEY = this.serverUrl + "/surveys/"+ID_PARAMETER_KEY;
		this.LOAD_CUSTOM_SURVEY = this.serverUrl + "/custom_surveys/"+ID_PARAMETER_KEY;
		this.POST_EVENT_SURVEY = this.serverUrl + "/surveys/"+ID_PARAMETER_KEY+"/survey_responses";
		this.POST_CUSTOM_SURVEY = this.serverUrl + "/custom_surveys/"+ID_PARAMETER_KEY+"/custom_survey_responses";
		this.POST_SCHOOL_QUESTIONS = this.serverUrl + "/questionaire_responses";
		this.POST_EVENT_COMMENT_LINK = this.serverUrl + "/events/" + ID_PARAMETER_KEY + "/posts";
		this.SEND_FEEDBACK_LINK = this.serverUrl + "/feedbacks";
		this.CHANGE_USER_INFO = this.serverUrl + "/user";
		this.UNLOCK_LIST_LINK = this.serverUrl + "/lists/" + ID_PARAMETER_KEY + "/unlock";
		this.UNLOCK_TRACK_LINK = this.serverUrl + "/schedules/" + ID_PARAMETER_KEY + "/unlock";
		this.UNLOCK_CALENDAR_LINK = this.serverUrl + "/calendars/" + ID_PARAMETER_KEY + "/unlock";
		this.LOAD_CUSTOM_SECTIONS_LINK = this.serverUrl + "/custom_sections";
		this.LOAD_BUILDING_FLOORS_LINK = this.serverUrl + "/buildings/" + ID_PARAMETER_KEY + "/floors";
		this.LOAD_GOOGLE_CALENDARS_LINK = this.serverUrl + "/google_account";
		this.SAVE_GOOGLE_CALENDARS_LINK = this.serverUrl + "/google_account";
		this.ADD_GOOGLE_CALENDARS_LINK = this.serverUrl + "/google_account";
		this.CHECK_IN_EVENT_LINK = this.serverUrl + "/check_ins";
		this.RESPOND_TO_EVENT_LINK = this.serverUrl + "/events/"+ ID_PARAMETER_KEY + "/response";
		this.ACCEPT_POLICY_LINK = this.serverUrl + "/user_policies";
		this.LOAD_MORE_PAGES_LINK = this.serverUrl + "/more_pages";
		this.LOAD_DIRECTORY_LINK = this.serverUrl + "/directories/" + ID_PARAMETER_KEY;
		this.LOAD_PROFILE_PAGE_LINK = this.serverUrl + "/profile_pages/" + ID_PARAMETER_KEY;
		this.LOAD_USER_EMAILS = this.serverUrl + "/user/emails";
		this.ADD_EMAIL_ACCOUNT = this.serverUrl + "/user/email_accounts";
		this.VERIFY_EMAIL_ACCOUNT = this.serverUrl + "/email_verifications";
		this.SET_ACCOUNT_AS_PRIMARY = this.serverUrl + "/user/choose_primary_account";
		this.LOAD_SUBMISSIONS_LINK = this.serverUrl + "/ccr/submissions";
		this.DELETE_SUBMISSIONS_LINK = this.serverUrl + "/ccr/submissions/"+ ID_PARAMETER_KEY;
		this.CREATE_SUBMISSION_LINK = this.serverUrl + "/ccr/submissions";
		this.LOAD_SUBMISSION_DETAIL_LINK = this.serverUrl + "/ccr/submissions/" + ID_PARAMETER_KEY;
		this.LOAD_SUBMISSIONS_COMPETENCIES_LINK = this.serverUrl + "/ccr/submission_competencies";
		// Holds two placeholders:
		// "/ccr/submission_categories/:id/submission_positions/:secondary/submission_competencies".
		// Both have to be replaced to form a usable path.
		this.LOAD_CATEGORY_SUBMISSION_COMPETENCIES_LINK = this.serverUrl + "/ccr/submission_categories/" + ID_PARAMETER_KEY +"/submission_positions/"+ID_SECONDARY_PARAMETER_KEY+"/submission_competencies";
		this.LOAD_SUBMISSIONS_CATEGORIES_LINK = this.serverUrl + "/ccr/submission_categories";
		this.LOAD_CATEGORY_POSITIONS_LINK = this.serverUrl + "/ccr/submission_categories/" + ID_PARAMETER_KEY +"/submission_positions";
		this.CREATE_CUSTOM_SUBMISSION_CATEGORY = this.serverUrl + "/ccr/custom_submission_categories";
		this.LOAD_EVENT_ORDER = this.serverUrl + "/events/" + ID_PARAMETER_KEY + "/order/new";
		this.RESERVE_ORDER = this.serverUrl + "/events/" + ID_PARAMETER_KEY + "/order";
		this.LOAD_TICKETS_LINK = this.serverUrl + "/events/" + ID_PARAMETER_KEY + "/tickets";
		// Gives "/events/:id/ticket_types/:ticket_id/event_questionaire". Event and ticket type
		// ids come from separate placeholders.
		this.LOAD_EVENT_QUESTIONS = this.serverUrl + "/events/" + ID_PARAMETER_KEY + "/ticket_types/" + TICKET_ID + "/event_questionaire";
		this.POST_EVENT_FEEDBACK = this.serverUrl + "/events/" + ID_PARAMETER_KEY + "/feedbacks";
		this.LOAD_ALL_TICKETS = this.serverUrl + "/tickets";
		this.SKIP_SOCIAL_VERIFY = this.serverUrl + "/user/skip_social_verify";
		// Assigned late, but order among these lines does not matter, since each link depends only
		// on serverUrl and the static keys.
		this.GET_SCHOOL_LINK = this.serverUrl + "/schools/"+ID_PARAMETER_KEY;
		this.GET_MESSAGE_TYPE = this.serverUrl + "/messages/" + ID_PARAMETER_KEY;
		
	}
}
