package edges.android.reminder;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Finishes the activity when the button is clicked.
 */
final class QuitOnClickListener 
	implements DialogInterface.OnClickListener {

	/**
	 * The parent activity.
	 */
	private Activity activity;
	
	/**
	 * Creates an instance.
	 * @param activity the parent
	 */
	QuitOnClickListener(Activity activity) {
		this.activity = activity;
	}
	
    /** 
     * {@inheritDoc} 
     */
    public final void onClick(
    		DialogInterface dialogInterface, 
    		int i) {
    	
    	// Finishes whatever button index i is; as the EULA refuse button, this stops use of the
    	// app without acceptance.
    	activity.finish();
    }

}
