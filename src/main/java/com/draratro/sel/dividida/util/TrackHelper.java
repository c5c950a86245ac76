/*
 * Wraps the ADMS_Measurement singleton. configureAppMeasurement sets the report suite and server,
 * and startActivity and stopActivity bracket each activity's lifecycle. track and trackEvent send
 * page views and event strings.
 */
package com.draratro.sel.dividida.util;

import android.app.Activity;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.draratro.sel.dividida.Applic;

public class TrackHelper {
	
	private static final String TRACKING_RSID = "YOUR_REPORT_SUITE_ID";
	private static final String TRACKING_SERVER = "tracking.example";
	
	public static void startActivity(Activity activity) {
		// Records the current activity on the Applic singleton before measurement starts for it.
		Applic.getInstance().setActivity(activity);
		ADMS_Measurement measurement = ADMS_Measurement.sharedInstance(activity);
		measurement.setDebugLogging(Applic.getInstance().DEBUG_ENABLE);
		measurement.startActivity(activity);
	}
 
	public static void stopActivity(Activity activity) {
		ADMS_Measurement measurement = ADMS_Measurement.sharedInstance();
		measurement.setDebugLogging(Applic.getInstance().DEBUG_ENABLE);
		measurement.stopActivity();
	}
	
	
	public static void configureAppMeasurement(Activity activity) {
		
		ADMS_Measurement measurement = ADMS_Measurement.sharedInstance(activity);
		measurement.setDebugLogging(Applic.getInstance().DEBUG_ENABLE);
		measurement.configureMeasurement(TRACKING_RSID,TRACKING_SERVER);
		measurement.setOfflineTrackingEnabled(true);
		measurement.setDebugLogging(true);
	}
	
	public static void track(String pageName,String chanel) {
		ADMS_Measurement measurement = ADMS_Measurement.sharedInstance();
		measurement.setDebugLogging(false);
		measurement.setAppState(pageName);
		// The page is filed under hierarchy level 1 with the given channel, while the channel
		// variable itself is always the fixed value set on the next line.
		measurement.setHier(1, chanel);
		measurement.setChannel("SBR:campo_sony");
		measurement.track();
	}
	
	public static void trackEvent(Activity activity, String value ){
		ADMS_Measurement trackEvent = ADMS_Measurement.sharedInstance();
		trackEvent.setDebugLogging(Applic.getInstance().DEBUG_ENABLE);
		// value is passed unchanged as the events string for this hit.
		trackEvent.setEvents(value);
		trackEvent.track();
	}
	

}
