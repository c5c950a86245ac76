package com.draratro.sel.dividida.home.signup.challenge.sended;

/**
 * The Class ChallengeSendedController.
 */
public class ChallengeSendedController {

	/** The has error. */
	public boolean hasError = false;
	/** The init first time. */
	private boolean initFirstTime = true;
	
	/**
	 * Instantiates a new challenge sended controller.
	 *
	 * @param frag the frag
	 */
	public ChallengeSendedController(ChallengeSendedFrag frag) {
				// The fragment argument is not kept; construction only runs init.
				init();
	}
		
	/**
	 * Inits the.
	 */
	public void init(){
		if(!initFirstTime && !hasError){
		}
		
	}
}
