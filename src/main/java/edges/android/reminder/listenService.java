/*
 * Keeps a CallStateListener registered for call-state changes while this service is alive, adding
 * it in onCreate and removing it in onDestroy.
 */
package edges.android.reminder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class listenService extends Service {

	private TelephonyManager phoneManager = null;
	private CallStateListener psl = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service only runs when started.
		return null;
	}

	@Override
	public void onCreate() {
		
		phoneManager =(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		psl = new CallStateListener(this);
		phoneManager.listen(psl,PhoneStateListener.LISTEN_CALL_STATE);

	}
	
	@Override
	public void onDestroy() {
		
		phoneManager =(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		// unregister the listener registered in onCreate
		if (psl == null) {
			psl = new CallStateListener(this);
		}
		// LISTEN_NONE stops all updates to the given listener instance.
		phoneManager.listen(psl,PhoneStateListener.LISTEN_NONE);
		
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}

}
