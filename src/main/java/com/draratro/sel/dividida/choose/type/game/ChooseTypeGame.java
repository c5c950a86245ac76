/*
 * Offers three ways into the game: the Know screen, social login for the full game, or a test game
 * created through a web-service account request. onCreate inflates the layout and registers a
 * receiver that closes this screen when the CLOSE_OTHER_ACTIVITYS broadcast arrives. onResume
 * calls init, which starts the looping background video and music, and then configureListeners, so
 * both run on every resume. onPause and onDestroy stop the music. The test path ends in
 * UserAccountCallback, which stores the returned appkey as the token and opens InitGame.
 */
package com.draratro.sel.dividida.choose.type.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.init.game.InitGame;
import com.draratro.sel.dividida.know.Know;
import com.draratro.sel.dividida.social.SociaLogin;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.util.TrackingClickType;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*************************************************************************
 * Activity where the user chooses between knowing the game, the full   *
 * game or the test game                                                 *
 *************************************************************************/
public class ChooseTypeGame extends Activity {
	
	/**
	 * Found in onCreate; click listeners are only attached in configureListeners, which runs from
	 * onResume.
	 */
	Button btnKnowGame;
	Button btnFullGame;
	Button btnTestGame;
	
	/**
	 * Finishes this screen on the close broadcast. It is unregistered either by its own onReceive
	 * or in onDestroy.
	 */
	private BroadcastReceiver receiver;
	
	private VideoView mSurfaceView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choose_game_type);
		AnalyticsUtil.sendPageView(this, TrackingScreenType.SCREEN_CHOOSE_TYPE_GAME.getValue());
		
		btnKnowGame = (Button)findViewById(R.id.act_choose_game_type_btn_know);
		btnTestGame = (Button)findViewById(R.id.act_choose_game_type_btn_test_game);
		btnFullGame = (Button)findViewById(R.id.act_choose_game_type_btn_full_game);
		
		// The receiver unregisters itself right after finish so it cannot fire again; onDestroy's
		// later attempt then fails and is logged there.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
				unregisterReceiver(receiver);
			}
		};
		// Registered in onCreate rather than onResume, so the close broadcast is heard even while
		// this activity is paused or stopped.
		registerReceiver(receiver, new IntentFilter(Util.CLOSE_OTHER_ACTIVITYS));
	}
	
	public void configureListeners() {
		btnKnowGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A failing sound effect is logged and swallowed so the navigation below still
				// happens.
				try {
					Applic.getInstance().startEffect(R.raw.conhecaojogo);
				} catch (IllegalStateException e) {
					Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
				}
				
				AnalyticsUtil.sendEvent(ChooseTypeGame.this, TrackingClickType.CLICK_CHOOSE_TYPE_GAME_KNOW.getValue());
				
				// This activity is not finished, so Back returns here from Know.
				Intent i = new Intent(ChooseTypeGame.this, Know.class);
				startActivity(i);
				
				Applic.getInstance().stopTrilha();
			}
		});
		
		btnFullGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The token is cleared both in memory and in shared preferences before login, so
				// no earlier session's token carries over.
				Applic.getInstance().setToken("");
				SharedPrefController.setToken("");
				
				try {
					Applic.getInstance().startEffect(R.raw.conhecaojogo);
				} catch (IllegalStateException e) {
					Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
				}
				
				AnalyticsUtil.sendEvent(ChooseTypeGame.this, TrackingClickType.CLICK_CHOOSE_TYPE_GAME_FULL.getValue());
				
				Intent i = new Intent(ChooseTypeGame.this, SociaLogin.class);
				// Unlike the Know path, this screen finishes after starting login.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
				
				Applic.getInstance().stopTrilha();
			}
		});
		
		btnTestGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same token reset as the full game; the new token arrives later through
				// UserAccountCallback.
				Applic.getInstance().setToken("");
				SharedPrefController.setToken("");
				
				try {
					Applic.getInstance().startEffect(R.raw.conhecaojogo);
				} catch (IllegalStateException e) {
					Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
				}
				
				AnalyticsUtil.sendEvent(ChooseTypeGame.this, TrackingClickType.CLICK_CHOOSE_TYPE_GAME_TEST.getValue());
				
                UserAccountCallback callback = new UserAccountCallback();
                // Seven fields, each passed through Encryption.encrypt before sending; the JSON
                // reply goes to the callback built above.
                List<Parameter> params = new ArrayList<Parameter>();
                params.add(new Parameter("type", Encryption.encrypt("")));
                params.add(new Parameter("nome", Encryption.encrypt("")));
                params.add(new Parameter("sobrenome", Encryption.encrypt("")));
                params.add(new Parameter("email", Encryption.encrypt("")));
                params.add(new Parameter("sexo", Encryption.encrypt("")));
                params.add(new Parameter("dataNascimento", Encryption.encrypt("")));
                params.add(new Parameter("userid", Encryption.encrypt("")));

                Applic.getInstance().getWSRequests().requestGetWS(
                		ChooseTypeGame.this,
                    "https://www.campaign.example/integracao/cadastro", 
                    callback,
                    params,
                    null);
			}
		});
	}
	
	public void init() {
		// Runs on every resume, so the path is set and playback restarted each time the user comes
		// back.
		mSurfaceView = (VideoView) findViewById(R.id.act_choose_game_surface);  
		// A null controller keeps playback controls off the background video.
		mSurfaceView.setMediaController(null);
          
        mSurfaceView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return true;
			}});

		// The file is read from external storage; if it is missing or unplayable, the error
		// listener set below reveals the static image.
		mSurfaceView.setVideoPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.draratro/background_home.mp4");
        mSurfaceView.start();
        // Set after start, this is the listener in effect: on any playback error it shows the
        // fallback image, and returning true marks the error handled so the platform shows no
        // error dialog.
        mSurfaceView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				((ImageView)findViewById(R.id.act_chose_game_type_image_back)).setVisibility(View.VISIBLE);
				return true;
			}
		});
        // After the first full play, looping is switched on and playback restarts; with looping
        // on, this callback does not fire again.
        mSurfaceView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.setLooping(true);
				mSurfaceView.start();
			}
		});
        
		// Music starts on each resume and is stopped in onPause, so it plays only while this
		// screen is in front.
		Applic.getInstance().startTrilha(R.raw.trilha_principal);
	}
	
	@Override
	protected void onPause() {
		// Music stops before super.onPause so it never keeps playing over the next screen.
		Applic.getInstance().stopTrilha();
		
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			// The catch covers the case where onReceive has already unregistered the receiver.
			if(receiver != null){
				unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
		}
		
		Applic.getInstance().stopTrilha();
		
		try {
			// Wrapped so a tracker failure cannot break activity teardown.
			EasyTracker.getInstance().activityStop(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// init must come first because it starts the music that every button handler then stops.
		init();
		configureListeners();
	}
	
	/*************************************************************
	 * WS Callback, when enter this activity by console test code*
	 *************************************************************/
	class UserAccountCallback implements WSCallBack {
		/**
		 * Receives the account-request reply started by the test-game button.
		 */
		@Override
		public void onResult(JSONObject result) {
			if (result != null) {
				try {
					// If appkey is missing, getString throws, the catch logs it and InitGame is
					// not started. If only nomeUsuario is missing, InitGame has already started
					// but no user name is saved.
					SharedPrefController.setToken(result.getString("appkey"));
					
					Intent i = new Intent(ChooseTypeGame.this, InitGame.class);
					startActivity(i);
					
					Applic.getInstance().stopTrilha();
					
					SharedPrefController.setUserName(Encryption.decrypt( result.getString("nomeUsuario").getBytes()));
				} catch (Exception e) {
					Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
				}
			}
		}
	}

}
