/*
 * Holds an error flag and a first-run flag; construction calls init, which changes neither.
 */
package com.draratro.sel.dividida.home.friends.myfriends;

public class MyFriendsController {

	private boolean initFirstTime = true;

	public boolean hasError = false;

	public MyFriendsController(MyFriendsFrag ctx) {
		init();
	}

	public void init() {
		if (!initFirstTime) {
			if (!hasError) {
			}
		}
	}
}
