/*
 * Launches the app through an AppDriver and prints the screen after the first run, then after each
 * tap named in the taps property. Each tap name is resolved to a resource id in the current
 * screen's package.
 */
package com.draratro.sel.dividida;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): launches the app from its launcher under Robolectric, runs it, and
 * prints each screen that it reaches. -Dtaps=id,id,... names buttons (by resource id) to tap in
 * turn, as a user would; -Dseconds=N is how long each screen is left to run (default 15).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		AppDriver app = new AppDriver();
		// Seconds are turned into milliseconds, so with no property each screen runs for 15000 ms.
		long wait = 1000L * Integer.getInteger("seconds", 15);
		app.launch();
		app.run(wait);
		System.out.println("SCREEN " + app.screen());
		// An empty or missing property splits into one empty string, which is skipped, so only the
		// launch runs.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty()) {
				continue;
			}
			int id = app.current.getResources().getIdentifier(tap, "id", app.current.getPackageName());
			System.out.println("TAP " + tap);
			app.click(id);
			app.run(wait);
			System.out.println("SCREEN " + app.screen());
		}
	}
}
