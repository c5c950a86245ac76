/*
 * Shows the five-position choice screen and hands its work to InitGameController. Each onResume
 * asks the controller to fetch positions, and the controller wires the button clicks once they
 * load. A broadcast on Util.CLOSE_OTHER_ACTIVITYS closes the screen from elsewhere. Background
 * music follows the lifecycle: it stops in onPause and onDestroy, and it restarts in onResume when
 * the music preference is on.
 */
package com.draratro.sel.dividida.init.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.Util;

public class InitGame extends Activity {

	/**
	 * Protected, so InitGameController in the same package can attach listeners and swap
	 * backgrounds on these buttons.
	 */
	protected Button btnDefence;
	protected Button btnSideDefence;
	protected Button btnMiddleDefence;
	protected Button btnMiddleAttack;
	protected Button btnAttack;

	private InitGameController controller;

	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_init_game_new);

		// A failed page-view report is only printed, so it cannot stop the layout setup below.
		try {
			AnalyticsUtil.sendPageView(this,TrackingScreenType.SCREEN_CHOOSE_YOUR_POSITION.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		btnDefence = (Button) findViewById(R.id.act_init_game_btn_defence);
		btnSideDefence = (Button) findViewById(R.id.act_init_game_btn_side_defence);
		btnMiddleDefence = (Button) findViewById(R.id.widget_fair_play_btn_reject);
		btnMiddleAttack = (Button) findViewById(R.id.act_init_game_btn_middle_attack);
		btnAttack = (Button) findViewById(R.id.act_init_game_btn_attack);

		controller = new InitGameController(this);

		// Finishes this screen when the close broadcast arrives, then unregisters itself.
		// onDestroy unregisters again, and the IllegalArgumentException from that second call is
		// caught and logged.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
				
				try {
					unregisterReceiver(receiver);
				} catch (Exception e) {
					Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
				}
				
			}
		};
		registerReceiver(
				receiver,
				new IntentFilter(
						Util.CLOSE_OTHER_ACTIVITYS));

	}

	@Override
	protected void onDestroy() {
		try {
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
		}

		Applic.getInstance().stopTrilha();

		EasyTracker.getInstance().activityStop(this);

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		Applic.getInstance().stopTrilha();
	}
	
	@Override
	protected void onResume() {
		
		// Music restarts on every resume because onPause stops it.
		if (SharedPrefController.getPreferenceMusicON()) {
			Applic.getInstance().startTrilha(R.raw.trilha_vestiario);
		}
		
		if(controller != null){
			// Issues a new positions request on every resume, not only the first.
			controller.init();
		
			// Puts back the selector drawables, replacing any position_selected highlight that a
			// click set.
			btnDefence.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_position_3_selector));
			btnSideDefence.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_position_2_selector));
			btnMiddleDefence.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_position_5_selector));
			btnMiddleAttack.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_position_10_selector));
			btnAttack.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_position_9_selector));
		}
		
		super.onResume();
	}
}
