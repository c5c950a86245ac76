/*
 * Hosts an empty container that, after resume, is filled with the moments list. onCreateView
 * builds the view before the controller because the controller needs it. Each onResume wires the
 * controller and starts its one-second delayed swap.
 */
package com.draratro.sel.dividida.home.signup.novo.fragment.field;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FieldSonyFragment extends Fragment {

	private FieldSonyFragmentView view;
	private FieldSonyFragmentController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = new FieldSonyFragmentView(getActivity());
		controller = new FieldSonyFragmentController(this, view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		controller.configureListeners();
		// Runs on every resume, so each return to this fragment schedules another delayed
		// replacement.
		controller.execute();
	}
}
