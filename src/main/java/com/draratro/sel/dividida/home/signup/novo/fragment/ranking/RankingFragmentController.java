/*
 * Runs a two-page pager inside the fragment's frame layout, with RankingGeralFrag at position 0
 * and a single RankingMyFriendsFrag kept on Applic at position 1. Swipes step the position field,
 * and openFragment wraps it into 0..1, swaps the page in with a slide animation and moves the
 * indicator dot. run, posted 500 ms after execute, resets to page 0 and shows RankingGeralFrag.
 */
package com.draratro.sel.dividida.home.signup.novo.fragment.ranking;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.ranking.friends.RankingMyFriendsFrag;
import com.draratro.sel.dividida.home.ranking.geral.RankingGeralFrag;
import com.draratro.sel.dividida.util.SwipeDetector;

@SuppressLint("ViewConstructor")
public class RankingFragmentController implements Runnable {

	private RankingFragmentView fragmentView;
	private Handler handler;

	int position = 0;
	private RankingFragment homeFragment;

	@Override
	public void run() {
		position = 0;
		setActivePage(0);

		// Any failure while replacing, such as no attached activity when the delayed post fires,
		// is printed and otherwise ignored.
		try {
			final FragmentTransaction t = homeFragment.getActivity()
					.getSupportFragmentManager().beginTransaction();

			t.replace(R.id.fragment_home_frame_layout, new RankingGeralFrag());

			t.commit();
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	public RankingFragmentController(RankingFragment home, RankingFragmentView view) {
		homeFragment = home;
		fragmentView = view;
	}

	public void configureListeners() {
		fragmentView.getPageIndicator().setDotCount(2);
		final SwipeDetector detector = new SwipeDetector();

		fragmentView.getFrameLayout().setOnTouchListener(detector);
		fragmentView.getFrameLayout().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (detector.swipeDetected()) {

							if (detector.getAction() == SwipeDetector.Action.LR) {

								position -= 1;
								openFragment(position, true);
								return;
							}

							position += 1;
							openFragment(position, false);

						}
					}
				});
	}

	public void openFragment(int position, boolean left) {
		Applic.getInstance().startEffect(R.raw.swaps);
		// With two pages both directions wrap to the other end: stepping forward from 1 gives 2,
		// which becomes 0, and stepping back from 0 gives -1, which becomes 1. The field is
		// updated to match.
		if (position > 1) {
			this.position = 0;
			position = 0;

		} else if (position < 0) {
			this.position = 1;
			position = 1;
		}

		final FragmentTransaction t = homeFragment.getActivity().getSupportFragmentManager().beginTransaction();

		if(left){
			t.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}else{
			t.setCustomAnimations(R.anim.slide_in_right,	R.anim.slide_out_left);
		}

		switch (position) {


		case 0: {

			t.replace(R.id.fragment_home_frame_layout, new RankingGeralFrag());
			t.commit();
			setActivePage(position);
			break;
		}



		default: {

			// Created once and then reused, so later visits to page 1 show the same instance
			// rather than a new one.
			if(Applic.getInstance().getRankingMyFriendsFrag() == null){
				Applic.getInstance().setRankingMyFriendsFrag(new RankingMyFriendsFrag());
			}
			t.replace(R.id.fragment_home_frame_layout, Applic.getInstance().getRankingMyFriendsFrag());
			t.commit();
			setActivePage(position);
			break;
		}

		}

	}

	public void execute() {
		if (handler == null) {
			handler = new Handler();
		}

		handler.postDelayed(this, 500);
	}

	private void setActivePage(int page) {
		fragmentView.getPageIndicator().setActiveDot(page);
	}
}
