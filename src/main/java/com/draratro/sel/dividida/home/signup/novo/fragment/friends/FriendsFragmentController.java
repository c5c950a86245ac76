/*
 * Drives the friends pager by turning swipes on the view's frame into fragment replacements inside
 * that same frame. configureListeners attaches a SwipeDetector and a click listener that moves the
 * shared position field and calls openFragment, which wraps the position into 0..1, starts the
 * swaps effect, animates the transaction and moves the indicator dot. execute schedules run half a
 * second later, and run resets everything to the first page. Page fragments are cached in the
 * Applic singleton, so swiping back to a page reuses the same instance.
 */
package com.draratro.sel.dividida.home.signup.novo.fragment.friends;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.friend.activies.FriendsActivitysFrag;
import com.draratro.sel.dividida.home.friends.myfriends.MyFriendsFrag;
import com.draratro.sel.dividida.home.signup.challenge.sended.ChallengeSendedFrag;
import com.draratro.sel.dividida.util.SwipeDetector;

@SuppressLint("ViewConstructor")
public class FriendsFragmentController implements Runnable {
	
	private FriendsFragment homeFragment;
	private FriendsFragmentView fragmentView;
	private Handler handler;
	
	public FriendsFragmentController(FriendsFragment home, FriendsFragmentView view) {
		this.homeFragment = home;
		this.fragmentView = view;
	}

	/**
	 * This runs on every resume, so each call installs a fresh detector and listener in place of
	 * the previous ones; the two dots match the two pages.
	 */
	public void configureListeners() {
		
		fragmentView.getPageIndicator().setDotCount(2);
		
		final SwipeDetector detector = new SwipeDetector();
		fragmentView.getFrameLayout().setOnTouchListener(detector);
		
		fragmentView.getFrameLayout().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// The detector, as the touch listener, handles the gesture before the click
				// arrives; a tap with no swipe does nothing. An LR swipe steps back one page and
				// any other swipe steps forward.
				if(detector.swipeDetected()){
	                if(detector.getAction() == SwipeDetector.Action.LR) {
	                	position--;
	                	openFragment(position, true);
	                } else {
	                	position++;
	                	openFragment(position, false);
	                }
	            }
				
				
				
			}
		});
	}
	
	/**
	 * Current page, shared by the click listener, openFragment and run; it may briefly leave 0..1
	 * until openFragment wraps it.
	 */
	int position = 0;
	
	public void openFragment(int position, boolean swipeLeft) {
		
		Applic.getInstance().startEffect(R.raw.swaps);
		
		// Wraps around in both directions: 2 becomes 0 and -1 becomes 1. Both the parameter and
		// the field are updated, so the next swipe starts from the wrapped value.
		if(position > 1) {
			position = 0;
			this.position = 0;
		} else if(position < 0) {
			position = 1;
			this.position = 1;
		}
		
		FragmentTransaction t = homeFragment.getActivity().getSupportFragmentManager().beginTransaction();
		
		if(swipeLeft) {
			t.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		} else {
			t.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
		switch (position) {
		case 0:
			
			if(Applic.getInstance().getFriendsFrag() == null) 
				Applic.getInstance().setFriendsFrag(new MyFriendsFrag());
			
			t.replace(R.id.fragment_home_frame_layout, Applic.getInstance().getFriendsFrag());
			t.commit();
			setActivePage(position);
			break;
			
		case 1:
			
			if(Applic.getInstance().getFriendsActivitysFrag() == null) 
				Applic.getInstance().setFriendsActivitysFrag(new FriendsActivitysFrag());
			
			t.replace(R.id.fragment_home_frame_layout, Applic.getInstance().getFriendsActivitysFrag());
			t.commit();
			setActivePage(position);
			break;
		default:

			if(Applic.getInstance().getChallengeSendedFrag() == null) 
				Applic.getInstance().setChallengeSendedFrag(new ChallengeSendedFrag()); 
			
			t.replace(R.id.fragment_home_frame_layout, Applic.getInstance().getChallengeSendedFrag());
			t.commit();
			setActivePage(position);
			break;
		}
	}
	
	public void execute() {
		if(handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(this, 500);
	}
	
	@Override
	public void run() {

		// always start on the first fragment
		position = 0;
		setActivePage(0);
		
		try {
			FragmentTransaction t = homeFragment.getActivity().getSupportFragmentManager().beginTransaction();

			if(Applic.getInstance().getFriendsFrag() == null) 
				Applic.getInstance().setFriendsFrag(new MyFriendsFrag());
			
			t.replace(R.id.fragment_home_frame_layout, Applic.getInstance().getFriendsFrag());
			t.commit();
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}

	private void setActivePage(int page) {
		fragmentView.getPageIndicator().setActiveDot(page);
	}
}
