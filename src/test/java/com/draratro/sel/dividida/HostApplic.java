package com.draratro.sel.dividida;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host side of the app under Robolectric: the device's media player knows every sound and
 * video the app opens (an hour long: Robolectric's looping player doubles its pending messages
 * at every loop, so the looping music must not loop within a test), screen frames come as the clock moves (so endless
 * animations take time as on a device), then the app starts as itself.
 */
public class HostApplic extends Applic {

	@Override
	public void onCreate() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ShadowChoreographer.setPaused(true);
		super.onCreate();
	}
}
