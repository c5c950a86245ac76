package com.draratro.sel.dividida.home.signup.novo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.fieldsony.FieldSony;
import com.draratro.sel.dividida.util.SharedPrefController;

/** The home screen and its five tabs, reached from the launcher by a signed-in player of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewTest {

	private final AppDriver app = new AppDriver();

	public static HomeNew signIn(AppDriver app, String appkey) {
		SharedPrefController.setUseTerms("Feito");
		SharedPrefController.setToken(appkey);
		app.launch();
		return (HomeNew) app.runUntil(HomeNew.class, 60000);
	}

	/** Runs the app until the condition holds (or a minute has passed); returns the condition. */
	public static boolean until(AppDriver app, BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 60000; !condition.getAsBoolean() && System.currentTimeMillis() < end;) {
			app.run(200);
		}
		return condition.getAsBoolean();
	}

	public static boolean waitFor(AppDriver app, String text) {
		return until(app, () -> app.texts().contains(text));
	}

	/** A finger moved across the view by dx, dy (pixels), as a swipe or a pull. */
	public static void drag(View v, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f - dx / 2, y = Math.max(1, v.getHeight() / 2f - dy / 2);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	@Test
	public void homeLoadsThePlayerAndItsTabsBellAndGearOpenTheirScreens() {
		assertNotNull(signIn(app, "appkey-ana-101"));
		// Divididas: the opponents page, loaded with the player; a swipe on a row turns the pager.
		assertTrue(app.screen(), waitFor(app, "Bruno Lima"));
		assertTrue(app.texts().contains(app.current.getString(R.string.home_signup_label_choose_your_opponent)));
		assertTrue(until(app, () -> Applic.getInstance().getUserExibition() != null));
		assertEquals("Ana", Applic.getInstance().getUserExibition().getDados().getCadastroNome());
		ListView opponents = (ListView) app.current.findViewById(R.id.act_ranking_geral_listview);
		drag(opponents.getChildAt(0).findViewById(R.id.widget_generic_item_opponent), -200, 0);
		assertTrue(app.screen(), waitFor(app, app.current.getString(R.string.home_signup_label_received_challenges)));

		app.click(R.id.widget_menu_bottom_button_amigos);
		assertTrue(app.screen(), waitFor(app, "Carla Dias"));
		app.click(R.id.widget_menu_bottom_button_ranking);
		assertTrue(app.screen(), waitFor(app, "GERAL"));
		app.click(R.id.widget_menu_bottom_button_eu);
		assertTrue(app.screen(), waitFor(app, "Habilidade"));
		app.click(R.id.widget_menu_bottom_button_campo_sony);
		assertTrue(app.screen(), waitFor(app, "RODADA ABERTA"));
		assertTrue(app.texts().contains("RANKING DA SEMANA"));

		// Pull to refresh asks for the moments again and shows the new answer, each time.
		ListView field = (ListView) app.current.findViewById(R.id.fragment_sony_listview);
		for (int i = 0; i < 2; i++) {
			ListAdapter before = field.getAdapter();
			drag(field, 0, 600);
			assertTrue(until(app, () -> field.getAdapter() != before));
		}

		app.click(R.id.widget_top_menu_settings);
		assertTrue(((HomeNew) app.current).getSlidingMenu().isMenuShowing());

		app.click(R.id.widget_top_menu_notification_icon);
		assertTrue(app.runUntil(FieldSony.class, 30000) instanceof FieldSony);
		assertTrue(app.current.findViewById(R.id.act_field_sony_close).isShown());
		assertTrue(app.screen(), waitFor(app, "NOVO DESAFIO") || app.texts().size() == 1);
	}

	@Test
	public void anEmptyMomentsListShowsNoRows() {
		// Diego has no game and nobody's notes: his notifications list is empty.
		SharedPrefController.setToken("appkey-diego-104");
		app.start(new Intent(Applic.getInstance(), FieldSony.class).putExtra(FieldSony.EXTRA_WHAT_IS_A_PAGE, false));
		assertTrue(until(app, () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing()));
		assertTrue(app.current.findViewById(R.id.act_field_sony_close).isShown());
		assertEquals(null, ((ListView) app.current.findViewById(R.id.act_field_sony_listview)).getAdapter());
	}
}
