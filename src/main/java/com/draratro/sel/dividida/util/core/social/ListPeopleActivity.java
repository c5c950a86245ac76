/*
 * Connects a Google+ client for the screen's visible lifetime and fills a list view with the
 * people it loads. A successful connection triggers the people request. Its callback rebuilds the
 * shared friend list in place and notifies the adapter, and a failed connection ends the screen
 * after a toast.
 */
package com.draratro.sel.dividida.util.core.social;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.Person;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.social.friends.GplusSocialFriendsAdapter;
import com.draratro.sel.dividida.util.FriendsListItem;
import com.draratro.sel.dividida.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's Google+ people; a tap on one opens the share addressed to that person
 * (GplusSocialFriendsAdapter). The people load once the PlusClient has connected; without a
 * Google account on the device the screen says so and closes.
 */
public class ListPeopleActivity extends Activity implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, PlusClient.OnPeopleLoadedListener {

	private PlusClient mPlusClient;
	/**
	 * The adapter is given this same list instance, so the list must be changed in place;
	 * assigning a new list would leave the adapter showing the old one.
	 */
	private List<FriendsListItem> friends = new ArrayList<FriendsListItem>();
	private GplusSocialFriendsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This activity serves as both the connection callback and the failure callback of the
		// client.
		mPlusClient = new PlusClient.Builder(this, this, this).build();

		ListView listView = new ListView(this);
		adapter = new GplusSocialFriendsAdapter(this, friends, mPlusClient);
		listView.setAdapter(adapter);
		setContentView(listView);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Connect and disconnect are paired with start and stop, so each return to the screen
		// reconnects and loads the people again.
		mPlusClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mPlusClient.disconnect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// People are requested only once the connection is up, and the result arrives in
		// onPeopleLoaded.
		mPlusClient.loadVisiblePeople(this);
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Util.PrintLog(Util.TypeLog.E, Util.TAG, "Google+ connection failed");
		Toast.makeText(this, R.string.social_login_label_add_new_google_account, Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public void onPeopleLoaded(List<Person> people) {
		// Clearing first keeps a reload after reconnecting from duplicating the rows.
		friends.clear();
		for (Person person : people) {
			// the adapter looks the url up in the image cache, which takes no null key
			String imageUrl = person.getImage() == null ? "" : person.getImage().getUrl();
			friends.add(new FriendsListItem(person.getId(), person.getDisplayName(), imageUrl));
		}
		adapter.notifyDataSetChanged();
	}
}
