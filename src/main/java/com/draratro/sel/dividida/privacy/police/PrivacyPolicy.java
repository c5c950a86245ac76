/*
 * Shows the privacy-policy screen over a looping background video read from external storage.
 * onCreate binds the close button, sends a page view and creates a PrivacyPolicyController. Each
 * onResume wires the close button through the controller and schedules run on the handler 200 ms
 * later, and run starts the video.
 */
package com.draratro.sel.dividida.privacy.police;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.Button;
import android.widget.VideoView;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.TrackingScreenType;

public class PrivacyPolicy extends Activity implements Runnable {

	protected Button btnClose;
	protected PrivacyPolicyController controller;
	/**
	 * Created along with the activity, so its posts run on the thread that builds the activity.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_privacy_policy);
		btnClose = (Button) findViewById(R.id.act_privacy_policy_btn_close);

		try {
			AnalyticsUtil.sendPageView(this,TrackingScreenType.SCREEN_USE_TERMS.getValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		controller = new PrivacyPolicyController(this);
	}

	@Override
	protected void onDestroy() {
		EasyTracker.getInstance().activityStop(this);
		super.onDestroy();
	}

	@Override
	public void run() {
		@SuppressWarnings("deprecation")
		VideoView mSurfaceView = (VideoView) findViewById(R.id.act_privacy_police_surface); 
		mSurfaceView.setMediaController(null);
		mSurfaceView.setVideoPath(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/Android/data/com.draratro/background_home.mp4");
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
				// Looping is set once the player is prepared, so the video repeats until the
				// screen closes.
				mp.setLooping(true);
			}
		});
	}
	
	@Override
	protected void onResume() {
		// Posted again on every resume, so the video is reloaded each time; run executes only
		// after onResume has returned.
		handler.postDelayed(this, 200);
		// controller is assigned in onCreate, which runs before onResume, so this check passes in
		// the normal lifecycle.
		if (controller!=null) {
			controller.init();
		}
		
		super.onResume();
	}
}
