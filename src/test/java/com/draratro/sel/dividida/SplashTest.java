/*
 * Launches with a stored token and runs until the screen the server's reply leads to. One player
 * goes to HomeNew with the profile name stored, the other to InitGame.
 */
package com.draratro.sel.dividida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draratro.sel.dividida.home.signup.novo.HomeNew;
import com.draratro.sel.dividida.init.game.InitGame;
import com.draratro.sel.dividida.util.SharedPrefController;

/** A later start with a stored token: the launcher goes past the terms and Splash asks the server. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private final AppDriver app = new AppDriver();

	@Test
	public void aPlayerWithARunningGameGoesHomeWithHisProfile() {
		// Only the token is seeded; every other preference is at its default.
		SharedPrefController.setToken("appkey-ana-101");
		app.launch();
		assertTrue(app.screen(), app.runUntil(HomeNew.class, 30000) instanceof HomeNew);
		// The user name is stored from the server's reply during the start.
		assertEquals("Ana Souza", SharedPrefController.getUserName());
	}

	@Test
	public void aPlayerWithoutAGameChoosesAPosition() {
		SharedPrefController.setToken("appkey-diego-104");
		app.launch();
		assertTrue(app.screen(), app.runUntil(InitGame.class, 30000) instanceof InitGame);
	}
}
