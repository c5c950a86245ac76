/*
 * Opens the share-for-shirts screens, SocialCoinShirt and SocialCoinCloakroom, as a player with no
 * shirts who signed in with Facebook earlier. answerFeedDialog clicks a button, finds the WebView
 * inside the feed dialog that opens, and checks that it loaded the feed dialog URL. It then hands
 * a redirect to the view's WebViewClient. A success redirect must finish the shirt screen. A
 * cancel must show a toast and keep the cloakroom screen open until No is pressed. A new Facebook
 * Session must find a cached token.
 */
package com.draratro.sel.dividida.social.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.facebook.Session;
import com.facebook.SessionState;

import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.util.SharedPrefController;

/**
 * The share-for-shirts screens: Yes opens Facebook's feed dialog; Facebook's own page (which can't
 * be reached here) ends that dialog by loading its redirect URL, played here as the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialCoinTest {

	private final AppDriver app = new AppDriver();

	/** A player with no shirts who signed in with Facebook earlier opens the screen, as the app does. */
	private void open(Class<? extends android.app.Activity> screen) {
		// The app token and the Facebook token are set before start, so the screen finds a
		// signed-in player on its first load.
		SharedPrefController.setToken("appkey-fabio-106");
		SharedPrefController.setPreferenceFacebookAcessToken("EAAB-fabio-token");
		app.start(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** Taps a button, then answers Facebook's feed dialog with its redirect URL. */
	private void answerFeedDialog(int button, String redirect) {
		app.click(button);
		Dialog feed = ShadowDialog.getLatestDialog();
		// The feed dialog is the latest dialog shown, and its WebView is found by walking the
		// window's view tree.
		WebView page = findWebView(feed.getWindow().getDecorView());
		// The message is the loaded URL, so a failure shows what was loaded instead of the feed
		// dialog.
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().matches("https://m\\.facebook\\.com/.*dialog/feed\\?.*"));
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect);
	}

	/**
	 * A depth-first search returns the first WebView found, or null when there is none; a view
	 * that is not a ViewGroup ends the loop at once.
	 */
	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = findWebView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aPostedStoryEarnsShirtsAndClosesTheScreen() {
		open(SocialCoinShirt.class);
		answerFeedDialog(R.id.act_zero_shirts_yes_button, "fbconnect://success?post_id=106_1");
		// The loop runs the app 200 ms at a time on wall-clock time, stops as soon as the screen
		// is finishing, and gives up after 15000 ms.
		long end = System.currentTimeMillis() + 15000;
		while (!app.current.isFinishing() && System.currentTimeMillis() < end) {
			app.run(200);
		}
		assertTrue(app.current.isFinishing());
	}

	@Test
	public void aCancelledShareKeepsTheCloakroomScreenAndNoLeaves() {
		open(SocialCoinCloakroom.class);
		answerFeedDialog(R.id.act_zero_shirts_on_cloakroom_yes_button, "fbconnect://cancel");
		app.run(300);
		// The cancel redirect is answered with this toast, and the screen stays open.
		assertEquals("Publish cancelled", ShadowToast.getTextOfLatestToast());
		assertFalse(app.current.isFinishing());

		app.click(R.id.act_zero_shirts_on_cloakroom_no_button);
		assertTrue(app.current.isFinishing());
	}

	@Test
	public void theFacebookSignInThatTheScreenUsesIsStillThereAtTheNextStart() {
		open(SocialCoinCloakroom.class);
		// Facebook's session as the next start of the app reads it from its cache
		assertEquals(SessionState.CREATED_TOKEN_LOADED, new Session(RuntimeEnvironment.getApplication()).getState());
	}

	@Test
	public void closeLeavesTheShirtScreen() {
		open(SocialCoinShirt.class);
		// Close finishes the screen with no share made.
		app.click(R.id.act_zero_shirts_close_button);
		assertTrue(app.current.isFinishing());
	}
}
