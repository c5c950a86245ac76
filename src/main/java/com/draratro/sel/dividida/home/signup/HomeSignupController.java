/*
 * Wires the HomeSignup top bar: the menu icon plays a click effect and opens the sliding menu, and
 * the notification icon opens FieldSony with extra_what_is_a_page set to false. The constructor
 * runs init at once, so the HomeSignup views must already be found before the controller is
 * created.
 */
package com.draratro.sel.dividida.home.signup;

import android.content.Intent;
import android.view.View;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.fieldsony.FieldSony;

public class HomeSignupController {

	private HomeSignup homeSignup;

	public HomeSignupController(HomeSignup homeSignup) {
		super();

		this.homeSignup = homeSignup;

		this.init();
	}

	public void init() {
		this.configureListeners();
	}

	public void configureListeners() {
		this.homeSignup.menuImage.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {		
				Applic.getInstance().startEffect(R.raw.clique_explicacao_camiseta);
				
				HomeSignupController.this.homeSignup.getSlidingMenu().showMenu();
			}
		});
		
		this.homeSignup.notificationImage.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {					
				Intent intent = new Intent(HomeSignupController.this.homeSignup, FieldSony.class);
				intent.putExtra("extra_what_is_a_page", false);
				
				HomeSignupController.this.homeSignup.startActivity(intent);
			}
		});
	}	
}
