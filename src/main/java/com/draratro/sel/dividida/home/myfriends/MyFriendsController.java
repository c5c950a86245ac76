/*
 * Makes the menu icon of a MyFriends screen open that screen's sliding menu.
 */
package com.draratro.sel.dividida.home.myfriends;

import android.view.View;

public class MyFriendsController {

	private MyFriends myFriends;

	/**
	 * The constructor calls init at once, so myFriends.menuImage must already be assigned when
	 * this is constructed.
	 */
	public MyFriendsController(MyFriends myFriends) {
		this.myFriends = myFriends;
		init();
	}

	public void init() {
		configureListeners();
	}

	public void configureListeners() {
		myFriends.menuImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myFriends.getSlidingMenu().showMenu();
			}
		});
	}
}
