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

/** Challenges from the home screen against the game-server stand-in, as the player taps through them. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

	private AppDriver app;

	/** Taps the nearest clickable view around the shown text. */
	private void tap(String text) {
		View v = Screens.waitForText(app, text);
		assertNotNull(text + " on " + app.screen(), v);
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		v.performClick();
		app.run(500);
	}

	private void drag(View from, View to) {
		int[] a = center(from), b = center(to);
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
		for (int i = 0; i < 6; i++) app.click(R.id.act_chose_shirts_instruction);
		assertEquals("Feito", SharedPrefController.getInstructions());
		// Bruno's gallery of 3 shirts: "Próxima" finds no next page and stays on the first, whose first shirt is picked.
		ChooseShirts choose = (ChooseShirts) app.current;
		app.click(R.id.act_chose_shirt_btn_go_cloakroom_visitors);
		assertTrue(app.runUntil(GalleryShirts.class, 30000) instanceof GalleryShirts);
		app.click(R.id.act_galery_shirt_button_right);
		app.click(R.id.act_galery_shirt_shirt_one);
		assertEquals(0, shadowOf(app.current).getResultIntent().getIntExtra("position", -1));
		app.current = choose;
		app.click(R.id.widget_fair_play_btn_choice);
		assertTrue(app.runUntil(DistributeShirtPoints.class, 30000) instanceof DistributeShirtPoints);
		// The bonus goes to one skill; another button moves it there (all four buttons work).
		app.click(R.id.act_distribute_points_btn_speed);
		app.click(R.id.act_distribute_points_btn_ability);
		assertEquals("11", ((TextView) app.current.findViewById(R.id.act_distribute_points_label_qdt_points_ability)).getText().toString());
		assertEquals(Applic.getInstance().getUser_2().getDados().getHabilidades().getVelocidade(),
				((TextView) app.current.findViewById(R.id.act_distribute_points_label_qdt_points_speed)).getText().toString());
		app.click(R.id.act_distribute_points_btn_apply);
		assertTrue(app.runUntil(DragActivity.class, 30000) instanceof DragActivity);
		app.click(R.id.widget_top_apply_and_back_button_apply);
		assertEquals("Você deve ordenar todas as habilidades", toast());
		int[] frames = { R.id.image_source_frame, R.id.image_source_frame_01, R.id.image_source_frame_02, R.id.image_source_frame_03 };
		GridView grid = app.current.findViewById(R.id.image_grid_view);
		for (int i = 0; i < 4; i++) {
			ViewGroup f = app.current.findViewById(frames[i]);
			drag(f.getChildAt(f.getChildCount() - 1), grid.getChildAt(i));
		}
		assertEquals("11", ((TextView) app.current.findViewById(R.id.linearPoints_4)).getText().toString());
		app.click(R.id.widget_top_apply_and_back_button_apply);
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
		Screens.waitForText(app, "43h");
		app.click(R.id.widget_chalenge_received_btn_accept);
		assertTrue(app.screen(), app.runUntil(ParcialResult.class, 30000) instanceof ParcialResult);
		app.click(R.id.act_partial_result_btn_apply);
		assertEquals("Selecione uma habilidade", toast());
		app.click(R.id.act_parcial_result_btn_ability);
		app.click(R.id.act_partial_result_btn_apply);
		assertTrue(app.screen(), app.runUntil(VerifyGame.class, 30000) instanceof VerifyGame);
		pointsUnderTheWin();
		app.click(R.id.act_distribute_points_btn_speed);
		app.click(R.id.act_distribute_points_btn_apply);
		for (long end = System.currentTimeMillis() + 10000; !app.current.isFinishing() && System.currentTimeMillis() < end;) app.run(200);
		assertTrue(app.current.isFinishing());
		assertEquals("6", Applic.getInstance().getUser_2().getDados().getHabilidades().getVelocidade());
	}

	/** VerifyGame opens the points screen, then the win over it; once the win closes, the points screen is on top again. */
	private void pointsUnderTheWin() {
		Activity points = app.runUntil(DistributeShirtPoints.class, 40000);
		assertTrue(app.screen(), points instanceof DistributeShirtPoints);
		assertTrue(app.screen(), app.runUntil(GameWin.class, 10000) instanceof GameWin);
		assertTrue(Screens.waitFor(app, app.current::isFinishing));
		app.current = points;
	}

	private boolean shown(int id) {
		return Screens.waitFor(app, () -> app.current.findViewById(id) != null && app.current.findViewById(id).isShown());
	}

	/** Hugo rejects Gil's challenge: the rejection screen follows. */
	@Test
	public void rejectingAReceivedChallengeShowsTheRejection() {
		app = Screens.home("appkey-hugo-109");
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
		answer("Hugo", R.id.widget_fair_play_relative_complete_btn_accept);
		assertNotNull(app.screen(), Screens.waitForText(app, "Aceito"));
		answer("Gil", R.id.widget_fair_play_relative_complete_btn_reject);
		assertNotNull(app.screen(), Screens.waitForText(app, "Negado"));
	}

	/** Taps the button of the fair-play row that names the player. */
	private void answer(String name, int button) {
		View row = Screens.waitForText(app, name);
		assertNotNull(app.screen(), row);
		while (row.findViewById(button) == null) row = (View) row.getParent();
		row.findViewById(button).performClick();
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
		assertEquals("+0", Screens.waitForLabel(app, R.id.widget_shirt_home_pointing_user, "+"));
		// The buttons work once the friend's shirts are in.
		Screens.waitFor(app, () -> app.current.findViewById(R.id.widget_fair_play_btn_choice).hasOnClickListeners());
		app.click(R.id.widget_fair_play_btn_choice);
		assertTrue(app.screen(), app.runUntil(DragActivity.class, 10000) instanceof DragActivity);
		assertFalse(app.visited.contains(DistributeShirtPoints.class));
	}

	/** ChooseShirts comes back from its intent after the app's process restarted, without the player's data: it loads them, then the shirts. */
	@Test
	public void chooseShirtsWithoutThePlayersDataLoadsThemAndThenTheShirts() {
		SharedPrefController.setToken("appkey-paulo-116");
		FriendsListModel bruno = new Gson().fromJson("{\"id\":\"" + Encryption.encrypt("102") + "\",\"nome\":\"" + Encryption.encrypt("Bruno") + "\"}", FriendsListModel.class);
		app = new AppDriver();
		app.start(new Intent(Applic.getInstance(), ChooseShirts.class).putExtra(ChooseShirts.CHOSEN_FRIEND, bruno));
		TextView shirt = app.current.findViewById(R.id.act_chose_shirt_home).findViewById(R.id.widget_shirt_home_id_shirt);
		assertTrue(app.screen(), Screens.waitFor(app, () -> shirt.getText().length() > 0));
		assertNotNull(Applic.getInstance().getUser_2());
		assertFalse(app.current.isFinishing());
	}

	/** A gallery of six shirts: the left arrow on the first page shows the last one, and a tap picks the shirt shown. */
	@Test
	public void theGalleryWrapsToItsLastPageAndATapPicksTheShirtShown() {
		StringBuilder json = new StringBuilder("{\"camisas\":[");
		for (int i = 0; i < 6; i++) {
			json.append(i > 0 ? "," : "").append("{\"id\":\"").append(Encryption.encrypt("" + (90 + i))).append("\",\"pontuacao\":\"")
					.append(Encryption.encrypt("" + i)).append("\",\"divididaCamisa_id\":\"").append(Encryption.encrypt("210" + (i + 1))).append("\"}");
		}
		ShirtsListModel six = new Gson().fromJson(json.append("]}").toString(), ShirtsListModel.class);
		app = new AppDriver();
		app.start(new Intent(Applic.getInstance(), GalleryShirts.class).putExtra(GalleryShirts.EXTRA_FRIEND_LIST, six));
		app.click(R.id.act_galery_shirt_button_left);
		View first = app.current.findViewById(R.id.act_galery_shirt_shirt_one);
		String shown = ((TextView) first.findViewById(R.id.widget_shirt_home_pointing_user)).getText().toString();
		first.performClick();
		assertEquals("+3", shown);
		assertEquals("3", shadowOf(app.current).getResultIntent().getStringExtra("Pontuacao"));
	}

	/** The opponents' answer comes in after HomeSignup went to the background: their page is there when the player is back. */
	@Test
	public void theOpponentsPageThatCameInTheBackgroundIsThereOnReturn() {
		SharedPrefController.setToken("appkey-ana-101");
		ActivityController<HomeSignup> home = Robolectric.buildActivity(HomeSignup.class).setup();
		home.pause().stop().saveInstanceState(new Bundle());
		app = new AppDriver();
		app.current = home.get();
		assertTrue(Screens.waitFor(app, () -> Applic.getInstance().getOpponentFrag() != null));
		home.restart().start().resume();
		app.run(1000);
		assertTrue(home.get().getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof ChooseYourOpponentFrag);
	}
}
