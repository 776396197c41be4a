package edges.android.reminder;

import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Determines whether the reminder may fire now,
 * given the configured block period.
 */
public final class BlockPeriodChecker {
	
	/**
	 * Determines whether the reminder may fire now,
	 * given the configured block period.
	 * 
	 * @param sms {@code true} if we're checking the sms reminder,
	 * {@code false} if we're checking the call reminder.
	 * @param mainPref the main preferences
	 * @param periodPref the preferences for the block period;
	 * sms or call depending on the sms boolean
	 * @return {@code true} if it's allowed to remind
	 */
	public static boolean isBlockedNow(
			boolean sms,
			SharedPreferences mainPref, 
			SharedPreferences periodPref) 
	{
		// Returns true when the pause is off, any time is unset, start equals end, or now lies
		// outside the period.
		boolean mayRemind;
		
		Calendar c;		
		// Hour and minute come from the device's default time zone.
		c = Calendar.getInstance();
		
		boolean pauseOn = sms?
			mainPref.getBoolean("blockSmsPeriod",false):
			mainPref.getBoolean("blockCallPeriod",false);
		
		if (!pauseOn ||
				!periodPref.contains("startOra") ||
				!periodPref.contains("startMinuto") ||
				!periodPref.contains("endOra") ||
				!periodPref.contains("endMinuto")) {

			mayRemind = true;
		} else {
			
			int startMinute = periodPref.getInt("startMinuto",0);
			int startHour = periodPref.getInt("startOra",0);
			int endMinute = periodPref.getInt("endMinuto",0);
			int endHour = periodPref.getInt("endOra",0);

			// Equal start and end count as no period at all.
			if (startHour==endHour && startMinute==endMinute) {

				mayRemind = true;
				
			} else {
				
				// Minutes are compared only on the start and end hours; other hours are decided by
				// hour alone.
				mayRemind = false;
				// period within a single day
				if (startHour < endHour
						|| (startHour == endHour && startMinute < endMinute)){
					// Example, 09:30–17:15: 08:00 and 17:20 give true; 12:00, 09:30 and 17:15 give
					// false, so both ends count as inside.
					if(
						(c.get(Calendar.HOUR_OF_DAY) < startHour) ||
						((c.get(Calendar.HOUR_OF_DAY)==startHour)
								&& (c.get(Calendar.MINUTE) < startMinute)) ||
						((c.get(Calendar.HOUR_OF_DAY)==endHour)
								&& (c.get(Calendar.MINUTE) > endMinute)) ||
						(c.get(Calendar.HOUR_OF_DAY) > endHour)){
						
						mayRemind = true;
					}
				}				
				else{            
					// period spanning midnight
					if( ((c.get(Calendar.HOUR_OF_DAY) < startHour) && 
								(c.get(Calendar.HOUR_OF_DAY) > endHour)) ||
						( (c.get(Calendar.HOUR_OF_DAY)==startHour) && 
								(c.get(Calendar.MINUTE) < startMinute)) ||
						( (c.get(Calendar.HOUR_OF_DAY)==endHour) && 
								(c.get(Calendar.MINUTE) > endMinute)) ){
							
						// Example, 22:00–06:00: 12:00 and 21:59 give true; 23:00, 05:00 and 06:00
						// give false.
						mayRemind = true; 
					}
				}
			}
		}
		return mayRemind;			
	}
}
