/*
 * Runs each alarm firing for the kind in the sms extra, with the wake lock held by
 * WakeLockService. It asks BlockPeriodChecker whether to remind now. If so, it shows the
 * notification with the count of earlier showings and raises that count.
 */
package edges.android.reminder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Shows a reminder, outside its block period, under the wake lock.
 */
public class ReminderService extends WakeLockService {

	public ReminderService() {
		super("ReminderService");
	}

	@Override
	protected void doWakefulWork(Intent intent) {
		boolean sms = intent.getBooleanExtra("sms", false);
		SharedPreferences period =
			getSharedPreferences(sms ? "sms" : "call", MODE_PRIVATE);
		// Shows only when isBlockedNow returns true, which RulesTest shows happens outside the
		// period or with blocking off.
		if (BlockPeriodChecker.isBlockedNow(sms,
				PreferenceManager.getDefaultSharedPreferences(this), period)) {
			// CallAlarm.start resets this count to 0; the tests show that showing 0 carries no
			// sound or vibration.
			int numberShown = period.getInt("numberShown", 0);
			new ReminderNotifier(sms, numberShown, this);
			period.edit().putInt("numberShown", numberShown + 1).commit();
		}
	}
}
