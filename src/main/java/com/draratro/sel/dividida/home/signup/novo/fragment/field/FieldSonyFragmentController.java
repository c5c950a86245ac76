/*
 * Delays showing the moments list. execute posts this object on a Handler, and run, one second
 * later, replaces whatever sits in the view's frame with a new FieldFragment through a fragment
 * transaction. The controller holds the fragment only to reach its activity's fragment manager.
 */
package com.draratro.sel.dividida.home.signup.novo.fragment.field;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;

import com.draratro.sel.dividida.home.signup.novo.fragment.field.sony.FieldFragment;

@SuppressLint("ViewConstructor")
public class FieldSonyFragmentController implements Runnable {

	private FieldSonyFragmentView fragmentView;
	private FieldSonyFragment homeFragment;
	int position = 0;
	private Handler handler;

	public FieldSonyFragmentController(FieldSonyFragment home, FieldSonyFragmentView view) {
		this.homeFragment = home;
		this.fragmentView = view;
	}

	public void configureListeners() {
		
	}
	
	public void execute(){
		
		// The handler is created on the first call and reused after that; it binds to the calling
		// thread, here the main thread from onResume, so run executes there too.
		if(handler == null)
			handler = new Handler();
		
		handler.postDelayed(this, 1000);
	}

	@Override
	public void run() {
		// If the fragment is no longer attached when the delay ends, getActivity returns null and
		// the resulting exception is only printed.
		try{
			
			FragmentTransaction t = this.homeFragment.getActivity().getSupportFragmentManager().beginTransaction();      
			FieldFragment tFragment = new FieldFragment();
			t.replace(fragmentView.getFrameLayout().getId(), tFragment);
			t.commit();
			
		} catch(Exception e){
			e.printStackTrace();
		}
		
	}
}
