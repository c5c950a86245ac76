/*
 * Test helper that loops over three steps until a deadline or a wanted screen: it advances the
 * main looper, queues and opens any activities the app launched, and completes visible videos.
 * current always points to the most recently started activity, and visited records each start, so
 * tests can check both the final screen and the path taken.
 */
package com.draratro.sel.dividida;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Drives the app under Robolectric as a user and the device would: starts the launcher activity,
 * lets the main looper and the background tasks run, plays videos to their end, and follows the
 * activities that the app starts.
 */
public class AppDriver {

	public Activity current;
	/** Every screen started, in order. */
	public final List<Class<?>> visited = new ArrayList<Class<?>>();
	/**
	 * Identity set, so each VideoView instance is completed at most once, even when the tree is
	 * walked again.
	 */
	private final java.util.Set<View> played = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<View, Boolean>());
	/** Activities started and not yet followed, oldest first (Robolectric hands them out newest first). */
	private final java.util.Deque<Intent> started = new java.util.ArrayDeque<Intent>();

	/** Starts the activity that the manifest declares as the launcher. */
	public Activity launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(launch);
	}

	public Activity start(Intent intent) {
		try {
			// Needs an explicit component; run passes only intents that have one.
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			visited.add(type);
			// setup() takes the activity through create, start, resume and visible, so its views
			// exist on return.
			current = Robolectric.buildActivity(type, intent).setup().get();
			return current;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the app for up to maxMillis of (looper) time, following each activity it starts; returns the last. */
	public Activity run(long maxMillis) {
		return run(maxMillis, null);
	}

	/** Runs as run(maxMillis) does, stopping as soon as an activity of the given type is on top. */
	private Activity run(long maxMillis, Class<? extends Activity> type) {
		long end = System.currentTimeMillis() + maxMillis;
		// The deadline is measured in real time, while each pass also moves the looper clock 100
		// ms ahead. The wanted type counts only while it is not finishing.
		while (System.currentTimeMillis() < end && !(type != null && type.isInstance(current) && !current.isFinishing())) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			List<Intent> newest = new ArrayList<Intent>();
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
				// Inserting at the front reverses Robolectric's newest-first order, so launches A
				// then B are drained as B, A and queued as A, B.
				newest.add(0, i);
			}
			started.addAll(newest);
			Intent next = started.poll();
			if (next != null && next.getComponent() != null) {
				// Only one launch is followed per pass; continue skips the video step and the
				// sleep, so the new screen is idled on the next pass.
				start(next);
				continue;
			}
			// Runs only on passes with no pending launch to follow.
			finishVideos(current.getWindow().getDecorView());
			try {
				// Gives work on other threads real time to post its results before the next idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return current;
	}

	/** Runs until an open activity of the given type is on top, or the time is up. */
	public Activity runUntil(Class<? extends Activity> type, long maxMillis) {
		return run(maxMillis, type);
	}

	private void finishVideos(View view) {
		if (view instanceof VideoView && view.isShown() && !played.contains(view)) {
			ShadowVideoView video = shadowOf((VideoView) view);
			// Only a started video with a completion listener is finished, by calling that
			// listener as if playback had ended.
			if (video.getCurrentVideoState() == ShadowVideoView.START && video.getOnCompletionListener() != null) {
				played.add(view);
				video.getOnCompletionListener().onCompletion(new MediaPlayer());
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				finishVideos(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	public void click(int id) {
		current.findViewById(id).performClick();
		// Lets the click's effects, such as a newly started activity, happen before the test reads
		// the screen.
		run(300);
	}

	/** The visible texts of the current screen. */
	public List<String> texts() {
		List<String> texts = new ArrayList<String>();
		collect(current.getWindow().getDecorView(), texts);
		return texts;
	}

	private void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		// Buttons are TextViews too, so their labels are included; the order follows the view
		// tree, depth first.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	public String screen() {
		// A finishing screen with one label Play reads as its simple name followed by " (closed):
		// [Play]".
		return current.getClass().getSimpleName() + (current.isFinishing() ? " (closed)" : "") + ": " + texts();
	}
}
