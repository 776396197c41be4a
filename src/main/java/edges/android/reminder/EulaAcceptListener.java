package edges.android.reminder;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Stores that the EULA has been accepted when the button is clicked.
 */
final class EulaAcceptListener 
	implements DialogInterface.OnClickListener {

	/**
	 * The preferences helper.
	 */
	private SharedPreferences preferences;
	
	/**
	 * Creates an instance.
	 * @param preferences the preferences helper
	 */
	EulaAcceptListener(SharedPreferences preferences) {
		this.preferences = preferences;
	}
	
    /** 
     * {@inheritDoc} 
     */
    public final void onClick(
    		DialogInterface dialogInterface, 
    		int i) {
    	// Key and preferences must match what checkEula reads; commit writes synchronously, so the
    	// next check sees it.
    	preferences.edit().putBoolean("eula.accepted", true).commit();
    }

}
