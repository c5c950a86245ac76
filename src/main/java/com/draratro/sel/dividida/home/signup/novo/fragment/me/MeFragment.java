/*
 * Hosts a swipeable three-page area: onCreateView builds the view and its controller, and every
 * onResume rewires the swipe listeners and schedules the controller to show the first page.
 */
package com.draratro.sel.dividida.home.signup.novo.fragment.me;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MeFragment extends Fragment {

	private MeFragmentController controller;
	private MeFragmentView view;
	public static MeFragment fragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = new MeFragmentView(getActivity());
		controller = new MeFragmentController(this, view);
		// Keeps the most recently created instance reachable statically.
		fragment = this;

		return view;
	}

	
	public MeFragmentController getController() {
		return controller;
	}


	@Override
	public void onResume() {
		super.onResume();
		controller.configureListeners();
		controller.execute();
	}

}
