package edges.android.reminder;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class CallPeriodTimeListener 
	implements TimePickerDialog.OnTimeSetListener {

	/** The parent activity. */
	private Reminder reminder;
	
	/** 
	 * Creates an instance.
	 * @param reminder the parent activity
	 */
	CallPeriodTimeListener(Reminder reminder) {
		this.reminder = reminder;
	}
	
	/**
	 * Stores the picked time, hour 0–23, as the call end time and persists it via
	 * saveEndTime("call").
	 */
	public final void onTimeSet(TimePicker view,int hour,int min){
		
		reminder.callEndHour = hour;
		reminder.callEndMinute = min;		
		reminder.saveEndTime("call");
		
	}
	
}
