/*
 * Intro screen that plays a video before DistributePoints opens. The video file is read from
 * external storage, with a soundtrack, each time the screen resumes. When the video ends, it
 * launches DistributePoints with the same position extra and finishes. startSW asks the
 * check-started-game service, and goToNextStep sends the player to InitGame or HomeNew based on
 * the reply's message. The close broadcast receiver is registered at creation and released on
 * destroy.
 */
package com.draratro.sel.dividida.sel.dividida.distribute;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.core.ws.WSCommands;
import com.draratro.sel.dividida.home.signup.novo.HomeNew;
import com.draratro.sel.dividida.init.game.InitGame;
import com.draratro.sel.dividida.model.CheckStartedGameModel;
import com.draratro.sel.dividida.model.PositionsModel;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DistributePointsVideoExibition extends Activity {
	
	public static final String EXTRA_POSITION = "extra_position";
	
	protected PositionsModel.Positions position;

	private VideoView mSurfaceView;
	private BroadcastReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_distribute_points_video_view);
		
		// Kept only to forward it unchanged to DistributePoints when the video ends.
		if(getIntent() != null && getIntent().getExtras() != null){
			position = (PositionsModel.Positions) getIntent().getExtras().get(EXTRA_POSITION);
		}
		
		try {
			AnalyticsUtil.sendPageView(this,
					TrackingScreenType.SCREEN_DISTRIBUTE_POINTS.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Closes the screen on the close broadcast and unregisters itself; onDestroy guards
		// against the second unregister this causes.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
				unregisterReceiver(receiver);
			}
		};
		
		registerReceiver(receiver, new IntentFilter(Util.CLOSE_OTHER_ACTIVITYS));
	}
	
	/**
	 * Called from onResume, so every resume restarts the soundtrack and plays the video from the
	 * beginning.
	 */
	public void init() {
		Applic.getInstance().startTrilha(R.raw.distribua);
		mSurfaceView = (VideoView) findViewById(R.id.surface_splash);
		// Passing null leaves the video without playback controls.
		mSurfaceView.setMediaController(null);
		mSurfaceView.setVideoPath(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Android/data/com.draratro/distribua_pontos.mp4");
		mSurfaceView.start();

		mSurfaceView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mSurfaceView = null;
				Intent i = new Intent(DistributePointsVideoExibition.this, DistributePoints.class);
				// Reuses this class's EXTRA_POSITION key, which has the same value as
				// DistributePoints.EXTRA_POSITION, so the target screen can read it.
				i.putExtra(EXTRA_POSITION, position);
				startActivity(i);
				finish();
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		init();
	}
	
	/**
	 * Sends only the app key. The callback parses the reply and passes it to goToNextStep.
	 */
	public void startSW() {
		DistributePointsVideoExibitionCallback callback = new DistributePointsVideoExibitionCallback();
		
		List<Parameter> params = new ArrayList<Parameter>();
		
		params.add(new Parameter("appkey", Applic.getInstance().getToken())); 
		
		Applic.getInstance().getWSRequests().requestGetWS(this, WSCommands.WS_CHECK_STARTED_GAME, callback, params, false);
		
	}
	
	class DistributePointsVideoExibitionCallback implements WSCallBack {
		@Override
		public void onResult(JSONObject result) {
			if(result != null){
				
				CheckStartedGameModel model = Applic.getInstance().getGson().fromJson(result.toString(), CheckStartedGameModel.class);
				goToNextStep(model);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try{
			//analytics
			EasyTracker easyTracker = EasyTracker.getInstance();
			easyTracker.activityStop(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Kept apart from the analytics block so a failure there cannot skip the unregister. The
		// catch covers the case where onReceive already unregistered.
		try{
			if(receiver != null){
				unregisterReceiver(receiver);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		Applic.getInstance().stopTrilha();
		receiver = null;
	}
	
	/**
	 * A null model only shows a generic warning and keeps the screen open. A message equal,
	 * ignoring case, to msg_game_does_not_started opens InitGame; any other message opens HomeNew.
	 * Both routes finish this screen.
	 */
	public void goToNextStep(CheckStartedGameModel model) {
		if(model == null){
			Toast.makeText(getApplication(), Applic.getInstance().getResources().getString(R.string.generic_alert_warn), Toast.LENGTH_SHORT).show();
		}else{
			if(model.getMessage().equalsIgnoreCase(getResources().getString(R.string.msg_game_does_not_started))){
				Intent intent = new Intent(this, InitGame.class);
				startActivity(intent);
				
			}else{
				Intent intent = new Intent(this, HomeNew.class);
				startActivity(intent);
			}
			finish();
		}
	}
}
