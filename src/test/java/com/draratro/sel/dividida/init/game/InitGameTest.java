/*
 * Follows a new player from the game-type choice through the position pick, the spreading of extra
 * points and the first video, up to home. One AppDriver holds the screen on top and the list of
 * classes visited. The points screen is also put through a back press and destroy, and through a
 * pause and resume, to check that its state holds. The test ends with the skills and the name
 * stored in Applic.
 */
package com.draratro.sel.dividida.init.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.TextView;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.Splash;
import com.draratro.sel.dividida.home.signup.ChotingVideoExibition;
import com.draratro.sel.dividida.choose.type.game.ChooseTypeGame;
import com.draratro.sel.dividida.home.signup.novo.HomeNew;
import com.draratro.sel.dividida.model.UserExibitionAbility;
import com.draratro.sel.dividida.sel.dividida.distribute.DistributePoints;
import com.draratro.sel.dividida.util.SharedPrefController;

/** The first game of a new player: position, extra points, first video, home. */
@RunWith(RobolectricTestRunner.class)
public class InitGameTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own driver.
	 */
	private final AppDriver app = new AppDriver();

	/**
	 * Casts to TextView, so an id of any other kind of view throws ClassCastException.
	 */
	private String text(int id) {
		return ((TextView) app.current.findViewById(id)).getText().toString();
	}

	@Test
	public void aNewPlayerPicksAPositionSpreadsThePointsAndReachesHome() {
		app.start(new Intent(RuntimeEnvironment.getApplication(), ChooseTypeGame.class));
		app.click(R.id.act_choose_game_type_btn_test_game);
		assertTrue(app.screen(), app.runUntil(InitGame.class, 30000) instanceof InitGame);
		// The name is read before the flow and compared with the player that home loads at the
		// end.
		String name = SharedPrefController.getUserName(); // as the registration's reply gave it, with the appkey
		// The attack button works only after the positions reply has set its listeners, so it is
		// clicked up to 100 times and the loop stops as soon as the screen changes.
		for (int i = 0; i < 100 && app.current instanceof InitGame; i++) {
			app.click(R.id.act_init_game_btn_attack); // listeners come with listaPosicoes' reply
		}
		assertTrue(app.screen(), app.current instanceof InitGameSelected);
		// These are the picked position's base points: speed 7 and power 5.
		assertEquals("7", text(R.id.act_init_game_position_selected_label_qdt_points_speed));
		assertEquals("5", text(R.id.act_init_game_position_selected_label_qdt_points_power));

		app.click(R.id.act_init_game_position_selected_btn_apply);
		assertTrue(app.screen(), app.runUntil(DistributePoints.class, 30000) instanceof DistributePoints);
		// The label shows the 10 extra points that are left to spread.
		assertEquals("10", text(R.id.act_distribute_points_label));
		// Back (the device destroys it), as to pick another position: the next points screen stays open.
		Activity first = app.current;
		first.onBackPressed();
		assertTrue(first.isFinishing());
		// onBackPressed only marks the screen as finishing, so onDestroy is called by hand; the
		// same intent then starts a fresh copy.
		new Instrumentation().callActivityOnDestroy(first);
		app.start(first.getIntent());
		app.run(1000);
		// After 1000 ms the new copy must still be open, so destroying the old one must not close
		// its successor.
		assertFalse(app.screen(), app.current.isFinishing());

		// Speed stays at 7 because the minus cannot go below the base.
		app.click(R.id.act_distribute_points_btn_speed_minus); // never below the position's base
		assertEquals("7", text(R.id.act_distribute_points_label_qdt_points_speed));
		app.click(R.id.act_distribute_points_btn_speed);
		// One point is given, which leaves 9, so the apply is refused.
		app.click(R.id.act_distribute_points_btn_apply); // points left: stays
		assertEquals("Distribua todos os pontos extras.", ShadowToast.getTextOfLatestToast());
		assertTrue(app.current instanceof DistributePoints);
		// A screen over it pauses it; back on top, the point given stays.
		new Instrumentation().callActivityOnPause(app.current);
		new Instrumentation().callActivityOnResume(app.current);
		assertEquals("8", text(R.id.act_distribute_points_label_qdt_points_speed));
		// Nine power taps spend the rest: 10 − 1 − 9 = 0.
		for (int i = 0; i < 9; i++) {
			app.click(R.id.act_distribute_points_btn_power);
		}
		assertEquals("0", text(R.id.act_distribute_points_label));
		app.click(R.id.act_distribute_points_btn_apply);

		assertTrue(app.screen(), app.runUntil(HomeNew.class, 60000) instanceof HomeNew);
		// The path from the last DistributePoints visit must be exactly these four screens, so the
		// video and the splash come between the points screen and home.
		List<Class<?>> way = app.visited.subList(app.visited.lastIndexOf(DistributePoints.class), app.visited.size());
		assertEquals(Arrays.asList(DistributePoints.class, ChotingVideoExibition.class, Splash.class, HomeNew.class), way);
		UserExibitionAbility skills = Applic.getInstance().getCurrentUser().getDados().getHabilidades();
		// Speed is 7 + 1 = 8 and power is 5 + 9 = 14.
		assertEquals("8", skills.getVelocidade());
		assertEquals("14", skills.getForca());
		// The home loaded the player of the appkey stored from the reply: the name stored is that player's.
		assertEquals(name, Applic.getInstance().getCurrentUser().getDados().getCadastroNome());
	}
}
