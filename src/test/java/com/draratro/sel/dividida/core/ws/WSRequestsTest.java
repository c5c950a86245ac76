/*
 * Makes web-service calls through Applic's WSRequests from the current activity, and checks what
 * reaches the callback and which alerts and screens follow. call is the shared path: it clears
 * reply, issues the request, and runs the app until the callback sets reply or 20 s pass. It then
 * runs 300 ms more so that what follows the reply has happened. Tests that need a registered
 * player first get an appkey from newTestPlayer.
 */
package com.draratro.sel.dividida.core.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.AlertDialog;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.nivel.pass.NivelPass;
import com.draratro.sel.dividida.random.badges.RandomBadges;
import com.draratro.sel.dividida.social.SociaLogin;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.SharedPrefController;

/** The app's web-service calls (WSRequests, GetRequestUITask) against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WSRequestsTest {

	private final AppDriver app = new AppDriver();
	/**
	 * Set by the callback and polled by call; null means no reply has come, or the call failed.
	 */
	private JSONObject reply;

	/** One call as the app makes it, from the current activity; runs the app until its callback has the reply. */
	private JSONObject call(String url, Boolean byGet, Parameter... params) {
		reply = null;
		// The varargs are copied into an ArrayList, the list type requestGetWS takes; byGet is
		// passed on unchanged, null in two of the calls.
		Applic.getInstance().getWSRequests().requestGetWS(app.current, url, result -> reply = result,
				new ArrayList<Parameter>(Arrays.asList(params)), byGet);
		// Polls in 100 ms steps. A failed call never sets reply, so call returns null after 20 s.
		long end = System.currentTimeMillis() + 20000;
		while (reply == null && System.currentTimeMillis() < end) {
			app.run(100);
		}
		// 300 ms more, so that work the app does after the callback, such as an alert, has run
		// before the caller asserts.
		app.run(300);
		return reply;
	}

	/** A test-game registration (every field empty), as ChooseTypeGame sends it; returns the appkey. */
	private String newTestPlayer() throws Exception {
		List<Parameter> empty = new ArrayList<Parameter>();
		for (String field : new String[] { "type", "nome", "sobrenome", "email", "sexo", "dataNascimento", "userid" }) {
			empty.add(new Parameter(field, Encryption.encrypt("")));
		}
		// The registration reply carries the new player's appkey. A failed call returns null here,
		// and the test then fails with an exception.
		return call("http://www.portal.example/integracao/cadastro", null, empty.toArray(new Parameter[0])).getString("appkey");
	}

	@Test
	public void aFailedCallShowsTheErrorAlertAndNotTheCallback() {
		app.launch();
		// A host that the stand-in's hosts file doesn't name can't be reached.
		assertNull(call("http://unreachable.example/campo/dividida/geral/ranking", null, new Parameter("appkey", "x")));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(alert);
		assertTrue(alert.isShowing());
		// The alert shows the app's forget_result_notOk string as its message.
		assertEquals(app.current.getString(R.string.forget_result_notOk), shadowOf(alert).getMessage().toString());
	}

	@Test
	public void aReplyWithABadgeOpensTheBadgeScreenLater() throws Exception {
		app.launch();
		Parameter key = new Parameter("appkey", newTestPlayer());
		JSONObject got = call("dividida/geral/atribuirBadge", false, key, new Parameter("badge", Encryption.encrypt("")));
		// The badge number in the reply is the one RandomBadges must later receive as its
		// extra_badge.
		int badge = got.getInt("badge");
		// The badge screen opens later than call's extra 300 ms, so the app runs until it appears.
		assertTrue(app.runUntil(RandomBadges.class, 40000) instanceof RandomBadges);
		assertEquals(badge, app.current.getIntent().getIntExtra("extra_badge", 0));
	}

	@Test
	public void aTestGamePlayerPastTheFirstLevelIsAskedToRegister() {
		// Seed player 105: a test game (no social account) in the second série.
		SharedPrefController.setUseTerms("Feito");
		SharedPrefController.setToken("appkey-eva-105");
		app.launch();
		assertTrue(app.screen(), app.runUntil(NivelPass.class, 30000) instanceof NivelPass);
		// The screens that the reply opens settle (the prompt ends on top) before the user taps.
		app.run(10000);
		assertTrue(app.screen(), app.current instanceof NivelPass);
		// visited, printed if the assert fails, holds the screen classes reached; NivelPass must
		// appear exactly once, so the prompt has not been opened twice.
		assertEquals(app.visited.toString(), 1, java.util.Collections.frequency(app.visited, NivelPass.class));

		// Register takes the test-game player to SociaLogin, whose subtitle text is checked as
		// shown.
		app.click(R.id.act_nivel_pass_btn_register);
		assertTrue(app.runUntil(SociaLogin.class, 30000) instanceof SociaLogin);
		assertEquals("FAÇA SEU LOGIN PELAS REDES SOCIAIS\nOU PELA SONY.",
				((TextView) app.current.findViewById(R.id.act_register_label_sub_title)).getText().toString());
	}
}
