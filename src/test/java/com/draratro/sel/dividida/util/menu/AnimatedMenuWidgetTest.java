/*
 * Signs a player in against the test game server, reaches MyFriends from the Friends list, and
 * then walks the older screens' bottom menu through Ranking, MyData, Friends, HomeSignup and
 * FieldSony. On the screens that show it, the top notification counter must equal the length of
 * the server's momentos array for that player. A second test starts Friends with https traffic
 * sent through a proxy on the loopback address and expects the counter to fall back to "0". Each
 * step depends on the screen the previous one left current, so the walk only works in the order
 * given.
 */
package com.draratro.sel.dividida.util.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.WSHelper;
import com.draratro.sel.dividida.home.fieldsony.FieldSony;
import com.draratro.sel.dividida.home.friends.Friends;
import com.draratro.sel.dividida.home.mydata.MyData;
import com.draratro.sel.dividida.home.myfriends.MyFriends;
import com.draratro.sel.dividida.home.ranking.Ranking;
import com.draratro.sel.dividida.home.signup.HomeSignup;
import com.draratro.sel.dividida.home.Screens;
import com.draratro.sel.dividida.util.SharedPrefController;

/** The bottom menu of the older screens, reached from a friend's page, and their notification counters. */
@RunWith(RobolectricTestRunner.class)
public class AnimatedMenuWidgetTest {

	/**
	 * App key of the player who is signed in; unseen sends it too, so the count is hers.
	 */
	private static final String CARLA = "appkey-carla-103";
	private final AppDriver app = new AppDriver();

	/** The stand-in's count of the player's new notifications, asked as the counters ask it. */
	private static String unseen() throws Exception {
		// Counts the entries of dados.momentos and turns the number into text to compare with the
		// TextView; for example, three entries give "3".
		return "" + WSHelper.restJsonRequestCadastro("http://ws.example/campo/dividida/geral/listarMomentosAtualizacao",
				Arrays.<NameValuePair>asList(new BasicNameValuePair("appkey", CARLA), new BasicNameValuePair("tipo", "VXNjJ5x6Cp4DAXHPjwgiUz==")))
				.getJSONObject("dados").getJSONArray("momentos").length();
	}

	private String counter() {
		// Reads the counter of whichever screen is current, so it follows the navigation.
		return ((TextView) app.current.findViewById(R.id.widget_top_menu_notification_text)).getText().toString();
	}

	private void waitForCounter(String value) {
		// The result of the wait is ignored, and the assert after it reports the screen if the
		// counter never reached the value.
		Screens.waitFor(app, () -> counter().equals(value));
		assertEquals(app.screen(), value, counter());
	}

	/** Taps the bottom menu's toggle and waits for its turn to end. */
	private void toggle(int id) {
		app.click(id);
		// The toggle's view carries an animation while it turns; once that is null the menu has
		// settled, so the next tap isn't lost in the middle of the turn.
		assertTrue(Screens.waitFor(app, () -> app.current.findViewById(id).getAnimation() == null));
	}

	/** Opens the bottom menu with its toggle and taps an icon. */
	private Activity go(int toggle, int icon, Class<? extends Activity> screen) {
		toggle(toggle);
		// The icon must be visible before it is clicked, which proves the toggle opened the menu.
		assertTrue(app.screen(), app.current.findViewById(icon).isShown());
		app.click(icon);
		// Returns whatever screen runUntil reaches within 60 s; callers check its class.
		return app.runUntil(screen, 60000);
	}

	@Test
	public void theBottomMenuOpensEachScreenWithItsCounter() throws Exception {
		Screens.signIn(app, CARLA);
		app.click(R.id.widget_menu_bottom_button_amigos);
		assertNotNull(app.screen(), Screens.waitForText(app, "Ana Souza"));
		ListView friends = (ListView) app.current.findViewById(R.id.act_choose_your_opponent_listview);
		// Once Ana Souza is on screen, the first visible row's item is tapped to open the
		// MyFriends page.
		friends.getChildAt(0).findViewById(R.id.widget_generic_item_opponent).performClick();
		assertTrue(app.screen(), app.runUntil(MyFriends.class, 60000) instanceof MyFriends);

		// Fetched once, before the walk starts, and expected on both Ranking and MyData.
		String count = unseen();
		assertTrue(go(R.id.act_my_data_button_open_menu, R.id.widget_menu_bottom_button_ranking, Ranking.class) instanceof Ranking);
		waitForCounter(count);
		// The menu (shown at first) closes, and opens again.
		toggle(R.id.act_ranking_button_open_menu);
		toggle(R.id.act_ranking_button_open_menu);
		assertFalse(app.current.findViewById(R.id.act_ranking_linear_menu).isShown());
		assertTrue(go(R.id.act_ranking_button_open_menu, R.id.widget_menu_bottom_button_eu, MyData.class) instanceof MyData);
		waitForCounter(count);
		assertTrue(go(R.id.act_my_data_button_open_menu, R.id.widget_menu_bottom_button_amigos, Friends.class) instanceof Friends);
		assertNotNull(app.screen(), Screens.waitForText(app, "Ana Souza"));
		assertTrue(go(R.id.act_friends_button_open_menu, R.id.widget_menu_bottom_button_divididas, HomeSignup.class) instanceof HomeSignup);
		assertTrue(go(R.id.act_home_signup_button_open_menu, R.id.widget_menu_bottom_button_campo_sony, FieldSony.class) instanceof FieldSony);
		assertNotNull(app.screen(), Screens.waitForText(app, "RODADA ABERTA"));
	}

	@Test
	public void aFailedCounterRequestShowsZero() throws Exception {
		// A saved token is enough for Friends to ask for its counter, so the sign-in screens are
		// skipped.
		SharedPrefController.setToken(CARLA);
		// Friends asks its counter over https: with that way out closed, the request fails.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "9");
		try {
			app.start(new Intent(Applic.getInstance(), Friends.class));
			// cleared before the counter's request goes out, one second after the start
			((TextView) app.current.findViewById(R.id.widget_top_menu_notification_text)).setText("");
			// With the text cleared, only the fallback after the failed request can set "0".
			waitForCounter("0");
		} finally {
			System.clearProperty("https.proxyHost");
			System.clearProperty("https.proxyPort");
		}
	}
}
