/*
 * Three first starts, each with its own AppDriver: accepting the terms leads through Loading to
 * ChooseTypeGame, and a relaunch then skips the terms; Loading without a network still reaches
 * Splash; rejecting the terms closes the app. Waits run up to 60 s because Loading downloads the
 * videos before it moves on.
 */
package com.draratro.sel.dividida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.draratro.sel.dividida.choose.type.game.ChooseTypeGame;
import com.draratro.sel.dividida.loading.Loading;
import com.draratro.sel.dividida.util.SharedPrefController;

/** The start from the launcher, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final AppDriver app = new AppDriver();

	@Test
	public void acceptingTheTermsLeadsThroughLoadingToTheGameChoice() {
		// launch returns the first screen. With no terms answer stored, that screen is UseTerms.
		assertTrue(app.launch() instanceof UseTerms);
		assertTrue(app.texts().contains(app.current.getString(R.string.use_terms)));

		app.click(R.id.act_use_terms_new_btn_accept);
		// Accepting stores the answer as the string Feito, the same value other tests seed to skip
		// the terms.
		assertEquals("Feito", SharedPrefController.getUseTerms());
		assertTrue(app.runUntil(Loading.class, 30000) instanceof Loading);

		assertTrue(app.screen(), app.runUntil(ChooseTypeGame.class, 60000) instanceof ChooseTypeGame);
		// The videos land where the screens read them, e.g. Splash's intro.
		assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Android/data/com.draratro/introducao.mp4").exists());

		// A second launch with the terms accepted goes past them, through Splash, untouched.
		app.launch();
		// With the terms already accepted, the launcher screen finishes at once and hands on.
		assertTrue(app.current.isFinishing());
		assertTrue(app.runUntil(ChooseTypeGame.class, 20000) instanceof ChooseTypeGame);
	}

	@Test
	public void withoutNetworkLoadingStillGoesOn() {
		// Every download goes to a proxy where nothing listens, as on a device without network.
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Port 9 on the loopback address, where nothing listens, so every connection is refused.
		System.setProperty("http.proxyPort", "9");
		try {
			app.start(new Intent(RuntimeEnvironment.getApplication(), Loading.class));
			assertTrue(app.screen(), app.runUntil(Splash.class, 60000) instanceof Splash);
		} finally {
			// The properties are JVM-wide, so they are cleared even when the assert fails;
			// otherwise later tests in the JVM would lose their downloads.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void rejectingTheTermsClosesAndStoresNothing() {
		app.launch();
		app.click(R.id.act_use_terms_new_btn_reject);
		assertTrue(app.current.isFinishing());
		// Rejecting stores nothing, so the preference reads back as the empty string.
		assertEquals("", SharedPrefController.getUseTerms());
	}
}
