/*
 * Plays the challenge and fair-play flows as the player taps them, starting from the home screen's
 * pages or from an activity launched by intent. The driver in the app field follows whichever
 * activity is current. runUntil waits for a given screen class, and helper methods tap by visible
 * text, drag between view centres and answer fair-play rows. When one screen opens on top of
 * another, the test keeps the lower activity and points the driver back at it by hand. The second
 * half binds the challenge and fair-play adapters on a plain screen, binding one item and then
 * another into the same row view, as a scrolling list does, to check that nothing from the first
 * item remains.
 */
package com.draratro.sel.dividida.home.signup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.signup.galery.GalleryShirts;
import com.draratro.sel.dividida.home.signup.opponent.ChooseShirts;
import com.draratro.sel.dividida.home.signup.opponent.GameWin;
import com.draratro.sel.dividida.home.signup.opponent.VerifyGame;
import com.draratro.sel.dividida.home.signup.parcial.result.ParcialResult;
import com.draratro.sel.dividida.home.signup.distribute.points.DistributeShirtPoints;
import com.draratro.sel.dividida.home.signup.draganddrop.DragActivity;
import com.draratro.sel.dividida.home.signup.draganddrop.SubmittedChallengeVideoExibition;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.home.Screens;
import android.widget.GridView;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.home.signup.challenge.received.ChallengeReject;
import com.draratro.sel.dividida.home.signup.opponent.ChooseYourOpponentFrag;
import com.draratro.sel.dividida.model.FriendsListModel;
import com.draratro.sel.dividida.model.ShirtsListModel;
import com.draratro.sel.dividida.util.Encryption;
import com.google.gson.Gson;
import android.content.Intent;
import android.os.Bundle;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import com.draratro.sel.dividida.home.signup.challenge.received.ChallengeReceivedAdapter;
import com.draratro.sel.dividida.home.signup.challenge.sended.ChallengeSendedAdapter;
import com.draratro.sel.dividida.home.signup.challenge.sended.ChallengeSendedFrag;
import com.draratro.sel.dividida.home.signup.fairplay.sended.FairPlaySendedAdapter;
import com.draratro.sel.dividida.model.ChallengeReceivedList;
import com.draratro.sel.dividida.model.FairPlayReceivedList;
import android.graphics.Bitmap;
import android.widget.BaseAdapter;
import android.widget.ListView;
import java.util.ArrayList;
import java.util.Arrays;

/** Challenges from the home screen against the game-server stand-in, as the player taps through them. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

	/**
	 * Each test sets this, from Screens.home, Screens.plain or a new AppDriver. All helpers act on
	 * its current activity.
	 */
	private AppDriver app;

	/** Taps the nearest clickable view around the shown text. */
	private void tap(String text) {
		// The text's own view is often not clickable, so the loop climbs to the first ancestor
		// that has a click listener.
		View v = Screens.waitForText(app, text);
		assertNotNull(text + " on " + app.screen(), v);
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
		// Half a second lets the click's work run before the next step looks at the screen.
		app.run(500);
	}

	private void drag(View from, View to) {
		// A drag is played as a touch down at the source's centre, a move to the target's centre
		// 50 ms later and a lift there at 100 ms.
		int[] a = center(from), b = center(to);
		// Sending the events to the decor view lets the window's own touch routing pick the views,
		// as a finger would.
		View root = app.current.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, b[0], b[1], 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, b[0], b[1], 0));
		app.run(200);
	}

	private static int[] center(View v) {
		int[] p = new int[2];
		v.getLocationOnScreen(p);
		// The centre in screen coordinates is the location plus half the size: a 100×40 view at
		// (10, 20) gives (60, 40).
		return new int[] { p[0] + v.getWidth() / 2, p[1] + v.getHeight() / 2 };
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Ana challenges Bruno: opponent list, shirts, bonus points, skill order, sent. */
	@Test
	public void sendingAChallengeGoesFromTheOpponentListToTheSentVideo() {
		app = Screens.home("appkey-ana-101");
		tap("Bruno Lima");
		assertTrue(app.runUntil(ChooseShirts.class, 30000) instanceof ChooseShirts);
		app.run(2000);
		// Six taps step through the instructions, after which the stored instructions flag reads
		// "Feito".
		for (int i = 0; i < 6; i++) app.click(R.id.act_chose_shirts_instruction);
		assertEquals("Feito", SharedPrefController.getInstructions());
		// Bruno's gallery of 3 shirts: "Próxima" finds no next page and stays on the first, whose first shirt is picked.
		ChooseShirts choose = (ChooseShirts) app.current;
		app.click(R.id.act_chose_shirt_btn_go_cloakroom_visitors);
		assertTrue(app.runUntil(GalleryShirts.class, 30000) instanceof GalleryShirts);
		app.click(R.id.act_galery_shirt_button_right);
		app.click(R.id.act_galery_shirt_shirt_one);
		// Picking the first shirt of the first page returns position 0 in the result intent.
		assertEquals(0, shadowOf(app.current).getResultIntent().getIntExtra("position", -1));
		app.current = choose;
		app.click(R.id.widget_fair_play_btn_choice);
		assertTrue(app.runUntil(DistributeShirtPoints.class, 30000) instanceof DistributeShirtPoints);
		// The bonus goes to one skill; another button moves it there (all four buttons work).
		app.click(R.id.act_distribute_points_btn_speed);
		app.click(R.id.act_distribute_points_btn_ability);
		assertEquals("11", ((TextView) app.current.findViewById(R.id.act_distribute_points_label_qdt_points_ability)).getText().toString());
		assertEquals(Applic.getInstance().getCurrentUser().getDados().getHabilidades().getVelocidade(),
				((TextView) app.current.findViewById(R.id.act_distribute_points_label_qdt_points_speed)).getText().toString());
		app.click(R.id.act_distribute_points_btn_apply);
		assertTrue(app.runUntil(DragActivity.class, 30000) instanceof DragActivity);
		// Applying before all four skills are placed only shows a toast and stays on the screen.
		app.click(R.id.widget_top_apply_and_back_button_apply);
		assertEquals("Você deve ordenar todas as habilidades", toast());
		// The last child of each source frame is the one drawn on top, and it is dragged onto grid
		// cell i, placing the four skills in order.
		int[] frames = { R.id.image_source_frame, R.id.image_source_frame_01, R.id.image_source_frame_02, R.id.image_source_frame_03 };
		GridView grid = app.current.findViewById(R.id.image_grid_view);
		for (int i = 0; i < 4; i++) {
			ViewGroup f = app.current.findViewById(frames[i]);
			drag(f.getChildAt(f.getChildCount() - 1), grid.getChildAt(i));
		}
		assertEquals("11", ((TextView) app.current.findViewById(R.id.linearPoints_4)).getText().toString());
		app.click(R.id.widget_top_apply_and_back_button_apply);
		// The sent-video screen finishes by itself; the two-second run gives it time to start
		// finishing.
		assertTrue(app.screen(), app.runUntil(SubmittedChallengeVideoExibition.class, 30000) instanceof SubmittedChallengeVideoExibition);
		app.run(2000);
		assertTrue(app.current.isFinishing());
	}

	/** Ana accepts Carla's challenge (no bonus), picks the deciding skill, wins and places her point. */
	@Test
	public void acceptingAReceivedChallengePlaysItAndAWinGivesABonusPoint() {
		app = Screens.home("appkey-ana-101");
		Screens.waitForText(app, "Bruno Lima");
		Screens.swipe(app, R.id.widget_generic_item_opponent, true); // to the received challenges
		// The "43h" remaining-time text shows that the received list has loaded.
		Screens.waitForText(app, "43h");
		app.click(R.id.widget_chalenge_received_btn_accept);
		assertTrue(app.screen(), app.runUntil(ParcialResult.class, 30000) instanceof ParcialResult);
		// Applying without a chosen skill shows a toast and keeps the screen.
		app.click(R.id.act_partial_result_btn_apply);
		assertEquals("Selecione uma habilidade", toast());
		app.click(R.id.act_parcial_result_btn_ability);
		app.click(R.id.act_partial_result_btn_apply);
		assertTrue(app.screen(), app.runUntil(VerifyGame.class, 30000) instanceof VerifyGame);
		pointsUnderTheWin();
		app.click(R.id.act_distribute_points_btn_speed);
		app.click(R.id.act_distribute_points_btn_apply);
		// Runs the driver in 200 ms steps until the points screen finishes or ten seconds of wall
		// time pass.
		for (long end = System.currentTimeMillis() + 10000; !app.current.isFinishing() && System.currentTimeMillis() < end;) app.run(200);
		assertTrue(app.current.isFinishing());
		// After the win, the bonus point placed on speed makes the stored value read "6".
		assertEquals("6", Applic.getInstance().getCurrentUser().getDados().getHabilidades().getVelocidade());
	}

	/** VerifyGame opens the points screen, then the win over it; once the win closes, the points screen is on top again. */
	private void pointsUnderTheWin() {
		// The points screen is kept because the win screen opens over it and the driver moves to
		// that screen.
		Activity points = app.runUntil(DistributeShirtPoints.class, 40000);
		assertTrue(app.screen(), points instanceof DistributeShirtPoints);
		assertTrue(app.screen(), app.runUntil(GameWin.class, 10000) instanceof GameWin);
		// app.current::isFinishing binds the GameWin activity that is current now, so the wait
		// watches it close even though the driver keeps running.
		assertTrue(Screens.waitFor(app, app.current::isFinishing));
		app.current = points;
	}

	private boolean shown(int id) {
		// The view must exist and be shown; callers assert the boolean that waitFor returns.
		return Screens.waitFor(app, () -> app.current.findViewById(id) != null && app.current.findViewById(id).isShown());
	}

	/** Hugo rejects Gil's challenge: the rejection screen follows. */
	@Test
	public void rejectingAReceivedChallengeShowsTheRejection() {
		app = Screens.home("appkey-hugo-109");
		// Screens.page selects a home page by index. The tests use 1 for received challenges, 2
		// for sent ones and 3 for fair play.
		Screens.page(app, 1);
		Screens.waitForText(app, "46h");
		app.click(R.id.widget_chalenge_received_btn_reject);
		assertTrue(app.screen(), app.runUntil(ChallengeReject.class, 30000) instanceof ChallengeReject);
	}

	/** Iris opens her finished challenge against Joao from the sent list and watches it. */
	@Test
	public void aFinishedSentChallengeOpensItsResult() {
		app = Screens.home("appkey-iris-110");
		Screens.page(app, 2);
		tap("Assista");
		assertTrue(app.screen(), app.runUntil(VerifyGame.class, 30000) instanceof VerifyGame);
	}

	/** Lia answers the two fair-play requests for her shirts; each answer reloads the list. */
	@Test
	public void fairPlayRequestsAreAcceptedAndRejected() {
		app = Screens.home("appkey-lia-112");
		Screens.page(app, 3);
		// The accept and reject buttons sit on separate rows, and after each answer the reloaded
		// list shows that row's new status.
		answer("Hugo", R.id.widget_fair_play_relative_complete_btn_accept);
		assertNotNull(app.screen(), Screens.waitForText(app, "Aceito"));
		answer("Gil", R.id.widget_fair_play_relative_complete_btn_reject);
		assertNotNull(app.screen(), Screens.waitForText(app, "Negado"));
	}

	/** Taps the button of the fair-play row that names the player. */
	private void answer(String name, int button) {
		// Climbs from the name's view until an ancestor holds the button, so the button pressed is
		// that row's, not another's.
		View row = Screens.waitForText(app, name);
		assertNotNull(app.screen(), row);
		while (row.findViewById(button) == null) row = (View) row.getParent();
		row.findViewById(button).performClick();
		// Two seconds let the answer and the list reload finish before the status text is looked
		// for.
		app.run(2000);
	}

	/** Mara's shirt has bonus points: accepting places them first, then the duel goes on. */
	@Test
	public void acceptingWithBonusPointsPlacesThemFirst() {
		app = Screens.home("appkey-mara-113");
		Screens.page(app, 1);
		Screens.waitForText(app, "45h");
		app.click(R.id.widget_chalenge_received_btn_accept);
		// ChallengeAceptDistributePoints plays its video (the driver ends it) and opens the points.
		assertTrue(app.screen(), app.runUntil(DistributeShirtPoints.class, 30000) instanceof DistributeShirtPoints);
		// Placing the bonus on power and applying it must lead on to the partial result, the same
		// step reached without a bonus.
		app.click(R.id.act_distribute_points_btn_power);
		app.click(R.id.act_distribute_points_btn_apply);
		assertTrue(app.screen(), app.runUntil(ParcialResult.class, 30000) instanceof ParcialResult);
	}

	/** Nico has no challenges and no fair play: each page shows its empty picture. */
	@Test
	public void emptyListsShowTheirEmptyPicture() {
		app = Screens.home("appkey-nico-114");
		Screens.page(app, 1);
		assertTrue(shown(R.id.act_chalenge_received_image_content));
		Screens.page(app, 2);
		assertTrue(shown(R.id.act_chalenge_received_image_content));
		Screens.page(app, 3);
		assertTrue(shown(R.id.act_fair_play_image_no_content));
	}

	/** Paulo's shirt has no bonus points: the challenge goes straight to the skill order. */
	@Test
	public void aShirtWithoutBonusPointsGoesStraightToTheSkillOrder() {
		app = Screens.home("appkey-paulo-116");
		tap("Bruno Lima");
		assertTrue(app.runUntil(ChooseShirts.class, 30000) instanceof ChooseShirts);
		// Waiting on the "+" prefix returns the whole label; "+0" shows the shirt has no bonus
		// points.
		assertEquals("+0", Screens.waitForLabel(app, R.id.widget_shirt_home_pointing_user, "+"));
		// The buttons work once the friend's shirts are in.
		Screens.waitFor(app, () -> app.current.findViewById(R.id.widget_fair_play_btn_choice).hasOnClickListeners());
		app.click(R.id.widget_fair_play_btn_choice);
		assertTrue(app.screen(), app.runUntil(DragActivity.class, 10000) instanceof DragActivity);
		// visited records every activity class shown, so this proves the points screen never
		// opened.
		assertFalse(app.visited.contains(DistributeShirtPoints.class));
	}

	/** ChooseShirts comes back from its intent after the app's process restarted, without the player's data: it loads them, then the shirts. */
	@Test
	public void chooseShirtsWithoutThePlayersDataLoadsThemAndThenTheShirts() {
		SharedPrefController.setToken("appkey-paulo-116");
		// The friend is built as the intent would carry it, with its id and name encrypted.
		FriendsListModel bruno = new Gson().fromJson("{\"id\":\"" + Encryption.encrypt("102") + "\",\"nome\":\"" + Encryption.encrypt("Bruno") + "\"}", FriendsListModel.class);
		app = new AppDriver();
		// No current user is set in Applic beforehand, as after a process restart; the screen must
		// load the player before the shirts.
		app.start(new Intent(Applic.getInstance(), ChooseShirts.class).putExtra(ChooseShirts.CHOSEN_FRIEND, bruno));
		TextView shirt = app.current.findViewById(R.id.act_chose_shirt_home).findViewById(R.id.widget_shirt_home_id_shirt);
		// A shirt id appearing on the home shirt shows that both loads completed in order.
		assertTrue(app.screen(), Screens.waitFor(app, () -> shirt.getText().length() > 0));
		assertNotNull(Applic.getInstance().getCurrentUser());
		assertFalse(app.current.isFinishing());
	}

	/** A gallery of six shirts: the left arrow on the first page shows the last one, and a tap picks the shirt shown. */
	@Test
	public void theGalleryWrapsToItsLastPageAndATapPicksTheShirtShown() {
		StringBuilder json = new StringBuilder("{\"camisas\":[");
		for (int i = 0; i < 6; i++) {
			// Shirt i gets id 90+i, points i and divididaCamisa_id 210(i+1), all encrypted; for
			// example, i=3 gives points "3" and "2104".
			json.append(i > 0 ? "," : "").append("{\"id\":\"").append(Encryption.encrypt("" + (90 + i))).append("\",\"pontuacao\":\"")
					.append(Encryption.encrypt("" + i)).append("\",\"divididaCamisa_id\":\"").append(Encryption.encrypt("210" + (i + 1))).append("\"}");
		}
		ShirtsListModel six = new Gson().fromJson(json.append("]}").toString(), ShirtsListModel.class);
		app = new AppDriver();
		app.start(new Intent(Applic.getInstance(), GalleryShirts.class).putExtra(GalleryShirts.EXTRA_FRIEND_LIST, six));
		// Left on the first page wraps to the last one. Its first slot shows the shirt with points
		// 3, the fourth of six, which the assertions below check.
		app.click(R.id.act_galery_shirt_button_left);
		View first = app.current.findViewById(R.id.act_galery_shirt_shirt_one);
		String shown = ((TextView) first.findViewById(R.id.widget_shirt_home_pointing_user)).getText().toString();
		first.performClick();
		assertEquals("+3", shown);
		// The result carries the points without the plus sign that the label shows.
		assertEquals("3", shadowOf(app.current).getResultIntent().getStringExtra("Pontuacao"));
	}

	/** The opponents' answer comes in after HomeSignup went to the background: their page is there when the player is back. */
	@Test
	public void theOpponentsPageThatCameInTheBackgroundIsThereOnReturn() {
		SharedPrefController.setToken("appkey-ana-101");
		ActivityController<HomeSignup> home = Robolectric.buildActivity(HomeSignup.class).setup();
		// The activity is paused, stopped and has saved its state before the opponents' reply
		// arrives.
		home.pause().stop().saveInstanceState(new Bundle());
		app = new AppDriver();
		app.current = home.get();
		// The reply's arrival is seen through Applic's opponent fragment being set while the
		// screen is in the background.
		assertTrue(Screens.waitFor(app, () -> Applic.getInstance().getOpponentFrag() != null));
		// Bringing the screen back must show that fragment in the frame, without the test asking
		// for it again.
		home.restart().start().resume();
		app.run(1000);
		assertTrue(home.get().getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof ChooseYourOpponentFrag);
	}

	// ---- rows of the challenge and fair-play lists bound again for another item, as a scrolling list reuses them

	/** A challenge as the server lists it: challenged shirt 2101 or 2104 with its points, the challenger's 2102, and a photo or none. */
	private static ChallengeReceivedList challenge(String id, String status, String shirt, String points, String photo) {
		ChallengeReceivedList c = new ChallengeReceivedList();
		c.setDivididaDesafio_id(Encryption.encrypt(id));
		c.setStatus(Encryption.encrypt(status));
		c.setDataCadastro(Encryption.encrypt("01/01/2026"));
		// Only id, status, challenged shirt, points and photo vary between rows, so the recycling
		// checks compare just those.
		c.setCamisaDesafiado(Encryption.encrypt(shirt));
		c.setPontosCamisaDesafiado(Encryption.encrypt(points));
		c.setCamisaDesafiante(Encryption.encrypt("2102"));
		c.setPontosCamisaDesafiante(Encryption.encrypt("0"));
		c.setFotoDesafiado(Encryption.encrypt(photo));
		c.setFotoDesafiante(Encryption.encrypt(""));
		c.setGanhei(Encryption.encrypt(""));
		c.setTempoRestante(Encryption.encrypt("40h"));
		c.setNovo(Encryption.encrypt("0"));
		return c;
	}

	/** A fair-play request for shirt 2101 or 2104 with its points, and a photo or none. */
	private static FairPlayReceivedList fairPlay(String shirt, String points, String photo) {
		FairPlayReceivedList f = new FairPlayReceivedList();
		// Id and type are set unencrypted, while the other fields go through Encryption.encrypt.
		f.setId("1");
		f.setType("0");
		f.setDivididaCamisa_id(Encryption.encrypt(shirt));
		f.setStatus(Encryption.encrypt("1"));
		f.setPontuacao(Encryption.encrypt(points));
		f.setNome(Encryption.encrypt("Gil"));
		f.setSobrenome(Encryption.encrypt("Souza"));
		f.setFoto(Encryption.encrypt(photo));
		return f;
	}

	private Activity screen() {
		// Replaces the driver with a bare screen that hosts the adapters' rows.
		app = Screens.plain();
		return app.current;
	}

	/** Binds the adapter's first item to a new row, then its second to the same row, and reads the row's points label. */
	private String reboundText(BaseAdapter adapter, int layout, int id) {
		// Binding item 1 into the row made for item 0 imitates a list reusing a row scrolled off
		// screen. The label must then show item 1's value, such as "7" rather than "2".
		View row = adapter.getView(0, null, new ListView(app.current));
		adapter.getView(1, row, new ListView(app.current));
		return ((TextView) row.findViewById(layout).findViewById(id)).getText().toString();
	}

	@Test
	public void aRecycledReceivedRowShowsItsOwnShirtAndPoints() {
		Activity a = screen();
		ChallengeReceivedAdapter adapter = new ChallengeReceivedAdapter(a, new ArrayList<ChallengeReceivedList>(Arrays.asList(
				challenge("1", "3", "2101", "2", ""), challenge("2", "3", "2104", "7", ""))));
		assertEquals("7", reboundText(adapter, R.id.widget_challenge_received_relativeLayout_mini_shirt_home, R.id.widget_shirt_home_pointing_use));
	}

	/** A row that held a pending challenge (accept and reject) is reused for a finished one: its buttons answer nothing. */
	@Test
	public void aRecycledReceivedRowDropsTheEarlierChallengesButtons() {
		Activity a = screen();
		ChallengeReceivedAdapter adapter = new ChallengeReceivedAdapter(a, new ArrayList<ChallengeReceivedList>(Arrays.asList(
				challenge("1", "3", "2101", "2", ""), challenge("2", "5", "2104", "7", ""))));
		View row = adapter.getView(0, null, new ListView(a));
		adapter.getView(1, row, new ListView(a));
		assertFalse(row.findViewById(R.id.widget_chalenge_received_btn_accept).hasOnClickListeners());
		assertFalse(row.findViewById(R.id.widget_chalenge_received_btn_reject).hasOnClickListeners());
	}

	@Test
	public void aRecycledReceivedRowShowsOnlyItsOwnPhoto() {
		Activity a = screen();
		Screens.rowShowsOnlyItsOwnPicture(app, new ChallengeReceivedAdapter(a, new ArrayList<ChallengeReceivedList>(Arrays.asList(
				challenge("1", "3", "2101", "2", "http://media.example/upload/fotos/received-1.png"), challenge("2", "3", "2101", "2", ""),
				challenge("3", "3", "2101", "2", "http://media.example/upload/fotos/received-2.png")))), 0, 1, 2, R.id.imageView3);
	}

	/** Nico rejects a challenge that the server no longer has: no rejection screen, and the row stays. */
	@Test
	public void aRejectRefusedByTheServerKeepsTheChallenge() {
		SharedPrefController.setToken("appkey-nico-114");
		Activity a = screen();
		ChallengeReceivedAdapter adapter = new ChallengeReceivedAdapter(a, new ArrayList<ChallengeReceivedList>(Arrays.asList(
				challenge("99999", "3", "2101", "0", ""))));
		// Id 99999 is a challenge the server does not have, so the reject is refused.
		adapter.getView(0, null, new ListView(a)).findViewById(R.id.widget_chalenge_received_btn_reject).performClick();
		app.run(3000);
		// No rejection screen opened, and the adapter still holds the challenge's row.
		assertFalse(app.visited.toString(), app.visited.contains(ChallengeReject.class));
		assertEquals(1, adapter.getCount());
	}

	/** On a second rejection the badge image is already cached: the screen still closes when its video ends. */
	@Test
	public void theRejectionClosesAfterItsVideoWithTheBadgeImageCached() {
		screen();
		// A small bitmap is put under the badge's URL in the memory cache, so the screen finds the
		// image already cached when it starts.
		Applic.getInstance().addBitmapToMemoryCache("http://images.example/app/badges/11.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		app.start(new Intent(app.current, ChallengeReject.class));
		app.run(2000);
		// The screen must still finish after its video, even though the image came from the cache.
		assertTrue(app.current.isFinishing());
	}

	@Test
	public void aRecycledSentRowShowsItsOwnShirtAndPoints() {
		Activity a = screen();
		ChallengeSendedAdapter adapter = new ChallengeSendedAdapter(a, new ArrayList<ChallengeReceivedList>(Arrays.asList(
				challenge("1", "3", "2101", "2", ""), challenge("2", "3", "2104", "7", ""))));
		assertEquals("7", reboundText(adapter, R.id.widget_challenge_received_relativeLayout_mini_shirt_home, R.id.widget_shirt_home_pointing_use));
	}

	@Test
	public void aRecycledSentRowShowsOnlyItsOwnPhoto() {
		Activity a = screen();
		Screens.rowShowsOnlyItsOwnPicture(app, new ChallengeSendedAdapter(a, new ArrayList<ChallengeReceivedList>(Arrays.asList(
				challenge("1", "3", "2101", "2", "http://media.example/upload/fotos/sent-1.png"), challenge("2", "3", "2101", "2", ""),
				challenge("3", "3", "2101", "2", "http://media.example/upload/fotos/sent-2.png")))), 0, 1, 2, R.id.imageView3);
	}

	/** Nico leaves the sent challenges for the received ones: the sent list's 15 s poll ends with it. */
	@Test
	public void leavingTheSentChallengesEndsTheirPoll() {
		app = Screens.home("appkey-nico-114");
		Screens.page(app, 2);
		ChallengeSendedFrag sent = Applic.getInstance().getChallengeSendedFrag();
		// The fragment's handler and runnable are read directly; the poll is pending while the
		// runnable is posted to the handler.
		assertTrue(Screens.waitFor(app, () -> sent.handler != null && sent.handler.hasCallbacks(sent.runnable)));
		Screens.page(app, 1);
		// Moving to page 1 must remove the pending runnable right away, without the driver running
		// in between.
		assertFalse(sent.handler.hasCallbacks(sent.runnable));
	}

	@Test
	public void aRecycledFairPlayRowShowsItsOwnShirtAndPoints() {
		Activity a = screen();
		FairPlaySendedAdapter adapter = new FairPlaySendedAdapter(a, new ArrayList<FairPlayReceivedList>(Arrays.asList(
				fairPlay("2101", "2", ""), fairPlay("2104", "7", ""))), null);
		// Unlike the challenge rows, the fair-play points label keeps its "+" prefix.
		assertEquals("+7", reboundText(adapter, R.id.widget_fair_play_relative_mini_shirt, R.id.widget_shirt_home_pointing_user));
	}

	@Test
	public void aRecycledFairPlayRowShowsOnlyItsOwnPhoto() {
		Activity a = screen();
		// The middle request has no photo, so a reused row must drop the picture bound for the
		// first request.
		Screens.rowShowsOnlyItsOwnPicture(app, new FairPlaySendedAdapter(a, new ArrayList<FairPlayReceivedList>(Arrays.asList(
				fairPlay("2101", "2", "http://media.example/upload/fotos/fairplay-1.png"), fairPlay("2101", "2", ""),
				fairPlay("2101", "2", "http://media.example/upload/fotos/fairplay-2.png"))), null), 0, 1, 2, R.id.widget_fair_play_relative_mini_image_user);
	}
}
