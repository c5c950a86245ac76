/*
 * Stand-in for the SlidingMenu library (com.slidingmenu.lib.SlidingMenu): a small replacement
 * written for this app. A FrameLayout holding the menu ("behind") and the content ("above");
 * showing the menu slides the content to the right so the menu shows on the left, showing the
 * content slides it back. A tap on the uncovered content strip while the menu shows closes it.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** Share of the width the menu takes when shown. */
	private static final float MENU_WIDTH_RATIO = 0.8f;
	private static final long SLIDE_DURATION_MS = 250;

	private final FrameLayout behind;
	private final FrameLayout above;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		// Unlike the library, dragging the content never opens or closes the menu: while the menu
		// shows, this view takes every touch on the content, and lifting the finger closes the
		// menu.
		above = new FrameLayout(context) {
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				return menuShowing || super.onInterceptTouchEvent(ev);
			}

			@Override
			public boolean onTouchEvent(MotionEvent ev) {
				if (!menuShowing) {
					return super.onTouchEvent(ev);
				}
				if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
					showContent();
				}
				return true;
			}
		};
		addView(behind, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(above, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Sets the menu view, shown behind the content. */
	public void setMenu(View menu) {
		behind.removeAllViews();
		behind.addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Sets the content view, shown above the menu. */
	public void setContent(View content) {
		ViewGroup.LayoutParams params = content.getLayoutParams();
		setContent(content, params != null ? params
				: new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setContent(View content, ViewGroup.LayoutParams params) {
		above.removeAllViews();
		above.addView(content, params);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		above.animate().cancel();
		if (getWidth() == 0) {
			// not laid out yet: onSizeChanged puts the content in place
			return;
		}
		above.animate().translationX(menuWidth(getWidth())).setDuration(SLIDE_DURATION_MS);
	}

	public void showContent() {
		menuShowing = false;
		above.animate().cancel();
		if (getWidth() == 0) {
			above.setTranslationX(0);
			behind.setVisibility(View.INVISIBLE);
			return;
		}
		above.animate().translationX(0).setDuration(SLIDE_DURATION_MS).withEndAction(new Runnable() {
			public void run() {
				if (!menuShowing) {
					behind.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// the menu is as wide as the strip the content uncovers
		behind.measure(MeasureSpec.makeMeasureSpec(menuWidth(getMeasuredWidth()), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		above.animate().cancel();
		above.setTranslationX(menuShowing ? menuWidth(w) : 0);
	}

	/**
	 * The menu always takes this fixed share of the width, so a 1080 px view gives an 864 px menu;
	 * the library sets this with setBehindOffset or setBehindWidth instead.
	 */
	private static int menuWidth(int width) {
		return (int) (width * MENU_WIDTH_RATIO);
	}
}
