/*
 * Receives an accepted challenge's data through intent extras and shows the points text. It then
 * plays a background video from external storage each time the activity resumes. When the video
 * completes, it starts DistributeShirtPoints with the shirt ids, points and challenge id, marked
 * as accepted and not a game, and then finishes itself. The fields filled in onCreate are read
 * later by the completion listener in init, so onCreate must run before any resume.
 */
package com.draratro.sel.dividida.home.signup.challenge.received;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.signup.distribute.points.DistributeShirtPoints;
import com.draratro.sel.dividida.model.UserExibition;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.TrackingScreenType;

public class ChallengeAceptDistributePoints extends Activity {

	/**
	 * Extra keys used both to read the incoming intent and to fill the intent sent on to
	 * DistributeShirtPoints.
	 */
	public static final String IDDESAFIO = "idDesafio";

	public static final String EXTRA_USER = "user_extra";

	public static final String SHIRT_USER = "idCamisaUser";

	public static final String SHIRT_FRIEND = "idCamisaFriend";

	public static final String POINTS = "bonusPoints";

	public static final String GAME = "game";

	public static final String ACEPT = "acept";

	protected String idCamisaUser;

	protected String idCamisaFriend;

	protected String idDesafio;

	protected String poinintFriend;

	protected String pointUser;

	protected boolean game;

	/**
	 * Stays false unless the incoming ACEPT extra says otherwise; getBoolean falls back to false
	 * when the key is absent.
	 */
	protected boolean acept = false;

	/**
	 * Set in onCreate so that the anonymous completion listener has this activity as the Intent
	 * context and finish target.
	 */
	private ChallengeAceptDistributePoints activity;

	protected UserExibition userExtra;

	private VideoView mSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_distribute_points_video_view);

		try {
			AnalyticsUtil.sendPageView(this, TrackingScreenType.SCREEN_CHALLENGE_SENT.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Values are read only when the intent carries extras; otherwise every field keeps its
		// default.
		if (this.getIntent() != null && this.getIntent().getExtras() != null) {
			idCamisaUser = (String) this.getIntent().getExtras().get(SHIRT_USER);
			idCamisaFriend = (String) this.getIntent().getExtras().get(SHIRT_FRIEND);
			pointUser = (String) this.getIntent().getExtras().get(POINTS);
			game = (Boolean) this.getIntent().getExtras().get(GAME);
			acept = this.getIntent().getExtras().getBoolean(ACEPT, false);
			idDesafio = (String) this.getIntent().getExtras().get(IDDESAFIO);
			userExtra = (UserExibition) this.getIntent().getExtras().get(EXTRA_USER);
		}

		TextView text = (TextView) findViewById(R.id.textView);
		// Drops the first character of the points string and shows the rest, so a value "a123"
		// shows as "123".
		text.setText(pointUser.substring(1, pointUser.length()));
		activity = this;

	}

	/**
	 * Called from onResume, so the video is restarted and the listener set again on every resume,
	 * not only on first launch.
	 */
	public void init() {
		mSurfaceView = (VideoView) findViewById(R.id.surface_splash);
		// A null media controller means no playback controls are shown over the video.
		mSurfaceView.setMediaController(null);

		mSurfaceView.setVideoPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.draratro/background_home.mp4");
		mSurfaceView.start();
		mSurfaceView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mSurfaceView = null;
				 
				Intent intent = new Intent(activity, DistributeShirtPoints.class);
				// Sends the current user from Applic, not the userExtra that this activity
				// received.
				intent.putExtra(EXTRA_USER, Applic.getInstance().getCurrentUser());
				intent.putExtra(SHIRT_USER, idCamisaUser);
				intent.putExtra(SHIRT_FRIEND, idCamisaFriend);
				intent.putExtra(POINTS, pointUser);
				// GAME and ACEPT are fixed to false and true here, whatever values came in.
				intent.putExtra(GAME, false);
				intent.putExtra(ACEPT, true);
				intent.putExtra(IDDESAFIO, idDesafio);
				activity.startActivity(intent);
				// Finishing here means Back from the next screen does not return to this video.
				activity.finish();

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stop the tracker when it is no longer needed.
		EasyTracker.getInstance().activityStop(this);
	}

}
