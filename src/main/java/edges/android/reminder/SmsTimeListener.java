package edges.android.reminder;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Stores the picked time as the SMS end time.
 */
final class SmsTimeListener 
	implements TimePickerDialog.OnTimeSetListener {

	/** The parent activity. */
	private Reminder reminder;
	
	/** 
	 * Creates an instance.
	 * @param reminder the parent activity
	 */
	SmsTimeListener(Reminder reminder) {
		this.reminder = reminder;
	}
	
	/**
	 * Hour arrives as 0–23 from the picker; both fields are set before saveEndTime("sms") is
	 * called.
	 */
	public final void onTimeSet(TimePicker view,int hour,int min){
		
		reminder.smsEndHour = hour;
		reminder.smsEndMinute = min;		
		reminder.saveEndTime("sms");
		
	}
	
}
