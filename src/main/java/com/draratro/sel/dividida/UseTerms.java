/*
 * Shows the use-terms or privacy text and records acceptance of the terms. Two boolean extras
 * select the mode. Without the privacy extra, the terms title and description are set, and the
 * accept/reject panel replaces the close button while the stored acceptance is still empty.
 * startSW then wires the buttons and forwards to Splash at once when terms were already accepted
 * or a token exists and neither extra was passed. Accepting stores a non-empty marker and opens
 * Loading; close and reject only finish the screen after their sound.
 */
package com.draratro.sel.dividida;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.loading.Loading;
import com.draratro.sel.dividida.ui.TextViewNexaBold;
import com.draratro.sel.dividida.ui.TextViewPlayerBlack;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.util.TrackingClickType;
import com.draratro.sel.dividida.util.TrackingScreenType;

public class UseTerms extends Activity {

	/**
	 * Intent extra keys; passing either one stops the automatic forward in startSW.
	 */
	public static final String EXTRA_PRIVACY = "privacy_police";
	public static final String EXTRA_USE_TERMS = "use_terms";
	public boolean isPrivacyPolice = false;
	public boolean isUseTerms = false;
	
	private Button btnAcepts;
	private Button btnReject;
	private Button btnClose;
	private LinearLayout relativeButtons;
	private TextViewPlayerBlack textTitle;
	private TextViewNexaBold textSubTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_use_terms_new);

		
		//intent
		if(getIntent() != null && getIntent().getExtras() != null){
			// Missing extras default to false, which gives the terms screen.
			this.isPrivacyPolice = getIntent().getExtras().getBoolean(EXTRA_PRIVACY, false);
			this.isUseTerms = getIntent().getExtras().getBoolean(EXTRA_USE_TERMS, false);
		}
		
		AnalyticsUtil.sendPageView(this, TrackingScreenType.SCREEN_USE_TERMS.getValue());
		
		btnAcepts = (Button) findViewById(R.id.act_use_terms_new_btn_accept);
		btnReject= (Button) findViewById(R.id.act_use_terms_new_btn_reject);
		btnClose= (Button) findViewById(R.id.act_use_terms_new_btn_close);
		
		relativeButtons = (LinearLayout) findViewById(R.id.act_use_terms_new_title_buttons);
		
		textTitle = (TextViewPlayerBlack) findViewById(R.id.act_use_terms_new_title);
		textSubTitle = (TextViewNexaBold) findViewById(R.id.act_use_terms_new_description);
		
		// In privacy mode the panel visibility and both texts keep whatever the layout defines.
		if(isPrivacyPolice == false){
			
			// Show use_terms buttons
			if(SharedPrefController.getUseTerms().equals("")){
				relativeButtons.setVisibility(View.VISIBLE);
				btnClose.setVisibility(View.GONE);
			}
			
			textTitle.setText(getString(R.string.use_terms));
			textSubTitle.setText(getString(R.string.use_terms_description));
			
		}
		
		
		
		startSW();
	}
	
	private void configureListeners(){
		
		btnAcepts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.aceitar);
				// Any non-empty value serves as the acceptance marker checked in onCreate and
				// startSW; Loading is started before finish so the user moves on with the same
				// tap.
				SharedPrefController.setUseTerms("Feito");
				Intent intent = new Intent(UseTerms.this,  Loading.class);
				startActivity(intent);
				AnalyticsUtil.sendEvent(UseTerms.this, TrackingClickType.CLICK_USE_TERMS_YES.getValue());
				finish();
			}
		});
		
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.volta);
				// Close records the "no" analytics event, while reject below records none.
				AnalyticsUtil.sendEvent(UseTerms.this, TrackingClickType.CLICK_USE_TERMS_NO.getValue());
				finish();
			}
		});
		
		btnReject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.recusar);
				finish();
			}
		});
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			EasyTracker.getInstance().activityStop(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	//*****************//
	// Methods 		   //
	//*****************//
	public void startSW(){

		configureListeners();
		
		// For example, a first run with no extras, empty stored terms and an empty token leaves
		// this screen showing. After acceptance, the same launch is forwarded to Splash and this
		// activity finishes.
		if(!SharedPrefController.getUseTerms().equals("") || !Applic.getInstance().getToken().equals("")){

			// When opened with either extra the user asked to read the text, so the screen stays
			// even if the terms were already accepted.
			if(isPrivacyPolice == false && isUseTerms == false){
				Intent intent = new Intent(this,  Splash.class);
				startActivity(intent);
				finish();
			}
		}
	}
}
