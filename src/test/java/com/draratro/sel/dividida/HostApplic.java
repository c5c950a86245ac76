package com.draratro.sel.dividida;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host side of the app under Robolectric: the device's media player knows every sound and
 * video the app opens (an hour long: Robolectric's looping player doubles its pending messages
 * at every loop, so the looping music must not loop within a test), screen frames come as the clock moves (so endless
 * animations take time as on a device), background tasks run one at a time as AsyncTask's own
 * executor runs them, on an executor of this start (a task that an earlier test left running or
 * queued is stopped, as a new process would have none), then the app starts as itself.
 */
public class HostApplic extends Applic {

	private static ExecutorService tasks;

	@Override
	public void onCreate() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ShadowChoreographer.setPaused(true);
		if (tasks != null) {
			tasks.shutdownNow();
		}
		tasks = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		super.onCreate();
	}
}
