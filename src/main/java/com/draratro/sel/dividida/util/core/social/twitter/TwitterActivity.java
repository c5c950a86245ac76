/*
 * Every arrival, whether the first launch or the returning callback, runs the same sign-in check.
 * The branch taken depends on the session state and on whether the current intent carries callback
 * data.
 */
package com.draratro.sel.dividida.util.core.social.twitter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.draratro.sel.dividida.util.ConnectionMonitor;
import com.draratro.sel.dividida.util.core.social.ListFriendsTwitter;
import com.draratro.sel.dividida.util.core.social.TwitterUtil;

/**
 * Twitter's friends. Not signed in, TwitterUtil asks Twitter for a request token and opens the
 * browser, whose callback (oauth://t4jsample2) comes back here (onNewIntent) for TwitterUtil to
 * exchange the verifier; signed in, ListFriendsTwitter loads the friends and opens ListFriends.
 */
public class TwitterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		signIn();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes getIntent() return the callback intent so that signIn sees its data; without it,
		// the old launch intent, which has no data, would send the user back to the browser.
		setIntent(intent);
		signIn();
	}

	private void signIn() {
		TwitterUtil.verifyTwitterLogin(this, new ListFriendsTwitter.TwitterCallbackBoolean() {
			public void callbackCall(boolean loggedIn) {
				if (loggedIn) {
					new ListFriendsTwitter(TwitterActivity.this, new ListFriendsTwitter.TwitterCallback() {
						public void callbackCall(String result) {
							// A null result means the friends could not be loaded; otherwise the
							// screen closes.
							if (result != null) {
								finish();
							} else {
								ConnectionMonitor.showLostConnectionMessageDialog(TwitterActivity.this);
							}
						}
					}, false).execute("");
				} else if (getIntent().getData() == null) {
					// No session and no callback data means a first visit, so the browser sign-in
					// starts.
					TwitterUtil.loginToTwitter(TwitterActivity.this);
				} else {
					// Callback data is present but there is still no session, so the user is
					// warned instead of being sent round again.
					ConnectionMonitor.showLostConnectionMessageDialog(TwitterActivity.this);
				}
			}
		});
	}

	/** Clears the stored Twitter session. */
	public static void logoutFromTwitters(Activity activity) {
		TwitterUtil.logoutFromTwitter();
	}
}
