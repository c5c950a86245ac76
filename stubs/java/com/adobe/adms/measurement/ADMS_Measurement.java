/*
 * Stand-in for the Adobe mobile measurement client (ADMS_Measurement): the real library is not
 * available. Every call is a no-op; it sends nothing.
 */
package com.adobe.adms.measurement;

import android.app.Activity;
import android.content.Context;

public class ADMS_Measurement {

	private static ADMS_Measurement instance;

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

	public void setDebugLogging(boolean debugLogging) {
	}

	public void startActivity(Activity activity) {
	}

	public void stopActivity() {
	}

	public void configureMeasurement(String reportSuiteId, String trackingServer) {
	}

	public void setOfflineTrackingEnabled(boolean enabled) {
	}

	public void setAppState(String appState) {
	}

	public void setHier(int level, String value) {
	}

	public void setChannel(String channel) {
	}

	public void setEvents(String events) {
	}

	public void track() {
	}
}
