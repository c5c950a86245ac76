/*
 * Stand-in for the Google Analytics v2 client (GAServiceManager): the real library is not
 * available. Tracker sends nothing, so there is nothing to dispatch.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {

	private static final GAServiceManager INSTANCE = new GAServiceManager();

	private GAServiceManager() {
	}

	public static GAServiceManager getInstance() {
		return INSTANCE;
	}

	public void dispatch() {
	}
}
