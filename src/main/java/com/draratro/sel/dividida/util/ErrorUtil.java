/*
 * Maps a failed web-service call to one of three codes after logging it. The two overloads share
 * the logging, and the code depends only on the exception's type.
 */
package com.draratro.sel.dividida.util;

import android.app.Activity;

import com.draratro.sel.dividida.util.Util.TypeLog;

import java.io.IOException;

import org.json.JSONException;

/**
 * Logs a failed server call and names its kind. It never touches the screen, because the request
 * tasks call it on their worker thread; showing the alert is left to their onPostExecute.
 */
public class ErrorUtil {

	/** The server could not be reached or the transfer broke off. */
	private static final int ERROR_CONNECTION = 1;
	/** The server's answer was not a JSON object. */
	private static final int ERROR_INVALID_RESPONSE = 2;
	/** Any other failure. */
	private static final int ERROR_UNKNOWN = 3;

	/**
	 * Logs the exception and returns its error code (ERROR_*). The activity is only the screen
	 * that made the call; it is not used.
	 */
	public static int treatWSException(Activity activity, Exception e) {
		// Logging runs first, so every failure is logged whatever code it gets. A null exception
		// logs "null" and falls through to ERROR_UNKNOWN.
		treatWSException(e);
		if (e instanceof IOException) {
			return ERROR_CONNECTION;
		}
		if (e instanceof JSONException) {
			return ERROR_INVALID_RESPONSE;
		}
		return ERROR_UNKNOWN;
	}

	/**
	 * Logs the exception and returns the logged text.
	 */
	public static String treatWSException(Exception e) {
		// A SocketTimeoutException with the message "Read timed out" becomes
		// "SocketTimeoutException: Read timed out" (and code ERROR_CONNECTION, as an IOException);
		// a null message prints as "null".
		String message = (e == null) ? "null" : e.getClass().getSimpleName() + ": " + e.getMessage();
		Util.PrintLog(TypeLog.E, Util.TAG, message, e);
		return message;
	}
}
