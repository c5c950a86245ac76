/*
 * Keeps first-run and error flags and calls init once from its constructor.
 */
package com.draratro.sel.dividida.home.ranking.geral;

public class RankingGeralController {

	private boolean initFirstTime = true;
	public boolean hasError = false;

	public RankingGeralController(RankingGeralFrag frag) {

		init();

	}

	public void init() {
		if (!initFirstTime && !hasError) {
		}
	}


}
