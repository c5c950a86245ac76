/*
 * Stand-in for the Google Analytics v2 client (Tracker): the real library is not available.
 * Every call is a no-op; nothing leaves the process.
 */
package com.google.analytics.tracking.android;

public class Tracker {

	Tracker() {
	}

	public void setStartSession(boolean startSession) {
	}

	public void sendView(String appScreen) {
	}

	public void sendEvent(String category, String action, String label, Long value) {
	}

	public void close() {
	}
}
