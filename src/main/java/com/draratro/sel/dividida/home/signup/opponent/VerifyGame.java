/*
 * Shows the result screen of a shirt challenge: it draws the challenged user's shirt and the
 * opponent's shirt from layered drawables, plays an animated reveal of four attribute comparisons,
 * then either shows a defeat message or moves on to the point-distribution and win screens.
 * onCreate reads the challenge result and the opponent shirt id from the intent, binds the views
 * and calls verifi. verifi loads each shirt's type and palette through ShirtDataSource into the
 * shared typeShirt and paleta fields before each setImages call. configureAnimations chains
 * fade-ins through nested listeners, and the last one calls run, which branches on the result's
 * ganhei flag.
 */
package com.draratro.sel.dividida.home.signup.opponent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.signup.distribute.points.DistributeShirtPoints;
import com.draratro.sel.dividida.model.ChalengeResultModel;
import com.draratro.sel.dividida.model.Paleta;
import com.draratro.sel.dividida.model.TypeShirt;
import com.draratro.sel.dividida.ui.TextViewPlayerBlack;
import com.draratro.sel.dividida.ui.TextViewPlayerOutLine;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.ShirtDataSource;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.Util;
import com.draratro.sel.dividida.util.Util.TypeLog;

/**
 * Implements Runnable so the last listener of the reveal chain can call run() directly.
 */
public class VerifyGame extends Activity implements Runnable{

	/**
	 * Scratch state for the shirt being drawn: verifi and run set typeShirt, then paleta from its
	 * palette id, right before each setImages call, which reads both; calling setImages without
	 * refreshing them redraws the previous shirt's look.
	 */
	protected Paleta paleta;
	/**
	 * Opponent shirt id from the SHIRT_FRIEND extra; drawn in the visitor slot and forwarded as
	 * idCamisaFriend on a win.
	 */
	private String idCamisaFriend;
	protected TypeShirt typeShirt;
	/**
	 * Challenge result from EXTRA_CHALENGE; its dados supply the challenged shirt id, the
	 * per-attribute results, the ganhei flag and the challenge id.
	 */
	protected ChalengeResultModel chalengeResultModel;
	protected ShirtDataSource shirtDataSource;
	public String idDesafio;
	/**
	 * Set to the current activity in onCreate before verifi runs; setImages, getDrawable and run
	 * use it for context and resources.
	 */
	public static VerifyGame instance;
	/**
	 * Intent extra keys; onCreate reads EXTRA_CHALENGE and SHIRT_FRIEND and run passes GAME, while
	 * run's other extras use literal strings equal to SHIRT_USER, SHIRT_FRIEND and IDDESAFIO.
	 */
	public static final String GAME = "game", IDDESAFIO = "idDesafio", SHIRT_FRIEND = "idCamisaFriend", SHIRT_USER = "idCamisaUser", EXTRA_CHALENGE = "extra_chalenge";

	/**
	 * Attribute icon pairs; their backgrounds are set to on or off drawables during the reveal
	 * chain.
	 */
	protected ImageView powerHome;
	protected ImageView powerFriend;
	protected ImageView speedHome;
	protected ImageView speedFriend;
	protected ImageView habilityHome;
	protected ImageView habilityFriend;
	protected ImageView healthHome;
	protected ImageView healthFriend;
	protected ImageView imageRain;

	protected TextView pointingFriend;
	protected TextView pointingHome;
	protected TextView pointingShirtWin;
	protected ImageView layerVisitorPoints;
	protected ImageView layerHomePoints;
	protected ImageView layerShirtWinPoints;

	/**
	 * Six drawable layers (1, 2, 3, 4, 6 and 7) for each of the three shirt slots: home, visitor
	 * and winner.
	 */
	protected ImageView imageLayer1Home;
	protected ImageView imageLayer2Home;
	protected ImageView imageLayer3Home;
	protected ImageView imageLayer4Home;
	protected ImageView imageLayer6Home;
	protected ImageView imageLayer7Home;
	protected ImageView imageLayer1Visitor;
	protected ImageView imageLayer2Visitor;
	protected ImageView imageLayer3Visitor;
	protected ImageView imageLayer4Visitor;
	protected ImageView imageLayer6Visitor;
	protected ImageView imageLayer7Visitor;
	protected ImageView imageLayer1ShirtWin;
	protected ImageView imageLayer2ShirtWin;
	protected ImageView imageLayer3ShirtWin;
	protected ImageView imageLayer4ShirtWin;
	protected ImageView imageLayer6ShirtWin;
	protected ImageView imageLayer7ShirtWin;
	protected RelativeLayout relativeHome;
	protected RelativeLayout relativeVisitor;
	protected RelativeLayout relativeWin;
	protected TextViewPlayerOutLine textWinner;
	protected Handler handler = new Handler();

	/**
	 * Cleared on the first call to run, so run's body executes at most once per activity instance.
	 */
	boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_game_win_new);
		// Paired with activityStop in onDestroy.
		EasyTracker.getInstance().activityStart(this);

		// Analytics failures are only printed, so they cannot abort screen setup.
		try {
			AnalyticsUtil.sendPageView(this, TrackingScreenType.SCREEN_CHALLENGE_WIN.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}

		instance = this;

		imageRain = (ImageView) findViewById(R.id.rain);
		healthHome = (ImageView) findViewById(R.id.icon_health_home);
		speedHome = (ImageView) findViewById(R.id.icon_speed_home);
		powerHome = (ImageView) findViewById(R.id.icon_power_home);
		habilityHome = (ImageView) findViewById(R.id.icon_hability_home);

		healthFriend = (ImageView) findViewById(R.id.icon_health_friend);
		speedFriend = (ImageView) findViewById(R.id.icon_speed_friend);
		powerFriend = (ImageView) findViewById(R.id.icon_power_friend);
		habilityFriend = (ImageView) findViewById(R.id.icon_hability_friend);

		textWinner = (TextViewPlayerOutLine) findViewById(R.id.act_game_win_text_winner);

		// Background track for this screen; onPause stops it.
		Applic.getInstance().startTrilha(R.raw.trilha_vestiario);

		// verifi() reads chalengeResultModel and idCamisaFriend without checking them, so
		// EXTRA_CHALENGE and SHIRT_FRIEND must both be present.
		if(getIntent() != null && getIntent().getExtras() != null){
			this.chalengeResultModel = (ChalengeResultModel) getIntent().getExtras().get(EXTRA_CHALENGE);
			this.idCamisaFriend = (String) getIntent().getExtras().get(SHIRT_FRIEND);
		}

		// verifi below and run both query shirts through this, so it must exist before verifi is
		// called.
		this.shirtDataSource = new ShirtDataSource(this);

		this.relativeHome = (RelativeLayout) findViewById(R.id.act_game_win_home);
		// Both shirt slots start hidden; the slide-in listeners in configureAnimations make each
		// visible when its animation starts.
		this.relativeHome.setVisibility(View.GONE);

		this.relativeVisitor = (RelativeLayout) findViewById(R.id.act_game_win_friend);
		this.relativeVisitor.setVisibility(View.GONE);

		// Scoped to relativeHome because all three containers reuse the widget_shirt_home ids; an
		// activity-wide findViewById would return one view for every slot.
		this.imageLayer1Home = (ImageView) relativeHome.findViewById(R.id.widget_shirt_home_imageLayer1);
		this.imageLayer2Home = (ImageView) relativeHome.findViewById(R.id.widget_shirt_home_imageLayer2);
		this.imageLayer3Home = (ImageView) relativeHome.findViewById(R.id.widget_shirt_home_imageLayer3);
		this.imageLayer4Home = (ImageView) relativeHome.findViewById(R.id.widget_shirt_home_imageLayer4);
		this.imageLayer6Home = (ImageView) relativeHome.findViewById(R.id.widget_shirt_home_imageLayer6);
		this.imageLayer7Home = (ImageView) relativeHome.findViewById(R.id.widget_shirt_home_imageLayer7);
		this.layerHomePoints = (ImageView) relativeHome.findViewById(R.id.widget_shirt_home_layer_points);
		// The field is a TextView, but the layout view is cast to TextViewPlayerBlack, so a
		// different widget type here would throw ClassCastException.
		this.pointingHome  = (TextViewPlayerBlack) relativeHome.findViewById(R.id.widget_shirt_home_pointing_user);

		this.imageLayer1Visitor = (ImageView) relativeVisitor.findViewById(R.id.widget_shirt_home_imageLayer1);
		this.imageLayer2Visitor = (ImageView) relativeVisitor.findViewById(R.id.widget_shirt_home_imageLayer2);
		this.imageLayer3Visitor = (ImageView) relativeVisitor.findViewById(R.id.widget_shirt_home_imageLayer3);
		this.imageLayer4Visitor = (ImageView) relativeVisitor.findViewById(R.id.widget_shirt_home_imageLayer4);
		this.imageLayer6Visitor = (ImageView) relativeVisitor.findViewById(R.id.widget_shirt_home_imageLayer6);
		this.imageLayer7Visitor = (ImageView) relativeVisitor.findViewById(R.id.widget_shirt_home_imageLayer7);
		this.pointingFriend = (TextViewPlayerBlack) relativeVisitor.findViewById(R.id.widget_shirt_home_pointing_user);
		this.layerVisitorPoints = (ImageView) relativeVisitor.findViewById(R.id.widget_shirt_home_layer_points);

		// The winner slot is not hidden here; run makes it visible.
		this.relativeWin = (RelativeLayout) findViewById(R.id.act_game_win_winner);		
		this.imageLayer1ShirtWin = (ImageView) relativeWin.findViewById(R.id.widget_shirt_home_imageLayer1);
		this.imageLayer2ShirtWin = (ImageView) relativeWin.findViewById(R.id.widget_shirt_home_imageLayer2);
		this.imageLayer3ShirtWin = (ImageView) relativeWin.findViewById(R.id.widget_shirt_home_imageLayer3);
		this.imageLayer4ShirtWin = (ImageView) relativeWin.findViewById(R.id.widget_shirt_home_imageLayer4);
		this.imageLayer6ShirtWin = (ImageView) relativeWin.findViewById(R.id.widget_shirt_home_imageLayer6);
		this.imageLayer7ShirtWin = (ImageView) relativeWin.findViewById(R.id.widget_shirt_home_imageLayer7);

		// Draws both shirts and starts the reveal, so every view above must already be bound.
		verifi();
	}

	@Override
	protected void onDestroy() {
		EasyTracker.getInstance().activityStop(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Applic.getInstance().stopTrilha();
		super.onPause();
	}

	/**
	 * Starts three animations at once: rain fading in over 4000 ms, the home shirt sliding in from
	 * the left and the visitor from the right, 2000 ms each. Only the visitor's end starts the
	 * attribute chain: health, speed, power, then ability, each a 2000 ms fade of one icon pair
	 * whose start sets both icons from resultado entries 0 to 3 and whose end starts the next
	 * stage; the ability stage's end calls run.
	 */
	public void configureAnimations(){
		Animation animationRain = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		animationRain.setDuration(4000);
		animationRain.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				imageRain.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {}
		});
		imageRain.startAnimation(animationRain);


		Animation animationShirtHome = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		animationShirtHome.setDuration(2000);
		animationShirtHome.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				relativeHome.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {}
		});
		relativeHome.startAnimation(animationShirtHome);

		Animation animationShirtFriend = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		animationShirtFriend.setDuration(2000);
		animationShirtFriend.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				relativeVisitor.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// If the model or its resultado list is null the chain never starts, run is never
				// reached from here, and the screen stays on the two shirts. The list needs at
				// least four entries, since entries 0 to 3 are read.
				if(chalengeResultModel != null && chalengeResultModel.getDados().getResultado() != null){
					Animation animationHealtHome = AnimationUtils.loadAnimation(VerifyGame.this, android.R.anim.fade_in);
					animationHealtHome.setDuration(2000);
					animationHealtHome.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							// Rule shared by all four stages: both flags "1" or both "0" light
							// both icons; otherwise a desafiante of "1" lights only Friend and a
							// desafiado of "1" lights only Home. Example: desafiante "1",
							// desafiado "0" gives Home off, Friend on. Any other pair, such as "0"
							// and "2", matches no branch and both icons keep their layout
							// backgrounds.
							if(chalengeResultModel.getDados().getResultado().get(0).getDesafiante().equals("1") && chalengeResultModel.getDados().getResultado().get(0).getDesafiado().equals("1")){
								healthFriend.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_health_on));
								healthHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_health_on));
							}else if(chalengeResultModel.getDados().getResultado().get(0).getDesafiante().equals("0") && chalengeResultModel.getDados().getResultado().get(0).getDesafiado().equals("0")){
								healthFriend.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_health_on));
								healthHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_health_on));
							} else if(chalengeResultModel.getDados().getResultado().get(0).getDesafiante().equals("1")){
								healthHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_health_off));
								healthFriend.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_health_on));
							} else if(chalengeResultModel.getDados().getResultado().get(0).getDesafiado().equals("1")){
								healthHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_health_on));
								healthFriend.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_health_off));
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Speed stage, same rule on resultado entry 1; this local reuses the
							// outer name but is a new Animation.
							Animation animationHealtHome = AnimationUtils.loadAnimation(VerifyGame.this, android.R.anim.fade_in);
							animationHealtHome.setDuration(2000);
							animationHealtHome.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
									if(chalengeResultModel.getDados().getResultado().get(1).getDesafiante().equals("1") && chalengeResultModel.getDados().getResultado().get(1).getDesafiado().equals("1")){
										speedFriend.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_speed_on));
										speedHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_speed_on));
									} else if(chalengeResultModel.getDados().getResultado().get(1).getDesafiante().equals("0") && chalengeResultModel.getDados().getResultado().get(1).getDesafiado().equals("0")){
										speedFriend.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_speed_on));
										speedHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_speed_on));
									} else if(chalengeResultModel.getDados().getResultado().get(1).getDesafiante().equals("1")){
										speedHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_speed_off));
										speedFriend.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_speed_on));
									} else if(chalengeResultModel.getDados().getResultado().get(1).getDesafiado().equals("1")){
										speedHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_speed_on));
										speedFriend.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_speed_off));
									}
								}

								@Override
								public void onAnimationRepeat(Animation animation) {}

								@Override
								public void onAnimationEnd(Animation animation) {
									// Power stage, same rule on resultado entry 2.
									Animation animationHealtHome = AnimationUtils.loadAnimation(VerifyGame.this, android.R.anim.fade_in);
									animationHealtHome.setDuration(2000);
									animationHealtHome.setAnimationListener(new AnimationListener() {
										@Override
										public void onAnimationStart(Animation animation) {
											if(chalengeResultModel.getDados().getResultado().get(2).getDesafiante().equals("1") && chalengeResultModel.getDados().getResultado().get(2).getDesafiado().equals("1")){
												powerFriend.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_power_on));
												powerHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_power_on));
											} else if(chalengeResultModel.getDados().getResultado().get(2).getDesafiante().equals("0") && chalengeResultModel.getDados().getResultado().get(2).getDesafiado().equals("0")){
												powerFriend.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_power_on));
												powerHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_power_on));
											} else if(chalengeResultModel.getDados().getResultado().get(2).getDesafiante().equals("1")){
												powerHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_power_off));
												powerFriend.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_power_on));
											} else if(chalengeResultModel.getDados().getResultado().get(2).getDesafiado().equals("1")){
												powerHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_power_on));
												powerFriend.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_power_off));
											}
										}

										@Override
										public void onAnimationRepeat(Animation animation) {}

										@Override
										public void onAnimationEnd(Animation animation) {
											// Ability stage, same rule on resultado entry 3; its
											// end closes the chain.
											Animation animationHealtHome = AnimationUtils.loadAnimation(VerifyGame.this, android.R.anim.fade_in);
											animationHealtHome.setDuration(2000);
											animationHealtHome.setAnimationListener(new AnimationListener() {
												@Override
												public void onAnimationStart(Animation animation) {
													if(chalengeResultModel.getDados().getResultado().get(3).getDesafiante().equals("1") && chalengeResultModel.getDados().getResultado().get(3).getDesafiado().equals("1")){
														habilityFriend.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_hability_on));
														habilityHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_hability_on));
													} else if(chalengeResultModel.getDados().getResultado().get(3).getDesafiante().equals("0") && chalengeResultModel.getDados().getResultado().get(3).getDesafiado().equals("0")){
														habilityFriend.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_hability_on));
														habilityHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_hability_on));
													} else if(chalengeResultModel.getDados().getResultado().get(3).getDesafiante().equals("1")){
														habilityHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_hability_off));
														habilityFriend.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_hability_on));
													} else if(chalengeResultModel.getDados().getResultado().get(3).getDesafiado().equals("1")){
														habilityHome.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_hability_on));
														habilityFriend.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_hability_off));
													}
												}

												@Override
												public void onAnimationRepeat(Animation animation) {}

												@Override
												public void onAnimationEnd(Animation animation) {
													// Hands over to the result step; isFirst keeps run
													// from acting more than once.
													run();
												}
											});
											// One Animation instance drives both icons of the
											// pair, as in every stage.
											habilityFriend.startAnimation(animationHealtHome);
											habilityHome.startAnimation(animationHealtHome);
										}
									});
									powerFriend.startAnimation(animationHealtHome);
									powerHome.startAnimation(animationHealtHome);
								}
							});
							speedFriend.startAnimation(animationHealtHome);
							speedHome.startAnimation(animationHealtHome);
						}
					});
					healthFriend.startAnimation(animationHealtHome);
					healthHome.startAnimation(animationHealtHome);
				}
			}
		});
		relativeVisitor.startAnimation(animationShirtFriend);
	}

	/**
	 * Draws one shirt into six layer views from the current typeShirt and paleta: layer 1 is the
	 * plain body tinted with cor1, collar and sleeve layers 2 and 3 use cor2, stripe layer 6 uses
	 * cor3, crest layer 7 uses cor5, and shadow layer 4 stays untinted. SRC_IN keeps each
	 * drawable's alpha shape and replaces its colour.
	 */
	private void setImages(ImageView imageLayer1_, ImageView imageLayer2_, ImageView imageLayer3_, ImageView imageLayer4_,
			ImageView imageLayer6_, ImageView imageLayer7_, Boolean necessaryRevertImage) {

		imageLayer1_.setImageResource(R.drawable.layer_camisa);
		imageLayer1_.setVisibility(View.VISIBLE);
		// Resource names are built from the shirt type: tipoGola 2 gives layer_gola_2, and gola 1
		// with manga 3 gives the shadow layer_sombra_gola1_manga3.
		imageLayer2_.setImageResource(getDrawable("layer_gola_" + typeShirt.getTipoGola())); 
		imageLayer3_.setImageResource(getDrawable("layer_manga_" + typeShirt.getTipoManga()));
		imageLayer4_.setImageResource(getDrawable("layer_sombra_gola" + typeShirt.getTipoGola() + "_manga" + typeShirt.getTipoManga()));
		imageLayer6_.setImageResource(getDrawable("layer_estampa_" + typeShirt.getTipoFaixa()));
		imageLayer7_.setImageResource(getDrawable("layer_brasao_" + typeShirt.getTipoBrasao()));
		// Palette colours are stored without the leading #; Color.parseColor throws
		// IllegalArgumentException unless the result is a 6- or 8-digit hex colour.
		imageLayer1_.setColorFilter(Color.parseColor("#".concat(paleta.getCor1())),PorterDuff.Mode.SRC_IN);
		imageLayer2_.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())),PorterDuff.Mode.SRC_IN);
		imageLayer3_.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())),PorterDuff.Mode.SRC_IN);
		imageLayer6_.setColorFilter(Color.parseColor("#".concat(paleta.getCor3())),PorterDuff.Mode.SRC_IN);
		imageLayer7_.setColorFilter(Color.parseColor("#".concat(paleta.getCor5())),PorterDuff.Mode.SRC_IN);

		// Mirroring works on the drawables set above, so it must follow them. It flips layers 1,
		// 2, 3, 4 and 6 plus layerHomePoints, whichever layers were passed, and leaves layer 7 as
		// set. An exception is logged and skips the remaining flips, so the layers after it stay
		// unmirrored.
		if(necessaryRevertImage){
			try {
				layerHomePoints.setImageDrawable(Util.mirrorImage(instance, layerHomePoints.getDrawable()));
				imageLayer1_.setImageDrawable(Util.mirrorImage(instance, imageLayer1_.getDrawable()));
				imageLayer2_.setImageDrawable(Util.mirrorImage(instance, imageLayer2_.getDrawable()));
				imageLayer3_.setImageDrawable(Util.mirrorImage(instance, imageLayer3_.getDrawable()));
				imageLayer4_.setImageDrawable(Util.mirrorImage(instance, imageLayer4_.getDrawable()));
				imageLayer6_.setImageDrawable(Util.mirrorImage(instance, imageLayer6_.getDrawable()));
			} catch (Exception e) {
				Util.PrintLog(TypeLog.E, Util.TAG, e.getMessage(), e);}
		}
	}

	/**
	 * Resolves a drawable resource id by name in this app's package; getIdentifier returns 0 when
	 * no drawable has that name.
	 */
	public int getDrawable(String string) {
		return instance.getResources().getIdentifier(string, "drawable", instance.getPackageName());
	}

	/**
	 * Draws the challenged user's shirt mirrored in the home slot, then the opponent's shirt
	 * unmirrored in the visitor slot, then starts the animations; typeShirt and paleta are
	 * reloaded before each setImages call because setImages reads them.
	 */
	public void verifi(){
		typeShirt = shirtDataSource.getTypeShirtByIdCamisa(chalengeResultModel.getDados().getCamisaDesafiado());
		paleta = shirtDataSource.getPaletaByIdPaleta((typeShirt.getPaleta_id()));
		setImages(imageLayer1Home, imageLayer2Home, imageLayer3Home, imageLayer4Home, imageLayer6Home, imageLayer7Home, true);

		typeShirt = shirtDataSource.getTypeShirtByIdCamisa(idCamisaFriend);
		paleta = shirtDataSource.getPaletaByIdPaleta((typeShirt.getPaleta_id()));
		setImages(imageLayer1Visitor, imageLayer2Visitor, imageLayer3Visitor, imageLayer4Visitor, imageLayer6Visitor, imageLayer7Visitor, false);

		configureAnimations();
	}

	@Override
	public void run() {
		if(isFirst){
			isFirst = false;
			
			relativeWin.setVisibility(View.VISIBLE);
			relativeHome.setVisibility(View.GONE);
			relativeVisitor.setVisibility(View.GONE);
			imageRain.setVisibility(View.GONE);
			textWinner.setVisibility(View.VISIBLE);

			// Defeat: the challenged user's shirt fills the winner slot, the lost text fades in
			// red over 5000 ms, the defeat effect plays when the fade starts, and the screen
			// finishes when it ends.
			if(chalengeResultModel.getDados().getGanhei().equals("0")){
				Animation animationHealtHome = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
				animationHealtHome.setDuration(5000);
				animationHealtHome.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						typeShirt = shirtDataSource.getTypeShirtByIdCamisa(chalengeResultModel.getDados().getCamisaDesafiado());
						paleta = shirtDataSource.getPaletaByIdPaleta((typeShirt.getPaleta_id()));
						setImages(imageLayer1ShirtWin, imageLayer2ShirtWin, imageLayer3ShirtWin, imageLayer4ShirtWin, imageLayer6ShirtWin, imageLayer7ShirtWin, false);
						Applic.getInstance().startEffect(R.raw.trilha_derrota);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						finish();
					}
				});
				textWinner.setText(instance.getResources().getString(R.string.lost));
				textWinner.setTextColor(Color.RED);
				textWinner.startAnimation(animationHealtHome);
			}else{
				// Win: opens point distribution with a "+1" bonus, the challenged user's shirt as
				// idCamisaUser, the opponent's shirt, the challenge id and GAME false, then opens
				// GameWin and closes this screen.
				Intent intent = new Intent(this, DistributeShirtPoints.class);
				intent.putExtra("user_extra", Applic.getInstance().getCurrentUser());
				intent.putExtra("idCamisaUser", chalengeResultModel.getDados().getCamisaDesafiado());
				intent.putExtra("idCamisaFriend", idCamisaFriend);
				intent.putExtra("bonusPoints", "+1");
				intent.putExtra("idDesafio", chalengeResultModel.getDados().getDivididaDesafio_id());
				intent.putExtra(GAME, false);
				startActivity(intent);

				// GameWin receives the opponent shirt id through its static id field, set before
				// the start, rather than through an extra; it is started second, so with default
				// launch settings it sits above DistributeShirtPoints.
				Intent intents= new Intent(this, GameWin.class);
				GameWin.id = idCamisaFriend;
				startActivity(intents);
				finish();
			}
		}
	}
}
