/*
 * Sends a push message's text to whatever receiver listens for a fixed broadcast action, with the
 * text under the "message" extra. The class holds only static members and its private constructor
 * keeps it from being created.
 */
package com.draratro.sel.dividida;

import android.content.Context;
import android.content.Intent;

/**
 * Hands a push (GCM) message to the app's receiver registered in Applic.
 */
public final class CommonUtilities {

	/** Action of the broadcast that Applic listens for. */
	private static final String DISPLAY_MESSAGE_ACTION = "com.google.android.gcm.demo.app.DISPLAY_MESSAGE";

	/** Extra holding the message text. */
	private static final String EXTRA_MESSAGE = "message";

	private CommonUtilities() {
	}

	/**
	 * Broadcasts the message to Applic's receiver, which posts it as a notification.
	 */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		// sendBroadcast returns without waiting for any receiver to run.
		context.sendBroadcast(intent);
	}
}
