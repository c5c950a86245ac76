/*
 * Stand-in for the Google Analytics v2 client (EasyTracker): the real library is not available.
 * It sends nothing anywhere: starting and stopping an activity are no-ops.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();

	private EasyTracker() {
	}

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
