/*
 * Stand-in for PullToRefresh (com.handmark.pulltorefresh.library.PullToRefreshListView): the app
 * calls an older form of this view than the published library offers, so this is a small
 * replacement written for the app. A ListView that calls OnRefreshListener.onRefresh() when it is
 * pulled down from its top (finger down while the first item is at the top, moved down past a
 * threshold, lifted); onRefreshComplete() ends the refreshing state, and no new refresh starts
 * before it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * This extends ListView directly and draws no pull header or progress indicator, whereas the
 * library's view wraps its ListView (reached through getRefreshableView) and shows a loading
 * header while refreshing.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final float PULL_THRESHOLD_DP = 64f;

	private OnRefreshListener onRefreshListener;
	private boolean refreshing;
	private boolean pulling;
	private boolean pulledFarEnough;
	private float downY;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Watched here rather than in onTouchEvent, as the app also sets its own OnTouchListener.
		boolean refresh = false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			pulling = !refreshing && isAtTop();
			pulledFarEnough = false;
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling) {
				pulledFarEnough = ev.getY() - downY > PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density;
			}
			break;
		case MotionEvent.ACTION_UP:
			refresh = pulling && pulledFarEnough && isAtTop() && onRefreshListener != null;
			pulling = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			break;
		default:
			break;
		}
		boolean handled = super.dispatchTouchEvent(ev);
		if (refresh) {
			refreshing = true;
			onRefreshListener.onRefresh();
		}
		return handled;
	}

	private boolean isAtTop() {
		return getChildCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}
}
