/*
 * Shows one badge picked by an integer id from the launching intent. onCreate reads the id, binds
 * the views and calls getBadge. getBadge loads the badge through DataHelperBadges, sets its
 * uppercase title and picks a track and looping background video by badge type. It also starts a
 * background image download. CallBackBadges receives the downloaded bitmap and sets it as the
 * image view's background.
 */
package com.draratro.sel.dividida.random.badges;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.DownloadImageTask;
import com.draratro.sel.dividida.core.ws.ImageCallBack;
import com.draratro.sel.dividida.model.BadgesModel;
import com.draratro.sel.dividida.ui.TextViewPlayerBlack;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.DataHelperBadges;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.Util;

public class RandomBadges extends Activity {

	/**
	 * Intent extra key that holds the badge id as an int.
	 */
	public static final String EXTRA_BADGE = "extra_badge";
	VideoView mSurfaceView;
	protected ImageView imageBadges;
	protected Button btnClose;
	protected TextViewPlayerBlack textBadges;
	protected DataHelperBadges helper;
	Uri video;

	/**
	 * Stays 0 when the intent carries no extras; Bundle.getInt also returns 0 when the key is
	 * missing.
	 */
	protected int idBadge = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_random_badges);
		
		try {
			AnalyticsUtil.sendPageView(this,TrackingScreenType.SCREEN_MY_BADGES.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}

		helper = new DataHelperBadges(this);

		if (getIntent() != null && getIntent().getExtras() != null) {
			idBadge = getIntent().getExtras().getInt(EXTRA_BADGE);
		}

		imageBadges = (ImageView) findViewById(R.id.act_random_badges_image);
		btnClose = (Button) findViewById(R.id.act_random_badges_btn_close);
		textBadges = (TextViewPlayerBlack) findViewById(R.id.act_random_badges_text);
		configureListeners();
		getBadge();
	}

	/**
	 * If no badge matches idBadge, nothing is filled in and no video or download starts, so the
	 * layout stays as inflated.
	 */
	public void getBadge() {
		
		BadgesModel bm = helper.getBadgeById(idBadge);
		
		if (bm != null) {
			
			textBadges.setText(bm.getTituloX().toUpperCase());
			
			runBackgroundVideo(bm.getTipoNoEncript());

			// The image arrives later through CallBackBadges.onResult, after the title and video
			// have been set up.
			CallBackBadges cb = new CallBackBadges();
			DownloadImageTask di = new DownloadImageTask(cb, false);
			di.execute(bm.getImagemX());
		}
	}

	private void configureListeners() {
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Chooses the track and video by the type string. "1" gives badge_positivo with
	 * badges_green.mp4, "2" gives badge_negativo with badges_red.mp4, and any other value gives
	 * badge_interacao with badges_blue.mp4. For example, type "2" plays the red video.
	 */
	public void runBackgroundVideo(String type) {
		mSurfaceView = (VideoView) findViewById(R.id.act_random_badges_surface);
		mSurfaceView.setMediaController(null);
		if (type.equals("1")) {
			Applic.getInstance().startTrilha(R.raw.badge_positivo);
			mSurfaceView.setVideoPath(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Android/data/com.draratro/badges_green.mp4");
		} else if (type.equals("2")) {
			Applic.getInstance().startTrilha(R.raw.badge_negativo);
			mSurfaceView.setVideoPath(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Android/data/com.draratro/badges_red.mp4");
		} else {
			Applic.getInstance().startTrilha(R.raw.badge_interacao);
			mSurfaceView.setVideoPath(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Android/data/com.draratro/badges_blue.mp4");
		}
		mSurfaceView.start();
		mSurfaceView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning false leaves the error to VideoView's default handling.
				return false;
			}
		});
		mSurfaceView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Looping is enabled once the player is prepared, so the background video repeats
				// while the badge is shown.
				mp.setLooping(true);
			}

		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		EasyTracker.getInstance().activityStop(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	class CallBackBadges implements ImageCallBack {
		@Override
		public void onResult(Bitmap result) {
			// A null bitmap leaves the image view unchanged.
			if (result != null) {
				try {
					@SuppressWarnings("deprecation")
					Drawable updatedImage = new BitmapDrawable(getResources(), result);
					imageBadges.setBackgroundDrawable(updatedImage);
				} catch (Exception e) {
					Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
				}
			}
		}
	}
}
