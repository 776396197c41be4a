package edges.android.reminder;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class WarningAcceptListener implements DialogInterface.OnClickListener {
	/**
	 * The preferences helper.
	 */
	private SharedPreferences pref;

	/**
	 * Creates an instance.
	 * @param preferences the preferences helper
	 */
	WarningAcceptListener(SharedPreferences preferences) {
		this.pref = preferences;
	}

	/** 
	 * {@inheritDoc} 
	 */
	public final void onClick(
			DialogInterface dialogInterface, 
			int i) 
	{
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("avvertenza.ok", true);
		// commit writes synchronously, so the "avvertenza.ok" flag is stored before onClick
		// returns.
		editor.commit();
	}
}
