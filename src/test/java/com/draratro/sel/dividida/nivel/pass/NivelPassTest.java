/*
 * Starts the app and calls Applic.fortyCode to bring up NivelPass. The test checks the video path
 * and that close finishes the screen. A second call must open the screen again, so one showing
 * does not block a later one.
 */
package com.draratro.sel.dividida.nivel.pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Environment;
import android.widget.VideoView;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.R;

/** The level-up prompt that a reply with code "40" opens (Applic.fortyCode). */
@RunWith(RobolectricTestRunner.class)
public class NivelPassTest {

	@Test
	public void theLevelUpPromptPlaysItsVideoAndClosingLetsItShowAgain() {
		AppDriver app = new AppDriver();
		app.launch();
		Applic.getInstance().fortyCode();
		assertTrue(app.screen(), app.runUntil(NivelPass.class, 30000) instanceof NivelPass);
		VideoView video = (VideoView) app.current.findViewById(R.id.act_nivel_pass_surface);
		// The expected path is built from the external storage directory, so it matches wherever
		// the test environment puts that directory.
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.draratro/subiu.mp4",
				shadowOf(video).getVideoPath());
		app.click(R.id.act_nivel_pass_btn_close);
		assertTrue(app.current.isFinishing());

		Applic.getInstance().fortyCode(); // closing let it show again
		assertTrue(app.screen(), app.runUntil(NivelPass.class, 30000) instanceof NivelPass);
	}
}
