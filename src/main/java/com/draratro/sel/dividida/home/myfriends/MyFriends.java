/*
 * Shows two swipeable pages about one friend, passed in as a serialized extra: a clothing page and
 * a badges page, both supplied by a MyFriendsAdapter built with that friend. A page-change
 * listener keeps the top title and the dot indicator on the selected page and restarts the badges
 * view when it is shown. Each resume re-attaches the menu-icon listener through
 * MyFriendsController and restarts a looping background video read from external storage. A result
 * returned from another activity makes the clothing page refresh its items.
 */
package com.draratro.sel.dividida.home.myfriends;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.model.FriendsListModel;
import com.draratro.sel.dividida.ui.TextViewPlayerBlack;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.PageIndicator;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.menu.AnimatedMenuWidget;
import com.draratro.sel.dividida.util.menu.SlidingMenuBaseActivity;

public class MyFriends extends SlidingMenuBaseActivity {
	/**
	 * Sets only how many indicator dots are drawn; the page count itself comes from
	 * MyFriendsAdapter, which also starts at 2.
	 */
	private static final int PAGE_COUNT = 2;
	/**
	 * Intent extra key under which a caller puts the FriendsListModel; onCreate reads it.
	 */
	public static final String CHOSEN_FRIEND = "extra_friend";

	private MyFriendsController controller;
	private MyFriendsAdapter mAdapter;

	protected ImageView menuImage;
	protected Button back;
	protected LinearLayout linearMenu;
	protected PageIndicator pageIndicatorBottom;
	protected ViewPager pagedView;
	private TextViewPlayerBlack menuTitle;
	private VideoView mSurfaceView = null;
	protected FriendsListModel chosenFriend;
	
	/**
	 * Page titles indexed by pager position; it needs at least as many entries as the adapter has
	 * pages, or onPageSelected throws ArrayIndexOutOfBoundsException. Both entries are the same
	 * string, so the title text does not change on a swipe.
	 */
	public String[] CONTEXT = new String[]{Applic.getInstance().getResources().getString(R.string.home_friends_title),
			Applic.getInstance().getResources().getString(R.string.home_friends_title)};

	public MyFriends() {
		super(R.string.app_name);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any exception from the clothing fragment calls is printed and dropped, so a returning
		// result never ends the activity.
		try {
			mAdapter.getClothing().hideItens();
			mAdapter.getClothing().startShirtsUserSW();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_friends);
		
		// An analytics failure is only printed and does not stop the screen from being built.
		try {
			AnalyticsUtil.sendPageView(this, TrackingScreenType.SCREEN_YOUR_FRIENDS.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// With no extras, chosenFriend stays null and that null is what the adapter hands to both
		// fragments.
		if (getIntent() != null && getIntent().getExtras() != null) {
			chosenFriend = (FriendsListModel) getIntent().getSerializableExtra(CHOSEN_FRIEND);
		}
		
		menuImage = (ImageView) findViewById(R.id.widget_top_back_menu_settings);
		
		back = (Button) findViewById(R.id.widget_top_back_menu);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		menuTitle = (TextViewPlayerBlack) findViewById(R.id.widget_top_back_menu_title);
		
		linearMenu = (LinearLayout) findViewById(R.id.act_my_data_linear_menu);
		AnimatedMenuWidget amw = new AnimatedMenuWidget(this, R.id.act_my_data_linear_menu);
		amw.configureButtonOpenClose(R.id.act_my_data_button_open_menu);

		pagedView = (ViewPager) findViewById(R.id.act_my_data_paged_view);
		pageIndicatorBottom = (PageIndicator) findViewById(R.id.act_my_data_pageIndicator);

		// The controller's constructor calls init, which uses menuImage, so menuImage must be
		// looked up before this line.
		controller = new MyFriendsController(this);
		pageIndicatorBottom.setDotCount(PAGE_COUNT);
		
		menuTitle.setText(CONTEXT[0]);

		mAdapter = new MyFriendsAdapter(getSupportFragmentManager(), chosenFriend);
		pagedView.setAdapter(mAdapter);
		pagedView.setOnPageChangeListener(mOnPagedViewChangedListener);

		// getMyData creates a MeFrag on first call and never returns null, so only the controller
		// check can fail. This MeFrag is not one of the pager's pages.
		if (mAdapter != null && mAdapter.getMyData() != null && mAdapter.getMyData().getController() !=null) {
			mAdapter.getMyData().getController().init();
		}
	}
	
	@Override
	protected void onDestroy() {
		EasyTracker.getInstance().activityStop(this);
		super.onDestroy();
	}
	
	private ViewPager.OnPageChangeListener mOnPagedViewChangedListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int newPage) {
			menuTitle.setText(CONTEXT[newPage]);
			setActivePage(newPage);

			// Page 1 is the badges page. Fetching it through getMyBadgesFrag already calls
			// startSW(0) on an existing fragment, so a swipe to page 1 runs startSW(0) and then
			// startSW(1).
			if (newPage == 1) {
				mAdapter.getMyBadgesFrag().startSW(1);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	/**
	 * Runs on every resume: looks up the VideoView, plays a fixed file under the external storage
	 * directory, and turns on looping once the player is prepared.
	 */
	public void runVideo() {
		mSurfaceView = (VideoView) findViewById(R.id.act_my_data_surface);
		mSurfaceView.setMediaController(null);
		mSurfaceView.setVideoPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.draratro/background_home.mp4");
		mSurfaceView.start();
		mSurfaceView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setLooping(true);
			}
		});
	}

	private void setActivePage(int page) {
		pageIndicatorBottom.setActiveDot(page);
	}

	@Override
	protected void onResume() {
		// controller is set in onCreate, which runs before the first onResume; init re-attaches
		// the menu-icon listener each time.
		if (controller != null) {
			controller.init();
			runVideo();
		}

		super.onResume();
	}
	
	public VideoView getmSurfaceView() {
		return mSurfaceView;
	}

	public TextView getMenuTitle() {
		return menuTitle;
	}

}
