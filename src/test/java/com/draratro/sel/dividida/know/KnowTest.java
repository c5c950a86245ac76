/*
 * Checks the tour screen Know. Its pager has six pages with one dot each, and the active dot
 * follows the page. Pages rebuilt from a saved state must show the same background Drawable that
 * Applic.getListKnow holds for their position. The swap sound of one page must be released once
 * the next page starts its own sound. The tests use Robolectric controllers and idle the main
 * looper by hand where pages must settle.
 */
package com.draratro.sel.dividida.know;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.choose.type.game.ChooseTypeGame;
import com.draratro.sel.dividida.util.PageIndicator;

/** The game tour, opened from the game-type choice. */
@RunWith(RobolectricTestRunner.class)
public class KnowTest {

	@Test
	public void theTourPagesThroughItsPicturesWithADotEachAndCloses() {
		AppDriver app = new AppDriver();
		app.start(new Intent(RuntimeEnvironment.getApplication(), ChooseTypeGame.class));
		app.click(R.id.act_choose_game_type_btn_know);
		assertTrue(app.screen(), app.current instanceof Know);

		ViewPager pager = (ViewPager) app.current.findViewById(R.id.act_knows_paged_views);
		PageIndicator dots = (PageIndicator) app.current.findViewById(R.id.act_knows_pageIndicators);
		assertEquals(6, pager.getAdapter().getCount());
		// The dot count and the active dot are read from the indicator's fields by reflection.
		assertEquals(6, (int) ReflectionHelpers.<Integer>getField(dots, "dotCount"));
		pager.setCurrentItem(5);
		// The run lets the page change settle before the active dot is read.
		app.run(300);
		assertEquals(5, (int) ReflectionHelpers.<Integer>getField(dots, "activeDot"));

		app.click(R.id.act_know_game_btn_closes);
		assertTrue(app.current.isFinishing());
	}

	@Test
	public void pagesMadeAgainByTheSystemShowTheirOwnPictures() {
		ActivityController<Know> tour = Robolectric.buildActivity(Know.class).setup();
		((ViewPager) tour.get().findViewById(R.id.act_knows_paged_views)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// The system ends the screen and makes it again from its saved state: the pages come back
		// through their no-argument constructor.
		Bundle saved = new Bundle();
		// The state is saved before destroy, so the bundle holds the fragment state the new
		// activity rebuilds its pages from.
		tour.saveInstanceState(saved).pause().stop().destroy();
		Know again = Robolectric.buildActivity(Know.class).setup(saved).get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		int pages = 0;
		for (Fragment page : again.getSupportFragmentManager().getFragments()) {
			if (page instanceof KnowsFrag && page.getView() != null) {
				// The position is the part of the tag after its last colon, which
				// FragmentPagerAdapter's tags end with.
				int position = Integer.parseInt(page.getTag().substring(page.getTag().lastIndexOf(':') + 1));
				// assertSame requires the very Drawable held in the list at that position, not an
				// equal copy.
				assertSame("page " + position, Applic.getInstance().getListKnow().get(position),
						page.getView().findViewById(R.id.act_know_game_layout).getBackground());
				pages++;
			}
		}
		assertEquals(3, pages);
	}

	@Test
	public void aFinishedSwapSoundIsReleasedWhenTheNextPageStartsItsOwn() {
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every MediaPlayer created is recorded, so the one a page starts is the latest in the
		// list.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Know tour = Robolectric.buildActivity(Know.class).setup().get();
		ViewPager pager = (ViewPager) tour.findViewById(R.id.act_knows_paged_views);
		pager.setCurrentItem(1);
		MediaPlayer first = players.get(players.size() - 1);
		assertEquals(R.raw.swaps, shadowOf(first).getSourceResId());
		// The completion runs first, so the player has finished but is released only when the next
		// page starts.
		shadowOf(first).invokeCompletionListener();
		pager.setCurrentItem(2);
		// END is the state a MediaPlayer reaches after release().
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}
}
