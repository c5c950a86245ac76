/*
 * Shows a challenge's partial result, lets the player pick one of four skills (breath, speed,
 * power, ability), and sends that choice to the server. onCreate reads the point values, ids and
 * challenge model from the launching intent, then marks which skills the challenge offers by
 * matching each skill title against localized strings. The first skill not offered is shown dimmed
 * in a top slot and its bottom row is hidden. Each skill button's handler records the chosen id in
 * idEscolhido and moves that skill into the second top slot, fading the previous choice back into
 * the bottom row. The apply button posts the choice, and PartialResultCallBack opens VerifyGame
 * with the parsed reply and closes this screen.
 */
package com.draratro.sel.dividida.home.signup.parcial.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.home.signup.opponent.VerifyGame;
import com.draratro.sel.dividida.model.ChalengeAceptModel;
import com.draratro.sel.dividida.model.ChalengeResultModel;
import com.draratro.sel.dividida.model.HabilityModel;
import com.draratro.sel.dividida.model.UserExibition;
import com.draratro.sel.dividida.util.Encryption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ParcialResult extends Activity {
	
	
	/**
	 * Intent extra keys; onCreate reads SHIRT_FRIEND, the four point keys, IDDESAFIO,
	 * EXTRA_CHALENGE and EXTRA_USER, and SHIRT_FRIEND and EXTRA_CHALENGE are reused as keys on the
	 * intent sent to VerifyGame.
	 */
	public static final String SHIRT_USER ="idCamisaUser";
	
	public static final String SHIRT_FRIEND ="idCamisaFriend";
	
	public static final String POINT_ABILITY ="abilityPoints";
	
	/**
	 * The value stored under this key goes into pointBreath and is shown in the breath row, not in
	 * a field named after health.
	 */
	public static final String POINT_HEALTG ="healthPoints";
	
	public static final String POINT_POWER ="powerPoints";
	
	public static final String POINT_SPEED ="speedPoints";
	
	public static final String IDDESAFIO ="idDesafio";
	
	public static final String EXTRA_CHALENGE = "extra_chalenge";
	
	public static final String EXTRA_USER = "user_extra";
	
    /**
     * Sends the selected skill; its handler refuses to send until idEscolhido has been set by a
     * skill tap.
     */
    private Button btnApply;
    
    /**
     * Top badge for the one skill the challenge does not offer, drawn at half alpha; it stays
     * blank when all four skills are offered.
     */
    private ImageView imgSelected1;
    
    /**
     * Top badge for the skill currently chosen; it is replaced on every valid skill tap.
     */
    private ImageView imgSelected2;
    
    /**
     * Bottom-row point values indexed 1 to 4 in the fixed order breath, speed, power, ability;
     * each is hidden and shown together with its matching Pts label and button.
     */
    private TextView result1;
    private TextView result2;
    private TextView result3;
    private TextView result4;
    private TextView result1Pts;
    private TextView result2Pts;
    private TextView result3Pts;
    private TextView result4Pts;
    /**
     * result1Top shows the points of the skill not offered and result2Top shows the points of the
     * chosen skill.
     */
    private TextView result1Top;
    private TextView result2Top;
    public TextView result3Top;    
    public TextView result4Top;
    public TextView result1PtsTop; 
    public TextView result2PtsTop;
    public TextView result3PtsTop;
    public TextView result4PtsTop;
    
    /**
     * Skill buttons in the same 1 to 4 order: breath, speed, power, ability, as the ids they are
     * bound to in onCreate show.
     */
    private Button imgButton1;
    private Button imgButton2;
    private Button imgButton3;
    private Button imgButton4;
    
    /**
     * True when the challenge's skill list holds a skill with the matching title; the click
     * handlers ignore taps on a skill whose flag is false and only restore rows whose flag is
     * true.
     */
    boolean one = false;
    boolean two = false;
    boolean three = false;
    boolean four = false;
    
    /**
     * Id of the chosen skill, empty until a valid skill button is tapped; the apply handler
     * compares it against the empty string.
     */
    protected String idEscolhido = "";
    
    /**
     * Server ids of the breath, speed, power and ability skills taken from the challenge model,
     * left empty for a skill the model does not list.
     */
    protected String um = "";
    protected String dois = "";
    protected String tres = "";
    protected String quatro = "";
    
	/**
	 * Challenge id from the intent, sent encrypted as divididaDesafio_id when the choice is
	 * applied.
	 */
	public String idDesafio;

	/**
	 * Source of the skill list read in onCreate; the apply handler only sends a request while this
	 * is non-null.
	 */
	ChalengeAceptModel chalengeAceptModel;

    /**
     * Forwarded unchanged to VerifyGame under SHIRT_FRIEND once the server accepts the choice.
     */
    private String idCamisaFriend;

	/**
	 * Point values arrive as strings and are shown as-is, with no parsing or range check.
	 */
	private String pointAbility;

	private String pointBreath;

	private String pointPower;

	private String pointSpeed;

	protected UserExibition userExtra;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_parcial_result);
        // Starts analytics tracking for this screen; onDestroy makes the matching activityStop
        // call.
        EasyTracker.getInstance().activityStart(this);
        
        //pegando os dados passados na intent
        if(getIntent() != null && getIntent().getExtras() != null )
        {
        	// Each extra is cast directly, so a value stored under a key with another type throws
        	// ClassCastException here, while a missing key leaves the field null.
        	this.idCamisaFriend = (String) getIntent().getExtras().get(SHIRT_FRIEND);
        	this.pointAbility   = (String) getIntent().getExtras().get(POINT_ABILITY);
        	this.pointBreath    = (String) getIntent().getExtras().get(POINT_HEALTG);
        	this.pointPower     = (String) getIntent().getExtras().get(POINT_POWER);
        	this.pointSpeed     = (String) getIntent().getExtras().get(POINT_SPEED);
        	this.idDesafio      = (String) getIntent().getExtras().get(IDDESAFIO);
        	this.chalengeAceptModel = (ChalengeAceptModel) getIntent().getExtras().get(EXTRA_CHALENGE);
        	this.userExtra		= (UserExibition) getIntent().getExtras().get(EXTRA_USER);
        }
        
        // All views are looked up before configureListeners runs, because the listeners are
        // attached to these fields.
        btnApply  = (Button) findViewById(R.id.act_partial_result_btn_apply);
        
        imgSelected1 = (ImageView) findViewById(R.id.imageSelected1);
        imgSelected2 = (ImageView) findViewById(R.id.imageSelected2);
        
        result1   =  (TextView) findViewById(R.id.act_parcial_result1);
        result2   =  (TextView) findViewById(R.id.act_parcial_result2);
        result3   =  (TextView) findViewById(R.id.act_parcial_result3);
        result4   =  (TextView) findViewById(R.id.act_parcial_result4);
        result1Pts   =  (TextView) findViewById(R.id.act_parcial_result1_pts);
        result2Pts   =  (TextView) findViewById(R.id.act_parcial_result2_pts);
        result3Pts   =  (TextView) findViewById(R.id.act_parcial_result3_pts);
        result4Pts   =  (TextView) findViewById(R.id.act_parcial_result4_pts);
        result1Top   =  (TextView) findViewById(R.id.act_parcial_result_top1);
        result2Top   =  (TextView) findViewById(R.id.act_parcial_result_top2);
        result3Top   =  (TextView) findViewById(R.id.act_parcial_result_top3);
        result4Top   =  (TextView) findViewById(R.id.act_parcial_result_top4);
        result1PtsTop   =  (TextView) findViewById(R.id.act_parcial_result_top1_pts);
        result2PtsTop   =  (TextView) findViewById(R.id.act_parcial_result_top2_pts);
        result3PtsTop   =  (TextView) findViewById(R.id.act_parcial_result_top3_pts);
        result4PtsTop   =  (TextView) findViewById(R.id.act_parcial_result_top4_pts);
        
        imgButton1 = (Button) findViewById(R.id.act_partial_result_btn_breath);
        imgButton2 = (Button) findViewById(R.id.act_parcial_result_btn_speed);
        imgButton3 = (Button) findViewById(R.id.act_parcial_result_btn_power);
        imgButton4 = (Button) findViewById(R.id.act_parcial_result_btn_ability);
        
        // Walks the challenge's skills once, recording each matched skill's id and setting its
        // flag; a title that matches none of the four strings is skipped, and a repeated title
        // overwrites the earlier id.
        for (int i = 0; i < chalengeAceptModel.getHabilidades().size(); i++) {
			HabilityModel h = chalengeAceptModel.getHabilidades().get(i);
			// Titles are compared with equals against string resources, so matching is exact and
			// case-sensitive and depends on the device's current locale resources.
			if(h.getTitulo().equals(getResources().getString(R.string.generic_breath))){
				um = h.getId();
				one = true;
			}
			else if(h.getTitulo().equals(getResources().getString(R.string.generic_speed))){
				dois = h.getId();
				two = true;
			}
			else if(h.getTitulo().equals(getResources().getString(R.string.generic_power))){
				tres = h.getId();
				three = true;
			}
			else if(h.getTitulo().equals(getResources().getString(R.string.generic_hability))){
				quatro = h.getId();
				four = true;
			}
		}
        
        // The bottom row shows all four values first; the block below then hides the row of the
        // skill that is not offered.
        result1.setText(pointBreath);
        result2.setText(pointSpeed);
        result3.setText(pointPower);
        result4.setText(pointAbility);
        
        
        // Because this is an else-if chain, only the first absent skill in the order breath,
        // speed, power, ability is moved to the top slot. For example, a challenge listing speed,
        // power and ability leaves one false, so breath fills the top slot and imgButton1
        // disappears, while a second absent skill would keep its bottom row.
        if (!one) {
			imgSelected1.setBackgroundDrawable(getResources().getDrawable(R.drawable.badge_breath_profile));
			imgSelected1.setAlpha(0.5f);
			result1Top.setText(pointBreath);

			imgButton1.setVisibility(View.GONE);
			result1.setVisibility(View.GONE);
			result1Pts.setVisibility(View.GONE);
			
		}
		else if (!two) {
			imgSelected1.setBackgroundDrawable(getResources().getDrawable(R.drawable.badge_speed_profile));
			imgSelected1.setAlpha(0.5f);
			result1Top.setText(pointSpeed);

			imgButton2.setVisibility(View.GONE);
			result2.setVisibility(View.GONE);
			result2Pts.setVisibility(View.GONE);
			
		}
		else if (!three) {
			imgSelected1.setBackgroundDrawable(getResources().getDrawable(R.drawable.badge_power_profile));
			imgSelected1.setAlpha(0.5f);
			result1Top.setText(pointPower);

			imgButton3.setVisibility(View.GONE);
			result3.setVisibility(View.GONE);
			result3Pts.setVisibility(View.GONE);
			
		}
		else if (!four) {
			imgSelected1.setBackgroundDrawable(getResources().getDrawable(R.drawable.badge_skills_profile));
			imgSelected1.setAlpha(0.5f);
			result1Top.setText(pointAbility);
			
			imgButton4.setVisibility(View.GONE);
			result4.setVisibility(View.GONE);
			result4Pts.setVisibility(View.GONE);
			
		}
        
        // Listeners read the flags and ids when a tap happens, so the state prepared above is what
        // the handlers act on.
        configureListeners();
        
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the analytics session that onCreate started, before the framework tears the
		// activity down.
		EasyTracker.getInstance().activityStop(this);
		super.onDestroy();
	}
    
	/**
	 * Attaches the apply handler and one handler per skill button. The four skill handlers share
	 * one pattern: take the skill, show it in top slot 2, hide its bottom row, then fade back the
	 * row of the skill chosen before it.
	 */
	public void configureListeners(){
		btnApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// The sound effect plays on every tap of apply, including the case where no skill
            	// has been chosen yet.
            	Applic.getInstance().startEffect(R.raw.setas_lateral);
            	// An empty idEscolhido means no offered skill has been tapped, so a toast prompts
            	// for a choice and nothing is sent.
            	if(idEscolhido.equals(""))
            	{
            		Toast.makeText(ParcialResult.this, "Selecione uma habilidade", Toast.LENGTH_SHORT).show();
            	}
            	else
            	{
            		PartialResultCallBack callback = new PartialResultCallBack();
            		// With no challenge model nothing is sent and no message is shown, so the tap
            		// has no visible effect beyond the sound.
            		if(chalengeAceptModel != null){
            			List<Parameter> params = new ArrayList<Parameter>();
            			// The app token is sent as appkey, and the challenge id and chosen skill
            			// id are both passed through Encryption.encrypt before sending.
            			params.add(new Parameter("appkey", Applic.getInstance().getToken()));
            			params.add(new Parameter("divididaDesafio_id", Encryption.encrypt(idDesafio)));
            			params.add(new Parameter("habilidadeEscolhida", Encryption.encrypt(idEscolhido)));
            			// The reply is delivered to PartialResultCallBack.onResult, which decides
            			// whether to leave this screen.
            			Applic.getInstance().getWSRequests().requestGetWS(ParcialResult.this, "dividida/desafio/proximo", callback, params , false);
            		}
            	}
            }
        });
		
		// Breath handler; it runs only when breath is offered, so a tap on a button for an absent
		// skill does nothing.
		imgButton1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(one == true){
					idEscolhido = um;
					// Top slot 2 and its points label are made visible here because they start
					// hidden until the first choice.
					imgSelected2.setBackgroundDrawable(getResources().getDrawable(R.drawable.badge_breath_profile));
					result2Top.setVisibility(View.VISIBLE);
					result2PtsTop.setVisibility(View.VISIBLE);
					result2Top.setText(pointBreath);
					// Hiding the chosen skill's own row stops the same skill from being picked
					// twice in a row.
					imgButton1.setVisibility(View.GONE);
					result1.setVisibility(View.GONE);
					result1Pts.setVisibility(View.GONE);
					// A row that is GONE while its flag is true can only be the previous choice,
					// since the absent skill's row is hidden with its flag false. For example,
					// tapping speed and then breath finds imgButton2 gone with two true, so speed
					// fades back. Only the first match in the order shown is restored per tap.
					if (imgButton2.getVisibility() == View.GONE && two == true) {
						//addAnimation
						Animation animationRain = AnimationUtils.loadAnimation(ParcialResult.this, android.R.anim.fade_in);
				        // Sets the fade-in to 1000 ms instead of the duration defined in the
				        // platform's fade_in resource.
				        animationRain.setDuration(1000);
				        
				        animationRain.setAnimationListener(new Animation.AnimationListener() {

				            @Override
				            public void onAnimationStart(Animation animation) {
				            	// The restored button, value and label become visible only when
				            	// the fade begins, so they appear together with the animation.
				            	imgButton2.setVisibility(View.VISIBLE);
				            	result2.setVisibility(View.VISIBLE);
				            	result2Pts.setVisibility(View.VISIBLE);
				            }

				            @Override
				            public void onAnimationRepeat(Animation animation) { }

				            @Override
				            public void onAnimationEnd(Animation animation) { }
				        });
				        // The fade runs on the button alone; the value and label reappear without
				        // animation.
				        imgButton2.startAnimation(animationRain);
					}
					else if (imgButton3.getVisibility() == View.GONE && three == true) {
						//addAnimation
						Animation animationRain = AnimationUtils.loadAnimation(ParcialResult.this, android.R.anim.fade_in);
				        animationRain.setDuration(1000);
				        
				        animationRain.setAnimationListener(new Animation.AnimationListener() {

				            @Override
				            public void onAnimationStart(Animation animation) {
				            	imgButton3.setVisibility(View.VISIBLE);
				            	result3.setVisibility(View.VISIBLE);
				            	result3Pts.setVisibility(View.VISIBLE);
				            }

				            @Override
				            public void onAnimationRepeat(Animation animation) { }

				            @Override
				            public void onAnimationEnd(Animation animation) { }
				        });
				        imgButton3.startAnimation(animationRain);
					}
					else if (imgButton4.getVisibility() == View.GONE && four == true) {
						//addAnimation
						Animation animationRain = AnimationUtils.loadAnimation(ParcialResult.this, android.R.anim.fade_in);
				        animationRain.setDuration(1000);
				        
				        animationRain.setAnimationListener(new Animation.AnimationListener() {

				            @Override
				            public void onAnimationStart(Animation animation) {
				            	imgButton4.setVisibility(View.VISIBLE);
				            	result4.setVisibility(View.VISIBLE);
				            	result4Pts.setVisibility(View.VISIBLE);
				            }

				            @Override
				            public void onAnimationRepeat(Animation animation) { }

				            @Override
				            public void onAnimationEnd(Animation animation) { }
				        });
				        imgButton4.startAnimation(animationRain);
					}
				}
			}
		});
		
		// Speed handler; same pattern as breath, checking breath, then power, then ability for the
		// row to restore.
		imgButton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(two == true){
					// Overwrites any earlier choice, so only the last tapped skill is sent by
					// apply.
					idEscolhido = dois;
					imgSelected2.setBackgroundDrawable(getResources().getDrawable(R.drawable.badge_speed_profile));
					result2Top.setVisibility(View.VISIBLE);
					result2PtsTop.setVisibility(View.VISIBLE);
					result2Top.setText(pointSpeed);
					imgButton2.setVisibility(View.GONE);
					result2.setVisibility(View.GONE);
					result2Pts.setVisibility(View.GONE);
					if (imgButton1.getVisibility() == View.GONE && one == true) {
						//addAnimation
						Animation animationRain = AnimationUtils.loadAnimation(ParcialResult.this, android.R.anim.fade_in);
				        animationRain.setDuration(1000);
				        
				        animationRain.setAnimationListener(new Animation.AnimationListener() {

				            @Override
				            public void onAnimationStart(Animation animation) {
				            	imgButton1.setVisibility(View.VISIBLE);
				            	result1.setVisibility(View.VISIBLE);
				            	result1Pts.setVisibility(View.VISIBLE);
				            }

				            @Override
				            public void onAnimationRepeat(Animation animation) { }

				            @Override
				            public void onAnimationEnd(Animation animation) { }
				        });
				        imgButton1.startAnimation(animationRain);
					}
					else if (imgButton3.getVisibility() == View.GONE && three == true) {
						//addAnimation
						Animation animationRain = AnimationUtils.loadAnimation(ParcialResult.this, android.R.anim.fade_in);
				        animationRain.setDuration(1000);
				        
				        animationRain.setAnimationListener(new Animation.AnimationListener() {

				            @Override
				            public void onAnimationStart(Animation animation) {
				            	imgButton3.setVisibility(View.VISIBLE);
				            	result3.setVisibility(View.VISIBLE);
				            	result3Pts.setVisibility(View.VISIBLE);
				            }

				            @Override
				            public void onAnimationRepeat(Animation animation) { }

				            @Override
				            public void onAnimationEnd(Animation animation) { }
				        });
				        imgButton3.startAnimation(animationRain);
					}
					else if (imgButton4.getVisibility() == View.GONE && four == true) {
						//addAnimation
						Animation animationRain = AnimationUtils.loadAnimation(ParcialResult.this, android.R.anim.fade_in);
				        animationRain.setDuration(1000);
				        
				        animationRain.setAnimationListener(new Animation.AnimationListener() {

				            @Override
				            public void onAnimationStart(Animation animation) {
				            	imgButton4.setVisibility(View.VISIBLE);
				            	result4.setVisibility(View.VISIBLE);
				            	result4Pts.setVisibility(View.VISIBLE);
				            }

				            @Override
				            public void onAnimationRepeat(Animation animation) { }

				            @Override
				            public void onAnimationEnd(Animation animation) { }
				        });
				        imgButton4.startAnimation(animationRain);
					}
				}
			}
		});
		
		// Power handler; same pattern, checking breath, then speed, then ability for the row to
		// restore.
		imgButton3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(three == true){
					// Stores the power skill's server id, which stays empty if the model did not
					// list power, although the flag check above already blocks that case.
					idEscolhido = tres;
					imgSelected2.setBackgroundDrawable(getResources().getDrawable(R.drawable.badge_power_profile));
					result2Top.setVisibility(View.VISIBLE);
					result2PtsTop.setVisibility(View.VISIBLE);
					result2Top.setText(pointPower);
					imgButton3.setVisibility(View.GONE);
					result3.setVisibility(View.GONE);
					result3Pts.setVisibility(View.GONE);
					if (imgButton1.getVisibility() == View.GONE && one == true) {
						//addAnimation
						Animation animationRain = AnimationUtils.loadAnimation(ParcialResult.this, android.R.anim.fade_in);
				        animationRain.setDuration(1000);
				        
				        animationRain.setAnimationListener(new Animation.AnimationListener() {

				            @Override
				            public void onAnimationStart(Animation animation) {
				            	imgButton1.setVisibility(View.VISIBLE);
				            	result1.setVisibility(View.VISIBLE);
				            	result1Pts.setVisibility(View.VISIBLE);
				            }

				            @Override
				            public void onAnimationRepeat(Animation animation) { }

				            @Override
				            public void onAnimationEnd(Animation animation) { }
				        });
				        imgButton1.startAnimation(animationRain);
					}
					else if (imgButton2.getVisibility() == View.GONE && two == true) {
						//addAnimation
						Animation animationRain = AnimationUtils.loadAnimation(ParcialResult.this, android.R.anim.fade_in);
				        animationRain.setDuration(1000);
				        
				        animationRain.setAnimationListener(new Animation.AnimationListener() {

				            @Override
				            public void onAnimationStart(Animation animation) {
				            	imgButton2.setVisibility(View.VISIBLE);
				            	result2.setVisibility(View.VISIBLE);
				            	result2Pts.setVisibility(View.VISIBLE);
				            }

				            @Override
				            public void onAnimationRepeat(Animation animation) { }

				            @Override
				            public void onAnimationEnd(Animation animation) { }
				        });
				        imgButton2.startAnimation(animationRain);
					}
					else if (imgButton4.getVisibility() == View.GONE && four == true) {
						//addAnimation
						Animation animationRain = AnimationUtils.loadAnimation(ParcialResult.this, android.R.anim.fade_in);
				        animationRain.setDuration(1000);
				        
				        animationRain.setAnimationListener(new Animation.AnimationListener() {

				            @Override
				            public void onAnimationStart(Animation animation) {
				            	imgButton4.setVisibility(View.VISIBLE);
				            	result4.setVisibility(View.VISIBLE);
				            	result4Pts.setVisibility(View.VISIBLE);
				            }

				            @Override
				            public void onAnimationRepeat(Animation animation) { }

				            @Override
				            public void onAnimationEnd(Animation animation) { }
				        });
				        imgButton4.startAnimation(animationRain);
					}
				}
			}
		});
		
		// Ability handler; same pattern, checking breath, then speed, then power for the row to
		// restore.
		imgButton4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(four == true){
					idEscolhido = quatro;
					// Uses the skills badge for ability, matching the drawable onCreate uses when
					// ability is the absent skill.
					imgSelected2.setBackgroundDrawable(getResources().getDrawable(R.drawable.badge_skills_profile));
					result2Top.setVisibility(View.VISIBLE);
					result2PtsTop.setVisibility(View.VISIBLE);
					result2Top.setText(pointAbility);
					imgButton4.setVisibility(View.GONE);
					result4.setVisibility(View.GONE);
					result4Pts.setVisibility(View.GONE);
					if (imgButton1.getVisibility() == View.GONE && one == true) {
						//addAnimation
						Animation animationRain = AnimationUtils.loadAnimation(ParcialResult.this, android.R.anim.fade_in);
				        animationRain.setDuration(1000);
				        
				        animationRain.setAnimationListener(new Animation.AnimationListener() {

				            @Override
				            public void onAnimationStart(Animation animation) {
				            	imgButton1.setVisibility(View.VISIBLE);
				            	result1.setVisibility(View.VISIBLE);
				            	result1Pts.setVisibility(View.VISIBLE);
				            }

				            @Override
				            public void onAnimationRepeat(Animation animation) { }

				            @Override
				            public void onAnimationEnd(Animation animation) { }
				        });
				        imgButton1.startAnimation(animationRain);
					}
					else if (imgButton2.getVisibility() == View.GONE && two == true) {
						//addAnimation
						Animation animationRain = AnimationUtils.loadAnimation(ParcialResult.this, android.R.anim.fade_in);
				        animationRain.setDuration(1000);
				        
				        animationRain.setAnimationListener(new Animation.AnimationListener() {

				            @Override
				            public void onAnimationStart(Animation animation) {
				            	imgButton2.setVisibility(View.VISIBLE);
				            	result2.setVisibility(View.VISIBLE);
				            	result2Pts.setVisibility(View.VISIBLE);
				            }

				            @Override
				            public void onAnimationRepeat(Animation animation) { }

				            @Override
				            public void onAnimationEnd(Animation animation) { }
				        });
				        imgButton2.startAnimation(animationRain);
					}
					else if (imgButton3.getVisibility() == View.GONE && three == true) {
						//addAnimation
						Animation animationRain = AnimationUtils.loadAnimation(ParcialResult.this, android.R.anim.fade_in);
				        animationRain.setDuration(1000);
				        
				        animationRain.setAnimationListener(new Animation.AnimationListener() {

				            @Override
				            public void onAnimationStart(Animation animation) {
				            	imgButton3.setVisibility(View.VISIBLE);
				            	result3.setVisibility(View.VISIBLE);
				            	result3Pts.setVisibility(View.VISIBLE);
				            }

				            @Override
				            public void onAnimationRepeat(Animation animation) { }

				            @Override
				            public void onAnimationEnd(Animation animation) { }
				        });
				        imgButton3.startAnimation(animationRain);
					}
				}
			}
		});
	}
    
	/**
	 * Handles the server reply to the apply request: an error code shows the server's message, and
	 * success parses the reply and moves on to VerifyGame.
	 */
	class PartialResultCallBack implements WSCallBack
    {
    	@Override
    	public void onResult(JSONObject pResult) 
    	{
    		// A null reply is dropped without any message, leaving the user on this screen.
    		if(pResult != null)
    		{
    	    	try
    	    	{
    	    		// Success is a code equal to "0" either as a string object or in its toString
    	    		// form, so both "0" and the number 0 count. Any other code, such as "2", shows
    	    		// the message field instead.
    	    		if(!pResult.get("code").equals("0") && !pResult.get("code").toString().equals("0")){
    	    			// The reply must carry a message field; if it is missing, the JSON lookup
    	    			// throws and the catch block below reports the error instead.
    	    			Toast.makeText(ParcialResult.this, pResult.get("message").toString(), Toast.LENGTH_SHORT).show();
    	    		}else{
        				Gson g = Applic.getInstance().getGson();
        				// The whole reply object, not a nested part of it, is mapped onto
        				// ChalengeResultModel using the app's shared Gson instance.
        				ChalengeResultModel rm = g.fromJson(pResult.toString(), ChalengeResultModel.class);
        				Intent i = new Intent(ParcialResult.this, VerifyGame.class);
            			// EXTRA_CHALENGE is reused as the key, but here it carries a
            			// ChalengeResultModel, not the ChalengeAceptModel this screen received.
            			i.putExtra(EXTRA_CHALENGE, rm);
            			i.putExtra(SHIRT_FRIEND, idCamisaFriend);
            			startActivity(i);
            			// Finishing removes this screen from the back stack, so going back from
            			// VerifyGame does not return to the skill choice.
            			ParcialResult.this.finish();
    	    		}
    	    	}
    	    	catch (Exception e) 
    	    	{
    	    		// Any failure while reading the code or message, parsing the reply, or
    	    		// starting the next screen is shown to the user as a toast carrying the
    	    		// exception's message.
    	    		Toast.makeText(ParcialResult.this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
    			}
    	
    		}
    	}
    }
}
