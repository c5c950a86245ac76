/*
 * Loads the list of playable positions from a web service, keeps the five it recognises, and turns
 * a button tap into a move to InitGameSelected. init sends the request. CheckPositionsCallback
 * parses the reply with Gson into the model, and on code "0" populaPositions fills the five
 * position fields and then calls configureListeners. Each click plays a sound, sends an analytics
 * event, highlights its button and calls callNextActivity with the matching position.
 */
package com.draratro.sel.dividida.init.game;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.core.ws.WSCommands;
import com.draratro.sel.dividida.model.PositionsModel;
import com.draratro.sel.dividida.model.PositionsModel.Positions;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.TrackingClickType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InitGameController {

	private InitGame initGame;
	private PositionsModel model;

	/**
	 * Filled by populaPositions from the server titles. A title missing from the reply leaves its
	 * field null, and that null is what the matching button would pass on.
	 */
	Positions positionDefence;
	Positions positionDefenceSide;
	Positions positionMiddleDefence;
	Positions positionMiddleAttack;
	Positions positionAttack;

	public InitGameController(InitGame initGame) {
		this.initGame = initGame;
	}

	public PositionsModel getModel() {
		return model;
	}

	public void setModel(PositionsModel model) {
		this.model = model;
	}

	/**
	 * Sends the app token as the appkey parameter; CheckPositionsCallback handles the reply.
	 */
	public void init() {
		WSCallBack callback = new CheckPositionsCallback();
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("appkey", Applic.getInstance().getToken()));
		Applic.getInstance().getWSRequests().requestGetWS(initGame,
				WSCommands.WS_POSITIONS_LIST, callback, params, false);
	}

	/**
	 * Each handler reads its position field at click time, so the field must be filled before the
	 * tap; populaPositions calls this only after filling them.
	 */
	public void configureListeners() {
		initGame.btnDefence.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.setas_lateral);
				AnalyticsUtil.sendEvent(initGame, TrackingClickType.CLICK_CHOOSE_YOUR_POSITION_DEFENDER.getValue());
				// Shows the selected drawable just before callNextActivity finishes the screen.
				initGame.btnDefence.setBackgroundDrawable(initGame.getResources().getDrawable(R.drawable.position_selected_3));
				callNextActivity(positionDefence);
			}
		});

		initGame.btnSideDefence.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.setas_lateral);
				AnalyticsUtil.sendEvent(initGame,TrackingClickType.CLICK_CHOOSE_YOUR_POSITION_SIDE.getValue());
				initGame.btnSideDefence.setBackgroundDrawable(initGame.getResources().getDrawable(R.drawable.position_selected_2));
				callNextActivity(positionDefenceSide);
			}
		});

		initGame.btnMiddleDefence.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.setas_lateral);
				AnalyticsUtil.sendEvent(initGame,TrackingClickType.CLICK_CHOOSE_YOUR_POSITION_MIDDLE_DEFENCE.getValue());
				initGame.btnMiddleDefence.setBackgroundDrawable(initGame.getResources().getDrawable(R.drawable.position_selected_5));
				callNextActivity(positionMiddleDefence);
			}
		});

		initGame.btnMiddleAttack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.setas_lateral);
				AnalyticsUtil.sendEvent(initGame, TrackingClickType.CLICK_CHOOSE_YOUR_POSITION_MIDFIELD.getValue());
				initGame.btnMiddleAttack.setBackgroundDrawable(initGame.getResources().getDrawable(R.drawable.position_selected_10));
				callNextActivity(positionMiddleAttack);
			}
		});

		initGame.btnAttack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.setas_lateral);
				AnalyticsUtil.sendEvent(initGame, TrackingClickType.CLICK_CHOOSE_YOUR_POSITION_ATTACKER.getValue());
				initGame.btnAttack.setBackgroundDrawable(initGame.getResources().getDrawable(R.drawable.position_selected_9));
				callNextActivity(positionAttack);
			}
		});
	}

	/**
	 * Matches on exact Portuguese titles. A title outside the five is skipped, and if a title
	 * appears twice the later entry wins. For example, a list with Zagueiro, Goleiro and Zagueiro
	 * leaves positionDefence on the second Zagueiro and ignores Goleiro.
	 */
	public void populaPositions(PositionsModel model) {
		for (Positions position : model.getPosicoes()) {
			if (position.getTitulo().equals("Zagueiro")) {
				positionDefence = position;
				continue;
			}
			if (position.getTitulo().equals("Lateral")) {
				positionDefenceSide = position;
				continue;
			}
			if (position.getTitulo().equals("Volante")) {
				positionMiddleDefence = position;
				continue;
			}
			if (position.getTitulo().equals("Meia")) {
				positionMiddleAttack = position;
				continue;
			}
			if (position.getTitulo().equals("Atacante")) {
				positionAttack = position;
				continue;
			}
		}

		// Called on every successful reply, so a repeated resume replaces the listeners rather
		// than stacking them.
		configureListeners();
	}

	public void callNextActivity(Positions position) {
		// The position goes in as an extra, so Positions has to be Parcelable or Serializable.
		// Finishing this activity drops it from the back stack.
		Intent i = new Intent(initGame, InitGameSelected.class);
		i.putExtra(InitGameSelected.EXTRA_POSITION, position);
		initGame.startActivity(i);
		initGame.finish();
	}

	class CheckPositionsCallback implements WSCallBack {

		@Override
		public void onResult(JSONObject result) {
			// A null reply is ignored: the model is not changed and no message is shown.
			if (result != null) {
				setModel(Applic.getInstance().getGson()
						.fromJson(result.toString(), PositionsModel.class));

				// Only code "0" counts as success. Any other code, or a missing one, shows the
				// server's message in a toast.
				if (getModel() != null && getModel().getCode() != null && getModel().getCode().equals("0")) {
					populaPositions(getModel());
				} else {
					Toast.makeText(initGame, getModel().getMessage(),Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
