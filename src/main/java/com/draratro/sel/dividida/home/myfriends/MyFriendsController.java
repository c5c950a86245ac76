package com.draratro.sel.dividida.home.myfriends;

import android.view.View;

public class MyFriendsController {

	private MyFriends myDataController;

	public MyFriendsController(MyFriends myDataController) {
		this.myDataController = myDataController;
		init();
	}

	public void init() {
		configureListeners();
	}

	public void configureListeners() {
		myDataController.menuImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDataController.getSlidingMenu().showMenu();
			}
		});
	}
}
