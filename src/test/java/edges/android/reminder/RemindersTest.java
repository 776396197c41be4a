/*
 * Runs the reminders end to end through the app's own receivers and services. A call rings through
 * the shadow telephony manager, the scheduled alarm is fired by hand, and ReminderService is run
 * on the intent the receiver started. The static wake lock is reset before each test, and the EULA
 * is accepted so the app gets past its gate. Notification 1 is the sms reminder and 2 the call
 * reminder.
 */
package edges.android.reminder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Jobs 5 to 8: the reminders of missed calls and sms, their dismissal
 * and the wake lock, through the app's own joins.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms =
		shadowOf(app.getSystemService(AlarmManager.class));
	private final NotificationManager notifications =
		app.getSystemService(NotificationManager.class);

	@Before
	public void startFresh() throws Exception {
		// The lock is static: a new one for each test's application.
		Field lock = WakeLockService.class.getDeclaredField("wakeLock");
		lock.setAccessible(true);
		lock.set(null, null);
		// Reminder starts listenService, and SmsAlarm acts, only once the EULA is accepted.
		ReminderTest.acceptEula(app);
		// Call vibration is on, so the silent first showing can be told from the second by its
		// vibrate pattern.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
			.putBoolean("remindCallVibrate", true).commit();
	}

	/** Starts the app and its listenService as its user does; rings a call. */
	private ServiceController<listenService> call(boolean answered) {
		// Takes the service intent that Reminder itself started, so listenService is created from
		// the app's own request.
		Intent service = shadowOf(Robolectric.buildActivity(Reminder.class).setup().get())
			.getNextStartedService();
		ServiceController<listenService> listen =
			Robolectric.buildService(listenService.class, service).create();
		ring(answered);
		return listen;
	}

	private void ring(boolean answered) {
		ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
		// Each state change reaches the listeners registered with the phone; OFFHOOK between
		// RINGING and IDLE makes the call answered.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "555");
		if (answered) {
			phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "555");
		}
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE, "555");
	}

	/** Fires the scheduled alarm; the service handles it under the wake lock. */
	private void fire() throws Exception {
		// Sends the alarm's PendingIntent as AlarmManager would; idling delivers the broadcast to
		// the receiver, which takes the lock and requests ReminderService.
		alarms.peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		Intent work = shadowOf(app).getNextStartedService();
		// onHandleIntent is called directly because the service is only built here, not run by a
		// worker; the lock must be released once it returns.
		Robolectric.buildService(ReminderService.class, work).create().get()
			.onHandleIntent(work);
		assertFalse(lock.isHeld());
	}

	@Test
	public void missedCallRemindsUntilStoppedAndAnsweredCallDoesNot() throws Exception {
		ServiceController<listenService> listen = call(true);
		assertNull(alarms.peekNextScheduledAlarm());

		ring(false);
		fire();
		// The first showing has no vibration and the second one does.
		assertNull(shadowOf(notifications).getNotification(2).vibrate);
		fire();
		assertNotNull(shadowOf(notifications).getNotification(2).vibrate);

		// get removes the alarm from the shadow's list, so the later peek sees only what the next
		// ring would schedule.
		alarms.getNextScheduledAlarm();
		// Once listenService is destroyed, a missed call no longer schedules anything.
		listen.destroy();
		ring(false);
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void smsRemindsUntilSwipedAway() throws Exception {
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		shadowOf(Looper.getMainLooper()).idle();
		fire();
		// The swipe-away intent reaches SmsAlarm as delete and cancels the repeating alarm.
		shadowOf(notifications).getNotification(1).deleteIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void smsBeforeTheEulaStartsNothing() {
		// Clearing the eula preferences undoes the acceptance made in startFresh.
		app.getSharedPreferences("eula", 0).edit().clear().commit();
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void noReminderInsideTheBlockPeriod() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit()
			.putBoolean("blockCallPeriod", true).commit();
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The period runs one hour on each side of now; (hour + 23) % 24 is the hour before with
		// wraparound, so at hour 0 it runs from 23:00 to 1:00.
		app.getSharedPreferences("call", 0).edit()
			.putInt("startOra", (hour + 23) % 24).putInt("startMinuto", 0)
			.putInt("endOra", (hour + 1) % 24).putInt("endMinuto", 0).commit();
		call(false);
		fire();
		assertNull(shadowOf(notifications).getNotification(2));
	}
}
