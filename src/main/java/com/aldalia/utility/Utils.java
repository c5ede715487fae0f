/*
 * Small static helpers with no shared state: null-to-empty text, a screen size check, a network
 * check and a one-button message dialog.
 */
package com.aldalia.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

	public static String replaceNull(String input) {
		return (input == null) ? "" : input;
	}

	/** A large or extra-large screen takes the _tab layouts. */
	public static boolean isTablet(Context context) {
		// Masking keeps only the size bits, and the size constants rise small, normal, large,
		// xlarge, so >= LARGE matches the last two.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean haveInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null NetworkInfo means no active network, which counts as offline.
		return info != null && info.isConnected();
	}

	public static void customDialog(Context context, String message) {
		// OK has a null listener, so tapping it only dismisses the dialog.
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("OK", null).show();
	}
}
