/*
 * Applic.request(11) must bring up RandomBadges with the refused-challenge text and the red badge
 * video, and close finishes it. The second test opens the screen straight with EXTRA_BADGE 11. It
 * then looks through Robolectric's close-guard errors for a cursor opened in getBadgeById and
 * never closed.
 */
package com.draratro.sel.dividida.random.badges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import android.content.Intent;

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
		// The 60000 ms bound leaves room for the delay before the screen opens.
		assertTrue(app.screen(), app.runUntil(RandomBadges.class, 60000) instanceof RandomBadges);
		assertEquals("DESAFIO RECUSADO", ((TextView) app.current.findViewById(R.id.act_random_badges_text)).getText().toString());
		// Only the end of the path is checked, because the folder part comes from the storage
		// directory.
		assertTrue(shadowOf((VideoView) app.current.findViewById(R.id.act_random_badges_surface)).getVideoPath().endsWith("/badges_red.mp4"));
		app.click(R.id.act_random_badges_btn_close);
		assertTrue(app.current.isFinishing());
	}

	@Test
	public void theBadgeLookupLeavesNoCursorOpen() {
		Robolectric.buildActivity(RandomBadges.class, new Intent(RuntimeEnvironment.getApplication(), RandomBadges.class)
				.putExtra(RandomBadges.EXTRA_BADGE, 11)).setup();
		// Each close-guard error holds the stack where the unclosed object was made; a stack with
		// both a cursor constructor and getBadgeById means the lookup left its cursor open.
		assertFalse(ShadowCloseGuard.getErrors().stream().map(open -> java.util.Arrays.toString(open.getStackTrace()))
				.anyMatch(at -> at.contains("AbstractCursor.<init>") && at.contains("getBadgeById")));
	}
}
