package edges.android.reminder;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Finishes the activity if the dialog is cancelled
 */
final class FinishOnCancelListener 
	implements DialogInterface.OnCancelListener {

	/**
	 * The parent activity.
	 */
	private Activity activity;
	
	/**
	 * Creates an instance.
	 * @param activity the parent
	 */
	FinishOnCancelListener(Activity activity) {
		this.activity = activity;
	}

	/** 
	 * {@inheritDoc} 
	 */
	public final void onCancel(DialogInterface dialog) {
		// Back or an outside touch cancels the EULA dialog; closing the activity treats that as a
		// refusal.
		activity.finish();
	}

}
