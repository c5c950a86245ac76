/*
 * Screen where the player spreads extra points over four attributes for the position passed in
 * EXTRA_POSITION. It binds its labels and buttons, then hands them to DistributePointsController,
 * which reads these protected fields directly and does all the click handling. A process-wide flag
 * in Applic marks a running instance: if the flag is already set, this instance clears it and
 * closes. A receiver for the Util.CLOSE_OTHER_ACTIVITYS broadcast lets other screens close this
 * one, and a soundtrack starts at creation and stops on pause and on destroy.
 */
package com.draratro.sel.dividida.sel.dividida.distribute;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.model.PositionsModel;
import com.draratro.sel.dividida.ui.TextViewPlayerOutLine;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.Util;

public class DistributePoints extends Activity {
	
	public static final String EXTRA_POSITION = "extra_position";

	protected TextView textQtdSpeed;
	protected TextView textQtdPower;
	protected TextView textQtdAbility;
	protected TextView textQtdBreath;
	
	protected Button btnSpeed;
	protected Button btnSpeedMinus;
	
	protected Button btnPower;
	protected Button btnPowerMinus;
	
	protected Button btnAbility;
	protected Button btnAbilityMinus;
	
	protected Button btnBreath;
	protected Button btnBreathMinus;
	
	protected Button btnApplyChanges;
	
	protected TextViewPlayerOutLine topPointsLabel;
	
	private DistributePointsController controller;
	
	protected PositionsModel.Positions position;
	
	private BroadcastReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_distribute_points);
		
		try {
			AnalyticsUtil.sendPageView(this,
					TrackingScreenType.SCREEN_DISTRIBUTE_POINTS.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Without the extra, position stays null, but the controller iterates its habilidades, so
		// callers must always pass it.
		if(getIntent() != null && getIntent().getExtras() != null){
			position = (PositionsModel.Positions) getIntent().getExtras().get(EXTRA_POSITION);
		}
		
		//finished this activity if already exist...
		if(Applic.getInstance().isRunningDistributePoints()){
			
			// A second launch resets the flag and closes itself, so the instance already shown
			// stays the only one.
			Applic.getInstance().setRunningDistributePoints(false);
			
			finish();
			
		}else{
			
			Applic.getInstance().setRunningDistributePoints(true);
		}
		
		textQtdBreath = (TextView)findViewById(R.id.act_distribute_points_label_qdt_points_breath);
		textQtdSpeed = (TextView)findViewById(R.id.act_distribute_points_label_qdt_points_speed);
		textQtdPower = (TextView)findViewById(R.id.act_distribute_points_label_qdt_points_power);
		textQtdAbility = (TextView)findViewById(R.id.act_distribute_points_label_qdt_points_ability);
		
		btnBreath = (Button)findViewById(R.id.act_distribute_points_btn_breath);
		btnBreathMinus = (Button)findViewById(R.id.act_distribute_points_btn_breath_minus);
		
		
		btnPower = (Button)findViewById(R.id.act_distribute_points_btn_power);
		btnPowerMinus = (Button)findViewById(R.id.act_distribute_points_btn_force_minus);
		btnSpeed = (Button)findViewById(R.id.act_distribute_points_btn_speed);
		btnSpeedMinus = (Button)findViewById(R.id.act_distribute_points_btn_speed_minus);
		
		
		btnAbility = (Button)findViewById(R.id.act_distribute_points_btn_ability);
		btnAbilityMinus = (Button)findViewById(R.id.act_distribute_points_btn_ability_minus);
		
		btnApplyChanges = (Button)findViewById(R.id.act_distribute_points_btn_apply);
		
		topPointsLabel = (TextViewPlayerOutLine)findViewById(R.id.act_distribute_points_label);
		
		// Must come after every findViewById above, because the controller's constructor fills
		// these labels and attaches listeners to these buttons.
		controller = new DistributePointsController(this, position);
		// Closes the screen when the close broadcast arrives and drops its own registration.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent i) {
				finish();
				unregisterReceiver(receiver);
				
			}
		};
		
		// Started only here, so after onPause stops it, a later onResume does not restart the
		// soundtrack.
		Applic.getInstance().startTrilha(R.raw.trilha_vestiario);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Applic.getInstance().stopTrilha();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Applic.getInstance().stopTrilha();
		// Gone: the next DistributePoints is no duplicate.
		Applic.getInstance().setRunningDistributePoints(false);
		// unregisterReceiver throws IllegalArgumentException when the receiver is no longer
		// registered, as after onReceive has already run, so the error is logged rather than
		// thrown.
		try{
			//analytics
			EasyTracker easyTracker = EasyTracker.getInstance();
			easyTracker.activityStop(this);
			
			unregisterReceiver(receiver);
		}catch(Exception e){
			Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered on resume so that a close broadcast can finish the screen while it is
		// showing.
		registerReceiver(receiver, new IntentFilter(Util.CLOSE_OTHER_ACTIVITYS));
	}

}
