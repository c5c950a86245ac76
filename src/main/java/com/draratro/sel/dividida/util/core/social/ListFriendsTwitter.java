/*
 * Fetches, on a background thread, the first page of accounts the user follows on Twitter, using
 * the OAuth token and secret stored through SharedPrefController. The fetched list is stored in
 * the Applic instance, the ListFriends activity is started, and the callback receives "Result ok",
 * or null on failure. The constructor decides between a progress dialog and an action bar spinner.
 * onPostExecute removes whichever one is shown before invoking the callback.
 */
package com.draratro.sel.dividida.util.core.social;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.core.ws.WSAsyncTask;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.util.Util;
import com.draratro.sel.dividida.util.core.social.twitter.ListFriends;

import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;

public class ListFriendsTwitter extends WSAsyncTask {
	private ProgressDialog dialog = null;
	private Activity activity = null;
	private TwitterCallback callback;

	public interface TwitterCallback {
		void callbackCall(String result);
	}
	
	public interface TwitterCallbackBoolean {
		void callbackCall(boolean flag);
	}

	public ListFriendsTwitter(Activity activity, TwitterCallback callback, boolean showActionbarProgress) {

		super();
		this.activity = activity;
		this.showActionbarProgress = showActionbarProgress;
		this.callback = callback;
		// The constructor runs on the caller's thread, so the progress UI is shown before execute.
		// Passing true uses the action bar spinner, which only appears for Sherlock activities.
		if (!showActionbarProgress) {
			createDefaultDialog(activity);
			Util.registerDialog(dialog);
		} else {
			if (activity instanceof SherlockFragmentActivity) {
				((SherlockFragmentActivity) activity).setSupportProgressBarIndeterminateVisibility(true);
			} else {
				if (activity instanceof SherlockActivity) {
					((SherlockActivity) activity).setSupportProgressBarIndeterminateVisibility(true);
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Object... params) {

		String result = null;
		// At least one parameter must be passed to execute, although its value is never read. With
		// none, nothing is fetched and null is returned.
		if (params != null && params.length > 0) {

			try {

				String access_token = SharedPrefController.getPreferenceTwitterOauthToken();
				String access_token_secret = SharedPrefController.getPreferenceTwitterOauthSecret();
				long cursor = -1;
				AccessToken accessToken = new AccessToken(access_token, access_token_secret);

				TwitterFactory tf = new TwitterFactory(TwitterUtil.getConfiguration());
                Twitter twitter = tf.getInstance();
				twitter.setOAuthAccessToken(accessToken);

				// only the first page of friends is requested
				List<User> list = twitter.getFriendsList(twitter.getId(), cursor);

				if (list != null) {

					Applic.getInstance().setTwitterFriends(list);

					for (User user : list) {
						Log.i("TESTE", "NOME FRIEND: " + user.getName());
					}

					
					Intent i = new Intent(activity,ListFriends.class);
					activity.startActivity(i);
					
				}

				// Set whenever no exception occurred, including when the list is null.
				result = "Result ok";

			} catch (Exception e) {

				Util.PrintLog(Util.TypeLog.E, Util.TAG, "Twitter Update Error" + "Twitter Update Error: " + e.getMessage(), e);
			}

		}

		return result;
	}

	/**
	 * Runs on the UI thread. A null response means an exception occurred or no parameters were
	 * passed.
	 */
	protected void onPostExecute(final String response) {

		dismissDialogOrActionBarProgress(activity);
		
		callback.callbackCall(response);

	};
}
