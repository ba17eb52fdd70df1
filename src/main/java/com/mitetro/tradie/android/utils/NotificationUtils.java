/*
 * Posts and cancels the app's system notifications. Each public send method builds a deep-link
 * PendingIntent or takes one from the caller, chooses an ID, a HipNotificationChannel and a
 * priority, then calls sendNotification. sendNotification builds the notification and posts it
 * under one shared tag. The cancel methods remove notifications by that tag plus the matching ID,
 * so tag and IDs must stay in step between sending and cancelling.
 */
package com.mitetro.tradie.android.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.mitetro.common.android.notifications.HipNotificationChannel;
import com.mitetro.tradie.android.R;

public class NotificationUtils {
	private static final String DEFAULT_NOTIFICATION_TAG = "com.mitetro.tradie.android.GcmIntentService.DefaultNotificationTag";

	/**
	 * Posting again with the same tag and ID replaces the existing notification, so each ID shows
	 * at most one notification at a time.
	 */
	private static final int NOTIFICATION_ID_LEAD = 1;
	private static final int NOTIFICATION_ID_MESSAGE = 2;
	private static final int NOTIFICATION_ID_MAIN_ACTIVITY = 3;
	private static final int NOTIFICATION_ID_MY_REVIEWS = 4;


	public static void sendLeadNotification(Context context, String title, String text,
	                                        String invitationRef, String jobAssignmentId) {
		// Lead alerts are posted at high priority on the jobs channel as a full-screen intent.
		// Request code 0 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent for the same
		// action and URI.
		sendNotification(context, title, text,
		                        PendingIntent.getActivity(context, 0,
		                                                  new Intent(Intent.ACTION_VIEW, Uri.parse("hipagestradie://invites")),
		                                                  PendingIntent.FLAG_UPDATE_CURRENT),
		                 NOTIFICATION_ID_LEAD,
		                 context.getString(HipNotificationChannel.JOBS.getIdRes()),
		                 NotificationCompat.PRIORITY_HIGH,
		                 true);
	}

	public static void sendLeadBannerNotification(Context context, String title, String text, PendingIntent pendingIntent) {
		// Shares the lead ID, so a banner replaces a showing lead notification, and
		// cancelLeadNotification removes either one.
		sendNotification(context, title, text, pendingIntent, NOTIFICATION_ID_LEAD, context.getString(HipNotificationChannel.JOBS.getIdRes()), NotificationCompat.PRIORITY_HIGH, true);
	}

	public static void sendMainActivityNotification(Context context, String title, String text) {
		// Opens the same invites link as lead alerts but under its own ID, at default priority, as
		// an ordinary tap-to-open notification.
		sendNotification(context, title, text,
		                 PendingIntent.getActivity(context, 0,
		                                           new Intent(Intent.ACTION_VIEW, Uri.parse("hipagestradie://invites")),
		                                           PendingIntent.FLAG_UPDATE_CURRENT),
		                 NOTIFICATION_ID_MAIN_ACTIVITY,
		                 context.getString(HipNotificationChannel.JOBS.getIdRes()),
		                 NotificationCompat.PRIORITY_DEFAULT,
		                 false);
	}

	public static void sendMyReviewsNotification(Context context, String text) {
		// The title is fixed to the my_reviews string; only the body text comes from the caller.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(Intent.ACTION_VIEW, Uri.parse("hipagestradie://review")),
				PendingIntent.FLAG_UPDATE_CURRENT);

		sendNotification(context,
				context.getString(R.string.my_reviews),
				text,
				contentIntent,
				NOTIFICATION_ID_MY_REVIEWS,
				context.getString(HipNotificationChannel.JOBS.getIdRes()),
				NotificationCompat.PRIORITY_DEFAULT,
				false);
	}

	public static void cancelLeadNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Must match the tag and ID used when posting; if either differs, the notification is not
		// removed.
		notificationManager.cancel(DEFAULT_NOTIFICATION_TAG, NOTIFICATION_ID_LEAD);
	}

	public static void sendMsgNotification(Context context, String title, String text, String conversationId, String channelUrl) {
		// channelUrl is inserted into the path as-is, so a null value puts the literal text null
		// in the link.
		String deeplinkToMessage = String.format("hipagestradie://messages/channel/%s", channelUrl);
		sendNotification(context, title, text,
				PendingIntent.getActivity(context, 0,
						new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkToMessage)),
						PendingIntent.FLAG_UPDATE_CURRENT),
				NOTIFICATION_ID_MESSAGE,
				context.getString(HipNotificationChannel.MESSAGES.getIdRes()),
				NotificationCompat.PRIORITY_DEFAULT,
				false);
	}

	public static void cancelMsgNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(DEFAULT_NOTIFICATION_TAG, NOTIFICATION_ID_MESSAGE);
	}


	private static void sendNotification(Context context, String title, String text,
			PendingIntent contentIntent, int notificationId,
			String notificationChannel,
			int priority, boolean isFullScreenIntent) {

		NotificationManager notificationManager =
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannel)
				.setSmallIcon(R.drawable.ic_hip_notif)
				.setContentTitle(title)
				.setContentText(text)
				.setPriority(priority)
				.setDefaults(NotificationCompat.DEFAULT_VIBRATE);

		// full-screen notifications use the intent as a full-screen intent instead of a content intent
		if (isFullScreenIntent) {
			// On this path no content intent or auto-cancel is set, and the false argument leaves
			// the full-screen intent's high-priority flag off.
			builder.setFullScreenIntent(contentIntent, false);
		} else {
			// Auto-cancel removes the notification when the user taps it.
			builder.setContentIntent(contentIntent).setAutoCancel(true);
		}

		// Posting under the shared tag is what lets the cancel methods find the notification
		// later.
		notificationManager.notify(DEFAULT_NOTIFICATION_TAG,
				notificationId,
				builder.build());
	}



}
