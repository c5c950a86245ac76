/*
 * Makes the menu icon of a Ranking screen open its sliding menu; the constructor needs
 * ranking.menuImage already set.
 */
package com.draratro.sel.dividida.home.ranking;

import android.view.View;

public class RankingController {

	private Ranking ranking;

	public RankingController(Ranking ranking) {
		this.ranking = ranking;
		init();
	}

	public void init() {
		configureListeners();
	}

	public void configureListeners() {
		ranking.menuImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ranking.getSlidingMenu().showMenu();
			}
		});
	}
}
