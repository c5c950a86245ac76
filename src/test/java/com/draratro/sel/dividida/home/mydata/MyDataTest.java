package com.draratro.sel.dividida.home.mydata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.Screens;
import com.draratro.sel.dividida.home.signup.novo.HomeNew;
import com.draratro.sel.dividida.social.money.SocialCoinCloakroom;
import com.draratro.sel.dividida.util.ShirtDataSource;

/** The player's own data: the profile card, the locker and the badges. */
@RunWith(RobolectricTestRunner.class)
public class MyDataTest {

	@Test
	public void profileCardLockerAndBadgesPageThroughTheOwnData() {
		AppDriver app = Screens.home("appkey-ana-101");
		Screens.tab(app, R.id.widget_menu_bottom_button_eu);
		assertTrue(app.screen(), app.texts().contains("Ana") && app.texts().contains("Souza"));

		Screens.swipe(app, Screens.FRAME, true);
		Screens.waitForLabel(app, R.id.act_badges_textView_title, "1|");
		pageThrough(app, R.id.act_badges_textView_title, R.id.act_clothing_button_base_right);
		assertEquals(View.VISIBLE, app.current.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer1).getVisibility());

		// The badges: titles from the local badges table.
		Screens.swipe(app, Screens.FRAME, true);
		Screens.waitForText(app, "PRIMEIRO DESAFIO");
		assertTrue(app.screen(), app.texts().contains("PRIMEIRO DESAFIO"));
		Screens.waitForLabel(app, R.id.act_user_badge_pagination_finish, "1|");
		pageThrough(app, R.id.act_user_badge_pagination_finish, R.id.act_user_badge_button_right);
		assertEquals(View.VISIBLE, app.current.findViewById(R.id.act_user_badge_image).getVisibility());

		// Round to the card again, pulled to refresh.
		Screens.swipe(app, Screens.FRAME, true);
		Screens.waitForText(app, "Souza");
		Object before = Applic.getInstance().getUserExibition();
		Screens.pull(app, (ListView) app.current.findViewById(R.id.act_me_frag_listview));
		Screens.waitFor(app, () -> before != Applic.getInstance().getUserExibition());
		assertNotSame(before, Applic.getInstance().getUserExibition());
	}

	@Test
	public void backFromAnOddLastPageShowsThePairBeforeIt() {
		// Rita's five shirts: the last page holds one.
		AppDriver app = Screens.home("appkey-rita-117");
		Screens.tab(app, R.id.widget_menu_bottom_button_eu);
		Screens.swipe(app, Screens.FRAME, true);
		Screens.waitForLabel(app, R.id.act_badges_textView_title, "1|");
		pageThrough(app, R.id.act_badges_textView_title, R.id.act_clothing_button_base_right);
		app.click(R.id.act_clothing_button_base_left);
		assertEquals("2|3 2103 2104", Screens.waitForLabel(app, R.id.act_badges_textView_title, "2|") + " "
				+ shirt(app, R.id.act_first_shirt_cloting_zone) + " " + shirt(app, R.id.act_second_shirt_cloting_zone));
	}

	private static String shirt(AppDriver app, int slot) {
		return ((TextView) app.current.findViewById(slot).findViewById(R.id.widget_shirt_home_id_shirt)).getText().toString();
	}

	/** From "1|N" to "N|N" with the right arrow, and one tap past the last page stays there. */
	private static void pageThrough(AppDriver app, int label, int right) {
		String first = ((TextView) app.current.findViewById(label)).getText().toString();
		assertTrue(app.screen(), first.startsWith("1|"));
		int last = Integer.parseInt(first.substring(2));
		for (int i = 1; i <= last; i++) {
			app.click(right);
			if (i < last) {
				Screens.waitForLabel(app, label, (i + 1) + "|");
			} else {
				app.run(2000);
			}
		}
		assertEquals(last + "|" + last, ((TextView) app.current.findViewById(label)).getText().toString());
	}

	@Test
	public void anEmptyLockerOffersMoreShirtsOnce() {
		AppDriver app = Screens.home("appkey-elisa-107");
		Screens.tab(app, R.id.widget_menu_bottom_button_eu);
		HomeNew home = (HomeNew) app.current;
		Screens.swipe(app, Screens.FRAME, true);
		assertTrue(app.screen(), app.runUntil(SocialCoinCloakroom.class, 30000) instanceof SocialCoinCloakroom);

		app.current = home;
		Screens.swipe(app, Screens.FRAME, false);
		Screens.swipe(app, Screens.FRAME, true);
		app.run(5000);
		assertTrue(app.screen(), app.current == home);
	}

	@Test
	public void aShirtThisDatabaseLacksIsDrawnAsTheFixedShirtAndNoCursorStaysOpen() {
		ShirtDataSource shirts = new ShirtDataSource(RuntimeEnvironment.getApplication());
		assertEquals("2397", shirts.getTypeShirtByIdCamisa("9999").getIdCamisa());
		shirts.getPaletaByIdPaleta("1");
		// No cursor opened by these lookups (or by the app's own at its start) is left open.
		assertFalse(ShadowCloseGuard.getErrors().stream().map(open -> java.util.Arrays.toString(open.getStackTrace()))
				.anyMatch(at -> at.contains("AbstractCursor.<init>") && at.contains(ShirtDataSource.class.getName())));
	}
}
