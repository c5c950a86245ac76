/*
 * Hosts the four-page home pager. Unlike the friends pager, it wires the listeners and schedules
 * the first page only once, in onCreateView, while onResume just restarts the main background
 * track.
 */
package com.draratro.sel.dividida.home.signup.novo.fragment.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;

public class HomeFragment extends Fragment {
	
	private HomeFragmentView view;
	private HomeFragmentController controller;
	
	/**
	 * Most recently created instance, assigned before the view and controller are built.
	 */
	public static HomeFragment instance;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		instance = this;
		
		view      = new HomeFragmentView(getActivity());
		controller = new HomeFragmentController(this, view);
		
		controller.configureListeners();
		controller.execute();
		
		return view;
	}
	
	public HomeFragmentController getController() {
		return controller;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		Applic.getInstance().startTrilha(R.raw.trilha_principal);
	}
	
}
