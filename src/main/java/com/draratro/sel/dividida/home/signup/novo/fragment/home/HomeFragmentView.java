/*
 * Inflates fragment_home into itself and keeps the frame that holds the current home page and the
 * indicator that shows which page is active.
 */
package com.draratro.sel.dividida.home.signup.novo.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.util.PageIndicator;

/**
 * No (Context, AttributeSet) constructor exists, so this view is created in code with an Activity,
 * not from XML.
 */
@SuppressLint("ViewConstructor")
public class HomeFragmentView extends RelativeLayout { 
	
	private FrameLayout frameLayout;
	private PageIndicator pageIndicator;

	public HomeFragmentView(Activity activity) {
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
