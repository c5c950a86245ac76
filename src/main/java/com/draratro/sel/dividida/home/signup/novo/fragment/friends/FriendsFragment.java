/*
 * Hosts a two-page swipe pager: onCreateView builds the view and its controller, and every
 * onResume re-registers the swipe listeners and schedules a return to the first page.
 */
package com.draratro.sel.dividida.home.signup.novo.fragment.friends;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FriendsFragment extends Fragment {
	
    /**
     * Points at the most recently created instance; it is set in onCreateView.
     */
    public static FriendsFragment fragment;
	
	private FriendsFragmentView view;
	private FriendsFragmentController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view      = new FriendsFragmentView(getActivity());
		controller = new FriendsFragmentController(this, view);
		fragment = this;
		
		return view;
	}
	
	public FriendsFragmentController getController() {
		return controller;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		controller.configureListeners();
		controller.execute();
	}
	
}
