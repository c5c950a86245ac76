/*
 * Covers the ranking screens: the general and friends lists reached from the home tab, a reply
 * carrying an error code, the locker track when the screen is paused, and row recycling in both
 * ranking adapters. The tab tests read app.texts(), the screen's texts in order, and find fields
 * by their offset from a player's name. The adapter tests set a signed-in user with empty data
 * first, then build rows on a plain screen from model entries whose fields are encrypted.
 */
package com.draratro.sel.dividida.home.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.Screens;
import com.draratro.sel.dividida.home.ranking.friends.RankingMyFriendsAdapter;
import com.draratro.sel.dividida.home.ranking.geral.RankingGeralAdapter;
import com.draratro.sel.dividida.model.RankingRankingDataModel;
import com.draratro.sel.dividida.model.UserExibition;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.SharedPrefController;

/** The ranking, general and among friends, and a reply with an error code. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	@Test
	public void generalAndFriendsRankingShowTheOwnBlockAndTheRows() {
		// This token's player sees the general list, with the own block on top, and a friends list
		// on the next page.
		AppDriver app = Screens.home("appkey-ana-101");
		Screens.tab(app, R.id.widget_menu_bottom_button_ranking);
		Screens.waitForText(app, "Carla Dias");
		List<String> texts = app.texts();
		assertTrue(app.screen(), texts.contains("GERAL"));
		// The own block: name, surname; then each row's name, points, level and place.
		assertTrue(app.screen(), texts.contains("Ana") && texts.contains("Souza"));
		// A row's texts follow in a fixed order, so offsets from the name's index address its
		// fields: +1 points, +2 level, +3 place with a "º" suffix.
		int bruno = texts.indexOf("Bruno Lima");
		// bruno > 0 proves the name was found and is not the first text, which belongs to the page
		// above the rows.
		assertTrue(app.screen(), bruno > 0 && texts.get(bruno + 1).matches("\\d+") && texts.get(bruno + 3).matches("\\d+º"));
		assertEquals(app.screen(), "2", texts.get(bruno + 2));
		assertTrue(app.screen(), texts.contains("1º") && texts.contains("Carla Dias"));

		// The forward swipe shows the friends ranking. The wait needs both conditions, so it
		// cannot pass on the old page that also lists this player.
		Screens.swipe(app, Screens.FRAME, true);
		Screens.waitFor(app, () -> !app.texts().contains("GERAL") && app.texts().contains("Carla Dias"));
		texts = app.texts();
		assertFalse(app.screen(), texts.contains("GERAL"));
		// Friends' rows show the full name as one text, and the player's own row is among them.
		assertTrue(app.screen(), texts.contains("Ana Souza") && texts.contains("Bruno Lima") && texts.contains("Carla Dias"));
	}

	@Test
	public void aReplyWithAnErrorCodeShowsItsMessage() {
		// A token the server does not know makes it answer with an error code. The screen shows
		// that code's message as a toast and lists no rows.
		SharedPrefController.setToken("appkey-unknown-999");
		AppDriver app = new AppDriver();
		app.start(new Intent(RuntimeEnvironment.getApplication(), Ranking.class));
		Screens.waitFor(app, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Usuário não encontrado.", ShadowToast.getTextOfLatestToast());
		assertFalse(app.screen(), app.texts().contains("Bruno Lima"));
	}

	@Test
	public void theTrackOfAScreenLeftBeforeItsCounterCameWaitsForItsReturn() {
		List<MediaPlayer> players = new java.util.ArrayList<MediaPlayer>();
		// Every MediaPlayer created from now on is collected, so the track's player can be found
		// later by its source resource.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		SharedPrefController.setToken("appkey-ana-101");
		ActivityController<Ranking> screen = Robolectric.buildActivity(Ranking.class).setup();
		AppDriver app = new AppDriver();
		app.current = screen.get();
		TextView counter = (TextView) app.current.findViewById(R.id.widget_top_menu_notification_text);
		// The counter is emptied so that its next non-empty text marks the moment its reply
		// arrives.
		counter.setText("");
		// Left before the counter's request goes out, two seconds after the start.
		screen.pause();
		// The reply comes in while the screen is paused, and the track must not start then.
		assertTrue(Screens.waitFor(app, () -> counter.getText().length() > 0));
		assertFalse(trackPlaying(players));

		// Resuming must start the track that was held back.
		screen.resume();
		assertTrue(trackPlaying(players));
	}

	private static boolean trackPlaying(List<MediaPlayer> players) {
		for (MediaPlayer p : players) {
			// The track is picked out by its raw resource id, because other players may have been
			// created too.
			if (shadowOf(p).getSourceResId() == R.raw.trilha_vestiario && p.isPlaying()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aRecycledGeneralRankingRowShowsOnlyItsPlayersPhoto() {
		AppDriver app = rowsHost();
		// The middle entry has an empty photo. Rows 0, 1 and 2 are bound through one reused view,
		// and each must show only its own picture.
		Screens.rowShowsOnlyItsOwnPicture(app, new RankingGeralAdapter(app.current, entries("geral"), null), 0, 1, 2,
				R.id.widget_ranking_my_friends_imageView_player);
	}

	@Test
	public void aRecycledFriendsRankingRowShowsOnlyItsFriendsPhoto() {
		AppDriver app = rowsHost();
		Screens.rowShowsOnlyItsOwnPicture(app, new RankingMyFriendsAdapter(app.current, entries("amigos"), null), 0, 1, 2,
				R.id.widget_ranking_my_friends_imageView_player);
	}

	/** A plain screen, with a signed-in player of no data, whose block every row shows. */
	private static AppDriver rowsHost() {
		// The adapters read the current user for the own block, so one with empty data is set
		// before any row is built.
		Applic.getInstance().setCurrentUser(Applic.getInstance().getGson().fromJson("{\"dados\":{}}", UserExibition.class));
		return Screens.plain();
	}

	/** Three entries: with a photo, without one, with another photo. */
	private static List<RankingRankingDataModel> entries(String list) {
		// The middle entry's photo is an empty string, not null, so it is encrypted like the
		// others.
		return Arrays.asList(entry("http://media.example/fotos/" + list + "-1.png"), entry(""),
				entry("http://media.example/fotos/" + list + "-2.png"));
	}

	private static RankingRankingDataModel entry(String photo) {
		RankingRankingDataModel entry = new RankingRankingDataModel();
		// Every field goes through Encryption.encrypt, the form the adapters expect from server
		// values.
		entry.setNome(Encryption.encrypt("Nome"));
		entry.setSobrenome(Encryption.encrypt("Sobrenome"));
		entry.setPontuacaoFinal(Encryption.encrypt("10"));
		entry.setNivel(Encryption.encrypt("1"));
		entry.setPosicao(Encryption.encrypt("1"));
		entry.setFoto(Encryption.encrypt(photo));
		return entry;
	}
}
