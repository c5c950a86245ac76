/*
 * Answers whether the device has a connected network, asked either through the application
 * singleton or through a given screen. Both paths end in the same ConnectivityManager check, and a
 * separate method shows the standard warning when the server can't be reached.
 */
package com.draratro.sel.dividida.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;

/**
 * Network state checks, and the dialog shown when there is no network.
 */
public class ConnectionMonitor {

	/**
	 * Whether a network is connected, asked through the application (no screen needed).
	 */
	public static boolean isNetworkAvailable() {
		Applic applic = Applic.getInstance();
		// A null application instance counts as offline rather than failing.
		return applic != null && isConnected(applic);
	}

	/**
	 * Whether a network is connected, asked through the given screen.
	 */
	public static boolean verifyNetworkAvailable(Activity activity) {
		return activity != null && isConnected(activity);
	}

	/**
	 * Tells the user that the server can't be reached; must run on the UI thread.
	 */
	public static void showLostConnectionMessageDialog(Activity activity) {
		Util.showDialog(activity, activity.getString(R.string.generic_alert_warn),
				activity.getString(R.string.forget_result_notOk));
	}

	private static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one that is still connecting, gives false; only a fully connected
		// network counts.
		return info != null && info.isConnected();
	}
}
