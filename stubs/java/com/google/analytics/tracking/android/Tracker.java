/*
 * Stand-in for the Google Analytics v2 client (Tracker): the real library is not available.
 * Keeps the last view and the last event in memory (thread-safe; events come from worker threads)
 * and logs them when debug is on. Nothing leaves the process.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	private static final String TAG = "GAStandIn";

	private final GoogleAnalytics analytics;
	private final String trackingId;
	private boolean startSession;
	private String lastView;
	private String lastEvent;

	Tracker(GoogleAnalytics analytics, String trackingId) {
		this.analytics = analytics;
		this.trackingId = trackingId;
	}

	public synchronized void setStartSession(boolean startSession) {
		this.startSession = startSession;
	}

	public synchronized void sendView(String appScreen) {
		lastView = appScreen;
		if (analytics.isDebug()) {
			Log.d(TAG, trackingId + " view " + appScreen);
		}
	}

	public synchronized void sendEvent(String category, String action, String label, Long value) {
		lastEvent = category + "/" + action + "/" + label + "/" + value;
		if (analytics.isDebug()) {
			Log.d(TAG, trackingId + " event " + lastEvent);
		}
	}

	/** Ends the session; the tracker stays usable, as the app keeps using it after close. */
	public synchronized void close() {
		startSession = false;
	}

	public synchronized String getLastView() {
		return lastView;
	}

	public synchronized String getLastEvent() {
		return lastEvent;
	}
}
