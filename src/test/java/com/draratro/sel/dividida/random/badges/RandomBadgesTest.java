package com.draratro.sel.dividida.random.badges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;
import android.widget.VideoView;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.R;

/** The badge screen that a reply carrying a badge opens, 20 s later (Applic.request). */
@RunWith(RobolectricTestRunner.class)
public class RandomBadgesTest {

	@Test
	public void aBadgeFromTheLocalTableShowsWithItsVideoAndCloses() {
		AppDriver app = new AppDriver();
		app.launch();
		Applic.getInstance().request(11);
		assertTrue(app.screen(), app.runUntil(RandomBadges.class, 60000) instanceof RandomBadges);
		assertEquals("DESAFIO RECUSADO", ((TextView) app.current.findViewById(R.id.act_random_badges_text)).getText().toString());
		assertTrue(shadowOf((VideoView) app.current.findViewById(R.id.act_random_badges_surface)).getVideoPath().endsWith("/badges_red.mp4"));
		app.click(R.id.act_random_badges_btn_close);
		assertTrue(app.current.isFinishing());
	}
}
