/*
 * Shows a victory screen: it draws a layered shirt from the shirt record whose id sits in the
 * static id field, plays a chain of view animations, then closes itself. onCreate binds the views,
 * starts the victory track, sends a page view and calls verifi, which loads the shirt type and
 * palette, paints the layers and sets up the first fade. Each animation's end listener starts the
 * next step: the winner text fade, the shirt slide-in, five glow and confetti pulses counted by
 * counter, then the closed background fades in and slides before finish(). onPause stops the track
 * that onCreate started.
 */
package com.draratro.sel.dividida.home.signup.opponent;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.model.Paleta;
import com.draratro.sel.dividida.model.TypeShirt;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.ShirtDataSource;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.Util;

public class GameWin extends Activity implements Runnable {

	
	
	/**
	 * Number of extra glow pulses already started by animaOut. It rises from 0 to 4, so animaIn
	 * runs once from the slide-in and four more times from animaOut, five pulses in all, before
	 * the closing sequence.
	 */
	int counter = 0;
	
	/**
	 * Read only by run, so that only its first call reveals the shirt layout.
	 */
	boolean isFirst = true;
	
	protected Paleta paleta;
	
	protected TypeShirt typeShirt;
	
	protected ShirtDataSource shirtDataSource;
	
	protected ImageView imageLayer1Home;

	protected ImageView imageBgConfetes;
	
	protected ImageView imageLayer2Home;

	protected ImageView imageLayer3Home;

	protected ImageView imageLayer4Home;

	protected ImageView imageLayer6Home;

	protected ImageView imageLayer7Home;

	protected RelativeLayout relativeHome;
	
	protected ImageView imageBgOpened;
	
	protected ImageView imageBgClosed;
	
	protected ImageView imageBgBrilho;
	
	/**
	 * verifi reads this during onCreate, so it must hold the shirt id before the activity is
	 * launched.
	 */
	public static String id = "";

	TextView winner;
	
	@Override
	protected void onDestroy() {	
		// Stops the tracker session for this activity when the activity is destroyed.
		EasyTracker.getInstance().activityStop(this);
		super.onDestroy();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_anima_game_win);

		if(getIntent() != null) {
			getIntent().getExtras();
		}
		// Music keeps playing until onPause calls stopTrilha.
		Applic.getInstance().startTrilha(R.raw.trilha_vitoria);
		//Tracking
		try {
			// A failure while sending the page view is only printed, so the animation still runs.
			AnalyticsUtil.sendPageView(this, TrackingScreenType.SCREEN_CHALLENGE_WIN.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}

		shirtDataSource = new ShirtDataSource(this);

		relativeHome = (RelativeLayout)findViewById(R.id.act_anima_game_win_background_shirt);

		// The layer ids are looked up inside the shirt container rather than the whole content
		// view.
		imageLayer1Home = (ImageView)relativeHome.findViewById(R.id.widget_shirt_home_imageLayer1);

		imageLayer2Home = (ImageView)relativeHome.findViewById(R.id.widget_shirt_home_imageLayer2);

		imageLayer3Home = (ImageView)relativeHome.findViewById(R.id.widget_shirt_home_imageLayer3);

		imageLayer4Home = (ImageView)relativeHome.findViewById(R.id.widget_shirt_home_imageLayer4);

		imageLayer6Home = (ImageView)relativeHome.findViewById(R.id.widget_shirt_home_imageLayer6);

		imageLayer7Home = (ImageView)relativeHome.findViewById(R.id.widget_shirt_home_imageLayer7);
		
		imageBgOpened = (ImageView)findViewById(R.id.act_anima_game_win_background_opened);
		
		imageBgClosed = (ImageView)findViewById(R.id.act_anima_game_win_background_closed);
		
		imageBgBrilho = (ImageView)findViewById(R.id.act_anima_game_win_background_brilho);
		
		imageBgConfetes = (ImageView)findViewById(R.id.act_anima_game_win_background_confetes);
		
		winner = (TextView) findViewById(R.id.act_anima_game_win_text_winner);
		
		// The shirt stays hidden until the winner text fade ends and it slides in.
		relativeHome.setVisibility(View.GONE);
		
		// Must come after the view lookups, because setImages and configureAnimations use those
		// fields.
		verifi();
	}

	/**
	 * Fades in the winner text over 3000 ms. When that fade ends, the text is hidden, the shirt
	 * and the opened background are shown, and the shirt slides in over 800 ms before the glow
	 * loop starts.
	 */
	public void configureAnimations()
	{
		Animation fadeIn = AnimationUtils.loadAnimation(GameWin.this, android.R.anim.fade_in);
		fadeIn.setDuration(3000);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				winner.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				winner.setVisibility(View.GONE);
				relativeHome.setVisibility(View.VISIBLE);
				imageBgOpened.setVisibility(View.VISIBLE);
				Animation leftToRight = AnimationUtils.loadAnimation(GameWin.this, R.anim.slide_in_right_no_alpha);
				leftToRight.setDuration(800);
				leftToRight.setAnimationListener(new Animation.AnimationListener() {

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

				// relativeHome has just been made visible, so the attached slide runs when it is
				// next drawn.
				relativeHome.setAnimation(leftToRight);

			}
		});
		// setAnimation only attaches the fade, and it runs when the text view is drawn.
		winner.setAnimation(fadeIn);
	}

	/**
	 * One glow pulse: a 300 ms fade-in on the glow image that shows the glow and confetti at its
	 * start and hands over to animaOut at its end.
	 */
	public void animaIn()
	{
		 
		Animation animationHealtHome = AnimationUtils.loadAnimation(GameWin.this, android.R.anim.fade_in);
		animationHealtHome.setDuration(300);
		animationHealtHome.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				imageBgBrilho.setVisibility(View.VISIBLE);
				imageBgConfetes.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {			
				animaOut();
			}
		});
		
		
		imageBgBrilho.startAnimation(animationHealtHome);
	}
	
	/**
	 * Fades the glow out over 500 ms, and then either starts another pulse or runs the closing
	 * sequence.
	 */
	public void animaOut()
	{
		Animation animationHealtHome = AnimationUtils.loadAnimation(GameWin.this, android.R.anim.fade_out);
		animationHealtHome.setDuration(500);
		animationHealtHome.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// With counter at 0, 1, 2 and 3 another pulse starts. The increment runs right
				// after animaIn returns, well before this listener fires again, so at 4 the else
				// branch runs.
				if(counter <= 3)
				{					
					animaIn();
					counter++;
				}
				else
				{
					// Closing sequence: the closed background fades in over 500 ms while the glow,
					// the opened background and the shirt are hidden. It then slides in from the
					// left over 500 ms, and at the end it is hidden and the activity finishes.
					Animation animationHealtHome = AnimationUtils.loadAnimation(GameWin.this, android.R.anim.fade_in);
					animationHealtHome.setDuration(500);
					animationHealtHome.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							imageBgClosed.setVisibility(View.VISIBLE);
							imageBgBrilho.setVisibility(View.GONE);
							imageBgOpened.setVisibility(View.GONE);
							relativeHome.setVisibility(View.GONE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {			
							Animation animationHealtHome = AnimationUtils.loadAnimation(GameWin.this, R.anim.slide_in_left_no_alpha);
							animationHealtHome.setDuration(500);
							animationHealtHome.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									imageBgClosed.setVisibility(View.GONE);
									finish();
								}
							});
							imageBgClosed.startAnimation(animationHealtHome);
						}
					});
					imageBgClosed.startAnimation(animationHealtHome);
				}				
			}
		});
		imageBgBrilho.startAnimation(animationHealtHome);
	}
	
	/**
	 * Builds each layer's drawable name from the shirt type codes: gola 2 with manga 1 gives
	 * layer_sombra_gola2_manga1. It tints the layers from palette colours stored as hex without
	 * '#', so "FF0000" becomes "#FF0000". Layer4, the shadow, gets no tint. Color.parseColor
	 * throws on a value it cannot parse.
	 */
	private void setImages(ImageView layer1, ImageView layer2, ImageView layer3, ImageView layer4, ImageView layer6, ImageView layer7, Boolean needReverseImage)
	{
		layer1.setImageResource(R.drawable.layer_camisa);
		layer1.setVisibility(View.VISIBLE);
		layer2.setImageResource(getDrawable("layer_gola_"+typeShirt.getTipoGola()));
		layer3.setImageResource(getDrawable("layer_manga_"+typeShirt.getTipoManga()));
		layer4.setImageResource(getDrawable("layer_sombra_gola"+typeShirt.getTipoGola()+"_manga"+typeShirt.getTipoManga()));
		layer6.setImageResource(getDrawable("layer_estampa_"+typeShirt.getTipoFaixa()));
		layer7.setImageResource(getDrawable("layer_brasao_"+typeShirt.getTipoBrasao()));
		layer1.setColorFilter(Color.parseColor("#".concat(paleta.getCor1())), PorterDuff.Mode.SRC_IN);
		layer2.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())), PorterDuff.Mode.SRC_IN);
		layer3.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())), PorterDuff.Mode.SRC_IN);
		layer6.setColorFilter(Color.parseColor("#".concat(paleta.getCor3())), PorterDuff.Mode.SRC_IN);
		layer7.setColorFilter(Color.parseColor("#".concat(paleta.getCor5())), PorterDuff.Mode.SRC_IN);

		// Layer7, the crest, is not mirrored. If an error occurs, it is logged, and the layers
		// mirrored before it stay mirrored.
		if(needReverseImage){
			try{
				layer1.setImageDrawable(Util.mirrorImage(this, layer1.getDrawable()));
				layer2.setImageDrawable(Util.mirrorImage(this, layer2.getDrawable()));
				layer3.setImageDrawable(Util.mirrorImage(this, layer3.getDrawable()));
				layer4.setImageDrawable(Util.mirrorImage(this, layer4.getDrawable()));
				layer6.setImageDrawable(Util.mirrorImage(this, layer6.getDrawable()));
			}catch (Exception e){
				Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
			}
		}
	}

	public int getDrawable(String name) {
		// getIdentifier returns 0 when no drawable has that name.
		return getResources().getIdentifier(name, "drawable", getPackageName());
	}
	
	protected void onPause() {		
		// Stops the track on pause; nothing in this class restarts it on resume.
		Applic.getInstance().stopTrilha();
		super.onPause();
	}
	
	public void verifi() 
	{
		// The shirt type comes from the static id, and its paleta_id selects the palette, so
		// typeShirt must be loaded first.
		typeShirt= shirtDataSource.getTypeShirtByIdCamisa(id);
		paleta = shirtDataSource.getPaletaByIdPaleta(typeShirt.getPaleta_id());
		// Passes false, so the shirt is drawn unmirrored.
		setImages(imageLayer1Home, imageLayer2Home, imageLayer3Home, imageLayer4Home, imageLayer6Home, imageLayer7Home, false);

		configureAnimations();
	}

	@Override
	public void run() {
		if (isFirst){
			isFirst = false;
			relativeHome.setVisibility(View.VISIBLE);
		}
	

	}

}
