/*
 * Drives the launcher activity under Robolectric to check, in turn, the EULA gate, the warning,
 * the presence of the settings keys and the storing of the block period times. Each test builds a
 * fresh Reminder through start and works its dialogs through click, which always acts on the
 * latest alert shown.
 */
package edges.android.reminder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 1 to 4: the EULA, the warning, the settings and the block period times,
 * through the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * setup runs create, start and resume, so onCreate's dialogs and service start have already
	 * happened when this returns.
	 */
	private Reminder start() {
		return Robolectric.buildActivity(Reminder.class).setup().get();
	}

	private static AlertDialog click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Idling the main looper runs the work the click posted, such as dismissing the dialog or
		// finishing the activity.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/**
	 * Also used by RemindersTest to get past the EULA gate.
	 */
	static void acceptEula(Context context) {
		context.getSharedPreferences("eula", Context.MODE_PRIVATE).edit()
			.putBoolean("eula.accepted", true).commit();
	}

	@Test
	public void eulaShowsItsTextAndOnceAcceptedNeverAgain() {
		Reminder reminder = start();
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(reminder.getString(R.string.eula_title), shadowOf(eula).getTitle());
		assertTrue(shadowOf(eula).getMessage().toString()
				.startsWith("End user license agreement\n\nThis app reminds"));
		// Nothing starts while the EULA is still open.
		assertNull(shadowOf(reminder).getNextStartedService());

		click(AlertDialog.BUTTON_POSITIVE);
		reminder = start();
		// After acceptance, the next launch shows a new dialog (the warning) instead of the EULA
		// and starts listenService.
		assertNotSame(eula, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(listenService.class.getName(),
				shadowOf(reminder).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void refusingOrGoingBackClosesTheApp() {
		Reminder reminder = start();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(reminder.isFinishing());

		reminder = start();
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(reminder.isFinishing());
		// Refusing stores nothing, so the EULA would show again on the next launch.
		assertFalse(app.getSharedPreferences("eula", 0).contains("eula.accepted"));
	}

	@Test
	public void warningShowsUntilItsOk() {
		acceptEula(app);
		Reminder reminder = start();
		// With the EULA accepted, the first dialog is the warning; after its OK, a new launch
		// shows no dialog, so the latest one stays the same.
		AlertDialog warning = click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(reminder.getString(R.string.warning), shadowOf(warning).getMessage());
		start();
		assertSame(warning, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void settingsHoldTheTenKeys() {
		Reminder reminder = start();
		// Five keys for each of the two kinds make the ten.
		for (String kind : new String[] {"Call", "Sms"}) {
			for (String key : new String[] {"remind%sVibrate", "remind%sSound",
					"remind%sLed", "remind%sLedColour", "block%sPeriod"}) {
				assertNotNull(reminder.findPreference(String.format(key, kind)));
			}
		}
	}

	@Test
	public void eachPickedTimeIsStoredForItsKindAndOpensThere() {
		String[][] pickers = {{"callStart", "call", "start"}, {"callEnd", "call", "end"},
				{"smsStart", "sms", "start"}, {"smsEnd", "sms", "end"}};
		for (int i = 0; i < pickers.length; i++) {
			// Each picker gets its own time: i = 0 gives 20:10 under the call startOra and
			// startMinuto keys, and i = 3 gives 23:13 under the sms endOra and endMinuto keys. The
			// positive button runs the picker's listener.
			pick(start(), pickers[i][0]).updateTime(20 + i, 10 + i);
			click(AlertDialog.BUTTON_POSITIVE);
			SharedPreferences period = app.getSharedPreferences(pickers[i][1], 0);
			// A default of -1 tells a missing key from a stored 0.
			assertEquals(20 + i, period.getInt(pickers[i][2] + "Ora", -1));
			assertEquals(10 + i, period.getInt(pickers[i][2] + "Minuto", -1));
			// A fresh activity reloads the fields in onCreate, so the picker opens at the stored
			// time.
			TimePickerDialog again = pick(start(), pickers[i][0]);
			assertEquals(20 + i, shadowOf(again).getHourOfDay());
			assertEquals(10 + i, shadowOf(again).getMinute());
		}
	}

	private static TimePickerDialog pick(Reminder reminder, String key) {
		reminder.onPreferenceTreeClick(reminder.getPreferenceScreen(),
				reminder.findPreference(key));
		// The click returns no dialog, so the picker is taken as the latest dialog shown.
		return (TimePickerDialog) ShadowDialog.getLatestDialog();
	}
}
