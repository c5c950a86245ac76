/*
 * Stand-in for the GCM client library (GCMBroadcastReceiver): the GCM client library is gone.
 * Forwards the intent it receives to the app's <package>.GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Unlike the library's receiver, this one takes no wake lock and sets no result code
		// before the service starts.
		GCMRegistrar.deliver(context, new Intent(intent));
	}
}
