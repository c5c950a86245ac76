package com.draratro.sel.dividida.home.mydata;

import android.content.Intent;
import android.view.View;

import com.draratro.sel.dividida.home.fieldsony.FieldSony;
import com.draratro.sel.dividida.home.friends.Friends;
import com.draratro.sel.dividida.home.ranking.Ranking;

public class MyDataController {

	private MyData myDataController;

	public MyDataController(MyData myDataController) {
		this.myDataController = myDataController;
		init();
	}
	
	public void init() {
		configureListeners();
	}

	public void configureListeners(){
		myDataController.menuImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myDataController.getSlidingMenu().showMenu();
			}
		});

		
	}
	
	public void openFriends() {
		Intent intent = new Intent(myDataController, Friends.class);
		myDataController.startActivity(intent);
	}
	
	public void openRanking() {
		
		Intent intent = new Intent(myDataController, Ranking.class);
		myDataController.startActivity(intent);
	}
	
	public void openFieldSony() {
		
		Intent intent = new Intent(myDataController, FieldSony.class);
		myDataController.startActivity(intent);
	}
	
}
