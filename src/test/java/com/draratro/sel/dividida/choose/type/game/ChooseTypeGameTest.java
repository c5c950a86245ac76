/*
 * Starts ChooseTypeGame directly and taps its two buttons. The test-game registration is made to
 * fail at the TLS handshake and must leave no token, with an error alert showing. The full game
 * must clear the stored token in both places and open SociaLogin.
 */
package com.draratro.sel.dividida.choose.type.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.content.Intent;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.social.SociaLogin;
import com.draratro.sel.dividida.util.SharedPrefController;

/** The game-type choice that Splash opens without a token. */
@RunWith(RobolectricTestRunner.class)
public class ChooseTypeGameTest {

	private final AppDriver app = new AppDriver();

	private void open() {
		app.start(new Intent(RuntimeEnvironment.getApplication(), ChooseTypeGame.class));
	}

	@Test
	public void aFailedRegistrationStoresNothingAndStays() throws Exception {
		// The JVM-wide default factory, put back in finally; leaving the failing one in place
		// would break later https calls in the same JVM.
		SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
		SSLContext none = SSLContext.getInstance("TLS");
		none.init(null, new TrustManager[0], null); // trusts no certificate: the https call fails
		HttpsURLConnection.setDefaultSSLSocketFactory(none.getSocketFactory());
		try {
			open();
			app.click(R.id.act_choose_game_type_btn_test_game);
			// 3 s lets the failed call return and its alert show.
			app.run(3000);
		} finally {
			HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
		}
		assertTrue(app.current instanceof ChooseTypeGame);
		assertFalse(app.current.isFinishing());
		// No token was stored, so the preference reads back as empty.
		assertEquals("", SharedPrefController.getToken());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void fullGameClearsTheTokenAndOpensTheSignIn() {
		// A stored token that the full-game choice must clear, both in preferences and in Applic's
		// copy.
		SharedPrefController.setToken("appkey-diego-104");
		open();
		app.click(R.id.act_choose_game_type_btn_full_game);
		assertTrue(app.screen(), app.current instanceof SociaLogin);
		assertEquals("", SharedPrefController.getToken());
		assertEquals("", Applic.getInstance().getToken());
	}
}
