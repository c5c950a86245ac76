/*
 * Drives the home screen through AppDriver and the Screens helpers. The first test loads a
 * signed-in player's home, clicks each bottom tab and waits for a text from that tab's page. It
 * then pulls the moments list twice and opens the sliding menu from the gear. Two tests open the
 * notifications screen, once with one entry and once with none. The last two give FieldSonyAdapter
 * and FieldFragmentAdapter three moments, to check that a reused row never keeps another row's
 * picture.
 */
package com.draratro.sel.dividida.home.signup.novo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.Screens;
import com.draratro.sel.dividida.home.fieldsony.FieldSony;
import com.draratro.sel.dividida.home.fieldsony.FieldSonyAdapter;
import com.draratro.sel.dividida.model.MomentsModel;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.home.signup.novo.fragment.field.sony.FieldFragmentAdapter;

/** The home screen and its five tabs, reached from the launcher by a signed-in player of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewTest {

	@Test
	public void homeLoadsThePlayerAndItsTabsAndGearOpenTheirScreens() {
		// The appkey decides which player the home loads, and the name check below depends on that
		// player's data.
		AppDriver app = Screens.home("appkey-ana-101");
		// Divididas: the opponents page, loaded with the player; a swipe on a row turns the pager.
		assertNotNull(app.screen(), Screens.waitForText(app, "Bruno Lima"));
		assertTrue(app.texts().contains(app.current.getString(R.string.home_signup_label_choose_your_opponent)));
		// The name is read from the Applic singleton, which shows that the load filled the app's
		// user as well as the views.
		assertEquals("Ana", Applic.getInstance().getUserExibition().getDados().getCadastroNome());
		// The swipe is made on an opponent row, and the next wait looks for the
		// received-challenges label that the turned pager brings into view.
		Screens.swipe(app, R.id.widget_generic_item_opponent, true);
		assertNotNull(app.screen(), Screens.waitForText(app, app.current.getString(R.string.home_signup_label_received_challenges)));

		// Each click is followed by a wait for a text from that tab's page, so a tab that fails to
		// switch stops the test at its wait.
		app.click(R.id.widget_menu_bottom_button_amigos);
		assertNotNull(app.screen(), Screens.waitForText(app, "Carla Dias"));
		app.click(R.id.widget_menu_bottom_button_ranking);
		assertNotNull(app.screen(), Screens.waitForText(app, "GERAL"));
		app.click(R.id.widget_menu_bottom_button_eu);
		assertNotNull(app.screen(), Screens.waitForText(app, "Habilidade"));
		app.click(R.id.widget_menu_bottom_button_campo_sony);
		assertNotNull(app.screen(), Screens.waitForText(app, "RODADA ABERTA"));
		// texts() is read right after the wait, so the weekly ranking heading must be shown
		// together with the open-round heading.
		assertTrue(app.texts().contains("RANKING DA SEMANA"));

		// Pull to refresh asks for the moments again and shows the new answer, each time.
		ListView field = (ListView) app.current.findViewById(R.id.fragment_sony_listview);
		// Two rounds are run, so a refresh that works only the first time fails on the second.
		for (int i = 0; i < 2; i++) {
			// before is taken again each round, so every comparison is against the adapter that
			// the previous pull installed.
			ListAdapter before = field.getAdapter();
			Screens.pull(app, field);
			assertTrue(Screens.waitFor(app, () -> field.getAdapter() != before));
		}

		app.click(R.id.widget_top_menu_settings);
		// The menu opens on the same activity, so app.current is still a HomeNew and the cast
		// holds.
		assertTrue(((HomeNew) app.current).getSlidingMenu().isMenuShowing());
	}

	@Test
	public void theBellOpensThePlayersNotifications() {
		// Olga (no other test's player) has one: Paulo's challenge.
		AppDriver app = Screens.home("appkey-olga-115");
		app.click(R.id.widget_top_menu_notification_icon);
		// runUntil waits up to 30000 ms, and instanceof also fails if nothing of that class comes
		// on top.
		assertTrue(app.runUntil(FieldSony.class, 30000) instanceof FieldSony);
		assertTrue(app.current.findViewById(R.id.act_field_sony_close).isShown());
		assertNotNull(app.screen(), Screens.waitForText(app, "NOVO DESAFIO"));
		// Exactly one row is expected, the single notification this player has.
		assertEquals(1, ((ListView) app.current.findViewById(R.id.act_field_sony_listview)).getAdapter().getCount());
	}

	@Test
	public void anEmptyMomentsListShowsNoRows() {
		// Diego has no game and nobody's notes: his notifications list is empty.
		SharedPrefController.setToken("appkey-diego-104");
		AppDriver app = new AppDriver();
		// The screen is started straight, not through home, with the page extra set to false; the
		// close button is then expected to be shown.
		app.start(new Intent(Applic.getInstance(), FieldSony.class).putExtra(FieldSony.EXTRA_WHAT_IS_A_PAGE, false));
		// The wait ends once a dialog has appeared and been dismissed, which marks the end of the
		// load; only then is the adapter looked at.
		assertTrue(Screens.waitFor(app, () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()));
		assertTrue(app.current.findViewById(R.id.act_field_sony_close).isShown());
		// An empty answer leaves the list with no adapter at all, not with an adapter of zero
		// rows.
		assertEquals(null, ((ListView) app.current.findViewById(R.id.act_field_sony_listview)).getAdapter());
	}

	@Test
	public void aRecycledMomentRowShowsOnlyItsOwnPicture() {
		AppDriver app = Screens.plain();
		FieldSonyAdapter adapter = new FieldSonyAdapter(app.current, java.util.Arrays.asList(
				moment("http://media.example/upload/momentos/lista-1.png"), moment(""), moment("http://media.example/upload/momentos/lista-2.png")));
		// Rows 0, 1 and 2 are bound in order, and the middle moment has no picture, so a row
		// reused from row 0 must drop the first picture.
		Screens.rowShowsOnlyItsOwnPicture(app, adapter, 0, 1, 2, R.id.widget_field_sony_imageView_player);
	}

	@Test
	public void aRecycledFieldRowShowsOnlyItsOwnPicture() {
		AppDriver app = Screens.plain();
		FieldFragmentAdapter adapter = new FieldFragmentAdapter(app.current, java.util.Arrays.asList(
				moment("http://media.example/upload/momentos/campo-1.png"), moment(""), moment("http://media.example/upload/momentos/campo-2.png")));
		Screens.rowShowsOnlyItsOwnPicture(app, adapter, 0, 1, 2, R.id.widget_field_sony_imageView_player);
	}

	/**
	 * Builds a moment with a fixed title and subtitle, and passes every field through
	 * Encryption.encrypt before setting it.
	 */
	private static MomentsModel moment(String image) {
		MomentsModel moment = new MomentsModel();
		moment.setTitulo(Encryption.encrypt("Rodada aberta"));
		moment.setSubtitulo(Encryption.encrypt("Desafie seus amigos"));
		moment.setImagem(Encryption.encrypt(image));
		return moment;
	}
}
