/*
 * Routes every subclass content view into the SlidingMenu's content slot. Subclasses therefore
 * call setContentView as usual, but only after super.onCreate, which creates the menu the
 * overrides depend on.
 */
package com.draratro.sel.dividida.util.menu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.slidingmenu.lib.SlidingMenu;

/**
 * Base of the screens with the side menu. The SlidingMenu is the window's content: the side menu
 * (SlidingMenuListFragmentMenu, in a frame behind) and, above it, whatever the subclass passes to
 * setContentView.
 */
public class SlidingMenuBaseActivity extends SherlockFragmentActivity {

	/**
	 * Id of the frame that holds the menu fragment. Made once per process, so a re-created
	 * activity finds the frame its restored fragment names.
	 */
	private static final int MENU_FRAME_ID = View.generateViewId();

	private int mTitleRes;
	private SlidingMenu slidingMenu;

	/**
	 * Android creates activities through a no-argument constructor, so each subclass needs one
	 * that passes its title resource here.
	 */
	public SlidingMenuBaseActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitleRes);

		slidingMenu = new SlidingMenu(this);
		FrameLayout menuFrame = new FrameLayout(this);
		menuFrame.setId(MENU_FRAME_ID);
		slidingMenu.setMenu(menuFrame);
		// Calls the superclass method directly, bypassing this class's overrides, which would try
		// to place the menu inside itself.
		super.setContentView(slidingMenu);

		// replace also drops a menu fragment restored from a saved state, which has no SlidingMenu
		getSupportFragmentManager()
				.beginTransaction()
				.replace(MENU_FRAME_ID, new SlidingMenuListFragmentMenu(getSlidingMenu()))
				.commit();
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating against slidingMenu gives the root its layout params without attaching it; the
		// View overload then sets it as content.
		setContentView(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		slidingMenu.setContent(view, params);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}
}
