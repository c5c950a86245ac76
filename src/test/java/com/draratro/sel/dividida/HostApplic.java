package com.draratro.sel.dividida;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host side of the app under Robolectric: the device's media player knows every sound and
 * video the app opens (one second long), screen frames come as the clock moves (so endless
 * animations take time as on a device), then the app starts as itself.
 */
public class HostApplic extends Applic {

	@Override
	public void onCreate() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowChoreographer.setPaused(true);
		super.onCreate();
	}
}
