/*
 * Stand-in for the Adobe mobile measurement client (ADMS_Measurement): the real library is not
 * available. It holds the values set on it in memory and sends nothing.
 */
package com.adobe.adms.measurement;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ADMS_Measurement {

	private static ADMS_Measurement instance;

	private boolean debugLogging;
	private boolean offlineTrackingEnabled;
	private String reportSuiteId;
	private String trackingServer;
	private String currentActivity;
	private String appState;
	private String channel;
	private String events;
	private final Map<Integer, String> hiers = new HashMap<Integer, String>();

	private ADMS_Measurement() {
	}

	public static synchronized ADMS_Measurement sharedInstance(Context context) {
		return sharedInstance();
	}

	public static synchronized ADMS_Measurement sharedInstance() {
		if (instance == null) {
			instance = new ADMS_Measurement();
		}
		return instance;
	}

	public synchronized void setDebugLogging(boolean debugLogging) {
		this.debugLogging = debugLogging;
	}

	public synchronized void startActivity(Activity activity) {
		currentActivity = activity == null ? null : activity.getClass().getName();
	}

	public synchronized void stopActivity() {
		currentActivity = null;
	}

	public synchronized void configureMeasurement(String reportSuiteId, String trackingServer) {
		this.reportSuiteId = reportSuiteId;
		this.trackingServer = trackingServer;
	}

	public synchronized void setOfflineTrackingEnabled(boolean enabled) {
		offlineTrackingEnabled = enabled;
	}

	public synchronized void setAppState(String appState) {
		this.appState = appState;
	}

	public synchronized void setHier(int level, String value) {
		hiers.put(Integer.valueOf(level), value);
	}

	public synchronized void setChannel(String channel) {
		this.channel = channel;
	}

	public synchronized void setEvents(String events) {
		this.events = events;
	}

	/** A track call ends one hit: the per-hit values are cleared. */
	public synchronized void track() {
		appState = null;
		events = null;
		hiers.clear();
	}
}
