/*
 * Stand-in for Google Play services (ConnectionResult): the Plus sign-in API is gone.
 * The stand-in's failures have no resolution: hasResolution() is false and
 * startResolutionForResult throws, so the caller retries connecting.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {

	public static final int SUCCESS = 0;
	/** No Google account on the device. */
	public static final int SIGN_IN_REQUIRED = 4;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public boolean hasResolution() {
		return false;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		// The library returns quietly when there is no resolution; this stub always throws.
		throw new IntentSender.SendIntentException("no resolution for error " + errorCode);
	}
}
