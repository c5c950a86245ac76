/*
 * Entry screen that plays an intro on first launch and then routes the user to the next activity.
 * onResume calls init each time, and the first-time flag is cleared before the video starts, so
 * later resumes go straight to the background image and startSW. startSW opens ChooseTypeGame when
 * no token is stored; otherwise it asks the web service whether a game was started.
 * SplashVerifyNextActivityCallback then passes the parsed model either to Applic.getUserData or to
 * goToNextStep. The intro soundtrack is stopped on pause, destroy, video completion and video
 * error.
 */
package com.draratro.sel.dividida;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.choose.type.game.ChooseTypeGame;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.core.ws.WSCommands;
import com.draratro.sel.dividida.home.signup.novo.HomeNew;
import com.draratro.sel.dividida.init.game.InitGame;
import com.draratro.sel.dividida.model.CheckStartedGameModel;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Splash extends Activity {

	/**
	 * Assigned only on the first-launch path and set to null once playback ends or fails.
	 */
	private VideoView mSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);

		try {
			AnalyticsUtil.sendPageView(this, TrackingScreenType.SCREEN_SPLASH.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	
	public void init(){

		if (SharedPrefController.getFirstTime() == false) {

			((ImageView) findViewById(R.id.act_splash_image_back)).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_home));
			((ImageView) findViewById(R.id.act_splash_image_back)).setVisibility(View.VISIBLE);

			startSW();

		}else{

			// Cleared before playback, so an interrupted intro is not replayed on the next resume,
			// which takes the branch above instead.
			SharedPrefController.setFirstTime(false);

			Applic.getInstance().startTrilha(R.raw.intro_vinheta_dividida);

			mSurfaceView = (VideoView) findViewById(R.id.surface_splash);

			mSurfaceView.setMediaController(null);
			// The video is read from a fixed path on external storage; if it cannot be played, the
			// error listener below takes over.
			mSurfaceView.setVideoPath(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.draratro/introducao.mp4");

			mSurfaceView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {

					((ImageView) findViewById(R.id.act_splash_image_back)).setVisibility(View.VISIBLE);

					// Shows the background image and waits 2 seconds off the UI thread.
					// onPostExecute, back on the UI thread, then stops the soundtrack and routes
					// on just as completion would.
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... arg0) {

							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage());
							}

							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							super.onPostExecute(result);

							Applic.getInstance().stopTrilha();

							mSurfaceView = null;
							startSW();
						}

					}.execute();

					// Returning true marks the error as handled, so VideoView shows no error
					// dialog and does not call the completion listener, leaving the AsyncTask as
					// the only route onward.
					return true;
				}
			});

			mSurfaceView.start();

			mSurfaceView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {

					Applic.getInstance().stopTrilha();

					mSurfaceView = null;
					startSW();
				}
			});

		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, not only after create, so returning to this screen repeats the
		// routing through startSW.
		init();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
        Applic.getInstance().stopTrilha();
		try {
			EasyTracker.getInstance().activityStop(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	protected void onPause() {
		Applic.getInstance().stopTrilha();
		super.onPause();
	}
	
	//*****************//
	// Methods 		   //
	//*****************//
	public void startSW() {

		//Enviar PUSH AO SERVIDOR
		if(Applic.getInstance().getToken() == null || "".equals(Applic.getInstance().getToken()) ){

			// With a null or empty token no request is sent and the user goes straight to
			// game-type selection; finish keeps Splash off the back stack.
			Intent intent = new Intent(this,  ChooseTypeGame.class);
			startActivity(intent);
			finish();

		}else{
			SplashVerifyNextActivityCallback callback = new SplashVerifyNextActivityCallback();

			// The request carries the token as appkey, the stored GCM registration ID and the
			// platform name (both encrypted), and the push preference as stored.
			List<Parameter> params = new ArrayList<Parameter>();
			params.add(new Parameter("appkey", Applic.getInstance().getToken()));
			params.add(new Parameter("gcm", Encryption.encrypt(SharedPrefController.getRegistrationID())));
			params.add(new Parameter("typeGcm", Encryption.encrypt("android")));
			params.add(new Parameter("push", SharedPrefController.getPush()));

			Applic.getInstance().getWSRequests().requestGetWS(this, WSCommands.WS_CHECK_STARTED_GAME, callback, params, false);

		}

	}

	//*****************//
	// CallBacks	   //
	//*****************//
	class SplashVerifyNextActivityCallback implements WSCallBack{

		@Override
		public void onResult(JSONObject result) {

			// A null result stops here with no navigation, leaving the splash screen on display.
			if(result != null){

				CheckStartedGameModel model = Applic.getInstance().getGson().fromJson(result.toString(), CheckStartedGameModel.class);

				try{

					// A non-empty message that is neither the literal "null" nor the not-started
					// string (compared ignoring case) means a game is under way, so user data is
					// loaded through Applic. Every other case, including a null model, goes to
					// goToNextStep.
					if(model != null && model.getMessage() != null && !model.getMessage().equals("") && !model.getMessage().equals("null") && !model.getMessage().equalsIgnoreCase(getResources().getString(R.string.game_not_started))){
						Applic.getInstance().getUserData(Splash.this, model);
					}else{
						try{
							goToNextStep(model);
						}catch(Exception ex){
							// The message of a NullPointerException can be null, so its toString
							// is logged instead.
							Util.PrintLog(Util.TypeLog.E, Util.TAG, ex instanceof NullPointerException ? ex.toString() : ex.getMessage());
						}
					}

				}catch(Exception ex){
					Util.PrintLog(Util.TypeLog.E, Util.TAG, ex instanceof NullPointerException ? ex.toString() : ex.getMessage());
				}

			}

		}

	}

	/**
	 * Opens HomeNew and finishes Splash so Back does not return here.
	 */
	public void goToHomeWithFortyCode(){
		Intent intent = new Intent(this, HomeNew.class);
		startActivity(intent);
		finish();
	}
	public void goToNextStep(CheckStartedGameModel  model){
		
		// A null model only shows a generic warning toast and does not leave the splash.
		if (model == null) {
			Toast.makeText(getApplication(), Applic.getInstance().getResources().getString(R.string.generic_alert_warn), Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = null;

			// For example, token "abc" with a message equal to the not-started string opens
			// InitGame. An empty token opens ChooseTypeGame whatever the message. A non-empty
			// token with any other message opens HomeNew.
			if (Applic.getInstance().getToken().equals("")  ||model == null || model.getMessage() == null || model.getMessage().equals("") || model.getMessage().equals("null")  ||   model.getMessage().equalsIgnoreCase(getResources().getString(R.string.game_not_started))) {
				if (Applic.getInstance().getToken().equals("")) {
					intent = new Intent(this,  ChooseTypeGame.class);
				}else{
					intent = new Intent(this,  InitGame.class);
				}

			}else{									
				intent = new Intent(this, HomeNew.class);				
			}


			startActivity(intent);
			finish();	
		}

	}
}
