/*
 * Keeps the given ChangingZone and, when constructed, calls init, which calls configureListeners,
 * whose body is empty.
 */
package com.draratro.sel.dividida.home.myfirends;

public class ChangingZoneController {
	private ChangingZone changingZone;
	
	public ChangingZoneController(ChangingZone changingZone){
		this.changingZone = changingZone;
		init();
	}
	
	public void init(){
		configureListeners();
	}
	
	public void configureListeners(){

	}
}
