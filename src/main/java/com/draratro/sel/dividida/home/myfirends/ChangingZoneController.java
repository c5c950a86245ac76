package com.draratro.sel.dividida.home.myfirends;

/**
 * Keeps the fragment it is given; configureListeners registers nothing.
 */
public class ChangingZoneController {
	private ChangingZone homeSignup;
	
	public ChangingZoneController(ChangingZone mychone){
		homeSignup = mychone;
		init();
	}
	
	public void init(){
		configureListeners();
	}
	
	public void configureListeners(){

	}
}
