/*
 * Signs a player into HomeNew, opens the side menu from the top bar and works through the rows of
 * the real SlidingMenuListFragmentMenu. It covers the about row's rules, tour, terms and privacy
 * links, the field row's web link, the user row's sharing and push switches and logout, and the
 * audio row's music switch. Started activities are read back from the application's shadow and
 * settings from SharedPrefController. What reached the server is read from the log the test game
 * server writes under target, by counting lines before and after a tap. Music is checked by
 * recording every MediaPlayer created and asking which one plays which raw track.
 */
package com.draratro.sel.dividida.util.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.UseTerms;
import com.draratro.sel.dividida.choose.type.game.ChooseTypeGame;
import com.draratro.sel.dividida.home.signup.novo.HomeNew;
import com.draratro.sel.dividida.home.Screens;
import com.draratro.sel.dividida.know.Know;
import com.draratro.sel.dividida.util.SharedPrefController;

/** The side menu behind the home screen: its rows and what each one does. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuListFragmentMenuTest {

	private final AppDriver app = new AppDriver();

	private HomeNew openMenu() throws Exception {
		HomeNew home = Screens.signIn(app, "appkey-ana-101");
		// Waiting for Bruno Lima makes sure the home screen has loaded before the settings button
		// is tapped.
		assertNotNull(app.screen(), Screens.waitForText(app, "Bruno Lima"));
		app.click(R.id.widget_top_menu_settings);
		assertTrue(home.getSlidingMenu().isMenuShowing());
		return home;
	}

	private View row(int index) {
		for (Fragment f : ((FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
			if (f instanceof SlidingMenuListFragmentMenu) {
				// index picks a visible child of the menu's ListView, which matches the adapter
				// position only while the list is scrolled to its top.
				return ((SlidingMenuListFragmentMenu) f).getListView().getChildAt(index);
			}
		}
		// Reached when the current screen holds no SlidingMenuListFragmentMenu.
		throw new AssertionError("no side menu");
	}

	private void tap(View row, int id) {
		row.findViewById(id).performClick();
		// 300 ms lets the work that follows the click run before the caller checks anything.
		app.run(300);
	}

	/** Taps the row's header and waits for its panel to show or hide. */
	private void toggle(View row, int panel, boolean shown) {
		tap(row, R.id.widget_menu_row_linear_item);
		assertTrue(Screens.waitFor(app, () -> row.findViewById(panel).isShown() == shown));
	}

	/** How often the stand-in has answered a request whose log line holds this text. */
	private static long served(String text) {
		try {
			// The relative path is resolved from the working directory, and each matching line is
			// one answered request; an IOException becomes an AssertionError so the test fails at
			// this point.
			return Files.readAllLines(Paths.get("target/game-server.log")).stream().filter(l -> l.contains(text)).count();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	private String nextStarted() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// An intent for an activity gives its class name; a web intent has no component, so its
		// data string is returned instead.
		return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
	}

	@Test
	public void aRowRecycledForAnotherMenuTypeIsBuiltForItsOwnItem() throws Exception {
		openMenu();
		android.widget.ListView list = (android.widget.ListView) row(0).getParent();
		// The adapter gets the user row at position 1 as the convertView for the audio position 2,
		// and it must build the audio layout instead of reusing a row of another type.
		View audio = list.getAdapter().getView(2, row(1), list);
		assertNotNull(audio.findViewById(R.id.widget_menu_row_audio_expansive));
		assertEquals(app.current.getString(R.string.menu_item_audio),
				((android.widget.TextView) audio.findViewById(R.id.widget_menu_row_title)).getText().toString());
	}

	@Test
	public void theRowsOpenAndTheirSettingsReachTheServer() throws Exception {
		openMenu();
		// Rows by position: 0 is about, 1 is the user, 2 is audio and 3 is the field.
		View about = row(0), user = row(1);
		assertEquals("ANA SOUZA", ((android.widget.TextView) user.findViewById(R.id.widget_menu_row_title)).getText());

		// A row opens and closes; Rules shows the rules.
		toggle(about, R.id.widget_menu_row_expansive, true);
		tap(about, R.id.widget_menu_row_expansive_regras);
		assertTrue(about.findViewById(R.id.widget_menu_linear_regras).isShown());
		about.findViewById(R.id.widget_menu_row_expansive_tour).performClick();
		assertEquals(Know.class.getName(), nextStarted());
		about.findViewById(R.id.widget_menu_row_expansive_termos).performClick();
		// Each getNextStartedActivity takes the oldest intent not yet read, so these checks must
		// follow the clicks one by one.
		Intent terms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UseTerms.class.getName(), terms.getComponent().getClassName());
		assertTrue(terms.getBooleanExtra(UseTerms.EXTRA_USE_TERMS, false));
		about.findViewById(R.id.widget_menu_row_expansive_privacidade).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getBooleanExtra(UseTerms.EXTRA_PRIVACY, false));
		toggle(about, R.id.widget_menu_row_expansive, false);

		View field = row(3);
		toggle(field, R.id.widget_menu_row_sony_field_expansive, true);
		field.findViewById(R.id.widget_menu_row_sony_field_button_acess).performClick();
		assertTrue(nextStarted().startsWith("http://www.field-portal.example/campo/"));

		// The sharing options and the push switch are stored and sent.
		toggle(user, R.id.widget_menu_row_user_expansive, true);
		// The counts are taken before the taps so that the wait below looks for exactly one new
		// request of each kind; for example, 4 saved lines before means 5 after.
		long saved = served("gravarOpengraphConfig [appkey, configuracoes] -> code 0");
		tap(user, R.id.widget_menu_row_user_expansive_badges_switch);
		assertEquals("1", SharedPrefController.getBadgesWin());
		long pushes = served("verificaJogoIniciado [appkey, gcm, typeGcm, push] -> code 0");
		tap(user, R.id.widget_menu_row_user_expansive_push);
		assertEquals("1", SharedPrefController.getPush());
		assertTrue(Screens.waitFor(app, () -> served("gravarOpengraphConfig [appkey, configuracoes] -> code 0") == saved + 1
				&& served("verificaJogoIniciado [appkey, gcm, typeGcm, push] -> code 0") == pushes + 1));

		// Logout clears the player and goes back to the choice of game.
		tap(user, R.id.widget_menu_row_user_button_logout);
		assertTrue(app.runUntil(ChooseTypeGame.class, 60000) instanceof ChooseTypeGame);
		assertEquals("", SharedPrefController.getToken());
		// HomeNew.getInstance still returns the home screen that logout is finishing.
		assertTrue(HomeNew.getInstance().isFinishing());

		// The next player of the process sees the fair-play requests for her shirts (the third page, as swipes open it).
		Screens.signIn(app, "appkey-lia-112");
		Screens.page(app, 3);
		assertNotNull(app.screen(), Screens.waitForText(app, "Hugo"));
	}

	@Test
	public void musicOffStaysSilentAndOnPlaysAgain() throws Exception {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every MediaPlayer created from here on is recorded, and its shadow keeps the raw
		// resource it was made from, so a play can be matched to its track.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		openMenu();
		View audio = row(2);
		toggle(audio, R.id.widget_menu_row_audio_expansive, true);
		// One tap turns the music off, as the assert shows, so the music starts out on.
		tap(audio, R.id.widget_menu_row_audio_expansive_music_switch);
		assertFalse(SharedPrefController.getPreferenceMusicON());

		// The field tab starts its track: with the music off, nothing plays it.
		app.click(R.id.widget_menu_bottom_button_campo_sony);
		assertNotNull(app.screen(), Screens.waitForText(app, "RODADA ABERTA"));
		assertFalse(trackPlaying(players, R.raw.trilha_vestiario));

		tap(audio, R.id.widget_menu_row_audio_expansive_music_switch);
		assertTrue(SharedPrefController.getPreferenceMusicON());
		// The track follows the open screens (ChooseShirts, Friends, else the main one): the main one.
		assertTrue(trackPlaying(players, R.raw.trilha_principal));
	}

	@Test
	public void logoutStopsTheMusicThatPlays() throws Exception {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		openMenu();
		View user = row(1), audio = row(2);
		toggle(audio, R.id.widget_menu_row_audio_expansive, true);
		tap(audio, R.id.widget_menu_row_audio_expansive_music_switch);
		// Off and then on again, which starts the main track.
		tap(audio, R.id.widget_menu_row_audio_expansive_music_switch);
		assertTrue(trackPlaying(players, R.raw.trilha_principal));

		toggle(user, R.id.widget_menu_row_user_expansive, true);
		tap(user, R.id.widget_menu_row_user_button_logout);
		assertTrue(app.runUntil(ChooseTypeGame.class, 60000) instanceof ChooseTypeGame);
		// Only the choice of game's own track plays, not the one from before the logout as well.
		assertEquals(1, players.stream().filter(p -> shadowOf(p).getSourceResId() == R.raw.trilha_principal && p.isPlaying()).count());
	}

	private static boolean trackPlaying(List<MediaPlayer> players, int track) {
		// True if any recorded player was created from that raw resource and is playing now; false
		// for an empty list.
		for (MediaPlayer p : players) {
			if (shadowOf(p).getSourceResId() == track && p.isPlaying()) {
				return true;
			}
		}
		return false;
	}
}
