/*
 * Hosts the two-page ranking area: onCreateView builds the view and its controller, and each
 * onResume rewires swipe handling and schedules a return to the first page.
 */
package com.draratro.sel.dividida.home.signup.novo.fragment.ranking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RankingFragment extends Fragment {

	private RankingFragmentController controller;
	private RankingFragmentView view;
	public static RankingFragment fragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = new RankingFragmentView(getActivity());
		controller = new RankingFragmentController(this, view);
		// The static field points at the most recently created instance.
		fragment = this;

		return view;
	}

	
	public RankingFragmentController getController() {
		return controller;
	}


	@Override
	public void onResume() {
		super.onResume();
		controller.configureListeners();
		controller.execute();
	}

}
