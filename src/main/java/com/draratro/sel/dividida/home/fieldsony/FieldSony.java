/*
 * Shows a list of moments in one of two modes: a main page with the top menu, or a notifications
 * page with only a close button. A boolean intent extra picks the mode. The layout and mode are
 * fixed in onCreate. Every onResume has the controller reload the list, restarts the looping
 * background video and starts the background track, which onPause and onDestroy stop.
 */
package com.draratro.sel.dividida.home.fieldsony;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.ui.TextViewPlayerBlack;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.menu.AnimatedMenuWidget;
import com.draratro.sel.dividida.util.menu.SlidingMenuBaseActivity;

public class FieldSony extends SlidingMenuBaseActivity {

	/**
	 * True opens the main page; false, or an intent without extras, opens the notifications page.
	 */
	public static final String EXTRA_WHAT_IS_A_PAGE = "extra_what_is_a_page";
	/**
	 * Set once in onCreate and read by the controller to choose which list to request.
	 */
	public boolean isPageFieldSony;

	protected Handler handler = new Handler();
	protected ListView list;
	protected ImageView menuImage;

	private FieldSonyController controller;
	private TextViewPlayerBlack menuTitle;
	private VideoView mSurfaceView = null;

	public FieldSony() {
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_field_sony);

		// Analytics
		try {
			AnalyticsUtil.sendPageView(this,
					TrackingScreenType.SCREEN_FIELD_SONY.getValue());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// getting if activity is field sony or notifications (true for
		// FieldSony or false for Notifications)
		if (getIntent() != null && getIntent().getExtras() != null)
			isPageFieldSony = getIntent().getBooleanExtra(
					EXTRA_WHAT_IS_A_PAGE, false);

		menuImage = (ImageView) findViewById(R.id.widget_top_menu_settings);

		menuTitle = (TextViewPlayerBlack) findViewById(R.id.widget_top_menu_title);
		RelativeLayout notificationBar = (RelativeLayout) findViewById(R.id.widget_top_menu_notification_bar);
		ImageView notificationImage = (ImageView) notificationBar
				.findViewById(R.id.widget_top_menu_notification_icon);
		notificationImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a new instance of this activity in notifications mode on top of the
				// current one.
				Intent intent = new Intent(FieldSony.this, FieldSony.class);
				intent.putExtra(EXTRA_WHAT_IS_A_PAGE, false);
				startActivity(intent);
			}
		});

		// Notifications mode hides the top bar, its notification icon and the side menu strip. It
		// shows a close bar whose button finishes the activity.
		if (isPageFieldSony == false) {
			findViewById(R.id.widget_top_menu_notification_icon).setVisibility(
					View.GONE);
			((RelativeLayout) findViewById(R.id.top_menu))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.linear_menu))
					.setVisibility(View.GONE);

			Button b = (Button) findViewById(R.id.act_field_sony_close);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			((RelativeLayout) findViewById(R.id.relative_close))
					.setVisibility(View.VISIBLE);
		}

		menuTitle
				.setText(isPageFieldSony ? getString(R.string.home_field_sony)
						: getString(R.string.home_notifications));
		list = (ListView) findViewById(R.id.act_field_sony_listview);

		new AnimatedMenuWidget(this, R.id.act_field_sony_linear_menu)
				.configureButtonOpenClose(R.id.act_field_sony_button_open_menu);

		// Created after menuImage and list are bound, because the controller's init, run from
		// every onResume, reads them.
		controller = new FieldSonyController(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PowerManager powermanager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A pause with the screen off ends the whole process, so the stopTrilha call below is
		// reached only when the screen is still on.
		if (powermanager.isScreenOn() == false) // Fecha o programa somente se
												// o usuario apertou o ON/OFF
			System.exit(0);
		
		Applic.getInstance().stopTrilha();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			EasyTracker.getInstance().activityStop(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		Applic.getInstance().stopTrilha();
	}

	@Override
	protected void onResume() {
		// controller is set in onCreate, so this block runs on every resume, including the first,
		// and reloads the list and video each time.
		if (controller != null){
			controller.init();
			run();
		}
			
		Applic.getInstance().startTrilha(R.raw.trilha_vestiario);
		super.onResume();
	}
	public FieldSonyController getController() {
		return controller;
	}
	
	/**
	 * Plays a clip from external storage with no playback controls. Looping is switched on once
	 * the player is prepared, so the clip restarts when it ends.
	 */
	public void run() {
		mSurfaceView = (VideoView) findViewById(R.id.act_my_data_surface);
		mSurfaceView.setMediaController(null);
		mSurfaceView.setVideoPath(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Android/data/com.draratro/background_home.mp4");
		mSurfaceView.start();
		mSurfaceView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.setLooping(true);
					}
				});
	}

	public VideoView getmSurfaceView() {
		return mSurfaceView;
	}
}
