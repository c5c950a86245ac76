/*
 * Holds the MyData activity, attaches the side-menu opening listener to its menu image and starts
 * the friends, ranking and other screens on request.
 */
package com.draratro.sel.dividida.home.mydata;

import android.content.Intent;
import android.view.View;

import com.draratro.sel.dividida.home.fieldsony.FieldSony;
import com.draratro.sel.dividida.home.friends.Friends;
import com.draratro.sel.dividida.home.ranking.Ranking;

public class MyDataController {

	private MyData myData;

	/**
	 * The activity's menuImage must already be set, since the constructor attaches the listener
	 * right away.
	 */
	public MyDataController(MyData myData) {
		this.myData = myData;
		init();
	}
	
	/**
	 * Called by the constructor and again from MyData.onResume; each call replaces the earlier
	 * click listener instead of adding another.
	 */
	public void init() {
		configureListeners();
	}

	public void configureListeners(){
		myData.menuImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myData.getSlidingMenu().showMenu();
			}
		});

		
	}
	
	public void openFriends() {
		Intent intent = new Intent(myData, Friends.class);
		myData.startActivity(intent);
	}
	
	public void openRanking() {
		
		Intent intent = new Intent(myData, Ranking.class);
		myData.startActivity(intent);
	}
	
	public void openFieldSony() {
		
		Intent intent = new Intent(myData, FieldSony.class);
		myData.startActivity(intent);
	}
	
}
