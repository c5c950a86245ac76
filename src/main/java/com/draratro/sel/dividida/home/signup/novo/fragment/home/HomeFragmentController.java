/*
 * Drives the four-page home pager in the same way as the friends controller. Swipes on the frame
 * move the shared position, and openFragment wraps it into 0..3, updates the screen title from
 * HomeNew, animates a replace into the frame and moves the indicator dot. run, posted by execute
 * after 500 ms, resets to page 0 and always installs a newly created opponent fragment, replacing
 * whatever the Applic singleton had cached. The other pages are created once and then reused from
 * the singleton.
 */
package com.draratro.sel.dividida.home.signup.novo.fragment.home;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.signup.challenge.received.ChallengeReceivedFrag;
import com.draratro.sel.dividida.home.signup.challenge.sended.ChallengeSendedFrag;
import com.draratro.sel.dividida.home.signup.fairplay.sended.FairPlaySendedFrag;
import com.draratro.sel.dividida.home.signup.novo.HomeNew;
import com.draratro.sel.dividida.home.signup.opponent.ChooseYourOpponentFrag;
import com.draratro.sel.dividida.util.SwipeDetector;

@SuppressLint("ViewConstructor")
public class HomeFragmentController implements Runnable {
	
	private HomeFragment homeFragment;
	private HomeFragmentView fragmentView;
	private Handler handler;
	
	public HomeFragmentController(HomeFragment home, HomeFragmentView view) {
		this.homeFragment = home;
		this.fragmentView = view;
	}

	public void configureListeners() {
		
		fragmentView.getPageIndicator().setDotCount(4);
		
		final SwipeDetector detector = new SwipeDetector();
		fragmentView.getFrameLayout().setOnTouchListener(detector);
		
		fragmentView.getFrameLayout().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// A tap without a swipe is ignored. LR steps back a page and any other direction
				// steps forward, and openFragment brings out-of-range values back into 0..3.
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
	 * Public page index shared by the swipe listener, openFragment and run.
	 */
	public int position = 0;
	
	public void openFragment(int position, boolean swipeLeft) {
		
		Applic.getInstance().startEffect(R.raw.swaps);
		
		// Wraps both ends: 4 goes to 0 and -1 goes to 3, in the parameter and the field alike.
		if(position > 3) {
			position = 0;
			this.position = 0;
		} else if(position < 0) {
			position = 3;
			this.position = 3;
		}
		
		
		// The title is the CONTEXT entry for the wrapped page; any exception here is printed and
		// the fragment switch still goes ahead.
		try {HomeNew.getInstance().getView().getTextTitle().setText(HomeNew.getInstance().CONTEXT[position]);} catch(Exception e) {e.printStackTrace(); }
		
		
		FragmentTransaction t = homeFragment.getActivity().getSupportFragmentManager().beginTransaction();
		
		if(swipeLeft) {
			t.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		} else {
			t.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
		switch (position) {
		case 0:
			
			if(Applic.getInstance().getOpponentFrag() == null) 
				Applic.getInstance().setOpponentFrag(new ChooseYourOpponentFrag());
			
			t.replace(R.id.fragment_home_frame_layout, Applic.getInstance().getOpponentFrag());
			t.commit();
			setActivePage(position);
			break;
			
		case 1:
			
			if(Applic.getInstance().getChallengeReceivedFrag() == null) 
				Applic.getInstance().setChallengeReceivedFrag(new ChallengeReceivedFrag());
			
			t.replace(R.id.fragment_home_frame_layout, Applic.getInstance().getChallengeReceivedFrag());
			t.commit();
			setActivePage(position);
			break;
		case 2:

			if(Applic.getInstance().getChallengeSendedFrag() == null) 
				Applic.getInstance().setChallengeSendedFrag(new ChallengeSendedFrag()); 
			
			t.replace(R.id.fragment_home_frame_layout, Applic.getInstance().getChallengeSendedFrag());
			t.commit();
			setActivePage(position);
			break;
			
		default:

			// startSW runs only when the fragment is first created, not on later visits to this
			// page.
			if(Applic.getInstance().getFairPlaySendedFrag() == null) {
				Applic.getInstance().setFairPlaySendedFrag(new FairPlaySendedFrag());
				Applic.getInstance().getFairPlaySendedFrag().startSW();
			}
			
			t.replace(R.id.fragment_home_frame_layout, Applic.getInstance().getFairPlaySendedFrag());
			t.commit();
			setActivePage(position);
			break;
		}
	}
	
	public void execute() {
		if(handler == null) {
			handler = new Handler();
		}
		// A plain Handler binds to the looper of the thread that first called execute, so run
		// happens on that thread after 500 ms.
		handler.postDelayed(this, 500);
	}
	
	@Override
	public void run() {

		// always start on the first fragment
		position = 0;
		setActivePage(0);
		
		// The position and dot are already reset to 0 before this block, even if the transaction
		// below throws and only prints its stack trace.
		try {
			FragmentTransaction t = homeFragment.getActivity().getSupportFragmentManager().beginTransaction();

			Applic.getInstance().setOpponentFrag(new ChooseYourOpponentFrag());
			
			t.replace(R.id.fragment_home_frame_layout, Applic.getInstance().getOpponentFrag());
			t.commit();
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}

	private void setActivePage(int page) {
		fragmentView.getPageIndicator().setActiveDot(page);
	}
}
