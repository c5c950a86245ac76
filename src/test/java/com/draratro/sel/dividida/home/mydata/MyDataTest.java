/*
 * Drives the own-data tab through the shared Screens helpers and an AppDriver. Each scenario signs
 * in with a fixture token, opens the tab, and swipes the frame between the profile card, the
 * locker and the badges, checking labels, visibility and the UserExibition held by the Applic
 * singleton. pageThrough reads a "page|total" label and taps the right arrow past the last page.
 * Other tests build an adapter or a ShirtDataSource directly, rebuild the activity from a saved
 * Bundle, or point HTTP at a closed proxy so that a refresh fails.
 */
package com.draratro.sel.dividida.home.mydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.android.controller.ActivityController;

import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.Screens;
import com.draratro.sel.dividida.home.mydata.me.MeAdapter;
import com.draratro.sel.dividida.home.signup.novo.HomeNew;
import com.draratro.sel.dividida.model.UserExibition;
import com.draratro.sel.dividida.social.money.SocialCoinCloakroom;
import com.draratro.sel.dividida.util.ShirtDataSource;
import com.draratro.sel.dividida.util.Encryption;

/** The player's own data: the profile card, the locker and the badges. */
@RunWith(RobolectricTestRunner.class)
public class MyDataTest {

	@Test
	public void profileCardLockerAndBadgesPageThroughTheOwnData() {
		// The token picks which fixture player's data the app receives, and so which names, shirts
		// and badges the assertions can expect.
		AppDriver app = Screens.home("appkey-ana-101");
		Screens.tab(app, R.id.widget_menu_bottom_button_eu);
		// Both the given name and the surname must appear among the screen's texts. app.screen()
		// is the failure message, so a failure shows what was on screen.
		assertTrue(app.screen(), app.texts().contains("Ana") && app.texts().contains("Souza"));

		// Each forward swipe moves one page on: card, then locker, then badges. A third swipe
		// comes round to the card again, which the last part of the test relies on.
		Screens.swipe(app, Screens.FRAME, true);
		// Waiting for the "1|" prefix makes sure the locker has loaded before pageThrough parses
		// the page total from the same label.
		Screens.waitForLabel(app, R.id.act_badges_textView_title, "1|");
		pageThrough(app, R.id.act_badges_textView_title, R.id.act_clothing_button_base_right);
		// After the extra tap past the last page, the first slot's image layer still shows, so the
		// page was not blanked.
		assertEquals(View.VISIBLE, app.current.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer1).getVisibility());

		// The badges: titles from the local badges table.
		Screens.swipe(app, Screens.FRAME, true);
		Screens.waitForText(app, "PRIMEIRO DESAFIO");
		assertTrue(app.screen(), app.texts().contains("PRIMEIRO DESAFIO"));
		// This is the same pagination check as for the locker, using the badges page's own label
		// and right arrow.
		Screens.waitForLabel(app, R.id.act_user_badge_pagination_finish, "1|");
		pageThrough(app, R.id.act_user_badge_pagination_finish, R.id.act_user_badge_button_right);
		assertEquals(View.VISIBLE, app.current.findViewById(R.id.act_user_badge_image).getVisibility());

		// Round to the card again, pulled to refresh.
		Screens.swipe(app, Screens.FRAME, true);
		Screens.waitForText(app, "Souza");
		// The current object is kept so that a refresh is detected by identity. A successful pull
		// stores a new object in Applic, even if its contents are equal.
		Object before = Applic.getInstance().getUserExibition();
		Screens.pull(app, (ListView) app.current.findViewById(R.id.act_me_frag_listview));
		Screens.waitFor(app, () -> before != Applic.getInstance().getUserExibition());
		assertNotSame(before, Applic.getInstance().getUserExibition());
	}

	@Test
	public void backFromAnOddLastPageShowsThePairBeforeIt() {
		// Rita's five shirts: the last page holds one.
		AppDriver app = Screens.home("appkey-rita-117");
		// With five shirts shown two to a page, there are three pages and the last one holds a
		// single shirt.
		Screens.tab(app, R.id.widget_menu_bottom_button_eu);
		Screens.swipe(app, Screens.FRAME, true);
		Screens.waitForLabel(app, R.id.act_badges_textView_title, "1|");
		pageThrough(app, R.id.act_badges_textView_title, R.id.act_clothing_button_base_right);
		app.click(R.id.act_clothing_button_base_left);
		// Expected "2|3 2103 2104": page 2 of 3, then the shirt ids in the first and second slots.
		// Joining them lets one equality report all three values.
		assertEquals("2|3 2103 2104", Screens.waitForLabel(app, R.id.act_badges_textView_title, "2|") + " "
				+ shirt(app, R.id.act_first_shirt_cloting_zone) + " " + shirt(app, R.id.act_second_shirt_cloting_zone));
	}

	private static String shirt(AppDriver app, int slot) {
		// Reads the shirt-id text of the shirt widget nested inside the given slot. The slot must
		// be on the current screen, otherwise findViewById returns null and this throws.
		return ((TextView) app.current.findViewById(slot).findViewById(R.id.widget_shirt_home_id_shirt)).getText().toString();
	}

	/** From "1|N" to "N|N" with the right arrow, and one tap past the last page stays there. */
	private static void pageThrough(AppDriver app, int label, int right) {
		String first = ((TextView) app.current.findViewById(label)).getText().toString();
		assertTrue(app.screen(), first.startsWith("1|"));
		// substring(2) assumes a single-digit page before the bar, so "1|3" gives 3.
		int last = Integer.parseInt(first.substring(2));
		// The loop taps right once more than needed to reach the last page. The extra tap checks
		// that the arrow stops at the end instead of moving on.
		for (int i = 1; i <= last; i++) {
			app.click(right);
			if (i < last) {
				// Every tap but the last waits for the next page's prefix; for example, the first
				// tap waits for "2|".
				Screens.waitForLabel(app, label, (i + 1) + "|");
			} else {
				// No label change is expected on the final tap, so the driver runs for two seconds
				// to give any unwanted page change time to appear.
				app.run(2000);
			}
		}
		// For three pages this must read "3|3".
		assertEquals(last + "|" + last, ((TextView) app.current.findViewById(label)).getText().toString());
	}

	@Test
	public void anEmptyLockerOffersMoreShirtsOnce() {
		// This fixture player's locker is empty, so opening it leads to the shirt shop,
		// SocialCoinCloakroom.
		AppDriver app = Screens.home("appkey-elisa-107");
		Screens.tab(app, R.id.widget_menu_bottom_button_eu);
		HomeNew home = (HomeNew) app.current;
		Screens.swipe(app, Screens.FRAME, true);
		assertTrue(app.screen(), app.runUntil(SocialCoinCloakroom.class, 30000) instanceof SocialCoinCloakroom);

		// The driver is pointed back at the home activity by hand, because runUntil moved it to
		// the shop that opened on top.
		app.current = home;
		// Leaving the locker page and coming back must not open the shop a second time. The
		// five-second run gives any second start time to happen.
		Screens.swipe(app, Screens.FRAME, false);
		Screens.swipe(app, Screens.FRAME, true);
		app.run(5000);
		assertTrue(app.screen(), app.current == home);
	}

	@Test
	public void aShirtThisDatabaseLacksIsDrawnAsTheFixedShirtAndNoCursorStaysOpen() {
		// Built straight on the application context, so the local database is read without any
		// screen.
		ShirtDataSource shirts = new ShirtDataSource(RuntimeEnvironment.getApplication());
		// An id the table lacks gives the fixed shirt, whose id is checked here, rather than null.
		assertEquals("2397", shirts.getTypeShirtByIdCamisa("9999").getIdCamisa());
		// The palette result is not used; the lookup runs so that its cursor is covered by the
		// check below. ShadowCloseGuard keeps errors for resources left open, each carrying the
		// stack of where the resource was opened. The check matches stacks that pass through a
		// cursor constructor called from ShirtDataSource.
		shirts.getPaletaByIdPaleta("1");
		// No cursor opened by these lookups (or by the app's own at its start) is left open.
		assertFalse(ShadowCloseGuard.getErrors().stream().map(open -> java.util.Arrays.toString(open.getStackTrace()))
				.anyMatch(at -> at.contains("AbstractCursor.<init>") && at.contains(ShirtDataSource.class.getName())));
	}

	@Test
	public void aFailedRefreshOfTheCardLeavesItToBePulledAgain() {
		AppDriver app = Screens.home("appkey-ana-101");
		Screens.tab(app, R.id.widget_menu_bottom_button_eu);
		Screens.waitForText(app, "Souza");
		ListView card = (ListView) app.current.findViewById(R.id.act_me_frag_listview);
		// With the way out closed, the pulled request fails.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		// The properties are cleared in finally, so the second pull and later tests reach the
		// network again even if the wait throws.
		try {
			Screens.pull(app, card);
			// A failed refresh shows an alert dialog. Waiting for it keeps the proxy set until the
			// failure has really happened.
			Screens.waitFor(app, () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		// The second pull must start a new request. If the failure had left the list stuck
		// refreshing, no new object would arrive and the wait would time out.
		Object before = Applic.getInstance().getUserExibition();
		Screens.pull(app, card);
		Screens.waitFor(app, () -> before != Applic.getInstance().getUserExibition());
		assertNotSame(before, Applic.getInstance().getUserExibition());
	}

	@Test
	public void aRecreatedScreenOfTheOwnDataStillLoadsItsBadgesPage() {
		AppDriver app = Screens.home("appkey-ana-101");
		// The MyData activity is built directly instead of being reached from home. setup() runs
		// create, start and resume.
		ActivityController<MyData> screen = Robolectric.buildActivity(MyData.class).setup();
		app.current = screen.get();
		// The pager gets its adapter later than setup, so the test waits for it before saving
		// state.
		Screens.waitFor(app, () -> ((ViewPager) app.current.findViewById(R.id.act_my_data_paged_view)).getAdapter() != null);
		// As after a rotation: the screen is made again from its saved state, and the fragment manager brings back the pages.
		android.os.Bundle saved = new android.os.Bundle();
		// State is saved before pause, stop and destroy, as the framework does on a configuration
		// change. The bundle carries the fragment manager's saved pages.
		screen.saveInstanceState(saved).pause().stop().destroy();
		// setup(saved) passes the bundle to onCreate, so the saved fragments come back in place of
		// new ones.
		app.current = Robolectric.buildActivity(MyData.class).setup(saved).get();
		Screens.waitFor(app, () -> ((ViewPager) app.current.findViewById(R.id.act_my_data_paged_view)).getAdapter() != null);
		Screens.waitForLabel(app, R.id.act_badges_textView_title, "1|"); // the locker's page, loaded on its own
		((ViewPager) app.current.findViewById(R.id.act_my_data_paged_view)).setCurrentItem(2);
		assertTrue(app.screen(), Screens.waitForText(app, "PRIMEIRO DESAFIO") != null);
	}

	@Test
	public void aRecycledProfileRowShowsOnlyItsPlayersPhoto() {
		// The middle player has no photo. Binding rows 0, 1 and 2 through one reused view checks
		// that a row never keeps an earlier row's picture.
		AppDriver app = Screens.plain();
		MeAdapter adapter = new MeAdapter(app.current, java.util.Arrays.asList(
				player("http://media.example/fotos/eu-1.png"), player(null), player("http://media.example/fotos/eu-2.png")));
		Screens.rowShowsOnlyItsOwnPicture(app, adapter, 0, 1, 2, R.id.widget_my_data_imageView_user);
	}

	private static UserExibition player(String photo) {
		// Field values go through Encryption.encrypt, the form in which the model receives them. A
		// missing photo stays a JSON null instead.
		String one = "\"" + Encryption.encrypt("1") + "\"";
		return Applic.getInstance().getGson().fromJson("{\"dados\":{\"foto\":" + (photo == null ? "null" : "\"" + Encryption.encrypt(photo) + "\"")
				+ ",\"habilidades\":{\"Forca\":" + one + ",\"Folego\":" + one + ",\"Habilidade\":" + one + ",\"Velocidade\":" + one + "}}}",
				UserExibition.class);
	}
}
