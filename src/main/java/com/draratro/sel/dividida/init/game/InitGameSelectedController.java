/*
 * Fills the selected-position screen from its position object and wires its two buttons. init runs
 * three steps in order. putTexts writes the attribute values into the four labels, makeAlpha
 * highlights the chosen position and dims the rest, and configureListeners sets up Back and Apply.
 * All state lives in the InitGameSelected fields; this class keeps only a reference to that
 * activity.
 */
package com.draratro.sel.dividida.init.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.model.HabilityModel;
import com.draratro.sel.dividida.sel.dividida.distribute.DistributePointsVideoExibition;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.TrackingClickType;

/**
 * SuppressLint NewApi silences the lint check on API-level calls in this class.
 */
@SuppressLint("NewApi")
public class InitGameSelectedController {

	private InitGameSelected initGameSelected;

	public InitGameSelectedController(InitGameSelected initGameSelected) {
		this.initGameSelected = initGameSelected;
	}

	/**
	 * Matches each attribute by its exact Portuguese title. Unknown titles are skipped, and a
	 * repeated title leaves the last value in its label.
	 */
	public void putTexts() {
		
		// getHabilidades supplies the attribute list carried with the position extra.
		for(HabilityModel h : initGameSelected.position.getHabilidades()){
			if(h.getTitulo().equals("Velocidade")){
				initGameSelected.qtdPointsSpeed.setText(h.getValor());
				continue;
			}
			if(h.getTitulo().equals("Habilidade")){
				initGameSelected.qtdPointsAbility.setText(h.getValor());
				continue;
			}
			if(h.getTitulo().equals("Fôlego")){
				initGameSelected.qtdPointsBrath.setText(
						h.getValor());
				continue;
			}
			if(h.getTitulo().equals("Força")){
				initGameSelected.qtdPointsPower.setText(
						h.getValor());
				continue;
			}
		}
	}

	public void configureListeners() {
		initGameSelected.btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back plays its sound and finishes, returning to whatever activity sits below;
				// InitGame already finished itself when it launched this screen.
				Applic.getInstance().startEffect(R.raw.volta);
				initGameSelected.finish();
				AnalyticsUtil.sendEvent(initGameSelected, TrackingClickType.CLICK_CHOOSE_YOUR_POSITION_BACK.getValue());
			}
		});

		// Apply passes the same position on under EXTRA_POSITION and then finishes, so neither
		// position screen stays on the back stack.
		initGameSelected.btnApply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.aceitar);
				Intent intent = new Intent(initGameSelected,DistributePointsVideoExibition.class);
				intent.putExtra(InitGameSelected.EXTRA_POSITION,initGameSelected.position);
				initGameSelected.startActivity(intent);
				initGameSelected.finish();
				AnalyticsUtil.sendEvent(initGameSelected, TrackingClickType.CLICK_CHOOSE_YOUR_POSITION_CHOOSE.getValue());
			}
		});
	}

	/**
	 * The position title picks one branch. The chosen button gets its position_selected drawable,
	 * and the other four backgrounds are set to alpha 100 of 255, about 39% opacity. A title
	 * outside the five changes nothing.
	 */
	public void makeAlpha() {
		if (initGameSelected.position.getTitulo().equals("Volante")) {
			// The new drawable replaces this button's background, so the dimming below touches
			// only the other buttons.
			initGameSelected.btnMiddleDefence.setBackgroundDrawable(initGameSelected.getResources().getDrawable(R.drawable.position_selected_5));
			initGameSelected.btnDefence.getBackground().setAlpha(100);
			initGameSelected.btnSideDefence.getBackground().setAlpha(100);
			initGameSelected.btnMiddleAttack.getBackground().setAlpha(100);
			initGameSelected.btnAttack.getBackground().setAlpha(100);
		} else if (initGameSelected.position.getTitulo().equals("Zagueiro")) {
			initGameSelected.btnDefence.setBackgroundDrawable(initGameSelected.getResources().getDrawable(R.drawable.position_selected_3));
			initGameSelected.btnSideDefence.getBackground().setAlpha(100);
			initGameSelected.btnMiddleDefence.getBackground().setAlpha(100);
			initGameSelected.btnMiddleAttack.getBackground().setAlpha(100);
			initGameSelected.btnAttack.getBackground().setAlpha(100);
		} else if (initGameSelected.position.getTitulo().equals("Meia")) {
			initGameSelected.btnMiddleAttack.setBackgroundDrawable(initGameSelected.getResources().getDrawable(R.drawable.position_selected_10));
			initGameSelected.btnDefence.getBackground().setAlpha(100);
			initGameSelected.btnSideDefence.getBackground().setAlpha(100);
			initGameSelected.btnMiddleDefence.getBackground().setAlpha(100);
			initGameSelected.btnAttack.getBackground().setAlpha(100);
		} else if (initGameSelected.position.getTitulo().equals("Lateral")) {
			initGameSelected.btnSideDefence.setBackgroundDrawable(initGameSelected.getResources().getDrawable(R.drawable.position_selected_2));
			initGameSelected.btnDefence.getBackground().setAlpha(100);
			initGameSelected.btnMiddleDefence.getBackground().setAlpha(100);
			initGameSelected.btnMiddleAttack.getBackground().setAlpha(100);
			initGameSelected.btnAttack.getBackground().setAlpha(100);
		} else if (initGameSelected.position.getTitulo().equals("Atacante")) {
			initGameSelected.btnAttack.setBackgroundDrawable(initGameSelected.getResources().getDrawable(R.drawable.position_selected_9));
			initGameSelected.btnDefence.getBackground().setAlpha(100);
			initGameSelected.btnSideDefence.getBackground().setAlpha(100);
			initGameSelected.btnMiddleDefence.getBackground().setAlpha(100);
			initGameSelected.btnMiddleAttack.getBackground().setAlpha(100);
		}
	}

	public void init() {
		// Runs on every onResume, so makeAlpha re-applies the highlight and setOnClickListener
		// replaces the earlier listeners.
		putTexts();
		makeAlpha();
		configureListeners();
	}
}
