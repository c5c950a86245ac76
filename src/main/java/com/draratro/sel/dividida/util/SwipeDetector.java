/*
 * Classifies each touch sequence at finger-up as a left or right swipe, or none, and keeps the
 * result until the next finger-down. Mostly vertical movement and short drags are not swipes.
 */
package com.draratro.sel.dividida.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that records the last gesture on a view. The callers read it from the click
 * listener of the same view, so onTouch never consumes an event: the click still fires and the
 * click listener asks swipeDetected() / getAction() whether the touch was a swipe.
 */
public class SwipeDetector implements View.OnTouchListener {

	/** Direction of the last swipe (always horizontal): left to right, right to left. */
	public static enum Action {
		LR, RL, None
	}

	/** Minimum movement, in dp, for a gesture to count as a swipe. */
	private static final int MIN_DISTANCE_DP = 50;

	private float downX, downY;
	private Action mSwipeDetected = Action.None;

	public SwipeDetector() {
	}

	public boolean swipeDetected() {
		return mSwipeDetected != Action.None;
	}

	public Action getAction() {
		return mSwipeDetected;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// Resets on every new touch, so a plain tap after a swipe reads as None.
			mSwipeDetected = Action.None;
			break;
		// Evaluated at finger-up because the view performs its click only after this listener has
		// returned for the same event.
		case MotionEvent.ACTION_UP:
			float deltaX = event.getX() - downX;
			float deltaY = event.getY() - downY;
			float minDistance = MIN_DISTANCE_DP * v.getResources().getDisplayMetrics().density;
			// Horizontal movement must dominate and exceed the threshold. At density 2 the
			// threshold is 100 px, so deltaX -120 with deltaY 30 gives RL, while deltaX 80 stays
			// None.
			if (Math.abs(deltaX) >= Math.abs(deltaY) && Math.abs(deltaX) > minDistance) {
				mSwipeDetected = deltaX > 0 ? Action.LR : Action.RL;
			}
			break;
		default:
			break;
		}
		// Never consumes the event, so the view's click listener still runs.
		return false;
	}
}
