package com.draratro.sel.dividida.home.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.Screens;
import com.draratro.sel.dividida.util.SharedPrefController;

/** The ranking, general and among friends, and a reply with an error code. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	@Test
	public void generalAndFriendsRankingShowTheOwnBlockAndTheRows() {
		AppDriver app = Screens.home("appkey-ana-101");
		Screens.tab(app, R.id.widget_menu_bottom_button_ranking);
		Screens.waitForText(app, "Carla Dias");
		List<String> texts = app.texts();
		assertTrue(app.screen(), texts.contains("GERAL"));
		// The own block: name, surname; then each row's name, points, level and place.
		assertTrue(app.screen(), texts.contains("Ana") && texts.contains("Souza"));
		int bruno = texts.indexOf("Bruno Lima");
		assertTrue(app.screen(), bruno > 0 && texts.get(bruno + 1).matches("\\d+") && texts.get(bruno + 3).matches("\\d+º"));
		assertEquals(app.screen(), "2", texts.get(bruno + 2));
		assertTrue(app.screen(), texts.contains("1º") && texts.contains("Carla Dias"));

		Screens.swipe(app, Screens.FRAME, true);
		Screens.waitFor(app, () -> !app.texts().contains("GERAL") && app.texts().contains("Carla Dias"));
		texts = app.texts();
		assertFalse(app.screen(), texts.contains("GERAL"));
		assertTrue(app.screen(), texts.contains("Ana Souza") && texts.contains("Bruno Lima") && texts.contains("Carla Dias"));
	}

	@Test
	public void aReplyWithAnErrorCodeShowsItsMessage() {
		SharedPrefController.setToken("appkey-unknown-999");
		AppDriver app = new AppDriver();
		app.start(new Intent(RuntimeEnvironment.getApplication(), Ranking.class));
		Screens.waitFor(app, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Usuário não encontrado.", ShadowToast.getTextOfLatestToast());
		assertFalse(app.screen(), app.texts().contains("Bruno Lima"));
	}
}
