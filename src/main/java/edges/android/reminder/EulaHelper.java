package edges.android.reminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Helper to show an alert dialog with the EULA text.
 */
final class EulaHelper {

	/**
	 * Ensures that the user accepts the license for usage.
	 * 
	 * @param activity the activity
	 * 
	 * @return {@code true} if the eula has already been accepted,
	 *         {@code false} if the dialog has been shown
	 */
	static boolean checkEula(Activity activity) {
		SharedPreferences preferences = 
			activity.getSharedPreferences("eula", Activity.MODE_PRIVATE);		
		boolean accepted = preferences.getBoolean("eula.accepted", false);
		if (!accepted) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.eula_title);
			// Cancelling is allowed but goes to FinishOnCancelListener, so it ends the activity
			// just like refusing.
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.eula_accept, 
					new EulaAcceptListener(preferences));
			builder.setNegativeButton(R.string.eula_refuse, 
					new QuitOnClickListener(activity));
			builder.setOnCancelListener(new FinishOnCancelListener(activity));
			CharSequence eulaText = readEulaText(activity);
			builder.setMessage(eulaText);
			// show() does not block, so false is returned before the user answers; the outcome
			// arrives only through the listeners.
			builder.create().show();
		} else {
			return true;
		}
		return false;
	}
	
	/**
	 * Closes a Closeable without caring about any {@code IOException}.
	 * 
	 * @param closeable the Closeable
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {}
		}
	}

	/**
	 * Reads the eula text from the assets
	 * @param activity the activity
	 * @return a CharSequence containing the EULA text
	 */
	private static CharSequence readEulaText(Activity activity) {

		BufferedReader reader = null;
		
		try {
			reader = new BufferedReader(new InputStreamReader(
					activity.getAssets().open("EULA.txt")));
			StringBuilder builder = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Every line, including the last, ends with a newline; readLine strips the
				// original terminators.
				builder.append(line).append('\n');
			}
			return builder;
		} catch (IOException e) {
			// A missing or unreadable asset yields an empty message instead of failing the dialog.
			return "";
		} finally {
			// reader stays null if open() throws, which closeQuietly tolerates.
			closeQuietly(reader);
		}
	}	
}
