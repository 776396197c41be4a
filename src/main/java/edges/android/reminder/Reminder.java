/*
 * Shows the EULA through EulaHelper and, once it is accepted, the warning until it is confirmed
 * and then starts listenService. It also serves the settings screen, where the block period
 * entries open 24-hour time pickers. The period times live in the int fields, which onCreate loads
 * from the call and sms preferences. saveStartTime and saveEndTime write the fields' values, so a
 * picker's listener has to set the fields before calling them.
 */
package edges.android.reminder;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

/**
 * The launcher activity: the EULA, the warning, and the settings
 * of the reminders with their block periods.
 */
public class Reminder extends PreferenceActivity {

	/** The block periods, as the time listeners set them. */
	int callStartHour, callStartMinute, callEndHour, callEndMinute;
	int smsStartHour, smsStartMinute, smsEndHour, smsEndMinute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		SharedPreferences call = getSharedPreferences("call", MODE_PRIVATE);
		// A missing key reads as 0, so an unset period opens its picker at 00:00.
		callStartHour = call.getInt("startOra", 0);
		callStartMinute = call.getInt("startMinuto", 0);
		callEndHour = call.getInt("endOra", 0);
		callEndMinute = call.getInt("endMinuto", 0);
		SharedPreferences sms = getSharedPreferences("sms", MODE_PRIVATE);
		smsStartHour = sms.getInt("startOra", 0);
		smsStartMinute = sms.getInt("startMinuto", 0);
		smsEndHour = sms.getInt("endOra", 0);
		smsEndMinute = sms.getInt("endMinuto", 0);

		// Until the EULA is accepted, neither the warning nor listenService starts, so missed
		// calls are not watched.
		if (EulaHelper.checkEula(this)) {
			SharedPreferences pref =
				PreferenceManager.getDefaultSharedPreferences(this);
			// The warning shows on every launch until WarningAcceptListener stores its ok in the
			// default preferences.
			if (!pref.getBoolean("avvertenza.ok", false)) {
				new AlertDialog.Builder(this)
					.setMessage(R.string.warning)
					.setPositiveButton(android.R.string.ok,
							new WarningAcceptListener(pref))
					.show();
			}
			startService(new Intent(this, listenService.class));
		}
	}

	/**
	 * Opens the time picker of a block period's start or end.
	 */
	@Override
	public boolean onPreferenceTreeClick(
			PreferenceScreen screen,
			Preference preference) {
		String key = preference.getKey();
		if ("callStart".equals(key)) {
			new TimePickerDialog(this, new CallTimeListener(this),
					callStartHour, callStartMinute, true).show();
		} else if ("callEnd".equals(key)) {
			new TimePickerDialog(this, new CallPeriodTimeListener(this),
					callEndHour, callEndMinute, true).show();
		} else if ("smsStart".equals(key)) {
			new TimePickerDialog(this, new SmsPeriodTimeListener(this),
					smsStartHour, smsStartMinute, true).show();
		} else if ("smsEnd".equals(key)) {
			new TimePickerDialog(this, new SmsTimeListener(this),
					smsEndHour, smsEndMinute, true).show();
		}
		// The picker is shown without consuming the click; the default handling's result is
		// returned.
		return super.onPreferenceTreeClick(screen, preference);
	}

	/**
	 * Stores the start of a block period.
	 * @param kind {@code "call"} or {@code "sms"}
	 */
	void saveStartTime(String kind) {
		// Any kind other than "sms" reads the call fields, but the write still goes into the
		// preferences named by kind.
		boolean sms = kind.equals("sms");
		saveTime(kind, "start", sms ? smsStartHour : callStartHour,
				sms ? smsStartMinute : callStartMinute);
	}

	/**
	 * Stores the end of a block period.
	 * @param kind {@code "call"} or {@code "sms"}
	 */
	void saveEndTime(String kind) {
		boolean sms = kind.equals("sms");
		saveTime(kind, "end", sms ? smsEndHour : callEndHour,
				sms ? smsEndMinute : callEndMinute);
	}

	/**
	 * Stores a time in the period preferences of a kind,
	 * which {@link BlockPeriodChecker} is handed for it.
	 */
	private void saveTime(String kind, String prefix, int hour, int minute) {
		// The key is prefix plus Ora or Minuto, so start, 20, 10 writes startOra 20 and
		// startMinuto 10, the same keys that onCreate reads back; commit writes before returning.
		getSharedPreferences(kind, MODE_PRIVATE).edit()
			.putInt(prefix + "Ora", hour)
			.putInt(prefix + "Minuto", minute)
			.commit();
	}
}
