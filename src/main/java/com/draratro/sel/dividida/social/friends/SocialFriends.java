/*
 * Lists the user's Facebook friends. onCreate wires the back button, records a page view and
 * starts a Facebook login with SessionStatusCallback. Each session state change without an error
 * runs busca, which fetches the friend list in the background with the session's access token and
 * sets a new SocialFriendsAdapter on the list. onStart attaches the callback to the active
 * session, onActivityResult passes login results to it, and onSaveInstanceState stores it in the
 * bundle. mountList does the same fetch using the token stored in preferences.
 */
package com.draratro.sel.dividida.social.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.model.FacebookUserModel;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.core.social.FacebookUtil;

public class SocialFriends extends Activity {

	protected Button btnOK, btnCancel;
	protected ListView listView;

	protected Activity activity;

	// Friends Facebook
	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	Bundle savedInstanceState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_twitter_friends_list);
		listView = (ListView) findViewById(R.id.act_twitter_friends_list);

		Button btnBack = (Button) findViewById(R.id.act_twitter_friends_button_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SocialFriends.this.finish();
			}
		});

		this.savedInstanceState = savedInstanceState;

		try {
			AnalyticsUtil.sendPageView(this,
					TrackingScreenType.SCREEN_SOCIAL_FRIEDS.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}

		activity = this;
		FacebookUtil.loginFacebook(activity, statusCallback);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = FacebookUtil.getActiveSession(this);
		// Stores the active session in the bundle so its state can be restored when the activity
		// is re-created.
		Session.saveSession(session, outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		// The login runs through another activity. Its result must be handed back to the session,
		// or the session never changes state and busca never runs.
		FacebookUtil.getActiveSession(this).onActivityResult(this, requestCode,
				responseCode, intent);

	}

	@Override
	protected void onDestroy() {
		// Stops the analytics activity tracking before the platform teardown.
		EasyTracker.getInstance().activityStop(this);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-attaches the callback each time the activity becomes visible, so session changes
		// after a restart still reach busca.
		FacebookUtil.getActiveSession(this).addCallback(statusCallback);
	}

	private WebDialog dialog;
	/**
	 * When a Graph user request completes with a user, stores the user's name and profile link in
	 * preferences. A null user leaves both values unchanged.
	 */
	Request.GraphUserCallback userCallback = new Request.GraphUserCallback() {
        @Override
        public void onCompleted(GraphUser user, Response response) {
            if (user != null) {
            	SharedPrefController.setPreferenceFacebookUserName(user.getName());
            	SharedPrefController.setPreferenceFacebookPerfilName(user.getLink());
            }
        }
    };
	



	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(final Session session,
				SessionState state, Exception exception) {
			// Every error-free state change triggers a fetch, not only the opened state. Several
			// changes can each run busca, and every finished fetch replaces the adapter.
			if (exception == null) {
				SocialFriends.this.busca(session);
			}

		}
	}


	public void busca(final Session session) {

		new AsyncTask<Void, Void, FacebookUserModel>() {

			@Override
			protected FacebookUserModel doInBackground(Void... params) {
				// Runs off the UI thread. onPostExecute then runs on the UI thread, and a null
				// result leaves the current list unchanged.
				return FacebookUtil.getFriedsList(session.getAccessToken());
			}

			@Override
			protected void onPostExecute(FacebookUserModel result) {
				if(result!=null){
					SocialFriendsAdapter adapter = new SocialFriendsAdapter(
							SocialFriends.this, result.getData());

					listView.setAdapter(adapter);
				}
			}

		}.execute();
	}
	
	public void mountList(){

		new AsyncTask<Void, Void, FacebookUserModel>() {

			@Override
			protected FacebookUserModel doInBackground(Void... params) {
				// Uses the access token saved in preferences instead of a live session, so it does
				// not depend on the login callback.
				return FacebookUtil.getFriedsList(SharedPrefController.getPreferenceFacebookAcessToken());
			}

			@Override
			protected void onPostExecute(FacebookUserModel result) {
				if(result!=null){
					SocialFriendsAdapter adapter = new SocialFriendsAdapter( SocialFriends.this, result.getData());
	
					listView.setAdapter(adapter);
				}
			}

		}.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
