/*
 * Drives the app under Robolectric through its social screens: the side menu's Google+, Facebook
 * and Twitter buttons, ListPeopleActivity's people list and sharing, the Twitter OAuth callback
 * and PickFriendsActivity's Facebook login. Each test first sets up its own surroundings, such as
 * a Google account, a contacts provider, saved Twitter tokens or no network. It then steps the
 * main looper through AppDriver or shadowOf(Looper) until the expected screen, intent, dialog or
 * toast appears. Facebook and Twitter can't be reached here, so each test follows the app only as
 * far as the handover to Facebook's login activity, a browser callback or a request that fails.
 */
package com.draratro.sel.dividida.util.core.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.Screens;
import com.draratro.sel.dividida.social.friends.GplusSocialFriendsAdapter;
import com.draratro.sel.dividida.social.friends.SocialFriends;
import com.draratro.sel.dividida.util.FriendsListItem;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.util.core.social.twitter.TwitterActivity;

import twitter4j.auth.RequestToken;

/**
 * The social screens that the side menu's "about the game" row opens (Google+, Facebook and
 * Twitter, each up to the service's own boundary) and Facebook's friend picker.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialScreensTest {

	/**
	 * JUnit makes a new instance of the class for each test, so every test gets a fresh AppDriver.
	 */
	private final AppDriver app = new AppDriver();

	/** The device's contacts: two people of its Google account. */
	public static class DeviceContacts extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// MatrixCursor takes the caller's projection as its columns, and addRow throws
			// IllegalArgumentException unless there are exactly two of them, so the query must ask
			// for a number column followed by a name column.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { 7L, "Bruno Lima" });
			cursor.addRow(new Object[] { 9L, "Carla Dias" });
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** Launches a player with a game going to HomeNew and taps a button of the menu's first row. */
	private void tapInSideMenu(int button, Class<? extends Activity> opens) {
		SharedPrefController.setFirstTime(false);
		Screens.signIn(app, "appkey-ana-101");
		// The side menu's list is found by the platform list id, and findViewById returns the
		// first view with that id in the screen's tree.
		ListView menu = (ListView) app.current.findViewById(android.R.id.list);
		// The adapter builds row 0 afresh instead of reading it from the list's children, so the
		// row exists even before the list is laid out; the click works through the listeners that
		// getView attaches.
		menu.getAdapter().getView(0, null, menu).findViewById(button).performClick();
		// runUntil waits up to 10 seconds for an activity of that class; app.screen() only
		// supplies the failure message.
		assertTrue(app.screen(), opens.isInstance(app.runUntil(opens, 10000)));
	}

	/** Waits up to 30 s for a dialog over the given screen (not another's), taps its OK and gives its message; null if none shows. */
	private String answerDialogOver(Activity screen) {
		// The deadline is 30 seconds of wall-clock time, and each pass advances the app by 200 ms
		// before it looks at the dialogs.
		long end = System.currentTimeMillis() + 30000;
		do {
			app.run(200);
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				Context context = dialog.getContext();
				// An Activity is itself a ContextWrapper, so the walk must stop once it reaches
				// screen, or it would unwrap past it and never match; a dialog over another
				// activity unwraps to that activity and is skipped.
				while (context instanceof ContextWrapper && context != screen) {
					context = ((ContextWrapper) context).getBaseContext();
				}
				// getShownDialogs still lists dialogs that were shown and later dismissed, so
				// isShowing keeps only one that is on screen now.
				if (context == screen && dialog.isShowing()) {
					((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
					return shadowOf((AlertDialog) dialog).getMessage().toString();
				}
			}
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/**
	 * Depth-first search that returns the view itself if it is a ListView, otherwise the first
	 * ListView in child order, and null when there is none; for a leaf that is not a ViewGroup the
	 * loop condition is false at once.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = findList(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void googlePlusListsThePeopleAndATapSharesTheGamesMessage() {
		// Without a Google account ListPeopleActivity closes with a toast, as a later test checks,
		// so an account of type "com.google" is added first.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("ana.souza@gmail.com", "com.google"));
		// The two rows of DeviceContacts are served for the contacts authority, so they become the
		// people the screen lists.
		ShadowContentResolver.registerProviderInternal("com.android.contacts", new DeviceContacts());

		tapInSideMenu(R.id.widget_menu_about_button_gplus, ListPeopleActivity.class);
		// Half a second for the contacts query to finish and the list to fill.
		app.run(500);
		ListView list = findList(app.current.getWindow().getDecorView());
		ListAdapter people = list.getAdapter();
		assertEquals(2, people.getCount());
		// Position 1 is the second row of DeviceContacts, and the screen shows the name
		// upper-cased.
		View row = people.getView(1, null, list);
		assertEquals("CARLA DIAS", ((TextView) row.findViewById(R.id.widget_twitter_friend_textView_name)).getText().toString());

		row.findViewById(R.id.widget_twitter_friend_linear_full).performClick();
		// The tap starts the share for a result, and its text must be the game's generic message
		// string.
		Intent share = shadowOf(app.current).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(app.current.getString(R.string.generic_message_dividida), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aLatePhotoIsNotSetOnARowRecycledForAPersonWithout() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("ana.souza@gmail.com", "com.google"));
		tapInSideMenu(R.id.widget_menu_about_button_gplus, ListPeopleActivity.class);
		String photo = "http://media.example/upload/fotos/101.png";
		// A separate adapter on the current ListPeopleActivity over two people, the first with a
		// photo address and the second with an empty one; getView gets a null parent here.
		GplusSocialFriendsAdapter people = new GplusSocialFriendsAdapter((ListPeopleActivity) app.current,
				Arrays.asList(new FriendsListItem("1", "Ana Souza", photo), new FriendsListItem("2", "Bruno Lima", "")), null);
		View row = people.getView(0, null, null);
		// The row built for position 0, whose photo load has already started, is passed back as
		// the convertView for position 1, the way a ListView recycles rows.
		people.getView(1, row, null);
		// Once the photo is in the application's memory cache the late load has ended, and the
		// recycled row must still show the ico_user placeholder for the person without a photo.
		assertTrue(Screens.waitFor(app, () -> Applic.getInstance().getBitmapFromMemCache(photo) != null));
		ImageView image = (ImageView) row.findViewById(R.id.widget_twitter_friend_imageView_friend);
		assertEquals(R.drawable.ico_user, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void googlePlusWithoutAGoogleAccountSaysSoAndCloses() {
		// Started directly, without the Google account that the other Google+ tests add.
		app.start(new Intent(RuntimeEnvironment.getApplication(), ListPeopleActivity.class));
		app.run(300);
		assertTrue(app.current.isFinishing());
		assertEquals(app.current.getString(R.string.social_login_label_add_new_google_account), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookFriendsLogsInThroughFacebooksOwnLoginScreen() {
		tapInSideMenu(R.id.widget_menu_about_button_facebook, SocialFriends.class);
		Intent login = shadowOf(app.current).getNextStartedActivityForResult().intent;
		// Login is handed to the Facebook SDK's own activity, and this test follows it no further.
		assertEquals("com.facebook.LoginActivity", login.getComponent().getClassName());
	}

	@Test
	public void twitterAsksForASignInAndTheBrowsersCallbackHasItsVerifierExchanged() {
		tapInSideMenu(R.id.widget_menu_about_button_twitter, TwitterActivity.class);
		Activity twitter = app.current;
		// TwitterUtil asks twitter4j for the sign-in's request token: Twitter can't be reached here, so none comes
		assertTrue(Screens.waitFor(app, () -> TwitterUtil.taskLoginTwitter != null && TwitterUtil.taskLoginTwitter.getStatus() == AsyncTask.Status.FINISHED));
		// With no request token the login task ends without a result, and the Twitter screen stays
		// open instead of closing.
		assertNull(TwitterUtil.requestToken);
		assertFalse(twitter.isFinishing());

		// the browser comes back with the verifier of the request token that Twitter gave
		TwitterUtil.requestToken = new RequestToken("request-token", "request-secret");
		// The verifier travels as the oauth_verifier query parameter, with the BROWSABLE category
		// a browser adds.
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse("oauth://t4jsample2?oauth_verifier=v1")).addCategory(Intent.CATEGORY_BROWSABLE);
		// The manifest must route this URI to TwitterActivity, or a real browser callback would
		// open nothing.
		assertEquals(TwitterActivity.class.getName(), twitter.getPackageManager().resolveActivity(callback, 0).activityInfo.name);
		// Delivered as a new intent to the screen already running, not as a second launch.
		ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(twitter, callback);
		// twitter4j's exchange of the verifier for the access token fails: the screen says so
		assertEquals(twitter.getString(R.string.forget_result_notOk), answerDialogOver(twitter));
		// After the failed exchange, nothing counts as a Twitter login.
		assertFalse(TwitterUtil.isTwitterLoggedInAlready());
	}

	@Test
	public void aSignInLeftInTheBrowserLeavesNoCredentialsForTheNextOne() {
		// LoginTweetTask saved the request token of a sign-in that the player then left in the browser
		SharedPrefController.setPreferenceTwitterOauthToken("request-token");
		SharedPrefController.setPreferenceTwitterOauthSecret("request-secret");
		// the next sign-in asks twitter4j for a new request token, which it refuses with an access token set
		assertNull(TwitterUtil.getConfiguration().getOAuthAccessToken());
	}

	@Test
	public void theBrowsersCallbackInANewProcessHasTheSavedRequestTokensVerifierExchanged() {
		// the app was closed while the browser was open: only the request token saved by LoginTweetTask is left
		SharedPrefController.setPreferenceTwitterOauthToken("request-token");
		SharedPrefController.setPreferenceTwitterOauthSecret("request-secret");
		// TwitterActivity is started by class with the callback URI as its data, as when the
		// process starts only for the browser's callback, so the verifier has only the saved pair
		// to go with.
		Activity twitter = app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("oauth://t4jsample2?oauth_verifier=v1"))
				.setClass(RuntimeEnvironment.getApplication(), TwitterActivity.class));
		// twitter4j's exchange of the verifier for the access token fails: the screen says so
		assertEquals(twitter.getString(R.string.forget_result_notOk), answerDialogOver(twitter));
	}

	@Test
	public void theFriendPickerAsksForOneFacebookLoginWhileTheSessionOpensAndAgainAfterItIsCancelled() {
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), PickFriendsActivity.class);
		Activity picker = app.start(pick);
		// Half a second lets the Facebook session start opening and launch its login activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent login = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals("com.facebook.LoginActivity", login.getComponent().getClassName());
		// No second login may start while the first one is still pending.
		assertNull(shadowOf(picker).getNextStartedActivityForResult());

		// the player backs out of Facebook's login and of the picker, then opens the picker again
		shadowOf(picker).receiveResult(login, Activity.RESULT_CANCELED, null);
		picker.finish();
		Activity again = app.start(pick);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// After a cancelled login, the new picker must ask for a login again instead of keeping
		// the cancelled session.
		assertEquals("com.facebook.LoginActivity", shadowOf(again).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void aClosedFriendPickerStopsWaitingForTheNetwork() {
		// No active network, so the picker has no connection to wait for.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// setup takes the picker through create, start and resume, and it is destroyed right away.
		Robolectric.buildActivity(PickFriendsActivity.class, new Intent(RuntimeEnvironment.getApplication(), PickFriendsActivity.class)).setup().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Duration.ZERO here means the main looper has no task left scheduled, so nothing keeps
		// checking for the network after the picker is gone.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void theFriendPickerHandsItsSelectionToTheApplication() {
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), PickFriendsActivity.class);
		// The picker's parameters are set through its own static helper, with the arguments as
		// they stand.
		PickFriendsActivity.populateParameters(pick, null, true, true);
		Activity picker = app.start(pick);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("com.facebook.LoginActivity", shadowOf(picker).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// The done button comes from the Facebook SDK's picker layout.
		picker.findViewById(com.facebook.android.R.id.com_facebook_picker_done_button).performClick();
		assertTrue(picker.isFinishing());
		// Done finishes the picker with RESULT_OK and passes its selection on to
		// FriendPickerApplication.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Nobody could be picked (Facebook can't be reached here): the selection handed over is empty.
		assertEquals(Collections.emptyList(), ((FriendPickerApplication) picker.getApplication()).selectedUsers);
	}
}
