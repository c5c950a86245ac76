/*
 * Helpers that put the app into a home state and act on it as a user would, shared by the home
 * tests. home and signIn take a seeded player to HomeNew and wait until the profile is loaded.
 * waitFor is the polling loop that every other wait builds on, running the app 100 ms at a time
 * against a one-minute wall-clock limit. swipe, pull, page and tab act and then run the app so the
 * result settles, and rowShowsOnlyItsOwnPicture checks how an adapter's rows are recycled. Every
 * helper reads app.current, so it acts on whatever screen the driver last reached.
 */
package com.draratro.sel.dividida.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Assert;

import com.draratro.sel.dividida.AppDriver;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.signup.novo.HomeNew;
import com.draratro.sel.dividida.home.signup.novo.fragment.home.HomeFragment;
import com.draratro.sel.dividida.util.SharedPrefController;

/** Gestures of the home screens for the tests: a player's start, a swipe, a pull, a tap on a row. */
public class Screens {

	/** A player with a game who has accepted the terms opens the app, with the sound off: UseTerms, Splash, HomeNew. */
	public static AppDriver home(String appkey) {
		AppDriver app = new AppDriver();
		// Sound off, as in the side menu: under Robolectric a sound playing through a long series of
		// swipes and pulls once kept ShadowMediaPlayer rescheduling itself at one instant.
		SharedPrefController.setPreferenceMusicON(false);
		SharedPrefController.setPreferenceEffectsON(false);
		// The sound preferences are set before the launch, so the app reads them at its start.
		signIn(app, appkey);
		return app;
	}

	/** A player with a game who has accepted the terms opens the app: UseTerms, Splash, HomeNew with the player's profile. */
	public static HomeNew signIn(AppDriver app, String appkey) {
		SharedPrefController.setUseTerms("Feito");
		SharedPrefController.setToken(appkey);
		app.launch();
		// Throws with the current screen's description if HomeNew isn't reached within 60 s.
		if (!(app.runUntil(HomeNew.class, 60000) instanceof HomeNew)) {
			throw new AssertionError(app.screen());
		}
		// The opponents' page of the home asks for the player's profile once its list is in.
		waitFor(app, () -> com.draratro.sel.dividida.Applic.getInstance().getUserExibition() != null);
		return (HomeNew) app.current;
	}

	/** Lets the app run until the condition holds (or a minute passes); returns the condition. */
	public static boolean waitFor(AppDriver app, java.util.function.BooleanSupplier condition) {
		// The deadline is wall-clock time. The condition is read once more after the loop, so
		// false means it still failed at the end.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			app.run(100);
		}
		return condition.getAsBoolean();
	}

	/** Lets the app run until the screen shows the text; returns the view that shows it, or null. */
	public static View waitForText(AppDriver app, String text) {
		// The tree is searched again after the wait, so null means the text never showed within
		// the minute.
		waitFor(app, () -> find(app.current.getWindow().getDecorView(), text) != null);
		return find(app.current.getWindow().getDecorView(), text);
	}

	private static View find(View view, String text) {
		// A view that isn't shown is skipped together with its children, so text inside a hidden
		// view doesn't count.
		if (!view.isShown()) return null;
		// Only a match on the whole text counts.
		if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) return view;
		// Depth-first over the children in order; the first match found is returned.
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	/** Lets the app run until the text view shows a text that starts with the prefix. */
	public static String waitForLabel(AppDriver app, int id, String prefix) {
		// The view can be missing while screens change, so its presence is checked before its text
		// is read.
		waitFor(app, () -> app.current.findViewById(id) != null
				&& ((android.widget.TextView) app.current.findViewById(id)).getText().toString().startsWith(prefix));
		// Returns the text after the wait even if the prefix never showed; if the view is missing
		// by then, this throws.
		return ((android.widget.TextView) app.current.findViewById(id)).getText().toString();
	}

	/** A horizontal swipe over a view that watches it with a SwipeDetector, then the tap it ends in. */
	public static void swipe(AppDriver app, int id, boolean forward) {
		View v = app.current.findViewById(id);
		// The events go straight to the view's touch listener, bypassing touch dispatch.
		View.OnTouchListener detector = shadowOf(v).getOnTouchListener();
		long t = SystemClock.uptimeMillis();
		// Forward means down at x=300 and up at x=20, a 280 px move to the left in 100 ms;
		// backward is the mirror, from 20 to 300.
		detector.onTouch(v, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, forward ? 300 : 20, 50, 0));
		detector.onTouch(v, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, forward ? 20 : 300, 50, 0));
		v.performClick();
		// 1 s for the page change to run.
		app.run(1000);
	}

	/** Pulls a list down from its top and lets go. */
	public static void pull(AppDriver app, ListView list) {
		long t = SystemClock.uptimeMillis();
		// Down 5 px from the top, dragged to y=400 within 50 ms, and released there: a 395 px pull
		// that goes through the list's own dispatch.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
		app.run(2000);
	}

	/** Opens a page of the home screen's first tab as a swipe does: 1 received, 2 sent, 3 fair play. */
	public static void page(AppDriver app, int n) {
		// position is set first so the controller's state matches the page that openFragment
		// shows.
		HomeFragment.instance.getController().position = n;
		// Relies on HomeFragment.instance, which is null on a new start until the home screen has
		// set it.
		HomeFragment.instance.getController().openFragment(n, false);
		app.run(3000);
	}

	public static void tab(AppDriver app, int id) {
		app.click(id);
		app.run(1000);
	}

	/** The row of a list that shows the given text. */
	public static View row(ListView list, String text) {
		// Only rows laid out as children are searched, so an item scrolled off screen isn't found.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			java.util.ArrayList<View> found = new java.util.ArrayList<View>();
			// FIND_VIEWS_WITH_TEXT matches text that contains the given text, ignoring case,
			// unlike find's exact match.
			row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				return row;
			}
		}
		throw new AssertionError("no row with " + text);
	}

	/**
	 * One row of a list recycled as the list scrolls: bound to the item at first, whose picture
	 * downloads, then to the item at none, without a picture, then to the item at late, with another
	 * picture, and at once to none again. The row drops the first picture, and the late download
	 * does not land in it. The pictures are ones that no other test loads.
	 */
	public static void rowShowsOnlyItsOwnPicture(AppDriver app, BaseAdapter adapter, int first, int none, int late, int image) {
		// The list only serves as getView's parent argument; the row is never added to it.
		ListView parent = new ListView(app.current);
		// With no view to reuse, the adapter builds a new row for item first.
		View row = adapter.getView(first, null, parent);
		ImageView view = (ImageView) row.findViewById(image);
		Drawable bound = view.getDrawable();
		// Waits until the downloaded picture replaces the one bound at first.
		Assert.assertTrue(waitFor(app, () -> view.getDrawable() != bound));
		Drawable picture = view.getDrawable();
		// Rebinding the same row to item none must drop the downloaded picture.
		adapter.getView(none, row, parent);
		Assert.assertNotSame("the row still shows the last item's picture", picture, view.getDrawable());

		// Binding to late starts a download into this row, and none rebinds it at once, before
		// that download can finish.
		adapter.getView(late, row, parent);
		adapter.getView(none, row, parent);
		Drawable shown = view.getDrawable();
		// The same picture in a new row: downloaded after the row's own, as tasks run one at a time.
		ImageView after = (ImageView) adapter.getView(late, null, parent).findViewById(image);
		// Once after's picture has loaded, the download started for the recycled row has ended
		// too, so the check below can't pass only because it ran too early.
		Drawable unloaded = after.getDrawable();
		Assert.assertTrue(waitFor(app, () -> after.getDrawable() != unloaded));
		// The recycled row must still show what none bound, not late's picture.
		Assert.assertSame("the late download landed in the recycled row", shown, view.getDrawable());
	}

	/** A screen with nothing of its own, to host the rows that a test binds. */
	public static AppDriver plain() {
		AppDriver app = new AppDriver();
		// A bare Activity, created and resumed by setup; no app screen is launched.
		app.current = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
		return app;
	}

	/**
	 * The home screen's frame, the view the feed tests swipe over.
	 */
	public static final int FRAME = R.id.fragment_home_frame_layout;
}
