/*
 * Keeps a flag that init clears on its first call; later calls to init change nothing.
 */
package com.draratro.sel.dividida.home.signup.opponent;

/**
 * Widget Controller
 */
public class ChooseYourOpponentController {

	private boolean initFirstTime = true;
	
	/**
	 * Construtor do Widget.
	 */
	public ChooseYourOpponentController (final ChooseYourOpponentFrag actChooseYourOpponent) {
		init();
	}
	
	public void init() {
		if (initFirstTime) {
			initFirstTime = false;
		}
	}

}
