/*
 * Inflates the shared fragment_home layout as its own children and exposes the frame that
 * controllers replace page fragments into, along with the dot indicator that marks the current
 * page.
 */
package com.draratro.sel.dividida.home.signup.novo.fragment.friends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.util.PageIndicator;

/**
 * The class has only an Activity constructor, so it is built in code rather than inflated from
 * XML.
 */
@SuppressLint("ViewConstructor")
public class FriendsFragmentView extends RelativeLayout { 
	
	private FrameLayout frameLayout;
	private PageIndicator pageIndicator;

	public FriendsFragmentView(Activity activity) {
		super(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fragment_home, this, true);
		
		frameLayout = (FrameLayout) findViewById(R.id.fragment_home_frame_layout);
		pageIndicator = (PageIndicator)findViewById(R.id.fragment_home_page_indicator);
	}

	public FrameLayout getFrameLayout() {
		return frameLayout;
	}
	
	public PageIndicator getPageIndicator() {
		return pageIndicator;
	}

}
