package edges.android.reminder;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public abstract class WakeLockService extends IntentService {

	/**
	 * One lock shared by all instances; it is reference counted, so each acquire needs exactly one
	 * release.
	 */
	private static PowerManager.WakeLock wakeLock = null;

	public static void acquireWakeLock(Context context) {
		getWakeLock(context).acquire();
	}
	
	/**
	 * Synchronized so concurrent first calls create only one lock.
	 */
	private static synchronized PowerManager.WakeLock getWakeLock(
			Context context) {
		if (wakeLock == null) {
			// lazy loading: first call, create wakeLock via PowerManager.
			PowerManager pm = (PowerManager) context.
				getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK,
				"edges.android.reminder.AppService.Static");
			wakeLock.setReferenceCounted(true);
		}
		return wakeLock;	
	}

	public WakeLockService(String name) {
		super(name);
	}

	/**
	 * Does the work that the wake lock guards.
	 * @param intent the intent that started the service
	 */
	protected abstract void doWakefulWork(Intent intent);

	@Override
	protected final void onHandleIntent(Intent intent) {
		doWakefulWork(intent);
		// Releases one count per handled intent.
		getWakeLock(this).release();
	}
}
