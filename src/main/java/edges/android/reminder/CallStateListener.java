/*
 * Watches the phone states and starts the call reminder only when a ringing call goes straight to
 * idle; an answered call passes through off-hook, which clears the ringing flag first.
 */
package edges.android.reminder;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Starts the call reminder when a call rings and ends unanswered.
 */
final class CallStateListener extends PhoneStateListener {

	/** The context that starts the reminder. */
	private Context context;

	/** Whether a call is ringing and has not been answered. */
	private boolean ringing = false;

	/**
	 * Creates an instance.
	 * @param context the context that starts the reminder
	 */
	CallStateListener(Context context) {
		this.context = context;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// Checked before ringing is overwritten: RINGING then IDLE starts the alarm, while
		// RINGING, OFFHOOK, IDLE does not.
		if (state == TelephonyManager.CALL_STATE_IDLE && ringing) {
			CallAlarm.start(context, false);
		}
		ringing = state == TelephonyManager.CALL_STATE_RINGING;
	}
}
