/*
 * Activity hosting the shirt gallery. onCreate inflates the layout, finds the views, reads the
 * user, friend and two shirt-list extras, and only then builds GalleryShirtController. The
 * controller reads these protected fields directly and drives all the listeners. Background music
 * runs from onResume to onPause and is stopped again on destroy.
 */
package com.draratro.sel.dividida.home.signup.galery;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.model.FriendsListModel;
import com.draratro.sel.dividida.model.ShirtsListModel;
import com.draratro.sel.dividida.model.UserExibition;
import com.draratro.sel.dividida.ui.TextViewNexaBold;
import com.draratro.sel.dividida.ui.TextViewPlayerBlack;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.menu.SlidingMenuBaseActivity;

public class GalleryShirts extends SlidingMenuBaseActivity {

	/**
	 * Keys of the Intent extras read in onCreate. Each value must have the type it is cast to
	 * there.
	 */
	public static final String EXTRA_USER = "user_extra";
	public static final String EXTRA_FRIEND = "friend_extra";
	public static final String EXTRA_USER_LIST = "user_extra_list";
	public static final String EXTRA_FRIEND_LIST = "friend_extra_list";

	protected Button menuBackButton;
	private TextViewPlayerBlack menuTextTitle;
	protected ImageView menuOpenImage;
	protected RelativeLayout relative;
	protected RelativeLayout relativeShirtOne;
	protected RelativeLayout relativeShirtTwo;
	protected RelativeLayout relativeShirtThree;
	protected Button btnLeftShirts;
	protected Button btnRightShirts;
	private GalleryShirtController controller;
	protected FriendsListModel friendExtra;
	/**
	 * Non-null makes the controller show the user's own list with mirrored images; null makes it
	 * show the friend list.
	 */
	protected UserExibition userExtra;
	protected ImageView left;
	protected ImageView right;
	protected ShirtsListModel listShirts;
	protected ShirtsListModel listFriends;
	protected TextViewNexaBold userName;

	public GalleryShirts() {
		super(R.string.app_name);
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_galery_shirt);
		// An analytics failure is printed and ignored, so the screen still opens.
		try {
			AnalyticsUtil.sendPageView(this, TrackingScreenType.SCREEN_MY_LOCKER_ROOM.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		menuOpenImage = (ImageView)findViewById(R.id.widget_top_back_menu_settings);
		menuOpenImage.setVisibility(View.GONE);

		menuTextTitle = (TextViewPlayerBlack)findViewById(R.id.widget_top_back_menu_title);
		menuTextTitle.setText(Applic.getInstance().getResources().getString(R.string.home_signup_label_choose_shirt));

		menuBackButton = (Button)findViewById(R.id.widget_top_back_menu);

		left = (ImageView) findViewById(R.id.act_chose_shirt_btn_go_cloakroom_home);
		right = (ImageView) findViewById(R.id.act_chose_shirt_btn_go_cloakroom_visitors);

		btnLeftShirts  = (Button) findViewById(R.id.act_galery_shirt_button_left);
		btnRightShirts = (Button) findViewById(R.id.act_galery_shirt_button_right);
		userName = (TextViewNexaBold) findViewById(R.id.act_galery_shirt_text_user_name);
		relative = (RelativeLayout) findViewById(R.id.act_galery_shirt_relative_main);
		relativeShirtOne = (RelativeLayout) findViewById(R.id.act_galery_shirt_shirt_one);
		relativeShirtTwo = (RelativeLayout) findViewById(R.id.act_galery_shirt_shirt_two);
		relativeShirtThree = (RelativeLayout) findViewById(R.id.act_galery_shirt_shirt_three);

		// Without extras all four fields stay null. The controller reads one of the lists as it is
		// built, so a matching list extra has to be supplied.
		if(getIntent() != null && getIntent().getExtras() != null) {
			friendExtra = (FriendsListModel) getIntent().getExtras().get(EXTRA_FRIEND);
			userExtra = (UserExibition) getIntent().getExtras().get(EXTRA_USER);
			listShirts = (ShirtsListModel) getIntent().getExtras().get(EXTRA_USER_LIST);
			listFriends = (ShirtsListModel) getIntent().getExtras().get(EXTRA_FRIEND_LIST);
		}
		
		if(friendExtra != null) {
			left.setVisibility(View.GONE);
			right.setVisibility(View.VISIBLE);
		}
		else {
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.GONE);
		}
		// Built last because its constructor reads the views and extras assigned above and
		// registers listeners on them.
		controller = new GalleryShirtController(this);


	}

	public void initMusicBackground(){

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Music starts on each resume and stops on each pause, so it plays only while this screen
		// is in front.
		Applic.getInstance().startTrilha(R.raw.trilha_badge);

	}

	@Override
	protected void onPause() {
		super.onPause();
		Applic.getInstance().stopTrilha();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the music again at teardown, even though onPause normally ran first.
		Applic.getInstance().stopTrilha();
		EasyTracker.getInstance().activityStop(this);
	}

}
