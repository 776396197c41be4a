/*
 * Posts one reminder notification for either SMS or calls, configured from the default shared
 * preferences. The constructor picks the broadcast target class, the notification id and the
 * sound, vibration and LED settings, then builds the notification and posts it straight away. A
 * call reminder with numberShown of zero keeps the LED settings but has no sound or vibration.
 */
package edges.android.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;

public final class ReminderNotifier {
	ReminderNotifier () {}
	
	private int notificationId;
	
	/**
	 * Builds and posts the notification as soon as the object is constructed; only the id is kept
	 * afterwards.
	 */
	public ReminderNotifier (boolean sms, int numberShown, Context context) {
		
		NotificationManager notificationManager = (NotificationManager) context.
				getSystemService(Context.NOTIFICATION_SERVICE);
		SharedPreferences sp = PreferenceManager.
			getDefaultSharedPreferences(context);
		Intent intent = new Intent();
		
		boolean vibrate;
		String beep;
		boolean led;
		String ledColor;
		
		if (sms) {
			intent.setClass(context, SmsAlarm.class);
			intent.setAction("delete");
			// Id 1 for SMS, 2 for calls; posting again with the same id replaces the earlier
			// notification.
			notificationId = 1;
			vibrate = sp.getBoolean("remindSmsVibrate", false);
			beep = sp.getString("remindSmsSound", "<unset>");
			led = sp.getBoolean("remindSmsLed", false);
			ledColor = sp.getString("remindSmsLedColour", "GREEN");
			
		} else {			
			intent.setClass(context, CallAlarm.class);
			intent.setAction("delete");
			notificationId = 2;
			// With numberShown at 0 the call reminder is silent: vibration is off and the sound
			// stays "<unset>", so only the LED preferences take effect.
			if (numberShown == 0) {
				vibrate = false;
				beep = "<unset>";
				led = sp.getBoolean("remindCallLed", false);
				ledColor = sp.getString("remindCallLedColour", "GREEN");			
			} else {
				vibrate = sp.getBoolean("remindCallVibrate", false);
				beep = sp.getString("remindCallSound", "<unset>");
				led = sp.getBoolean("remindCallLed", false);
				ledColor = sp.getString("remindCallLedColour", "GREEN");
			}
		}
		
		Notification notification = new Notification();
		
		// Broadcast sent when the notification is dismissed
		notification.deleteIntent = 
			PendingIntent.getBroadcast(context, 0, intent, 0);
    	// FLAG_AUTO_CANCEL makes the notification disappear when the user taps it.
    	notification.flags |= Notification.FLAG_AUTO_CANCEL;
    	
    	// "<unset>" is the default when no sound is stored, and it leaves notification.sound null;
    	// any exception while parsing is swallowed, so the notification is still posted, just
    	// without sound.
    	if (!beep.equals("<unset>")) {
    		try {
    			notification.sound = Uri.parse(beep);
    		} catch (Exception e) {}
    	}
    	
    	if (vibrate) {
    		// The pattern is in milliseconds: wait 200, vibrate 300, wait 200, vibrate 300, played
    		// once.
    		notification.vibrate = new long[] {200,300,200,300};
    	}
    	
    	if (led) {
			// Any unrecognised name, including the default "GREEN", falls through to Color.GREEN.
			notification.ledARGB = 
				ledColor.equals("BLUE")? Color.BLUE:
				ledColor.equals("CYAN")? Color.CYAN:
				ledColor.equals("RED")? Color.RED:
				ledColor.equals("WHITE")? Color.WHITE:
				ledColor.equals("GRAY")? Color.GRAY:
				ledColor.equals("YELLOW")? Color.YELLOW:
				Color.GREEN;
			// The LED blinks 300 ms on and 1000 ms off.
			notification.ledOnMS = 300;
			notification.ledOffMS = 1000;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
    	}
    	
    	notificationManager.notify(notificationId, notification);
		
		
	}
}
