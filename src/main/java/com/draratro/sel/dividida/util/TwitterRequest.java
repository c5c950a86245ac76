/*
 * Runs one Twitter operation per request, chosen by comparing the inherited unique name with the
 * *_ID constants. Every run first reloads the stored token from shared preferences and builds a
 * new Twitter client, then dispatches the operation. Results reach the listener through
 * requestFinished, which also marks the request finished. Login is split in two: login opens
 * TwitterActivity, and that activity later calls loginFinished, which saves the token and delivers
 * the result. The token is stored as a single "token%secret" string under the "twitter_token"
 * preference key.
 */
package com.draratro.sel.dividida.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.util.core.social.TwitterActivity;

import java.util.ArrayList;
import java.util.List;

import twitter4j.PagableResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;

public class TwitterRequest extends Request {
	/**
	 * run matches these ids against mUniqueName. A name matching none of them does nothing and
	 * never reaches requestFinished.
	 */
	public static final String LOGIN_ID = "TWITTER_LOGIN";
	public static final String LOGOUT_ID = "TWITTER_LOGOUT";
	public static final String POST_ID = "TWITTER_POST";
	public static final String STATUS_ID = "TWITTER_STATUS";
	public static final String GET_FRIENDS_LIST_ID = "TWITTER_FRIENDS";

	public static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String CONSUMER_SECRET_KEY = "YOUR_TWITTER_CONSUMER_SECRET";
	
	public static final String CONSUMER_KEY_0 = "YOUR_TWITTER_CONSUMER_KEY_0";
	public static final String CONSUMER_SECRET_KEY_0 = "YOUR_TWITTER_CONSUMER_SECRET_0";

	/**
	 * Combined OAuth token and secret in the form "token%secret", or null when the user is not
	 * logged in.
	 */
	private String mToken = null;
	private String mMessage = null;
	private Twitter mTwitter = null;

	public TwitterRequest(ReqListener listener) {
		super(listener);
	}

	@Override
	public void run() {
		// init must come before the dispatch, because confirmTwitterAuth and the Twitter calls use
		// mTwitter and mToken.
		init();
		if (LOGIN_ID.equals(mUniqueName)) {
			login();
		} else if (LOGOUT_ID.equals(mUniqueName)) {
			logout();
		} else if (POST_ID.equals(mUniqueName)) {
			post();
		} else if (STATUS_ID.equals(mUniqueName)) {
			status();
		} else if (GET_FRIENDS_LIST_ID.equals(mUniqueName)) {
			getFriendsList();
		}
	}

	private void getFriendsList() {
		// The result starts as OK and is replaced by NOK when auth is missing or a
		// TwitterException occurs. The friends list is attached on every path, even when it is
		// empty.
		ReqResult result = new ReqResult(getRequestId(),ReqResult.ID.TWITTER_GET_FRIENDS_LIST,ReqResult.REQUEST_OK);
		List<FriendsListItem> friends = new ArrayList<FriendsListItem>();
		try {
			if(confirmTwitterAuth()){
				// only the first page of followers is requested
				PagableResponseList<User> followers = mTwitter.getFollowersList(mTwitter.getId(), -1L);
				for(int i=0;i < followers.size();i++){
				}
			}else{
				// Token is not valid
				Logger.d("TAG", "There is not Twitter Auth");
				result = new ReqResult(getRequestId(),ReqResult.ID.TWITTER_GET_FRIENDS_LIST,ReqResult.REQUEST_NOK);
			}
		} catch (TwitterException e) {
			Logger.e(TwitterRequest.class.getName()+": ",e);
			result = new ReqResult(getRequestId(),ReqResult.ID.TWITTER_GET_FRIENDS_LIST,ReqResult.REQUEST_NOK);
		}
		result.mObject = friends;
		requestFinished(result);
	}

	/**
	 * Confirm if user it's authorized to use twitter API
	 * @return true when the stored token could be applied to the client
	 */
	private boolean confirmTwitterAuth() {
		boolean toReturn = false;
		if(mToken != null){
			// The string is split at the first "%". For example, "abc%x%y" gives token "abc" and
			// secret "x%y". A token with no "%" returns false and is logged, while a null token
			// returns false silently.
			int index = mToken.indexOf("%");
			if(index > -1){
				String oauth_token = mToken.substring(0, index);
				String oauth_secret = mToken.substring(index + 1, mToken.length());
				// Consumer credentials are set on the new client before the access token.
				mTwitter.setOAuthConsumer(CONSUMER_KEY,CONSUMER_SECRET_KEY);
				AccessToken accessToken = new AccessToken(oauth_token, oauth_secret);
				mTwitter.setOAuthAccessToken(accessToken);
				toReturn = true;
			}else{
				toReturn = false;
				Logger.d( TwitterRequest.class.getName()+": Not Authorized from Twitter");
			}
		}
		return toReturn;
	}

	private void init() {
		SharedPreferences prefs = Applic.getInstance().getSharedPreferences(
				"SHARED_PREFS_TAG", Context.MODE_PRIVATE);
		mToken = prefs.getString("twitter_token", null);
		// A new client is built on each run, so no OAuth state carries over between requests.
		mTwitter = new TwitterFactory().getInstance();
	}

	/**
	 * Notifies the listener and mark the request as finished
	 * @param result
	 */
	private void requestFinished(final ReqResult result) {
		// call it back only if the listener is present
		ReqListener listener = mListenerWeakReference.get();
		// The listener is held weakly. If it has been collected, the result is only logged, but
		// mIsFinished is still set.
		if (listener != null) {
			listener.onRequestFinished(result);
			mListenerWeakReference = null;
		} else {
			Logger.d( TwitterRequest.class.getName()+": Missing listener, req: " + getRequestId());
		}
		mIsFinished = true;
	}

	/**
	 * Executes the login use case
	 */
	private void login() {
		final Context context = Applic.getInstance();
		// The flag is needed because the activity is started from the application context rather
		// than from an Activity. login never calls requestFinished; completion arrives through
		// loginFinished.
		Intent i = new Intent(context,TwitterActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("REQ_ID", getRequestId());
		context.startActivity(i);
	}


	/**
	 * When login is finished, this is called from the twitter activity
	 * @param token
	 */
	public void loginFinished(final String token) {
		// A null token is also persisted, which clears the stored login, and yields a NOK result.
		mToken = token;
		new AsyncTask<Void, ReqResult, ReqResult>() {
			@Override
			protected ReqResult doInBackground(Void... params) {
				// The preference write uses commit, which blocks, so it runs in doInBackground.
				// The result is delivered in onPostExecute, on the UI thread.
				SharedPreferences prefs = Applic.getInstance()
						.getSharedPreferences("SHARED_PREFS_TAG",
								Context.MODE_PRIVATE);
				final SharedPreferences.Editor edit = prefs.edit();
				edit.putString("twitter_token", mToken);
				edit.commit();
				ReqResult result = null;
				if (mToken == null) {
					result = new ReqResult(getRequestId(), ReqResult.ID.TWITTER_LOGIN,
							ReqResult.REQUEST_NOK);
					result.mMessage = "Token: " + mToken;
				} else {
					result = new ReqResult(getRequestId(), ReqResult.ID.TWITTER_LOGIN,
							ReqResult.REQUEST_OK);
					result.mMessage = "Token: " + mToken;
				}
				return result;
			}

			protected void onPostExecute(ReqResult result) {
				requestFinished(result);
			};
		}.execute();
	}

	/**
	 * Logouts
	 */
	private void logout() {
		final SharedPreferences prefs = Applic.getInstance().getSharedPreferences("SHARED_PREFS_TAG", Context.MODE_PRIVATE);
		final SharedPreferences.Editor edit = prefs.edit();
		// Logout only clears the locally stored token; no call is made to Twitter.
		mToken = null;
		edit.putString("twitter_token", mToken);
		edit.commit();		
		requestFinished(new ReqResult(getRequestId(),ReqResult.ID.TWITTER_LOGOUT, ReqResult.REQUEST_OK));
	}

	/**
	 * Set the message to be used in the post
	 * @param message
	 */
	public void setMessage(final String message) {
		// Must be called before run for post to send anything. A null or empty message is skipped
		// without an error.
		this.mMessage = message;
	}

	/**
	 * Post a message on twitter
	 */
	private void post() {
		// Errors are only logged here. post never calls requestFinished, so the listener gets no
		// result for posts.
		String errorMsg = null;
		if (mToken == null) {
			errorMsg = "Twitter Post: Not logged";
		} else if (mToken != null) {
			try {
				if(confirmTwitterAuth()){
					if(mMessage != null && mMessage.length() > 0){
						mTwitter.updateStatus(mMessage);
					}
				}
			} catch (TwitterException e) {
				errorMsg = "Twitter Post: Invalid oauth verifier or accessToken. Message: " + e.getMessage();
			}
		}
		if (errorMsg != null) {
			Logger.e(errorMsg);
		}
		// Runs on every path, whether the post succeeded or failed.
		new RequestManager().deleteRequest(getRequestId());
	}

	/**
	 * Just inform if there is at least one token, no further check is made
	 */
	public void status() {
		ReqResult result = new ReqResult(getRequestId(), ReqResult.ID.TWITTER_STATUS, ReqResult.REQUEST_OK);
		// True whenever any token string is stored, even one without "%" that confirmTwitterAuth
		// would reject.
		result.mObject = mToken != null;
		requestFinished(result);
	}
}
