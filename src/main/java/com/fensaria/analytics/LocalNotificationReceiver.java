/*
 * Schedules and posts the game's local notifications. addAlarmNotification sets a wake-up alarm
 * whose broadcast carries the key, message and type back to this receiver, and onReceive posts the
 * message under the app name with the key as the notification id. The key is also the
 * PendingIntent request code, so each key holds one alarm. Setting that key again replaces the old
 * alarm, and cancelAlarmNotification rebuilds the same PendingIntent to remove it.
 */
package com.fensaria.analytics;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.fensaria.queentwo.aos.R;

/**
 * Local notifications set by the game: an alarm a key, whose intent brings the message back here
 * to be posted as a notification with the key as its id.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
	static final String CHANNEL_ID = "local_notifications";

	private static PendingIntent getPendingIntent(Context context, int key, String message, int type) {
		Intent intent = new Intent(context, LocalNotificationReceiver.class);
		intent.putExtra("key", key);
		intent.putExtra("message", message);
		intent.putExtra("type", type);
		// FLAG_UPDATE_CURRENT writes the new extras into an existing PendingIntent for the key, so
		// a rescheduled alarm posts the latest message.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			flags |= PendingIntent.FLAG_IMMUTABLE;
		return PendingIntent.getBroadcast(context, key, intent, flags);
	}

	private static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	// date: seconds since the epoch
	public static void addAlarmNotification(Context context, int key, long date, String message, int type) {
		// Converts seconds to wall-clock milliseconds: 1900000000 becomes 1900000000000.
		getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, date * 1000, getPendingIntent(context, key, message, type));
	}

	public static void cancelAlarmNotification(Context context, int key) {
		// Extras are ignored when PendingIntents are matched, so a null message and type 0 still
		// find the alarm for this key.
		getAlarmManager(context).cancel(getPendingIntent(context, key, null, 0));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getString(R.string.app_name);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.icon)
				.setContentTitle(title)
				.setContentText(intent.getStringExtra("message"))
				.setAutoCancel(true);
		manager.notify(intent.getIntExtra("key", 0), builder.build());
	}
}
