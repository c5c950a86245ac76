/*
 * Wraps the Facebook SDK's active Session for login, logout, session recovery, publish-permission
 * requests, status posts, feed dialogs and profile requests. Most helpers read
 * Session.getActiveSession, so recoverSession or loginFacebook should run first to install a
 * session. forceLogoutFacebook sets a reset-account preference, and the next loginFacebook then
 * builds a new session and opens it for publishing with single sign-on suppressed. getFriedsList
 * bypasses the SDK and calls the Graph endpoint over plain HTTP, parsing the reply with the
 * application's Gson.
 */
package com.draratro.sel.dividida.util.core.social;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.widget.WebDialog;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.model.FacebookUserModel;
import com.draratro.sel.dividida.util.ConnectionMonitor;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FacebookUtil {

	/**
	 * Activity request codes; within this class only REAUTHORIZE_ACTIVITY is used, by
	 * requestAuthorization.
	 */
	public final static int PICK_FRIENDS_ACTIVITY = 1;
	public final static int PICK_PLACE_ACTIVITY = 2;
	public final static int REAUTHORIZE_ACTIVITY = 3;
	/**
	 * Double-brace initialization makes an anonymous ArrayList subclass. The same mutable list is
	 * passed to both the permission request and the publish login.
	 */
	public final static List<String> PERMISSIONS = new ArrayList<String>() {
		{
			add("publish_actions");
			add("read_friendlists");
		}
	};

	/**
	 * Reset at the start of every postStatusUpdate and read again inside its completion callback
	 * to hide the progress indicator.
	 */
	private static SherlockActivity sa = null;
	private static SherlockFragmentActivity sfa = null;

	public enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	/**
	 * Performs a blocking HTTP GET, so it must run off the main thread. Returns null when the
	 * response has no entity or when any exception is thrown inside the try.
	 */
	public static FacebookUserModel getFriedsList(String acessToken) {

		// The token is appended without URL encoding. A null token makes concat throw here, before
		// the try block.
		HttpGet httpget = new HttpGet("https://graph.facebook.com/me/friends?access_token=".concat(acessToken));
		HttpClient client = new DefaultHttpClient();

		try {
			HttpResponse response = client.execute(httpget);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				String resposta = EntityUtils.toString(resEntity);
				return Applic.getInstance().getGson().fromJson(resposta, FacebookUserModel.class);
			}
			return null;
		} catch (Exception e) {

			Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
			return null;
		}

	}

	/*
	 * @param activity Activity whose action bar progress is shown (SherlockActivity or SherlockFragmentActivity)
	 * @param message Status message to post
	 * @param extraHashTag not used
	 */

	public static void postStatusUpdate(final Activity activity, String message, String extraHashTag) {

		sa = null;
		sfa = null;

		try {
			// SherlockActivity is checked first. An activity of neither type leaves both fields
			// null, so no progress indicator is shown, but the status is still posted.
			if (activity instanceof SherlockActivity) {
				sa = (SherlockActivity) activity;
			} else {
				if (activity instanceof SherlockFragmentActivity) {
					sfa = (SherlockFragmentActivity) activity;
				}
			}

		} catch (Exception e) {
			Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);

		}
		if (sfa != null) {
			sfa.setSupportProgressBarIndeterminateVisibility(true);

		} else {
			if (sa != null)
				sa.setSupportProgressBarIndeterminateVisibility(true);
		}

		// The request uses whatever session is active and does not check whether it is open or has
		// publish permission.
		Request request = Request.newStatusUpdateRequest(Session.getActiveSession(), message, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				if (sfa != null) {
					sfa.setSupportProgressBarIndeterminateVisibility(false);
				} else {
					if (sa != null)
						sa.setSupportProgressBarIndeterminateVisibility(false);
				}

				// On success the progress indicator is hidden and a toast is shown; on failure the
				// toast includes the SDK error message.
				if (response.getError() == null) {
					Toast.makeText(activity, "", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity, " - " + response.getError().getErrorMessage(), Toast.LENGTH_LONG).show();
				}

			}

		});

		Request.executeBatchAsync(request);
	}

	/*
	 * Post Link
	 * 
	 * @param activity
	 * 
	 * @param appName
	 * 
	 * @param message description of the post
	 * 
	 * @param link
	 * 
	 * @param urlPicture url of the image
	 * 
	 * @param idFriend Facebook id of the friend to post to
	 */

	public static void postOnFacebookFriend(final Activity activity, String appName, String message, String link, String urlPicture, String idFriend) {

		Bundle postParams = new Bundle();
		postParams.putString("name", appName);
		// The caption is the upper-cased device brand, the model and the app's version name. If
		// the package lookup fails, the caption is left out and the dialog is still built.
		try {
			postParams.putString("caption", Build.BRAND.toUpperCase() + " " + Build.MODEL + " app version:"
					+ activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
		} catch (Exception e) {

			Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage());
		}
		postParams.putString("description", message);
		postParams.putString("link", link);
		postParams.putString("picture", urlPicture);
		postParams.putString("to", idFriend);
		// getActiveSession(activity) recovers or creates a session when none is active, so the
		// dialog always receives one.
		WebDialog.FeedDialogBuilder dialogBuilder = new WebDialog.FeedDialogBuilder(activity, getActiveSession(activity), postParams);

		dialogBuilder.setOnCompleteListener(new WebDialog.OnCompleteListener() {

			@Override
			public void onComplete(Bundle values, FacebookException error) {
				if (error == null) {
					// When the story is posted, echo the success
					final String postId = values.getString("post_id");
					// A completion with no error and no post_id means the dialog was closed
					// without publishing.
					if (postId != null) {
						Toast.makeText(activity.getApplicationContext(), "Publish OK", Toast.LENGTH_SHORT).show();
					} else {
						// User clicked the Cancel button
						Toast.makeText(activity.getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
					}
				} else if (error instanceof FacebookOperationCanceledException) {
					// User clicked the "x" button
					Toast.makeText(activity.getApplicationContext(), "Publish cancelled", Toast.LENGTH_SHORT).show();
				} else {
					// Generic, ex: network error
					Toast.makeText(activity.getApplicationContext(), "Error posting story", Toast.LENGTH_SHORT).show();
				}
			}
		});

		WebDialog feedDialog = dialogBuilder.build();
		feedDialog.show();

	}

	/**
	 * Requests the profile of the logged user asynchronously; the result is delivered to the callback.
	 * 
	 * @param activity
	 * @param callback
	 */

	public static void getFacebookUserProfile(Activity activity, Request.GraphUserCallback callback) {

		// The activity parameter is not used; the request runs against the active session, and the
		// callback receives the result.
		Request request = Request.newMeRequest(Session.getActiveSession(), callback);
		Request.executeBatchAsync(request);
	}

	/**
	 * Builds, without executing, the request for the profile of the logged user.
	 * 
	 * @param activity
	 * @param callback
	 * @return
	 */
	public static Request getFacebookRequest(Activity activity, Request.GraphUserCallback callback) {
		// Unlike getFacebookUserProfile, this only builds the request, so the caller can batch or
		// execute it.
		return Request.newMeRequest(Session.getActiveSession(), callback);
	}

	public static void requestAuthorization(Activity activity, Session session) {

		try {

			// PERMISSIONS are requested as publish permissions under request code 3, so the
			// hosting activity receives the result with that code. Exceptions, such as a session
			// in the wrong state, are logged and swallowed.
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, PERMISSIONS);
			newPermissionsRequest.setRequestCode(REAUTHORIZE_ACTIVITY);
			newPermissionsRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
			session.requestNewPublishPermissions(newPermissionsRequest);
		} catch (Exception e) {
			Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
		}

	}

	public static void loginFacebook(Activity activity, Session.StatusCallback statusCallback) {
		Session session = Session.getActiveSession();
		// The cached network flag is checked first; only when it reports no network is a fresh
		// check made against the activity.
		boolean hasNetwork = ConnectionMonitor.isNetworkAvailable();
		if (!hasNetwork) {
			hasNetwork = ConnectionMonitor.verifyNetworkAvailable(activity);
		}
		if (hasNetwork) {

			// When the reset preference is set, a brand-new session replaces the active one before
			// opening. This method reads that flag but never clears it.
			if (SharedPrefController.getPreferenceFacebookResetAccount()) {
				session = new Session(activity.getBaseContext());
				Session.setActiveSession(session);
			}

			if (!session.isClosed()) {
				if (SharedPrefController.getPreferenceFacebookResetAccount()) {
					Session.OpenRequest openRequest = new Session.OpenRequest(activity);
					openRequest.setCallback(statusCallback);
					// SUPPRESS_SSO forces the web login instead of the installed app, so the user
					// can sign in with a different account after a forced logout.
					openRequest.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
					openRequest.setPermissions(PERMISSIONS);
					session.openForPublish(openRequest);

				} else {
					session.openForRead(new Session.OpenRequest(activity).setCallback(statusCallback));
				}

			} else {
				// A closed session cannot be reopened, so openActiveSession creates and opens a
				// new one, with the login UI allowed.
				Session.openActiveSession(activity, true, statusCallback);
			}

		} else {
			ConnectionMonitor.showLostConnectionMessageDialog(activity);
		}
	}

	/**
	 * Only closes an open session. Unlike forceLogoutFacebook, it keeps the cached token
	 * information.
	 */
	public static void logoutFacebook() {
		if (Session.getActiveSession() != null) {
			Session session = Session.getActiveSession();
			if (!session.isClosed()) {
				session.close();
			}
		}
	}

	public static void forceLogoutFacebook(Activity activity) {
		if (Session.getActiveSession() != null) {
			Session session = Session.getActiveSession();
			// Clearing the token cache and setting the reset flag makes the next loginFacebook
			// start from a new session.
			session.closeAndClearTokenInformation();
			SharedPrefController.setPreferenceFacebookResetAccount(true);
		}
	}

	public static void recoverSession(Bundle savedInstanceState, Activity activity, Session.StatusCallback statusCallback) {

		Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);

		Session session = Session.getActiveSession();

		// Does nothing when a session is already active. Otherwise it tries the saved bundle
		// first, then falls back to a new session bound to the base context.
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(activity, null, statusCallback, savedInstanceState);
			}
			if (session == null) {

				try {
					session = new Session(activity.getBaseContext());
				} catch (Exception e) {

					Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
				}
			}
			Session.setActiveSession(session);
			// CREATED_TOKEN_LOADED means a cached token was found, which is then copied into
			// preferences.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				SharedPrefController.setPreferenceFacebookAcessToken(session.getAccessToken());
			}

		}

	}

	public static Session getActiveSession(Activity activity) {
		Session session = Session.getActiveSession();
		// Recovery runs with no saved state and no callback. The session is then read again
		// because recoverSession installs it as the active one.
		if (session == null) {
			recoverSession(null, activity, null);
		}
		return Session.getActiveSession();
	}

}
