/*
 * Stand-in for the GCM client library (GCMRegistrar): the GCM service and its client library are
 * gone. The registration id and the registered-on-server flag live in SharedPreferences; register
 * plays the push service itself: it makes a registration id (from the senders and a random UUID),
 * stores it and delivers it to the app's <package>.GCMIntentService with the REGISTRATION intent,
 * as GCM did. Nothing goes over the network.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";

	private static final String TAG = "GCMRegistrar";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** Every device can use the stand-in. */
	public static void checkDevice(Context context) {
	}

	/** Nothing to check: the stand-in needs no manifest permission. */
	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		// A stored id is kept across app updates here, whereas the library clears it when the
		// app's version code changes.
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * An empty list of senders is accepted here, whereas the library throws
	 * IllegalArgumentException.
	 */
	public static void register(Context context, String... senderIds) {
		StringBuilder senders = new StringBuilder();
		for (String senderId : senderIds) {
			if (senders.length() > 0) {
				senders.append(',');
			}
			senders.append(senderId);
		}
		String registrationId = "APA91-" + Integer.toHexString(senders.toString().hashCode())
				+ "-" + UUID.randomUUID().toString().replace("-", "");
		getPreferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();

		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
		deliver(context, intent);
	}

	/** Drops the stored id; the service gets it back in the "unregistered" extra. */
	public static void unregister(Context context) {
		String registrationId = getRegistrationId(context);
		getPreferences(context).edit().remove(PROPERTY_REG_ID).putBoolean(PROPERTY_ON_SERVER, false).commit();

		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.putExtra(EXTRA_UNREGISTERED, registrationId);
		deliver(context, intent);
	}

	public static boolean isRegisteredOnServer(Context context) {
		// The flag never expires here, whereas the library treats it as false once the lifespan
		// set through setRegisterOnServerLifespan has run out.
		return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	/** Starts <package>.GCMIntentService with the intent, as the push service would. */
	static void deliver(Context context, Intent intent) {
		String packageName = context.getPackageName();
		intent.setClassName(packageName, packageName + ".GCMIntentService");
		try {
			context.startService(intent);
		} catch (RuntimeException e) {
			// e.g. a background start refused by the platform; the id stays stored.
			Log.e(TAG, "could not start the GCM intent service", e);
		}
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
