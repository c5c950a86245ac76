/*
 * Shows a level-pass screen: it starts a raw-resource track through the shared Applic instance,
 * offers close, back and register buttons, and plays a video from external storage. onCreate binds
 * the views and wires the buttons, then onResume calls init to start the video. Close and back
 * finish the screen and clear Applic's isRunning flag. Register instead opens SociaLogin and
 * finishes without touching that flag.
 */
package com.draratro.sel.dividida.nivel.pass;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.VideoView;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.social.SociaLogin;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.TrackingScreenType;

public class NivelPass extends Activity {

	protected Button btnClose;
	protected ImageView btnBack;
	protected ImageView btnRegister;
	protected ImageView bg;
	private VideoView mSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_nivel_pass);
		
		// Analytics failures are caught and printed so they cannot stop the screen from opening.
		try {
			AnalyticsUtil.sendPageView(this,TrackingScreenType.SCREEN_NIVEL_PASS.getValue());	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		btnClose = (Button) findViewById(R.id.act_nivel_pass_btn_close);
		btnBack = (ImageView) findViewById(R.id.act_nivel_pass_btn_back);
		btnRegister = (ImageView) findViewById(R.id.act_nivel_pass_btn_register);
		bg = (ImageView) findViewById(R.id.act_nivel_pass_img_bg);
		
		configureListeners();
		Applic.getInstance().startTrilha(R.raw.subiu_de_serie);
	}

	private void configureListeners() {
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.volta);
				finish();
				// isRunning is cleared after finish(); the register button below leaves the flag
				// unchanged.
				Applic.getInstance().isRunning = false;
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.recusar);
				finish();
				Applic.getInstance().isRunning = false;
			}
		});

		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.aceitar);
				Intent intent = new Intent(NivelPass.this, SociaLogin.class);
				// SociaLogin receives the constant 1 under its EXTRA_ID_QUARENTA key.
				intent.putExtra(SociaLogin.EXTRA_ID_QUARENTA,1);
				startActivity(intent);
				finish();
			}
		});
	}
	
	/**
	 * Looks up the VideoView, points it at subiu.mp4 under the external storage directory and
	 * starts it. On an error or at completion the view is set to GONE so it no longer covers the
	 * layout.
	 */
	public void init(){
		mSurfaceView = (VideoView) findViewById(R.id.act_nivel_pass_surface);
		mSurfaceView.setMediaController(null);
		mSurfaceView.setVideoPath(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/Android/data/com.draratro/subiu.mp4");
		mSurfaceView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mSurfaceView.setVisibility(View.GONE);
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own.
				return true;
			}
		});
		mSurfaceView.start();
		mSurfaceView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.setLooping(false);
				mSurfaceView.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Plays the same file as init but sets no error listener, so a bad or missing file falls to
	 * VideoView's default error handling and the view stays visible.
	 */
	public void inist(){
		mSurfaceView = (VideoView) findViewById(R.id.act_nivel_pass_surface);
		mSurfaceView.setMediaController(null);
		mSurfaceView.setVideoPath(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/Android/data/com.draratro/subiu.mp4");
		mSurfaceView.start();
		mSurfaceView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.setLooping(false);
				mSurfaceView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the video is reloaded and restarts from the beginning each time
		// the screen returns to the foreground.
		init();
	}
}
