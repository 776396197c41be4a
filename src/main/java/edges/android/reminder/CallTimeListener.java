package edges.android.reminder;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class CallTimeListener 
	implements TimePickerDialog.OnTimeSetListener {

	/** The parent activity. */
	private Reminder reminder;
	
	/** 
	 * Creates an instance.
	 * @param reminder the parent activity
	 */
	CallTimeListener(Reminder reminder) {
		this.reminder = reminder;
	}
	
	/**
	 * Stores the picked time, hour 0–23, as the call start time and persists it via
	 * saveStartTime("call").
	 */
	public final void onTimeSet(TimePicker view,int hour,int min){
		
		reminder.callStartHour = hour;
		reminder.callStartMinute = min;		
		reminder.saveStartTime("call");
		
	}
	
}
