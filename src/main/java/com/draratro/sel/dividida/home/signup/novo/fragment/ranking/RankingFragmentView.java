/*
 * Inflates fragment_home into this RelativeLayout and exposes its frame layout, which receives the
 * ranking pages, and its page indicator, so the ranking controller can swap pages and mark the
 * current one.
 */
package com.draratro.sel.dividida.home.signup.novo.fragment.ranking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.util.PageIndicator;

@SuppressLint("ViewConstructor")
public class RankingFragmentView extends RelativeLayout {
	private PageIndicator pageIndicator;
	private FrameLayout frameLayout;

	/**
	 * Takes an Activity both as the view's context and as the source of the layout inflater
	 * service.
	 */
	public RankingFragmentView(Activity activity) {
		super(activity);

		LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.fragment_home, this, true);

		frameLayout = (FrameLayout) findViewById(R.id.fragment_home_frame_layout);

		pageIndicator = (PageIndicator) findViewById(R.id.fragment_home_page_indicator);
	}

	public FrameLayout getFrameLayout() {
		return frameLayout;
	}

	public PageIndicator getPageIndicator() {
		return pageIndicator;
	}
}
