/*
 * Shows the detail of one chosen position: its four attribute values and the position grid with
 * the choice highlighted. The position arrives as the EXTRA_POSITION extra and is read in
 * onCreate. InitGameSelectedController reads it, along with the widget fields, on every onResume.
 * Like the choice screen, this one closes on a Util.CLOSE_OTHER_ACTIVITYS broadcast and stops its
 * music in onDestroy.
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
import com.draratro.sel.dividida.model.PositionsModel;
import com.draratro.sel.dividida.ui.TextViewPlayerBlack;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.Util;

public class InitGameSelected extends Activity {

	/**
	 * Key under which the Positions object travels in intents, both into this screen and on to
	 * DistributePointsVideoExibition.
	 */
	public static final String EXTRA_POSITION = "extra_position";

	/**
	 * Set to the newest instance in onCreate; nothing in this class resets it.
	 */
	public static InitGameSelected activity;
	
	protected Button btnBack;
	protected Button btnDefence;
	protected Button btnSideDefence;
	protected Button btnMiddleDefence;
	protected Button btnMiddleAttack;
	protected Button btnAttack;
	protected Button btnApply;
	protected Button btnKnowGame;
	protected Button btnEnterStadium;
	protected TextViewPlayerBlack qtdPointsSpeed;
	protected TextViewPlayerBlack qtdPointsAbility;
	protected TextViewPlayerBlack qtdPointsBrath;
	protected TextViewPlayerBlack qtdPointsPower;

	private InitGameSelectedController controller;

	private BroadcastReceiver receiver;

	/**
	 * Stays null if the intent has no extras; the controller reads it on each resume.
	 */
	protected PositionsModel.Positions position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_init_game_position_selected);
		
		try {
			AnalyticsUtil.sendPageView(this,TrackingScreenType.SCREEN_CHOOSE_YOUR_POSITION.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// getExtras().get returns Object, hence the cast to PositionsModel.Positions.
		if (getIntent() != null && getIntent().getExtras() != null) {
			position = (PositionsModel.Positions) getIntent().getExtras().get(EXTRA_POSITION);
		}

		activity = this;

		btnBack = (Button) findViewById(R.id.act_init_game_position_selected_btn_backs);

		qtdPointsBrath =(TextViewPlayerBlack) findViewById(R.id.act_init_game_position_selected_label_qdt_points_breath);
		qtdPointsSpeed =(TextViewPlayerBlack) findViewById(R.id.act_init_game_position_selected_label_qdt_points_speed);
		qtdPointsPower =(TextViewPlayerBlack) findViewById(R.id.act_init_game_position_selected_label_qdt_points_power);
		qtdPointsAbility = (TextViewPlayerBlack) findViewById(R.id.act_init_game_position_selected_label_qdt_points_ability);
		
		btnDefence = (Button) findViewById(R.id.act_init_game_btn_defence);
		btnSideDefence = (Button) findViewById(R.id.act_init_game_btn_side_defence);
		btnMiddleDefence = (Button) findViewById(R.id.widget_fair_play_btn_reject);
		btnMiddleAttack = (Button) findViewById(R.id.act_init_game_btn_middle_attack);
		btnAttack = (Button) findViewById(R.id.act_init_game_btn_attack);

		btnApply = (Button) findViewById(R.id.act_init_game_position_selected_btn_apply);

		// Music starts here once per creation, and onDestroy stops it.
		initMusicBackground();
		controller = new InitGameSelectedController(this);

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
				unregisterReceiver(receiver);
				// Already unregistered; keep onDestroy from unregistering it twice
				receiver = null;
			}
		};

		// Stays registered until onReceive or onDestroy unregisters it, whichever comes first.
		registerReceiver(receiver, new IntentFilter(Util.CLOSE_OTHER_ACTIVITYS));

	}

	public void initMusicBackground() {
		Applic.getInstance().startTrilha(R.raw.trilha_vestiario);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is null here if the broadcast already unregistered it, so only an
		// unregister still pending is done.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		Applic.getInstance().stopTrilha();

		EasyTracker.getInstance().activityStop(this);

		receiver = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-runs the texts, highlighting and listener setup on every resume.
		if(controller != null){ controller.init(); }
	}
}
