package com.draratro.sel.dividida.know;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.draratro.sel.dividida.AppDriver;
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
		assertEquals(6, (int) ReflectionHelpers.<Integer>getField(dots, "dotCount"));
		pager.setCurrentItem(5);
		app.run(300);
		assertEquals(5, (int) ReflectionHelpers.<Integer>getField(dots, "activeDot"));

		app.click(R.id.act_know_game_btn_closes);
		assertTrue(app.current.isFinishing());
	}
}
