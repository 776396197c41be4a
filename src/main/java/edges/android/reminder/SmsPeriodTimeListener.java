package edges.android.reminder;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class SmsPeriodTimeListener 
	implements TimePickerDialog.OnTimeSetListener {

	/** The parent activity. */
	private Reminder reminder;
	
	/** 
	 * Creates an instance.
	 * @param reminder the parent activity
	 */
	SmsPeriodTimeListener(Reminder reminder) {
		this.reminder = reminder;
	}
	
	/**
	 * Stores the picked time, hour 0–23, as the SMS start time and persists it via
	 * saveStartTime("sms").
	 */
	public final void onTimeSet(TimePicker view,int hour,int min){
		
		reminder.smsStartHour = hour;
		reminder.smsStartMinute = min;		
		reminder.saveStartTime("sms");
		
	}
	
}
