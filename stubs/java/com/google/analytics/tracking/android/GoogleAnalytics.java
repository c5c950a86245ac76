/*
 * Stand-in for the Google Analytics v2 client (GoogleAnalytics): the real library is not available.
 * Hands out one Tracker (a no-op) per tracking id; no network.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/**
	 * Ignored here; the real GoogleAnalytics.setDebug turns on debug logging.
	 */
	public void setDebug(boolean debug) {
	}

	public synchronized Tracker getTracker(String trackingId) {
		Tracker tracker = trackers.get(trackingId);
		if (tracker == null) {
			tracker = new Tracker();
			trackers.put(trackingId, tracker);
		}
		return tracker;
	}
}
