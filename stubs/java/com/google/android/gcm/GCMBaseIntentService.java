/*
 * Stand-in for the GCM client library (GCMBaseIntentService): the GCM client library is gone.
 * Dispatches the intents GCMRegistrar and GCMBroadcastReceiver deliver: REGISTRATION with
 * "registration_id" -> onRegistered, with "unregistered" -> onUnregistered, with "error" -> onError;
 * RECEIVE -> onMessage.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	private final String[] senderIds;

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
		this.senderIds = senderIds;
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {
	}

	/**
	 * Never called here; the real service asks it before retrying a SERVICE_NOT_AVAILABLE
	 * registration.
	 */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
			if (intent.hasExtra(GCMRegistrar.EXTRA_UNREGISTERED)) {
				onUnregistered(context, intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED));
			} else if (intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID) != null) {
				onRegistered(context, intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID));
			} else if (intent.getStringExtra(GCMRegistrar.EXTRA_ERROR) != null) {
				onError(context, intent.getStringExtra(GCMRegistrar.EXTRA_ERROR));
			}
		} else if (GCMRegistrar.ACTION_RECEIVE.equals(action)) {
			// All RECEIVE intents reach onMessage; the real service sends deleted-messages notices
			// to onDeletedMessages instead.
			onMessage(context, intent);
		}
	}
}
