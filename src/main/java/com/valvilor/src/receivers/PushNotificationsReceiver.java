/*
 * Receives Urban Airship push events and routes them inside the app. Channel registration results
 * are stored in a static flag and rebroadcast for the email login screen. For a received push, a
 * silent (content-available) push starts an agenda sync. A chain holding only a root postable of
 * type List sends an ordered group-comment broadcast, and a plain alert raises the Updates
 * counter. For a tapped notification and a logged-in user, the postable chain picks the replies,
 * group, discussion or event screen. Without a chain, an announcement id sends counter and list
 * broadcasts plus an API lookup whose callback opens the matching screen.
 */
package com.valvilor.src.receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valvilor.src.activities.AnnouncementActivity;
import com.valvilor.src.activities.EventDetailsActivity;
import com.valvilor.src.activities.GroupDetailsActivity;
import com.valvilor.src.activities.HomeActivity;
import com.valvilor.src.activities.QuestionsActivity;
import com.valvilor.src.activities.RepliesActivity;
import com.valvilor.src.controllers.ValvilorApplication;
import com.valvilor.src.models.core.Announcement;
import com.valvilor.src.models.core.AnnouncementMessageType;
import com.valvilor.src.models.core.Event;
import com.valvilor.src.models.core.PostParams;
import com.valvilor.src.services.api.retrofit.AnnouncementsService;
import com.valvilor.src.services.api.retrofit.ApiBuilder;
import com.valvilor.src.services.core.SyncAgendaService;
import com.valvilor.src.utils.Logger;
import com.valvilor.src.utils.Settings;
import com.urbanairship.push.BaseIntentReceiver;
import com.urbanairship.push.PushMessage;

import retrofit2.Response;

public class PushNotificationsReceiver extends BaseIntentReceiver {

	/**
	 * Keys read from the push payload bundle. The chain value is a JSON array of PostParams; index
	 * 0 is treated as the root postable and index 1 as the top postable.
	 */
	public static final String PARAM_POSTABLE_CHAIN = "postable_chain";
	public static final String PARAM_POSTABLE_ID = "postable_id";
	public static final String PARAM_POSTABLE_TYPE = "postable_type";
	public static final String PARAM_POST_ID = "post_id";
	public static final String PARAM_SYNC_COMPLETED_KEY = "sync-completed";
	/**
	 * Extra keys used both on the ordered broadcast intent and in its initial result extras, so
	 * the final result receiver can read the ids back.
	 */
	public static final String EXTRA_TAPPED_POST_ID = "tapped-post-id";
	public static final String EXTRA_POSTABLE_ID = "postable-id";
	public final static String PARAM_CONTENT_AVAILABLE_KEY = "content-available";
	public static final String PARAM_MESSAGE_ID_KEY = "_id";

	public static String APID_UPDATED_ACTION_SUFFIX = ".apid.updated";
	/**
	 * Broadcast actions sent by this receiver. The two comment actions go out as ordered
	 * broadcasts limited to this package, so in-app receivers can keep or change the result before
	 * the final receiver here acts on it.
	 */
	public static String UPDATE_ANNOUNCEMENTS_BROADCAST_ACTION = "com.valvilor.src.receivers.pushnotificationsreceiver.BROADCAST.update_announcement";
	public static String INCREMENT_UPDATES_NOTIFICATIONS_NUMBER_BROADCAST_ACTION = "com.valvilor.src.receivers.pushnotificationsreceiver.BROADCAST.increment_notifications_number";
	public static String DECREMENT_UPDATES_NOTIFICATIONS_NUMBER_BROADCAST_ACTION = "com.valvilor.src.receivers.pushnotificationsreceiver.BROADCAST.decrement_notifications_number";
	public static String CLEAR_UPDATES_NOTIFICATIONS_NUMBER_BROADCAST_ACTION = "com.valvilor.src.receivers.pushnotificationsreceiver.BROADCAST.clear_notifications_number";
	public static String GROUP_NEW_COMMENT_BROADCAST_ACTION = "com.valvilor.src.receivers.pushnotificationsreceiver.BROADCAST.group_new_comment";
	public static String THREAD_DISCUSSION_NEW_COMMENT_BROADCAST_ACTION = "com.valvilor.src.receivers.pushnotificationsreceiver.BROADCAST.thread_discussion_new_comment";

	private static final String TAG = "Push Notifications";

	/**
	 * Whether the last channel registration failed. Its broadcast is sent once, so a login that
	 * would wait for a channel id reads this and goes on without one.
	 */
	public static boolean sChannelRegistrationFailed;

	/**
	 * Set on each notification tap so that GetTypeCallback, which runs later and has no context of
	 * its own, can start activities. It holds the context of the latest tap.
	 */
	private Context context;

	@Override
	protected void onChannelRegistrationSucceeded(Context context, String channelId) {
		Logger.i(TAG, "Channel registration updated. Channel Id:" + channelId + ".");
		// Reset here so that a failure from an earlier attempt no longer tells a waiting login to
		// go on without a channel id.
		sChannelRegistrationFailed = false;
		Intent intent = new Intent("com.valvilor.src.activities.LoginByEmailActivity.UrbanAirshipRegistrationBroadcastReceiver.success");
		context.sendBroadcast(intent);
	}

	@Override
	protected void onChannelRegistrationFailed(Context context) {
		Logger.i(TAG, "Channel registration failed.");
		sChannelRegistrationFailed = true;
		Intent intent = new Intent("com.valvilor.src.activities.LoginByEmailActivity.UrbanAirshipRegistrationBroadcastReceiver.failure");
		context.sendBroadcast(intent);
	}

	/**
	 * onPushReceived
	 * 
	 * A silent push triggers an agenda sync; a new group comment is forwarded
	 * to the group screen; otherwise - increment the number of unseen
	 * notifications displayed at Updates tab
	 */

	@Override
	protected void onPushReceived(Context context, PushMessage message, int notificationId) {
		Logger.i(TAG, "Received push notification. Alert: " + message.getAlert() + ". Notification ID: " + notificationId);
		String message_display = message.getAlert();

		boolean isSilentPush = false;
		Bundle bundle = message.getPushBundle();
		// Any non-empty content-available value marks the push as silent, whatever its content.
		String contentAvailable = bundle.getString(PARAM_CONTENT_AVAILABLE_KEY);
		if (!TextUtils.isEmpty(contentAvailable)) {
			isSilentPush = true;
		}
		String postIdToReturn = bundle.getString(PARAM_POST_ID);
		PostParams[] postParams = getPostParamsList(bundle);

		PostParams rootPostableParams = null;
		PostParams topPostableParams = null;
		String rootLevelPostableId = "";
		String rootLevelPostableType = "";

		// Only the first two chain entries are used. A second entry routes a tap to the replies
		// screen instead of the root postable's screen.
		if (postParams != null) {
			rootPostableParams = postParams[0];
			rootLevelPostableId = rootPostableParams.getPostableId();
			rootLevelPostableType = rootPostableParams.getPostableType();
		}

		if (postParams != null && postParams.length > 1) {
			topPostableParams = postParams[1];
		}

		if (isSilentPush) {
			// load last sync date
			String lastSyncDate = Settings.getInstance().getValue("last_synced_at", "");
			// If no sync time is stored, an empty string is passed as the last sync date.
			SyncAgendaService.loadAgendaEvents(context, lastSyncDate);
		} else if (!TextUtils.isEmpty(rootLevelPostableId) && topPostableParams == null) {
			if ("List".equals(rootLevelPostableType)) {
				sendGroupDetailsNewCommentBroadcastSignal(context, rootLevelPostableId, postIdToReturn, Activity.RESULT_CANCELED);
			}

		} else if (!TextUtils.isEmpty(message_display) || notificationId > 0) {

			// This branch is also reached when the chain has two entries. The counter is raised
			// only when no chain came with the push at all.
			if (rootPostableParams == null) {
				Intent intent = new Intent(INCREMENT_UPDATES_NOTIFICATIONS_NUMBER_BROADCAST_ACTION);
				context.sendBroadcast(intent);
			}
		}
	}

	/**
	 * onBackgroundPushReceived
	 * 
	 * Log the background push notification.
	 * 
	 */
	@Override
	protected void onBackgroundPushReceived(Context context, PushMessage message) {
		Logger.i(TAG, "Received background push message: " + message);
	}

	/**
	 * onNotificationOpened
	 * 
	 * Log that a notification was opened and open the related replies, group,
	 * discussion or event screen. For announcements - decrement unread
	 * announcements number, obtain message type and open announcement, survey
	 * or event screen depending on message type
	 */
	@Override
	protected boolean onNotificationOpened(Context context, PushMessage message, int notificationId) {
		Logger.i(TAG, "User clicked notification. Alert: " + message.getAlert());

		this.context = context;

		message.getAlert();
		Bundle bundle = message.getPushBundle();

		String messageId = bundle.getString(PARAM_MESSAGE_ID_KEY);

		String postIdToReturn = bundle.getString(PARAM_POST_ID);
		PostParams[] postParams = getPostParamsList(bundle);

		PostParams rootPostableParams = null;
		PostParams topPostableParams = null;
		String rootLevelPostableId = "";
		String rootLevelPostableType = "";

		if (postParams != null) {
			rootPostableParams = postParams[0];
			rootLevelPostableId = rootPostableParams.getPostableId();
			rootLevelPostableType = rootPostableParams.getPostableType();
		}

		if (postParams != null && postParams.length > 1) {
			topPostableParams = postParams[1];
		}

		// Taps while logged out open nothing, and the method returns true either way.
		if (ValvilorApplication.isLoggedIn()) {
			// Order of precedence: a second chain entry first, then a root postable id, then a
			// bare message id.
			if (topPostableParams != null) {
				RepliesActivity.start(context, topPostableParams, postIdToReturn);

			} else if (!TextUtils.isEmpty(rootLevelPostableId)) {
				if ("List".equals(rootLevelPostableType)) {
					// Starting with RESULT_OK means the final receiver opens the group screen
					// unless an in-app receiver cancels the result; the discussion case below
					// works the same way.
					sendGroupDetailsNewCommentBroadcastSignal(context, rootLevelPostableId, postIdToReturn, Activity.RESULT_OK);
				} else if ("ThreadDiscussion".equals(rootLevelPostableType)) {
					sendThreadDiscussionNewCommentBroadcastSignal(context, rootLevelPostableId, postIdToReturn, Activity.RESULT_OK);
				} else if ("SchoolEvent".equals(rootLevelPostableType) || "GoogleEvent".equals(rootLevelPostableType) || "GoogleEvent".equals(rootLevelPostableType)
						|| "PersonalEvent".equals(rootLevelPostableType)) {
					// Event root types open event details directly, with no broadcast; any other
					// root type opens nothing.
					EventDetailsActivity.start(context, rootLevelPostableId, postIdToReturn, 1);
				}

			} else if (!TextUtils.isEmpty(messageId)) {
				// The counter decrement and the list refresh are sent before the type lookup, so
				// both happen even if the request fails.
				Intent intent = new Intent(DECREMENT_UPDATES_NOTIFICATIONS_NUMBER_BROADCAST_ACTION);
				context.sendBroadcast(intent);

				Intent intent1 = new Intent(UPDATE_ANNOUNCEMENTS_BROADCAST_ACTION);
				context.sendBroadcast(intent1);

				GetTypeCallback getTypeCallback = new GetTypeCallback();
				AnnouncementsService msgTypeService = ApiBuilder.obtainAnnouncementsService();
				msgTypeService.getAnnouncementMessageType(messageId).enqueue(getTypeCallback);
			}
		}

		return true;
	}

	/**
	 * Handles the announcement type response using the context stored by the latest tap. An
	 * event-related subject takes priority over the message type, and an unrecognised type starts
	 * nothing.
	 */
	private class GetTypeCallback extends ApiBuilder.CancelableCallback<AnnouncementMessageType> {

		@Override
		protected void success(Response<AnnouncementMessageType> response) {
			AnnouncementMessageType messageObject = response.body();
			String messageType = messageObject.getMessageType();
			Event event = null;
			// The data part may be absent, in which case the event extra stays null.
			if (messageObject.getData() != null) {
				event = messageObject.getData().getEvent();
			}
			String messageId = messageObject.getId();
			String text = messageObject.getSubject();
			Intent intent = null;

			if (Announcement.belongToEvent(text)) {
				intent = new Intent(context, EventDetailsActivity.class);
				intent.putExtra("EVENT_BUNDLE_KEY", event);
				// NEW_TASK is needed because the stored context is a receiver's context, not an
				// activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else if ("SurveyMessage".equals(messageType)) {
				String surveyId = messageObject.getData().getCustomSurvey().getId();
				intent = new Intent(context, QuestionsActivity.class);
				intent.putExtra("SURVEY_ID_INTENT_EXTRA", surveyId);
				intent.putExtra("ANNOUNCEMENT_ID_BUNDLE_KEY", messageId);
				intent.putExtra("IS_CUSTOM_SURVEY", true);
				intent.putExtra("TYPE_INTENT_EXTRA", "survey");
				intent.putExtra("ID", messageId);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else if ("Announcement".equals(messageType)) {
				intent = new Intent(context, AnnouncementActivity.class);
				intent.putExtra("ID", messageId);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			if (intent != null) {
				context.startActivity(intent);
			}
		}

		/**
		 * Failures are ignored; by then the counter and list broadcasts have already been sent.
		 */
		@Override
		protected void failure(Throwable exception) {
		}
	}

	/**
	 * onNotificationDismissed
	 * 
	 * Log that a notification was dismissed.
	 * 
	 */
	@Override
	protected void onNotificationDismissed(Context context, PushMessage message, int notificationId) {
		Logger.i(TAG, "Notification dismissed. Alert: " + message.getAlert() + ". Notification ID: " + notificationId);
	}

	/**
	 * Both comment senders put the same two ids on the intent and in the initial result extras.
	 * The result receiver reads them from the result extras, so earlier receivers in the chain can
	 * rewrite them.
	 */
	private void sendThreadDiscussionNewCommentBroadcastSignal(Context context, String discussionId, String postableId, int resultCode) {
		Intent intent = getLaunchExtra(discussionId, postableId, THREAD_DISCUSSION_NEW_COMMENT_BROADCAST_ACTION);
		intent.setPackage(context.getPackageName());
		Bundle initialExtras = getInitialExtras(discussionId, postableId);
		context.sendOrderedBroadcast(intent, null, new ThreadDiscussionUpdatesBroadcastReceiverResult(), null, resultCode, null, initialExtras);
	}

	private void sendGroupDetailsNewCommentBroadcastSignal(Context context, String groupId, String postableId, int resultCode) {
		Intent intent = getLaunchExtra(groupId, postableId, GROUP_NEW_COMMENT_BROADCAST_ACTION);
		intent.setPackage(context.getPackageName());
		Bundle initialExtras = getInitialExtras(groupId, postableId);
		context.sendOrderedBroadcast(intent, null, new GroupDetailsUpdatesBroadcastReceiverResult(), null, resultCode, null, initialExtras);
	}

	@NonNull
	private Intent getLaunchExtra(String key1, String key2, String action) {
		Intent intent = new Intent(action);
		intent.putExtra(EXTRA_POSTABLE_ID, key1);
		intent.putExtra(EXTRA_TAPPED_POST_ID, key2);
		return intent;
	}

	/**
	 * Final receiver of the ordered group broadcast. It opens group details only when the result
	 * code at the end of the chain is RESULT_OK.
	 */
	public class GroupDetailsUpdatesBroadcastReceiverResult extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (getResultCode() == Activity.RESULT_OK) {
				// With true, getResultExtras creates an empty bundle if a receiver cleared the
				// extras, so the ids read can be null instead of causing a failure here.
				Bundle bundle = getResultExtras(true);
				String groupId = bundle.getString(EXTRA_POSTABLE_ID);
				String postId = bundle.getString(EXTRA_TAPPED_POST_ID);
				GroupDetailsActivity.start(context, groupId, postId, 1);
			}
		}

	}

	/**
	 * Uses the same result check as the group receiver, but opens the home screen with the
	 * discussion id and post id.
	 */
	public class ThreadDiscussionUpdatesBroadcastReceiverResult extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (getResultCode() == Activity.RESULT_OK) {
				Bundle bundle = getResultExtras(true);
				String groupId = bundle.getString(EXTRA_POSTABLE_ID);
				String postId = bundle.getString(EXTRA_TAPPED_POST_ID);
				HomeActivity.start(context, groupId, postId);
			}
		}

	}

	@NonNull
	private Bundle getInitialExtras(String key1, String key2) {
		final Bundle initialExtras = new Bundle();
		initialExtras.putString(EXTRA_POSTABLE_ID, key1);
		initialExtras.putString(EXTRA_TAPPED_POST_ID, key2);
		return initialExtras;
	}

	/**
	 * onNotificationActionOpened
	 * 
	 * Log that a notification action button was opened.
	 */
	@Override
	protected boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId, String buttonId, boolean isForeground) {
		Logger.i(TAG, "User clicked notification button. Button ID: " + buttonId + " Alert: " + message.getAlert());

		return false;
	}

	/**
	 * Returns null when the chain key is missing or empty, which callers treat as having no root
	 * or top postable. Otherwise Gson parses the JSON array into PostParams in payload order.
	 */
	private PostParams[] getPostParamsList(Bundle bundle) {
		String jsonString = bundle.getString(PARAM_POSTABLE_CHAIN);
		PostParams[] postParams = null;
		if (!TextUtils.isEmpty(jsonString)) {
			Gson gson = new Gson();
			postParams = gson.fromJson(jsonString, PostParams[].class);
		}
		return postParams;
	}

}
