/*
 * Holds an error flag and a first-run flag; init only tests them, and the constructor keeps
 * nothing from the fragment it is given.
 */
package com.draratro.sel.dividida.home.signup.challenge.received;

public class ChallengeReceivedController {

	public boolean hasError = false;

	private boolean initFirstTime = true;

	public ChallengeReceivedController(ChallengeReceivedFrag frag) {
		
	}

	public void init() {

		if (!initFirstTime) {
			if (!hasError) {

			}

		}

	}

	 
}
