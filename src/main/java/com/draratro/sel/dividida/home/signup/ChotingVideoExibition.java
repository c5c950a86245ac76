/*
 * Plays an intro video with a background track, then fetches the user's data and moves on to
 * Splash. onResume calls init, which loads the video from external storage and starts it. When the
 * video completes, or when the skip text is tapped, a usuarioExibir request is sent. Its
 * RequestUserDataCallback stores the parsed user in Applic, records the intro as seen and replaces
 * this screen with Splash. animaIn and animaOut call each other when their animation ends, so the
 * skip text keeps fading in and out.
 */
package com.draratro.sel.dividida.home.signup;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.Splash;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.model.UserExibition;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*Classe para exibição do Hud do Choting*/

public class ChotingVideoExibition extends Activity {
		
	/**
	 * Target of both the fade loop and the skip click listener; it is set to GONE in onCreate, and
	 * nothing in this class makes it visible again.
	 */
	TextView textSkipIntro;
	private VideoView mSurfaceView;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.act_splash);			
		
		textSkipIntro = (TextView) findViewById(R.id.act_splash_skip_intro);
		textSkipIntro.setVisibility(View.GONE);
		
		try {
			// The try keeps an analytics failure from aborting onCreate before the listener,
			// animation and music are set up.
			AnalyticsUtil.sendPageView(this, TrackingScreenType.SCREEN_MY_LOCKER_ROOM.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		textSkipIntro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				
				// Sends the same request as video completion does, so both paths end in
				// RequestUserDataCallback.
				RequestUserDataCallback callback = new RequestUserDataCallback(ChotingVideoExibition.this);
				List<Parameter> params = new ArrayList<Parameter>();
				params.add(new Parameter("appkey", Applic.getInstance().getToken()));	
				
				Applic.getInstance().getWSRequests().requestGetWS(ChotingVideoExibition.this, "dividida/geral/usuarioExibir", callback, params, false);
			}
		});
			
		// Starts the endless fade loop; each cycle is 500 ms in plus 500 ms out, one second in
		// all.
		animaIn();

				// The track is started only here; onPause stops it, and onResume does not start it
				// again.
				initMusicBackground();
	}

	
	//inicia a música de fundo
	public void initMusicBackground(){		
				Applic.getInstance().startTrilha(R.raw.camisas);
	}    
    
    //método responsável por fazer a animação de entrada do texto
	public void animaIn() {		
    	// When this fade-in ends, animaOut starts, and its end calls animaIn again.
    	Animation animationHealtHome = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
    	animationHealtHome.setDuration(500);
    	
    	animationHealtHome.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				animaOut();
    		}
		});    	
    	textSkipIntro.startAnimation(animationHealtHome);
    }
	
	//método responsável por fazer a animação de saída do texto
    public void animaOut() {    
    	Animation animationHealtHome = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
    	animationHealtHome.setDuration(500);
    	
    	animationHealtHome.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				animaIn();
    		}
		});
        textSkipIntro.startAnimation(animationHealtHome);   
    }
        
	public void init(){
		mSurfaceView = (VideoView) findViewById(R.id.surface_splash);
		mSurfaceView.setMediaController(null);
		// The video is read from a fixed path under the external storage root.
		String data = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.draratro/primeiro_acesso.mp4";
		mSurfaceView.setVideoPath(data);
		mSurfaceView.start();
		
		// The music is stopped before the request, so it does not play under the next screen.
		mSurfaceView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Applic.getInstance().stopTrilha();
					
				RequestUserDataCallback callback = new RequestUserDataCallback(ChotingVideoExibition.this);
				List<Parameter> params = new ArrayList<Parameter>();
				params.add(new Parameter("appkey", Applic.getInstance().getToken()));	
				Applic.getInstance().getWSRequests().requestGetWS(ChotingVideoExibition.this, "dividida/geral/usuarioExibir", callback, params, false);
			}
		});
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// init runs on every resume, so the path is set again and playback starts over.
    	init();        
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	
    	Applic.getInstance().stopTrilha();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	EasyTracker.getInstance().activityStop(this);
    	Applic.getInstance().stopTrilha();
    }

	/*TRATAMENTO DE CALLBACK*/	
	class RequestUserDataCallback implements WSCallBack{
		Activity activity;
		
		public RequestUserDataCallback(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(JSONObject result) {
			// On a null result nothing happens and this screen stays open.
			if (result != null) {
				try {
					Applic.getInstance().setCurrentUser(Applic.getInstance().getGson().fromJson(result.toString(), UserExibition.class));
					
					Intent intent = new Intent (ChotingVideoExibition.this, Splash.class) ;					
					// Stores "Feito" in shared preferences to record that the intro video has been
					// shown.
					SharedPrefController.setVideoShirtEntrance("Feito");    			             	    							
	  			  	ChotingVideoExibition.this.startActivity(intent);	  			  	
					// finish removes this screen from the back stack, so Back from Splash does not
					// return here.
					ChotingVideoExibition.this.finish();
				} catch (Exception e) {
					// A parse or navigation failure is only logged, and the activity stays where
					// it is.
					Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage());				
				}
			}
		}
	}
}
