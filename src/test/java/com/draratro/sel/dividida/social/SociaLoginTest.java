/*
 * Drives SociaLogin the way the game-type choice opens it. A Google account is added to the shadow
 * AccountManager, or none is, and the sign-in button is clicked. The result depends on the player:
 * a new player reaches InitGame, and one with a game reaches home. With no account, a dialog
 * offers to add one. A player who signed up only on the other portal is sent to
 * SonyRegisterActivity. Other tests cover that screen's success redirect and check that its page
 * start never blocks the caller. One more checks that the Facebook button hands over to the SDK's
 * LoginActivity.
 */
package com.draratro.sel.dividida.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.webkit.WebView;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.WSHelper;
import com.draratro.sel.dividida.home.signup.novo.HomeNew;
import com.draratro.sel.dividida.init.game.InitGame;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.SharedPrefController;

/** Sign-in as ChooseTypeGame's "full game" opens it, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SociaLoginTest {

	private final AppDriver app = new AppDriver();

	/** As ChooseTypeGame's "full game" starts it. */
	private static Intent open() {
		// The NEW_TASK flag matches how ChooseTypeGame starts this screen.
		return new Intent(RuntimeEnvironment.getApplication(), SociaLogin.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	private void signInWithGoogle(String account) {
		// null adds no account, for the no-account case.
		if (account != null) {
			shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(account, "com.google"));
		}
		app.start(open());
		app.click(R.id.act_choose_game_type_btn_test_game);
	}

	@Test
	public void googleSignInRegistersANewPlayerAndOpensThePositions() throws Exception {
		signInWithGoogle("joao.pereira@gmail.example");
		assertTrue(app.screen(), app.runUntil(InitGame.class, 30000) instanceof InitGame);
		// The appkey stored is the one the reply gave this account's player; the name stored is the one registered.
		JSONObject player = WSHelper.restJsonRequestCadastro("http://ws.example/campo/dividida/geral/usuarioExibir",
				Arrays.<NameValuePair>asList(new BasicNameValuePair("appkey", SharedPrefController.getToken()))).getJSONObject("dados");
		// The record's email and name come back encrypted, and decrypt takes the string's bytes.
		assertEquals("joao.pereira@gmail.example", Encryption.decrypt(player.getString("cadastroEmail").getBytes()));
		assertEquals(Encryption.decrypt(player.getString("cadastroNome").getBytes()), SharedPrefController.getUserName());
	}

	@Test
	public void googleSignInOfAPlayerWithAGameOpensHome() {
		signInWithGoogle("carla@mail.example");
		assertTrue(app.screen(), app.runUntil(HomeNew.class, 30000) instanceof HomeNew);
		// An existing player's appkey is stored, and home loads that player.
		assertEquals("appkey-carla-103", SharedPrefController.getToken());
		assertEquals("Carla", Applic.getInstance().getCurrentUser().getDados().getCadastroNome());
	}

	@Test
	public void withoutAGoogleAccountTheDeviceOffersToAddOne() {
		signInWithGoogle(null);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(app.current instanceof SociaLogin);
		// No token is stored when no account was added.
		assertEquals("", SharedPrefController.getToken());
	}

	@Test
	public void aSonyOnlyPlayerIsSentToTheSonyPageOfTheReply() {
		signInWithGoogle("diego@mail.example");
		assertTrue(app.screen(), app.runUntil(SonyRegisterActivity.class, 30000) instanceof SonyRegisterActivity);
		WebView web = (WebView) app.current.findViewById(R.id.webview);
		// The page URL carries the signed-in account's email as its query.
		assertEquals("http://www.portal.example/integracao/novoCadastroPsn?email=diego@mail.example", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theSonyButtonOpensTheSonyPageWhoseSuccessStoresTheAppkeyAndCloses() {
		ActivityController<SociaLogin> login = Robolectric.buildActivity(SociaLogin.class, open()).setup();
		// The screen is built through a controller rather than app.start, so app.current is set by
		// hand; the controller lets the test pause and resume the sign-in screen itself.
		app.current = login.get();
		app.click(R.id.act_choose_game_type_btn_full_game);
		assertTrue(app.screen(), app.current instanceof SonyRegisterActivity);
		// The sign-in screen is paused, as the system does when another screen covers it.
		login.pause();
		WebView web = (WebView) app.current.findViewById(R.id.webview);
		assertEquals("https://www.portal.example/integracao/novoCadastroPsn", shadowOf(web).getLastLoadedUrl());

		// This plays the page reaching the app's success scheme: the appkey in the query is stored
		// and the page screen finishes.
		shadowOf(web).getWebViewClient().onPageStarted(web, "dividida://sucesso?appkey=appkey-diego-104", null);
		assertTrue(app.current.isFinishing());
		assertEquals("appkey-diego-104", SharedPrefController.getToken());

		// Back on the sign-in screen, which goes on with that player (no game yet).
		app.current = login.resume().get();
		assertTrue(app.screen(), app.runUntil(InitGame.class, 30000) instanceof InitGame);
	}

	@Test
	public void aSonyPageStartDoesNotWaitForItsServerOnTheScreensThread() throws Exception {
		app.start(new Intent(RuntimeEnvironment.getApplication(), SonyRegisterActivity.class));
		WebView web = (WebView) app.current.findViewById(R.id.webview);
		// a server that takes the connection and gives no answer for 3 s
		ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		new Thread(() -> { try { Thread.sleep(3000); silent.close(); } catch (Exception e) { } }).start();
		long start = System.currentTimeMillis();
		shadowOf(web).getWebViewClient().onPageStarted(web, "http://127.0.0.1:" + silent.getLocalPort() + "/campaign/vibrai", null);
		// The call must return within 1000 ms, so any request it makes to that address cannot run
		// on the calling thread.
		assertTrue(System.currentTimeMillis() - start < 1000);
	}

	@Test
	public void facebookRunsTheRealSdkUpToItsOwnLogin() {
		app.start(open());
		app.current.findViewById(R.id.act_social_login_btn_facebook).performClick();
		// getNextStartedActivity reads the intent the button started without running it, so the
		// SDK's login screen never opens here.
		Intent next = shadowOf(app.current).getNextStartedActivity();
		assertEquals("com.facebook.LoginActivity", next.getComponent().getClassName());
	}
}
