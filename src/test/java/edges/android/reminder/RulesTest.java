/*
 * Checks BlockPeriodChecker's answer for a range of periods and ReminderNotifier's notification
 * settings. mayRemind pins the local clock to 12:00:30 by setting the default time zone, so every
 * period case is judged at the same moment. notify builds a notifier and reads back the
 * notification it posted.
 */
package edges.android.reminder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of BlockPeriodChecker and ReminderNotifier.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences main = PreferenceManager.getDefaultSharedPreferences(app);
	private final SharedPreferences period = app.getSharedPreferences("call", 0);
	/**
	 * The default time zone is global to the JVM, so it is kept here and restored after each test.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Whether the call reminder may fire now, 12:00:30 here, in the period given. */
	private boolean mayRemind(boolean pauseOn, int... startAndEnd) {
		// The offset makes the local time 12:00:30. noon is 43230000 ms; if now is 50000000 ms
		// into the UTC day, the offset is floorMod(-6770000, day) = 79630000, and 50000000 +
		// 79630000 = 129630000, which is one day plus 12:00:30.
		long day = 86400000, noon = 12 * 3600000 + 30000;
		TimeZone.setDefault(new SimpleTimeZone(
				(int) Math.floorMod(noon - System.currentTimeMillis() % day, day), "noon"));
		main.edit().putBoolean("blockCallPeriod", pauseOn).commit();
		// Clearing first leaves unset any time not given, as in the three-value case.
		SharedPreferences.Editor times = period.edit().clear();
		String[] keys = {"startOra", "startMinuto", "endOra", "endMinuto"};
		for (int i = 0; i < startAndEnd.length; i++) {
			times.putInt(keys[i], startAndEnd[i]);
		}
		times.commit();
		return BlockPeriodChecker.isBlockedNow(false, main, period);
	}

	@Test
	public void blockPeriod() {
		// At 12:00:30, blocking off reminds, and 12:00 to 12:00 reminds. 9:30 to 17:15 blocks. A
		// start of 12:00 and an end of 12:00 both block, so both bounds count by the minute. A
		// start of 12:01 or an end of 11:59 reminds. 22:00 to 6:00 runs past midnight and misses
		// noon, while 11:00 to 10:00 also wraps but covers noon.
		assertTrue(mayRemind(false, 9, 30, 17, 15));
		assertTrue(mayRemind(true, 9, 30, 17));
		assertTrue(mayRemind(true, 12, 0, 12, 0));
		assertFalse(mayRemind(true, 9, 30, 17, 15));
		assertFalse(mayRemind(true, 12, 0, 17, 15));
		assertFalse(mayRemind(true, 9, 30, 12, 0));
		assertTrue(mayRemind(true, 12, 1, 17, 15));
		assertTrue(mayRemind(true, 9, 30, 11, 59));
		assertTrue(mayRemind(true, 22, 0, 6, 0));
		assertFalse(mayRemind(true, 11, 0, 10, 0));
		assertTrue(mayRemind(true, 12, 1, 11, 0));
	}

	private Notification notify(boolean sms, int numberShown) {
		new ReminderNotifier(sms, numberShown, app);
		return shadowOf(app.getSystemService(NotificationManager.class))
			.getNotification(sms ? 1 : 2);
	}

	@Test
	public void notifierSettings() {
		main.edit().putBoolean("remindSmsVibrate", true).putBoolean("remindCallLed", true)
			.putString("remindCallSound", "content://call").commit();
		// Only sms vibration is set for sms, so it has no sound or lights; the call has LED and
		// sound but no vibration.
		Notification sms = notify(true, 1);
		assertNotNull(sms.vibrate);
		assertNull(sms.sound);
		assertEquals(0, sms.flags & Notification.FLAG_SHOW_LIGHTS);

		Notification call = notify(false, 1);
		assertNull(call.vibrate);
		assertEquals("content://call", call.sound.toString());
		// Showing 0 drops the sound, and the LED with no colour set is green.
		call = notify(false, 0);
		assertNull(call.sound);
		assertEquals(Color.GREEN, call.ledARGB);

		// The last pair shows that PURPLE gives GREEN, the same as with no colour set.
		String[] names = {"BLUE", "CYAN", "RED", "WHITE", "GRAY", "YELLOW", "PURPLE"};
		int[] colours = {Color.BLUE, Color.CYAN, Color.RED, Color.WHITE, Color.GRAY,
				Color.YELLOW, Color.GREEN};
		for (int i = 0; i < names.length; i++) {
			main.edit().putString("remindCallLedColour", names[i]).commit();
			assertEquals(names[i], colours[i], notify(false, 1).ledARGB);
		}
	}
}
