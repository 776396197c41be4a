/*
 * Schedules and receives the repeating reminder alarm for both kinds. start resets the shown count
 * and sets an alarm that fires now and then every fifteen minutes. Each firing reaches onReceive
 * here, or in SmsAlarm for sms, and onAlarm either cancels the alarm on delete or hands the firing
 * to ReminderService under the wake lock. Both paths build their PendingIntent through alarm,
 * which is how cancel finds the scheduled one.
 */
package edges.android.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the repeating call reminder, and its {@code delete}
 * when the user swipes the notification away.
 */
public class CallAlarm extends BroadcastReceiver {

	/**
	 * Starts the repeating reminder of a kind, from its first firing on,
	 * with no reminder shown yet.
	 * @param sms {@code true} for the sms reminder, {@code false} for calls
	 */
	static void start(Context context, boolean sms) {
		// Reset before scheduling, so the first firing sees a count of 0.
		context.getSharedPreferences(sms ? "sms" : "call", Context.MODE_PRIVATE)
			.edit().putInt("numberShown", 0).commit();
		alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(),
				AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm(context, sms));
	}

	private static AlarmManager alarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private static PendingIntent alarm(Context context, boolean sms) {
		// Same context, request code 0, target class and no action on every call, so the
		// PendingIntent matches the scheduled one; that match lets setRepeating replace an earlier
		// alarm of the kind and lets cancel remove it.
		return PendingIntent.getBroadcast(context, 0, new Intent(context,
				sms ? SmsAlarm.class : CallAlarm.class), 0);
	}

	/**
	 * Stops the repeats on {@code delete}; else, holding the wake lock,
	 * has {@link ReminderService} show the reminder.
	 * @param sms {@code true} for the sms reminder, {@code false} for calls
	 */
	static void onAlarm(Context context, Intent intent, boolean sms) {
		if ("delete".equals(intent.getAction())) {
			alarmManager(context).cancel(alarm(context, sms));
		} else {
			WakeLockService.acquireWakeLock(context);
			context.startService(new Intent(context, ReminderService.class)
					.putExtra("sms", sms));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		onAlarm(context, intent, false);
	}
}
