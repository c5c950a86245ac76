/*
 * Wires the Friends top-bar clicks: the settings icon opens the sliding menu, and the notification
 * icon starts FieldSony with EXTRA_WHAT_IS_A_PAGE set to false. init runs in the constructor and
 * again on each resume, replacing the listeners. menuImage and notificationImage must be assigned
 * before construction, as Friends.onCreate does.
 */
package com.draratro.sel.dividida.home.friends;

import android.content.Intent;
import android.view.View;

import com.draratro.sel.dividida.home.fieldsony.FieldSony;

public class FriendsController {
	private Friends friends;

	public FriendsController(Friends friends) {
		this.friends = friends;
		init();
	}

	public void init() {
		configureListeners();
	}

	public void configureListeners() {
		this.friends.menuImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				friends.getSlidingMenu().showMenu();
			}
		});
		
		this.friends.notificationImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(friends, FieldSony.class);
				intent.putExtra(FieldSony.EXTRA_WHAT_IS_A_PAGE, false);
				friends.startActivity(intent);
			}
		});
	}
}
