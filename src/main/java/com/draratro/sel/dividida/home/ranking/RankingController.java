package com.draratro.sel.dividida.home.ranking;

import android.view.View;

public class RankingController {

	private Ranking homeSignup;

	public RankingController(Ranking homeSignup) {
		this.homeSignup = homeSignup;
		init();
	}

	public void init() {
		configureListeners();
	}

	public void configureListeners() {
		homeSignup.menuImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				homeSignup.getSlidingMenu().showMenu();
			}
		});
	}
}
