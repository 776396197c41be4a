/*
 * One receiver serves both incoming sms and the sms alarm. An arriving message starts the
 * repeating reminder only if the EULA flag is set. Every other intent, whether an alarm firing or
 * delete, goes to CallAlarm.onAlarm as the sms kind.
 */
package edges.android.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the sms reminder when an sms arrives, once the EULA is accepted,
 * and receives its repeats and its {@code delete}.
 */
public class SmsAlarm extends BroadcastReceiver {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
			if (context.getSharedPreferences("eula", Context.MODE_PRIVATE)
					.getBoolean("eula.accepted", false)) {
				CallAlarm.start(context, true);
			}
		} else {
			CallAlarm.onAlarm(context, intent, true);
		}
	}
}
