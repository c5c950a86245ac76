/*
 * Shows the moments list: onCreateView builds the pull-to-refresh view and its controller, and
 * every onResume asks the controller to fetch the list again.
 */
package com.draratro.sel.dividida.home.signup.novo.fragment.field.sony;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FieldFragment extends Fragment {

	private FieldFragmentView view;
	private FieldFragmentController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = new FieldFragmentView(getActivity());
		// The controller keeps both references and fills the view when the request answers.
		controller = new FieldFragmentController(this, view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		controller.init(); 
	}
}
