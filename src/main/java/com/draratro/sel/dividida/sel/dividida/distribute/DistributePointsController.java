/*
 * Runs the point-spending logic for DistributePoints, and its state lives entirely in the screen's
 * label texts. The top label is the pool of unspent points, and each attribute label is its
 * current value. init records the base value of each attribute from the position, and the plus and
 * minus handlers move one point at a time between the pool and an attribute, never taking an
 * attribute below its base. Apply only proceeds when the pool reads 0. startSW then sends each
 * attribute's gain over its base, encrypted, to the start-game web service, and the callback
 * either opens the next screen or shows the server's message.
 */
package com.draratro.sel.dividida.sel.dividida.distribute;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.core.ws.WSCommands;
import com.draratro.sel.dividida.home.signup.ChotingVideoExibition;
import com.draratro.sel.dividida.model.CheckStartedGameModel;
import com.draratro.sel.dividida.model.HabilityModel;
import com.draratro.sel.dividida.model.PositionsModel;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.TrackingClickType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DistributePointsController {

	/**
	 * Base values as found in the position; getValor is parsed as an int on every click and acts
	 * as the floor for the minus buttons.
	 */
	private HabilityModel modelSpeed;
	private HabilityModel modelBreath;
	private HabilityModel modelPower;
	private HabilityModel modelAbility;
	
	private DistributePoints distributePoints;
	private PositionsModel.Positions position;
	
	/**
	 * The activity's view fields must already be bound, since init writes to the labels and
	 * configureListeners attaches to the buttons.
	 */
	public DistributePointsController(DistributePoints distributePoints, PositionsModel.Positions position) {
		
		this.position = position;
		this.distributePoints = distributePoints;
		init();
		configureListeners();
		
	}
	
	private void configureListeners() {
		
		
		//lets go with the breath ---------------------------------------------------------------------------------------
		distributePoints.btnBreath.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				plusValue(distributePoints.textQtdBreath, distributePoints.btnBreathMinus);
				
				//analytics
				AnalyticsUtil.sendEvent(distributePoints, TrackingClickType.CLICK_DISTRIBUTE_POINTS_BREATH.getValue());
			}
		});
		distributePoints.btnBreathMinus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//analytics
				AnalyticsUtil.sendEvent(distributePoints, TrackingClickType.CLICK_DISTRIBUTE_POINTS_BREATH.getValue());
				
				// Both labels must hold plain integers, or parseInt throws NumberFormatException
				// inside the click handler.
				int aux = Integer.parseInt(distributePoints.textQtdBreath.getText().toString());
				int auxLabelTop = Integer.parseInt(distributePoints.topPointsLabel.getText().toString());
				
				// Only points added on this screen can be taken back. Example: base 5, label 7,
				// pool 0 gives label 6 and pool 1 on the first click; a second click gives 5 and
				// 2. A further click does nothing.
				if(aux > Integer.parseInt(modelBreath.getValor())){
					aux = (aux - 1);
					auxLabelTop = (auxLabelTop + 1);
					
					distributePoints.textQtdBreath.setText(aux+"");
					distributePoints.topPointsLabel.setText(auxLabelTop+"");
					
					// Back at the base value, the label and button return to their neutral look,
					// undoing what plusValue set.
					if(aux == Integer.parseInt(modelBreath.getValor())){
						distributePoints.textQtdBreath.setTextColor(distributePoints.getResources().getColor(android.R.color.white));
						distributePoints.btnBreathMinus.setBackgroundDrawable(distributePoints.getResources().getDrawable(R.drawable.btn_vago));
					}
					
					
				}
				
			}
		});
		
		
		//lets go with the force ----------------------------------------------------------------------------------------
		distributePoints.btnPower.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//analytics
				AnalyticsUtil.sendEvent(distributePoints, TrackingClickType.CLICK_DISTRIBUTE_POINTS_POWER.getValue());
				
				plusValue(distributePoints.textQtdPower, distributePoints.btnPowerMinus);
			}
		});
		distributePoints.btnPowerMinus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//analytics
				AnalyticsUtil.sendEvent(distributePoints, TrackingClickType.CLICK_DISTRIBUTE_POINTS_POWER.getValue());
				
				// Same floor-and-refund rule as the breath minus button, applied to power.
				int aux = Integer.parseInt(distributePoints.textQtdPower.getText().toString());
				int auxLabelTop = Integer.parseInt(distributePoints.topPointsLabel.getText().toString());
				
				if(aux > Integer.parseInt(modelPower.getValor())){
					aux = (aux - 1);
					auxLabelTop = (auxLabelTop + 1);
					
					distributePoints.textQtdPower.setText(aux+"");
					distributePoints.topPointsLabel.setText(auxLabelTop+"");
					
					if(aux == Integer.parseInt(modelPower.getValor())){
						distributePoints.textQtdPower.setTextColor(distributePoints.getResources().getColor(android.R.color.white));
						distributePoints.btnPowerMinus.setBackgroundDrawable(distributePoints.getResources().getDrawable(R.drawable.btn_vago));
					}
				}
				
			}
		});
		
		//lets go with the speed ------------------------------------------------------------------------------------------
		distributePoints.btnSpeed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//analytics
				AnalyticsUtil.sendEvent(distributePoints, TrackingClickType.CLICK_DISTRIBUTE_POINTS_SPEED.getValue());
				
				plusValue(distributePoints.textQtdSpeed, distributePoints.btnSpeedMinus);
			}
		});
		distributePoints.btnSpeedMinus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//analytics
				AnalyticsUtil.sendEvent(distributePoints, TrackingClickType.CLICK_DISTRIBUTE_POINTS_SPEED.getValue());
				
				// Same floor-and-refund rule as the breath minus button, applied to speed.
				int aux = Integer.parseInt(distributePoints.textQtdSpeed.getText().toString());
				int auxLabelTop = Integer.parseInt(distributePoints.topPointsLabel.getText().toString());
				
				if(aux > Integer.parseInt(modelSpeed.getValor())){
					aux = (aux - 1);
					auxLabelTop = (auxLabelTop + 1);
					
					distributePoints.textQtdSpeed.setText(aux+"");
					distributePoints.topPointsLabel.setText(auxLabelTop+"");
					
					if(aux == Integer.parseInt(modelSpeed.getValor())){
						distributePoints.textQtdSpeed.setTextColor(distributePoints.getResources().getColor(android.R.color.white));
						distributePoints.btnSpeedMinus.setBackgroundDrawable(distributePoints.getResources().getDrawable(R.drawable.btn_vago));
					}
				}
			}
		});
		
		//lets go with the ability --------------------------------------------------------------------------------------
		distributePoints.btnAbility.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//analytics
				AnalyticsUtil.sendEvent(distributePoints, TrackingClickType.CLICK_DISTRIBUTE_POINTS_HABILITY.getValue());
				
				plusValue(distributePoints.textQtdAbility, distributePoints.btnAbilityMinus);
			}
		});
		
		distributePoints.btnAbilityMinus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//analytics
				AnalyticsUtil.sendEvent(distributePoints, TrackingClickType.CLICK_DISTRIBUTE_POINTS_HABILITY.getValue());
				
				// Same floor-and-refund rule as the breath minus button, applied to ability.
				int aux = Integer.parseInt(distributePoints.textQtdAbility.getText().toString());
				int auxLabelTop = Integer.parseInt(distributePoints.topPointsLabel.getText().toString());
				
				if(aux > Integer.parseInt(modelAbility.getValor())){
					aux = (aux - 1);
					auxLabelTop = (auxLabelTop + 1);
					
					distributePoints.textQtdAbility.setText(aux+"");
					distributePoints.topPointsLabel.setText(auxLabelTop+"");
					
					if(aux == Integer.parseInt(modelAbility.getValor())){
						distributePoints.textQtdAbility.setTextColor(distributePoints.getResources().getColor(android.R.color.white));
						distributePoints.btnAbilityMinus.setBackgroundDrawable(distributePoints.getResources().getDrawable(R.drawable.btn_vago));
					}
					
				}
			}
		});
		
		distributePoints.btnApplyChanges.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//analytics
				AnalyticsUtil.sendEvent(distributePoints, TrackingClickType.CLICK_DISTRIBUTE_POINTS_CHOOSE.getValue());
				
				//reproduz o efeito click
				Applic.getInstance().startEffect(R.raw.aceitar);
				
				// The pool must be exactly zero, so every extra point has to be placed before the
				// request is sent; otherwise only a toast is shown.
				int aux = Integer.parseInt(distributePoints.topPointsLabel.getText().toString());
				if(aux != 0 ){
					Toast.makeText(distributePoints, "Distribua todos os pontos extras.", Toast.LENGTH_SHORT).show();
				}else{
					startSW();
				}
				
				
			}
		});
		
		
	}

	public void init() {
		// Titles are matched exactly, and any other title is skipped. All four titles must appear,
		// because the minus handlers and startSW dereference every model field.
		for (HabilityModel model : position.getHabilidades()) {
			model.getTitulo();
			if(model.getTitulo().equals("Velocidade")){
				modelSpeed = model;
				distributePoints.textQtdSpeed.setText(model.getValor());
			}else if(model.getTitulo().equals("Habilidade")){
				modelAbility = model;
				distributePoints.textQtdAbility.setText(model.getValor());
			}else if(model.getTitulo().equals("Fôlego")){
				modelBreath = model;
				distributePoints.textQtdBreath.setText(model.getValor());
			}else if(model.getTitulo().equals("Força")){
				modelPower = model;
				distributePoints.textQtdPower.setText(model.getValor());
			}
		}
	}
	
	public void startSW() {
		DistributePointsCallback callback = new DistributePointsCallback();
		
		List<Parameter> params = new ArrayList<Parameter>();
		
		params.add(new Parameter("appkey", Applic.getInstance().getToken())); 
		
		params.add(new Parameter("divididaPosicao_id", position.getId()));
		
		// Each parameter is the gain over the base, not the new total. Example: power label 8,
		// base 5 gives forca 3, sent as Encryption.encrypt("3"). Every click moves one point
		// between the pool and an attribute, so the four gains add up to the pool's starting
		// value.
		int forca = Integer.parseInt(distributePoints.textQtdPower.getText().toString()) - Integer.parseInt(modelPower.getValor());
		params.add(new Parameter("forca", Encryption.encrypt(forca+"")));
		int folego = Integer.parseInt(distributePoints.textQtdBreath.getText().toString()) - Integer.parseInt(modelBreath.getValor());
		params.add(new Parameter("folego", Encryption.encrypt(folego+"")));
		int habilidade = Integer.parseInt(distributePoints.textQtdAbility.getText().toString()) - Integer.parseInt(modelAbility.getValor());
		params.add(new Parameter("habilidade", Encryption.encrypt(habilidade+"")));
		int speed = Integer.parseInt(distributePoints.textQtdSpeed.getText().toString()) - Integer.parseInt(modelSpeed.getValor());
		params.add(new Parameter("velocidade", Encryption.encrypt(speed+"")));
		
		Applic.getInstance().getWSRequests().requestGetWS(distributePoints, WSCommands.WS_START_GAME, callback, params, false);
		
	}
	
	/**
	 * Runs with the web service reply; a null result is ignored with no message shown.
	 */
	class DistributePointsCallback implements WSCallBack {
		@Override
		public void onResult(JSONObject result) {
			if(result != null){
				
				CheckStartedGameModel model = Applic.getInstance().getGson().fromJson(result.toString(), CheckStartedGameModel.class);
				
				// Code "0" counts as success. Any other code keeps the player on this screen and
				// shows the server's message.
				if(!model.getCode().equals("0")) {
					Toast.makeText(distributePoints, model.getMessage(), Toast.LENGTH_SHORT).show();
				}
				else {
					// On success, this opens the next screen and closes this one, so Back cannot
					// return to a screen whose points were already submitted.
					Intent intent = new Intent(distributePoints, ChotingVideoExibition.class);
					distributePoints.startActivity(intent);
					distributePoints.finish();
				}
			}
		}
	}
	
	/**
	 * Moves one point from the pool to the given attribute label. The sound effect plays even when
	 * the pool is empty and nothing changes. Example: label 5, pool 3 gives label 6 and pool 2.
	 */
	public void plusValue(TextView textToPlus, Button btnMinus){
		
		Applic.getInstance().startEffect(R.raw.setas_lateral);
		
		int aux = Integer.parseInt(textToPlus.getText().toString());
		int auxLabelTop = Integer.parseInt(distributePoints.topPointsLabel.getText().toString());
		if(auxLabelTop > 0){
			aux = (aux + 1);
			auxLabelTop = (auxLabelTop - 1);
			
			textToPlus.setText(aux+"");
			distributePoints.topPointsLabel.setText(auxLabelTop+"");
			// Green text and the active minus selector mark an attribute that is now above its
			// base; the minus handler reverts both when it returns to base.
			textToPlus.setTextColor(distributePoints.getResources().getColor(R.color.green_points));
			btnMinus.setBackgroundDrawable(distributePoints.getResources().getDrawable(R.drawable.bt_minus_selector));
		}
	}


}
