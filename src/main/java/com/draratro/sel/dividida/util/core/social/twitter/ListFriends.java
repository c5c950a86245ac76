/*
 * Builds a read-only name list once, in onCreate, from the Twitter users held by the application,
 * and closes when the back button is pressed. Later changes to the stored users are not reflected.
 */
package com.draratro.sel.dividida.util.core.social.twitter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;

import java.util.ArrayList;
import java.util.List;

import twitter4j.User;

/**
 * Shows the Twitter friends that ListFriendsTwitter stored in Applic (setTwitterFriends), by
 * name, in the friends-list screen that SocialFriends also uses.
 */
public class ListFriends extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_twitter_friends_list);

		List<String> names = new ArrayList<String>();
		List<User> users = Applic.getInstance().getTwitterUsers();
		// A null user list shows an empty screen instead of failing.
		if (users != null) {
			for (User user : users) {
				names.add(user.getName());
			}
		}
		ListView listView = (ListView) findViewById(R.id.act_twitter_friends_list);
		// The adapter holds the names collected above, not the User objects.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));

		Button btnBack = (Button) findViewById(R.id.act_twitter_friends_button_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
