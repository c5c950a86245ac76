/*
 * Stand-in for the Google Analytics v2 client (EasyTracker): the real library is not available.
 * It sends nothing anywhere; it only remembers, in memory, the last activity started and stopped.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {

	private static final EasyTracker INSTANCE = new EasyTracker();

	private volatile String lastStartedActivity;
	private volatile String lastStoppedActivity;

	private EasyTracker() {
	}

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public void activityStart(Activity activity) {
		lastStartedActivity = activity == null ? null : activity.getClass().getName();
	}

	public void activityStop(Activity activity) {
		lastStoppedActivity = activity == null ? null : activity.getClass().getName();
	}

	public String getLastStartedActivity() {
		return lastStartedActivity;
	}

	public String getLastStoppedActivity() {
		return lastStoppedActivity;
	}
}
