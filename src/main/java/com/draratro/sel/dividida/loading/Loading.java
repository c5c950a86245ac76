/*
 * Runs the loading screen: a looping background video, a blinking text, and a sequence that
 * downloads ten videos one by one into a folder on external storage while two images animate as a
 * progress bar. Each download runs in an AsyncTask, and when it ends, request posts animateRain on
 * a Handler every 100 ms. After ten ticks, animateRain bumps counter and starts the next download.
 * The fields counter, percent and tries are shared by these steps and say which video and tick
 * come next. When the bottom strip reaches the screen width, Splash opens and this activity
 * finishes.
 */
package com.draratro.sel.dividida.loading;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.Splash;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.core.social.twitter.TwitterActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class Loading extends Activity {
	
	protected File dir;
	private VideoView mSurfaceView;
	private Uri video;
	
	
	
	ImageView imageRain, imageBottom;
	TextView textCarregando;
	/**
	 * counter picks the video in downloadVideos (0 to 9), percent counts animation ticks for that
	 * video (0 to 9), and tries counts failed attempts at it; tries is raised on the background
	 * thread and reset on the main thread.
	 */
	int counter = 0,  percent = 0, tries = 0;
	/**
	 * Created on the first request, which runs on the main thread, so the runnables posted to it
	 * run there too.
	 */
	public Handler handler = null;
	public Runnable runnable = null;
	

		
	/**
	 * animaIn and animaOut start each other when they end, so the text fades in and out each
	 * second with nothing in this class stopping the loop.
	 */
	public void animaIn(){
		Animation animationHealtHome = AnimationUtils.loadAnimation(Loading.this, android.R.anim.fade_in);
    	animationHealtHome.setDuration(1000);
    	animationHealtHome.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				animaOut();
				
			}
		});
    	textCarregando.startAnimation(animationHealtHome);
		
	}
	
	
	public void animaOut(){
		Animation animationHealtHome = AnimationUtils.loadAnimation(Loading.this, android.R.anim.fade_out);
    	animationHealtHome.setDuration(1000);
    	animationHealtHome.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				animaIn();
				
			}
		});
    	textCarregando.startAnimation(animationHealtHome);
		
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_loading);
		
		//limpa a sessão do Twitter.
		try {
			TwitterActivity.logoutFromTwitters(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		imageRain = (ImageView) findViewById(R.id.act_loading_rain_gray150);
		// Pins the rain image's height to its drawable's own height, which animateRain later
		// shrinks step by step.
		imageRain.getLayoutParams().height = imageRain.getDrawable().getIntrinsicHeight();
				
		imageBottom = (ImageView) findViewById(R.id.act_loading_image_faixa_botton);
		
		textCarregando = (TextView) findViewById(R.id.act_loading_text_carregando_informacoes);
		
		// Downloads are written here; if the folder can't be made, each FileOutputStream fails and
		// that video is skipped after its tries.
		dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.draratro");
		dir.mkdirs();
		
		AnalyticsUtil.sendPageView(Loading.this,
				TrackingScreenType.SCREEN_LOADING.getValue());
		
		animaIn();
		
		// The bundled video plays while the first download starts; neither waits for the other.
		runBackgroundVideo();		
		makeDownloads();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	public void makeDownloads() {

		new AsyncTask<Void, Void, Void>() {


				@Override
				protected Void doInBackground(Void... params) {
					
					// Runs on a background thread; counter stays fixed until animateRain moves it
					// after the ten ticks that onPostExecute starts.
					downloadVideos();
					
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// Back on the main thread, this starts the ten ticks for the video just
					// handled, whether it was saved or skipped.
					request();
				}
			}.execute();


	}
	
	
	
	public void downloadVideos(){
		
		
		InputStream input = null;
		OutputStream output = null;

		String url = "", filename = "";

		// counter picks the file, e.g. 0 fetches the first-access video and 9 the sent-play one;
		// any other value leaves both strings empty.
		if (counter == 0) {
			url = "http://media.example/upload/videos/primeiro_acesso.mp4";
			filename = dir + "/primeiro_acesso.mp4";
		} else if ( counter == 1) {
			url = "http://media.example/upload/videos/badges_blue.mp4";
			filename = dir + "/badges_blue.mp4";
		} else if ( counter == 2) {
			url = "http://media.example/upload/videos/badges_green.mp4";
			filename = dir + "/badges_green.mp4";
		} else if ( counter == 3) {
			url = "http://media.example/upload/videos/badges_red.mp4";
			filename = dir + "/badges_red.mp4";
		} else if ( counter == 4) {
			url = "http://media.example/upload/videos/disputa.mp4";
			filename = dir + "/disputa.mp4";
		} else if ( counter == 5) {
			url = "http://media.example/upload/videos/distribua_pontos.mp4";
			filename = dir + "/distribua_pontos.mp4";
		} else if ( counter == 6) {
			url = "http://media.example/upload/videos/introducao.mp4";
			filename = dir + "/introducao.mp4";
		} else if ( counter == 7) {
			url = "http://media.example/upload/videos/background_home.mp4";
			filename = dir + "/background_home.mp4";
		} else if ( counter == 8) {
			url = "http://media.example/upload/videos/subiu_serie.mp4";
			filename = dir + "/subiu.mp4";
		} else if ( counter == 9) {
			url = "http://media.example/upload/videos/jogada_enviada.mp4";
			filename = dir + "/enviou.mp4";
		}

		try {

			// An empty url makes this constructor throw, which lands in the catch below with no
			// retry.
			URL URLaudio = new URL(url);
			URLConnection connection = URLaudio.openConnection();
			connection.connect();

			// openStream opens its own connection to the same address; the bytes come from that
			// one, not from the connection opened above.
			input = new BufferedInputStream(URLaudio.openStream());
			output = new FileOutputStream(filename);

			byte data[] = new byte[1024];
			int count;

			// Copies in 1 KB blocks until read returns -1 at end of stream; the last block may be
			// shorter, so only count bytes are written.
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}
			
		} catch (Exception e) {
			
			 // A NullPointerException may carry no message, so its whole text is logged instead.
			 Log.e(getClass().getSimpleName(), e instanceof NullPointerException
					? e.toString() : e.getMessage());
			
			 // Retries, up to three tries a video, unless there was nothing to download. A video
			 // that still fails is skipped.
			 if (!(filename.equals("") && url.equals("")) && ++tries < 3)
				 downloadVideos();
			
		} finally {
			// Flush comes before close so buffered bytes reach the file, and each helper catches
			// its own error so one failing stream still lets the others close. A retry from the
			// catch runs before this block, so a failed attempt's streams stay open until its
			// retries return.
			closeOutPutFlush(output);
			closeOutPutClose(output);
			closeInput(input);
		}
		
	}

	public void closeInput(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {
				Log.e(getClass().getSimpleName(), e instanceof NullPointerException
						? e.toString() : e.getMessage());
			}
		}
	}

	public void closeOutPutClose(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {
				Log.e(getClass().getSimpleName(), e instanceof NullPointerException
						? e.toString() : e.getMessage());
			}
		}
	}

	public void closeOutPutFlush(OutputStream out) {
		if (out != null) {
			try {
				out.flush();
			} catch (Exception e) {
				Log.e(getClass().getSimpleName(), e instanceof NullPointerException
						? e.toString() : e.getMessage());
			}
		}
	}
	
	public void animateRain(){
     	

			// New LayoutParams built only from the current width and height carry no
			// RelativeLayout rules from the old ones.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageRain.getLayoutParams().width, imageRain.getLayoutParams().height);
			imageRain.setLayoutParams(params);
						
			RelativeLayout.LayoutParams paramsBottom = new RelativeLayout.LayoutParams(imageBottom.getLayoutParams().width, imageBottom.getLayoutParams().height);
			imageBottom.setLayoutParams(paramsBottom);
			
     		// Drops any tick still queued so only the one scheduled below stays pending.
     		handler.removeCallbacks(runnable);
     		
     		// Each tick takes 1% of the green rain drawable's height off the gray rain and adds 1%
     		// of the screen width to the strip. For example, on a 720 px wide screen the strip
     		// grows 7 px a tick and 70 px a video; under 100 px, the integer step is 0.
     		int aux1PercentRain = ((ImageView) findViewById(R.id.act_loading_rain_green)).getDrawable().getIntrinsicHeight() / 100;
     		int aux1PercentBottom = getWindowManager().getDefaultDisplay().getWidth() / 100;
     		imageRain.getLayoutParams().height = imageRain.getLayoutParams().height - aux1PercentRain;
     		imageBottom.getLayoutParams().width = imageBottom.getLayoutParams().width + aux1PercentBottom;
     		
     		if ( imageRain.getLayoutParams().height <= 0)
     			imageRain.setVisibility(View.GONE);
     		
     		// Reaching the screen width ends loading and opens Splash, whatever video is current.
     		if ( imageBottom.getLayoutParams().width >= getWindowManager().getDefaultDisplay().getWidth()){
     			imageRain.setVisibility(View.GONE);
     			
     			Intent itLogin = new Intent(this, Splash.class);
     			startActivity(itLogin);
     			finish();
     		}
     		else if ( percent != 9 ){
     			request();
     			percent++;
     		}else{
      			percent = 0;
      			tries = 0;
      			counter++;   
      			makeDownloads();
    		}
     		

     	}

	
	
    @Override
     public void onBackPressed() {
    	
    	// Back is swallowed, so the activity stays and only a notice is shown until the sequence
    	// ends.
    	Toast.makeText(this, this.getResources().getString(R.string.generic_alert), Toast.LENGTH_LONG).show();
    	  
     }
    
    
    
    public void request(){
		
		  // Cancels the tick queued with the old runnable before the field is replaced; after
		  // that, the old one can no longer be reached to cancel.
		  if( handler != null && runnable != null  ) 
		        handler.removeCallbacks(runnable);
		  
		  
		  runnable = new Runnable() {
     		@Override
             public void run() { 	
           	  
     			animateRain();
           }
     		
     	};
     	
     	if( handler == null ) 
         handler = new Handler();
     	else
     	 handler.removeCallbacks(runnable);
     	
     	// Each tick runs 100 ms after the previous one was scheduled, so one video's ten ticks
     	// take about a second plus drawing time.
     	handler.postDelayed(runnable,100);
    }
    
    
    public void runBackgroundVideo(){
    	
        
		mSurfaceView = (VideoView) findViewById(R.id.surface_loading);
		
		mSurfaceView.setMediaController(null);

		// Points the VideoView at the raw resource bundled in the app, not at a downloaded file.
		video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_loading);

		mSurfaceView.setVideoURI(video);

		mSurfaceView.start();

		// Se der bosta no vídeo ele exibe a imagem tradicional.
		mSurfaceView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				((ImageView) findViewById(R.id.act_loading_image_back)).setVisibility(View.VISIBLE);

				// Returning true marks the error as handled, so the VideoView shows no error
				// dialog and the static image behind it appears instead.
				return true;

			}
		});
		
		mSurfaceView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override

			public void onPrepared(MediaPlayer mp) {
				// Looping is turned on once the player is ready, so the video repeats for as long
				// as the screen stays.
				mp.setLooping(true);
			}    	
		});
	}
    



}
