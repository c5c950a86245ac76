/*
 * End-to-end tests of the friends tab, each starting the app as a seeded player through Screens,
 * plus one test that uses the adapter alone to check row recycling. Before asserting, they wait
 * for the server's text to show. They check the intents that taps start through Robolectric's
 * record of started activities. The locker test walks the pages, the badges page, a challenge and
 * a fair-play ask on one MyFriends screen, so each of its steps depends on the state the one
 * before left.
 */
package com.draratro.sel.dividida.home.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.Screens;
import com.draratro.sel.dividida.home.friends.myfriends.MyFriendsAdapter;
import com.draratro.sel.dividida.home.myfriends.MyFriends;
import com.draratro.sel.dividida.home.signup.opponent.ChooseShirts;
import com.draratro.sel.dividida.model.FriendsListModel;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.SharedPrefController;

/** Friends: the list, a friend's locker and badges, the challenge and fair-play asks, the activity feed. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	/** Paulo (no other test's player) and his friend Bruno. */
	@Test
	public void aFriendsLockerPagesAndItsShirtIsChallengedOrAskedForInFairPlay() {
		AppDriver app = Screens.home("appkey-paulo-116");
		Screens.tab(app, R.id.widget_menu_bottom_button_amigos);
		// The list loads from the server; waiting for the name keeps the row lookup below from
		// running too early.
		Screens.waitForText(app, "Bruno Lima");
		ListView list = (ListView) app.current.findViewById(R.id.act_choose_your_opponent_listview);
		assertTrue(app.screen(), app.texts().contains("Bruno Lima"));

		// The click goes to the opponent widget inside the row, not to the row itself.
		Screens.row(list, "Bruno Lima").findViewById(R.id.widget_generic_item_opponent).performClick();
		assertTrue(app.screen(), app.runUntil(MyFriends.class, 30000) instanceof MyFriends);
		// The title reads page|total and starts at 1|; for 1|3, the substring after 1| gives last
		// = 3.
		String pages = Screens.waitForLabel(app, R.id.act_badges_textView_title, "1|");
		assertTrue(app.screen(), app.texts().contains("Bruno Lima"));
		assertTrue(app.screen(), pages.startsWith("1|"));
		int last = Integer.parseInt(pages.substring(2));
		// With last = 3, i runs from 2 to 4: two taps reach page 3, and the third checks that it
		// stays there.
		for (int i = 2; i <= last + 1; i++) { // one tap past the last page leaves it there
			app.click(R.id.act_clothing_button_base_right);
		}
		assertEquals(last + "|" + last, pageLabel(app));
		// last - 1 taps lead back from the last page to the first, so the label returns to its
		// first value.
		for (int i = 1; i < last; i++) {
			app.click(R.id.act_clothing_button_base_left);
		}
		assertEquals(pages, pageLabel(app));

		// The friend's badges on the second page.
		((ViewPager) app.current.findViewById(R.id.act_my_data_paged_view)).setCurrentItem(1);
		Screens.waitForText(app, "PRIMEIRO DESAFIO");
		assertTrue(app.screen(), app.texts().contains("PRIMEIRO DESAFIO"));
		((ViewPager) app.current.findViewById(R.id.act_my_data_paged_view)).setCurrentItem(0);
		app.run(1000);

		// A tapped shirt is challenged: ChooseShirts with the friend and that shirt.
		app.click(R.id.act_first_shirt_cloting_zone);
		assertEquals(View.VISIBLE, app.current.findViewById(R.id.relative_changing_zone_layout).getVisibility());
		app.current.findViewById(R.id.imageView2).performClick();
		// The started intent is read from Robolectric's record rather than by following the
		// screen.
		Intent challenge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChooseShirts.class.getName(), challenge.getComponent().getClassName());
		assertEquals("Bruno", ((FriendsListModel) challenge.getSerializableExtra("chosen_friend")).getNome());
		// The challenged shirt is the id shown in the first slot, and the score extra starts with
		// a plus sign.
		assertEquals(shirt(app, R.id.act_first_shirt_cloting_zone), challenge.getStringExtra("DivididaCamisa_id"));
		assertTrue(challenge.getStringExtra("Pontuacao").startsWith("+"));
		// Back from ChooseShirts, the locker is fetched again and shows the same page.
		View second = app.current.findViewById(R.id.act_second_shirt_cloting_zone).findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer1);
		// Delivers a canceled result from ChooseShirts. The second slot's layer is hidden right
		// after, until the locker is fetched again.
		shadowOf(app.current).receiveResult(challenge, android.app.Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, second.getVisibility());
		// Waits for the reloaded locker to show the layer again; the first slot must then show the
		// same shirt as before.
		Screens.waitFor(app, () -> second.getVisibility() == View.VISIBLE);
		assertEquals(challenge.getStringExtra("DivididaCamisa_id"), shirt(app, R.id.act_first_shirt_cloting_zone));
		assertEquals(View.VISIBLE, second.getVisibility());

		// Or asked for in fair play: the screen closes and the server's message shows.
		MyFriends friends = (MyFriends) app.current;
		app.click(R.id.act_second_shirt_cloting_zone);
		// imageView3 is the zone's fair-play action for the second slot.
		app.click(R.id.imageView3);
		Screens.waitFor(app, friends::isFinishing);
		assertTrue(friends.isFinishing());
		// The toast carries the server's message, with the friend's first name.
		assertEquals("Pedido de fair play enviado para Bruno.", ShadowToast.getTextOfLatestToast());
	}

	private static String shirt(AppDriver app, int slot) {
		// The shirt id text inside a slot's widget.
		return ((android.widget.TextView) app.current.findViewById(slot).findViewById(R.id.widget_shirt_home_id_shirt)).getText().toString();
	}

	private static String pageLabel(AppDriver app) {
		return ((android.widget.TextView) app.current.findViewById(R.id.act_badges_textView_title)).getText().toString();
	}

	@Test
	public void thePulledListIsFetchedAgainAndTheFeedShowsTheFriendsActivities() {
		AppDriver app = Screens.home("appkey-ana-101");
		Screens.tab(app, R.id.widget_menu_bottom_button_amigos);
		Screens.waitForText(app, "Bruno Lima");
		// The adapter before the pull; a fetch puts a new one into Applic, which the wait below
		// detects.
		Object before = Applic.getInstance().getMyFriendsAdapter();
		Screens.pull(app, (ListView) app.current.findViewById(R.id.act_choose_your_opponent_listview));
		Screens.waitFor(app, () -> before != Applic.getInstance().getMyFriendsAdapter());
		assertNotSame(before, Applic.getInstance().getMyFriendsAdapter());
		assertTrue(app.screen(), app.texts().contains("Bruno Lima"));

		// A forward swipe over the home frame opens the activity feed.
		Screens.swipe(app, Screens.FRAME, true);
		Screens.waitForText(app, "BRUNO LIMA VENCEU UM DESAFIO");
		assertTrue(app.screen(), app.texts().contains("BRUNO LIMA VENCEU UM DESAFIO"));
	}

	@Test
	public void aPlayerWithoutFriendsSeesTheEmptyPicture() {
		SharedPrefController.setToken("appkey-diego-104");
		AppDriver app = new AppDriver();
		// Friends is started directly, for a seeded player who has no friends.
		app.start(new Intent(RuntimeEnvironment.getApplication(), Friends.class));
		Screens.waitFor(app, () -> app.current.findViewById(R.id.act_friends_image_no_content).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, app.current.findViewById(R.id.act_friends_image_no_content).getVisibility());
	}

	@Test
	public void aRecycledFriendRowShowsOnlyItsFriendsPhoto() {
		AppDriver app = Screens.plain();
		// Items 0 and 2 have pictures, and item 1 has an empty photo: the first, none and late
		// items of the recycling check.
		MyFriendsAdapter adapter = new MyFriendsAdapter(app.current, java.util.Arrays.asList(
				friend("http://media.example/fotos/amigo-1.png"), friend(""), friend("http://media.example/fotos/amigo-2.png")));
		Screens.rowShowsOnlyItsOwnPicture(app, adapter, 0, 1, 2, R.id.widget_my_friends_imageView_friend);
	}

	private static FriendsListModel friend(String photo) {
		FriendsListModel friend = new FriendsListModel();
		friend.setNome(Encryption.encrypt("Nome"));
		friend.setNivel(Encryption.encrypt("1"));
		// An empty photo stays empty rather than being encrypted, so the row has no picture to
		// load.
		friend.setFoto(photo.equals("") ? "" : Encryption.encrypt(photo));
		return friend;
	}
}
