/*
 * Runs a three-page pager inside the fragment's frame layout, each page a child fragment swapped
 * in by a transaction. configureListeners turns swipes into position steps, and openFragment wraps
 * the position into 0..2, picks the page, animates it in and moves the indicator dot. execute
 * posts run after 500 ms, which returns to page 0 and shows MeFrag. The position field is the one
 * state shared by the swipe listener, openFragment and run.
 */
package com.draratro.sel.dividida.home.signup.novo.fragment.me;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.friends.myfriends.MyFriendsFrag;
import com.draratro.sel.dividida.home.mydata.clothing.ClothingFragNew;
import com.draratro.sel.dividida.home.mydata.me.MeFrag;
import com.draratro.sel.dividida.home.mydata.mybadges.MyBadgesFrag;
import com.draratro.sel.dividida.home.signup.challenge.sended.ChallengeSendedFrag;
import com.draratro.sel.dividida.util.SwipeDetector;

@SuppressLint("ViewConstructor")
public class MeFragmentController implements Runnable {

	private MeFragmentView fragmentView;
	private Handler handler;

	/**
	 * Current page, 0 to 2 once openFragment has wrapped it; the swipe listener steps it before
	 * each call.
	 */
	int position = 0;
	private MeFragment homeFragment;

	@Override
	public void run() {
		position = 0;
		setActivePage(0);

		// Exceptions from the transaction are only printed, for example the NullPointerException
		// when the fragment has no activity by the time the delayed post runs.
		try {
			final FragmentTransaction t = homeFragment.getActivity()
					.getSupportFragmentManager().beginTransaction();

			if(Applic.getInstance().getFriendsFrag() == null){
				Applic.getInstance().setFriendsFrag(new MyFriendsFrag());
			}

			t.replace(R.id.fragment_home_frame_layout, new MeFrag());

			t.commit();
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	public MeFragmentController(MeFragment home, MeFragmentView view) {
		homeFragment = home;
		fragmentView = view;
	}

	public void configureListeners() {
		fragmentView.getPageIndicator().setDotCount(3);
		final SwipeDetector detector = new SwipeDetector();

		fragmentView.getFrameLayout().setOnTouchListener(detector);
		fragmentView.getFrameLayout().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (detector.swipeDetected()) {

							// An LR swipe goes back one page with a left-side animation; any other
							// detected swipe goes forward.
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
		// Wraps around: from page 2 a forward swipe gives 3, which becomes 0, and from page 0 a
		// back swipe gives -1, which becomes 2. The field is reset too, so the next swipe steps
		// from the wrapped value.
		if (position > 2) {
			this.position = 0;
			position = 0;

		} else if (position < 0) {
			this.position = 2;
			position = 2;
		}

		final FragmentTransaction t = homeFragment.getActivity().getSupportFragmentManager().beginTransaction();

		if(left){
			t.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}else{
			t.setCustomAnimations(R.anim.slide_in_right,	R.anim.slide_out_left);
		}

		switch (position) {


		case 0: {
			if(Applic.getInstance().getFriendsFrag() == null){
				Applic.getInstance().setFriendsFrag(new MyFriendsFrag());
			}

			t.replace(R.id.fragment_home_frame_layout, new MeFrag());
			t.commit();
			setActivePage(position);
			break;
		}

		case 1: {

			t.replace(R.id.fragment_home_frame_layout, new ClothingFragNew());
			t.commit();
			setActivePage(position);
			break;
		}


		default: {

			if(Applic.getInstance().getChallengeSendedFrag() == null){
				Applic.getInstance().setChallengeSendedFrag(new ChallengeSendedFrag());
			}


			MyBadgesFrag myBadgesFrag = new MyBadgesFrag();
			myBadgesFrag.startThis();
			t.replace(R.id.fragment_home_frame_layout, myBadgesFrag);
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

		// Each call posts run again, so the view returns to page 0 half a second after every
		// resume.
		handler.postDelayed(this, 500);
	}

	private void setActivePage(int page) {
		fragmentView.getPageIndicator().setActiveDot(page);
	}
}
