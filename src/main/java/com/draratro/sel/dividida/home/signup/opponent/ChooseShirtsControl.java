/*
 * Drives the shirt-picking screen for a match against a friend. It loads the current user's shirts
 * and then the chosen friend's shirts from the same web service. It draws each selected shirt as
 * stacked, tinted image layers and wires the buttons that cycle shirts, open the gallery or go on
 * to the next step. Control runs init, then startUserSW, then the user callback, whose setImages
 * call sends the friend request. In this code configureListeners is called only at the end of the
 * friend callback, so the buttons get their handlers after that reply.
 */
package com.draratro.sel.dividida.home.signup.opponent;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.home.signup.distribute.points.DistributeShirtPoints;
import com.draratro.sel.dividida.home.signup.draganddrop.DragActivity;
import com.draratro.sel.dividida.home.signup.galery.GalleryShirts;
import com.draratro.sel.dividida.model.FriendsListModel;
import com.draratro.sel.dividida.model.ShirtsListModel;
import com.draratro.sel.dividida.model.UserExibition;
import com.draratro.sel.dividida.social.money.SocialCoinShirt;
import com.draratro.sel.dividida.util.SwipeDetector;
import com.draratro.sel.dividida.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseShirtsControl {

	/**
	 * The activity whose views and public fields this class reads and writes. Its typeShirt and
	 * paleta fields are shared scratch: each caller of setImages fills them just before the call,
	 * because setImages reads them rather than taking them as arguments.
	 */
	private ChooseShirts chooseShirts;

	public ChooseShirtsControl( ChooseShirts chooseShirts) {
		this.chooseShirts = chooseShirts;
	}

	/**
	 * Entry point. It starts the loading chain only; the listeners are attached later, from the
	 * friend callback.
	 */
	public void init() {
		startUserSW();		
	}

	/**
	 * Exactly one of typeUser and typeFriend is a real key, and the other is "" with a null value
	 * beside it. For the home side, the user goes under "user_extra" and null goes under "". For
	 * the friend side, null goes under "" and the friend goes under "friend_extra". Both shirt
	 * lists are always sent, and the gallery is opened for a result with request code 0.
	 */
	public void openGallery(String typeUser, String typeFriend, FriendsListModel model, final UserExibition userExibition) {

		Applic.getInstance().startEffect(R.raw.clique_explicacao_camiseta);
		Applic.getInstance().stopTrilha();
		Intent galeryIntent = new Intent(chooseShirts, GalleryShirts.class);
		galeryIntent.putExtra(typeUser, userExibition);
		galeryIntent.putExtra("user_extra_list", chooseShirts.shirtListHome);
		galeryIntent.putExtra("friend_extra_list", chooseShirts.shirtsListFriend);
		galeryIntent.putExtra(typeFriend, model);
		chooseShirts.startActivityForResult(galeryIntent, 0);
	}

	/**
	 * Called from the friend callback, so it can run again on a later reply. Each
	 * setOnClickListener replaces the earlier handler rather than adding one.
	 */
	public void configureListeners() {
		chooseShirts.openGaleryHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openGallery("user_extra", "",  null, Applic.getInstance().getCurrentUser());

			}
		});

		chooseShirts.openGaleryVisitor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openGallery("", "friend_extra", chooseShirts.chosenFriend,null);
			}
		});

		chooseShirts.nameUser.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				openGallery("user_extra", "",  null,  Applic.getInstance().getCurrentUser());
			}
		});

		chooseShirts.nameFriend.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				openGallery("", "friend_extra", chooseShirts.chosenFriend, null);
			}
		});

		chooseShirts.btnHome.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {

				Applic.getInstance().startEffect(R.raw.setas_lateral);
				// Cycles forward through the user's shirts and wraps at the end. For 3 shirts,
				// auxHomeShirt goes 0 → 1 → 2 → 0.
				if (chooseShirts.auxHomeShirt ==  chooseShirts.shirtListHome.getCamisas().size()-1) {
					chooseShirts.auxHomeShirt = 0;
				} else {
					if (chooseShirts.shirtListHome.getCamisas().size()-1 >chooseShirts.auxHomeShirt){
						chooseShirts.auxHomeShirt++;
					}
				}
				chooseShirts.pointingHome.setText("+"+chooseShirts.shirtListHome.getCamisas().get(chooseShirts.auxHomeShirt).getPontuacao());
				chooseShirts.idShirtUser.setText(chooseShirts.shirtListHome.getCamisas().get(chooseShirts.auxHomeShirt).getId());
				// typeShirt and paleta must be set before setImages, which builds the layers from
				// them.
				chooseShirts.typeShirt = chooseShirts.shirtDataSource.getTypeShirtByIdCamisa(chooseShirts.shirtListHome.getCamisas().get(chooseShirts.auxHomeShirt).getDivididaCamisa_id());
				chooseShirts.paleta    = chooseShirts.shirtDataSource.getPaletaByIdPaleta(chooseShirts.typeShirt.getPaleta_id());

				// Passing null as necessary skips the friend request, which only the first load
				// should send. Passing true mirrors the home shirt, as the user callback also
				// does.
				setImages(chooseShirts.imageLayer1Home, chooseShirts.imageLayer2Home, chooseShirts.imageLayer3Home, 
						chooseShirts.imageLayer4Home, chooseShirts.imageLayer6Home, chooseShirts.imageLayer7Home, null, true);
			}
		});

		chooseShirts.btnVisitor.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {				
				Applic.getInstance().startEffect(R.raw.setas_lateral);

				// Same wrap-around as the home button, applied to auxVisitorShirt over the
				// friend's list.
				if (chooseShirts.auxVisitorShirt ==  chooseShirts.shirtsListFriend.getCamisas().size()-1) {
					chooseShirts.auxVisitorShirt = 0;
				} else {
					if (chooseShirts.shirtsListFriend.getCamisas().size()-1 >chooseShirts.auxVisitorShirt){
						chooseShirts.auxVisitorShirt++;
					}
				}
				chooseShirts.pointingHome.setVisibility(View.VISIBLE);
				chooseShirts.pointingFriend.setVisibility(View.VISIBLE);
				chooseShirts.pointingFriend.setText("+"+chooseShirts.shirtsListFriend.getCamisas().get(chooseShirts.auxVisitorShirt).getPontuacao());
				chooseShirts.idShirtFriend.setText(chooseShirts.shirtsListFriend.getCamisas().get(chooseShirts.auxVisitorShirt).getId());
				chooseShirts.typeShirt = chooseShirts.shirtDataSource.getTypeShirtByIdCamisa(chooseShirts.shirtsListFriend.getCamisas().get(chooseShirts.auxVisitorShirt).getDivididaCamisa_id());
				chooseShirts.paleta = chooseShirts.shirtDataSource.getPaletaByIdPaleta(chooseShirts.typeShirt.getPaleta_id());

				// The visitor shirt is neither mirrored nor followed by another friend request.
				setImages(chooseShirts.imageLayer1Visitor, chooseShirts.imageLayer2Visitor, chooseShirts.imageLayer3Visitor, 
						chooseShirts.imageLayer4Visitor, chooseShirts.imageLayer6Visitor, chooseShirts.imageLayer7Visitor, false, false);
			}
		});


		chooseShirts.btnChoice.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.aceitar);
				// A shirt of no bonus points ("+0", as the label has a "+" prefix) goes straight to
				// DragActivity with the user's current skill points. Any other goes to
				// DistributeShirtPoints with the label as bonusPoints.
				if (chooseShirts.pointingHome.getText().toString().equals("+0")){
					Intent intent = new Intent(chooseShirts, DragActivity.class);	
					intent.putExtra("user_extra",  Applic.getInstance().getCurrentUser());
					// The chosen shirt ids are read back from the idShirtUser and idShirtFriend
					// text views, so those views hold the current selection.
					intent.putExtra("idCamisaUser", chooseShirts.idShirtUser.getText().toString());
					intent.putExtra("idCamisaFriend", chooseShirts.idShirtFriend.getText().toString());
					intent.putExtra("abilityPoints", Applic.getInstance().getCurrentUser().getDados().getHabilidades().getHabilidade());
					intent.putExtra("speedPoints", Applic.getInstance().getCurrentUser().getDados().getHabilidades().getVelocidade());
					intent.putExtra("powerPoints", Applic.getInstance().getCurrentUser().getDados().getHabilidades().getForca());
					intent.putExtra("healthPoints", Applic.getInstance().getCurrentUser().getDados().getHabilidades().getFolego());
					intent.putExtra(DragActivity.GAME, true);
					// IDDESAFIO is sent as an empty string alongside GAME true.
					intent.putExtra(DragActivity.IDDESAFIO, "");					
					chooseShirts.startActivity(intent);
				}else {
					Intent intent = new Intent(chooseShirts, DistributeShirtPoints.class);
					intent.putExtra("user_extra",  Applic.getInstance().getCurrentUser());
					intent.putExtra("idCamisaUser", chooseShirts.idShirtUser.getText().toString());
					intent.putExtra("idCamisaFriend", chooseShirts.idShirtFriend.getText().toString());				
					// getText() puts a CharSequence that still carries the "+" prefix, for example
					// "+3", not a number.
					intent.putExtra("bonusPoints", chooseShirts.pointingHome.getText());				
					intent.putExtra("game", true);				
					chooseShirts.startActivity(intent);
				}
			}
		});

		// A single detector is shared by the three areas below, so swipeDetected and getAction
		// report the last touch on any of them.
		final SwipeDetector detector = new SwipeDetector();
		chooseShirts.relative.setOnTouchListener(detector);
		chooseShirts.relative.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(detector.swipeDetected()){
					// A left-to-right swipe opens the user's gallery. Any other detected swipe
					// opens the friend's gallery, and a plain tap opens nothing.
					if(detector.getAction() == SwipeDetector.Action.LR){
						openGallery("user_extra", "",  null,  Applic.getInstance().getCurrentUser());
					}else{
						openGallery("", "friend_extra", chooseShirts.chosenFriend, null);
					}
				}
			}
		});

		// The touch listener is attached, but this click handler takes no action even when a swipe
		// is detected.
		chooseShirts.relativeHome.setOnTouchListener(detector);
		chooseShirts.relativeHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(detector.swipeDetected()){
				}
			}
		});

		// Same as the home area: the detector sees the touches, and the click handler does nothing
		// with them.
		chooseShirts.relativeVisitor.setOnTouchListener(detector);
		chooseShirts.relativeVisitor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(detector.swipeDetected()){
				}
			}
		});

		/*Seta o valor do titulo da tela*/  
		chooseShirts.menuTitle.setText(Applic.getInstance().getResources().getString(R.string.home_signup_label_choose_shirt));

		/*Configura o botao que chama o menu*/
		chooseShirts.menuImage.setOnClickListener(new OnClickListener() {			    	
			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.conhecaojogo);
				chooseShirts.getSlidingMenu().showMenu();
			}
		});

		chooseShirts.btnBack.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.volta);
				Applic.getInstance().stopTrilha();
				chooseShirts.finish();
			}
		});		
	}

	/**
	 * The shirt request is sent first. The names are filled afterwards: the user's first name and
	 * surname split by a newline, and likewise for chosenFriend.
	 */
	public void startUserSW(){
		startShirtsUserSW();
		// Only the user's name is guarded against a missing current user. The friend's name is
		// read from chosenFriend directly.
		if (Applic.getInstance().getCurrentUser() != null)
			chooseShirts.nameUser.setText(Applic.getInstance().getCurrentUser().getDados().getCadastroNome()+"\n"+Applic.getInstance().getCurrentUser().getDados().getCadastroSobrenome());
		chooseShirts.nameFriend.setText(chooseShirts.chosenFriend.getNome()+"\n"+chooseShirts.chosenFriend.getSobrenome());
	}

	public void startShirtsUserSW(){
		// A null current user makes getDados throw on the idUsuario line, which sends control to
		// the catch below.
		try{
			RequestShirtsUserDataCallback callBack = new RequestShirtsUserDataCallback();
			List<Parameter> params = new ArrayList<Parameter>();
			params.add(new Parameter("appkey", Applic.getInstance().getToken()));
			params.add(new Parameter("idUsuario", Applic.getInstance().getCurrentUser().getDados().getId()));
			// The result arrives in RequestShirtsUserDataCallback.
			Applic.getInstance().getWSRequests().requestGetWS(chooseShirts, "dividida/geral/listarCamisas", callBack, params, false);
		}catch(Exception e){
			// No user data yet: they are asked for, and this runs again once they are in.
			Applic.getInstance().getUserData(chooseShirts, null, true);
		}

	}

	/**
	 * Layers 1, 2, 3, 4, 6 and 7 are body, collar, sleeve, shadow, print and crest, named after
	 * the drawables set below. necessary may be null; the callers always pass true or false for
	 * necessaryRevertImage.
	 */
	public void setImages(ImageView imageLayer1, ImageView imageLayer2, ImageView imageLayer3, 
			ImageView imageLayer4, ImageView imageLayer6, ImageView imageLayer7, final Boolean necessary, Boolean necessaryRevertImage){        

		imageLayer1.setImageResource(R.drawable.layer_camisa);
		imageLayer1.setVisibility(View.VISIBLE);
		imageLayer2.setImageResource(R.drawable.badge_profile);
		imageLayer3.setImageResource(R.drawable.badge_profile);
		imageLayer4.setImageResource(R.drawable.badge_profile);
		imageLayer6.setImageResource(R.drawable.badge_profile);
		imageLayer7.setImageResource(R.drawable.badge_profile);
		// Drawable names are built from the shirt type's codes. A collar code "X" gives
		// "layer_gola_X", and a collar "X" with sleeve "Y" gives the shadow
		// "layer_sombra_golaX_mangaY".
		imageLayer2.setImageResource(getDrawable("layer_gola_".concat(chooseShirts.typeShirt.getTipoGola())));
		imageLayer3.setImageResource(getDrawable("layer_manga_".concat(chooseShirts.typeShirt.getTipoManga())));
		imageLayer4.setImageResource(getDrawable("layer_sombra_gola".concat(chooseShirts.typeShirt.getTipoGola()).concat("_manga").concat(chooseShirts.typeShirt.getTipoManga())));
		imageLayer6.setImageResource(getDrawable("layer_estampa_".concat(chooseShirts.typeShirt.getTipoFaixa())));
		imageLayer7.setImageResource(getDrawable("layer_brasao_".concat(chooseShirts.typeShirt.getTipoBrasao())));

		// Palette colours are hex digits without "#", for example "FF0000" becoming "#FF0000".
		// Color.parseColor throws IllegalArgumentException on anything it can't parse. SRC_IN
		// paints the drawable's opaque pixels in that colour and keeps their alpha. The shadow
		// layer 4 is left untinted.
		imageLayer1.setColorFilter(Color.parseColor("#".concat(chooseShirts.paleta.getCor1())), PorterDuff.Mode.SRC_IN);
		imageLayer2.setColorFilter(Color.parseColor("#".concat(chooseShirts.paleta.getCor2())), PorterDuff.Mode.SRC_IN);
		imageLayer3.setColorFilter(Color.parseColor("#".concat(chooseShirts.paleta.getCor2())), PorterDuff.Mode.SRC_IN);
		imageLayer6.setColorFilter(Color.parseColor("#".concat(chooseShirts.paleta.getCor3())), PorterDuff.Mode.SRC_IN);
		imageLayer7.setColorFilter(Color.parseColor("#".concat(chooseShirts.paleta.getCor5())), PorterDuff.Mode.SRC_IN);

		// Only the user callback passes true, so the friend's shirts are requested once, after the
		// user's side is drawn.
		if (necessary!=null && necessary) {
			RequestShirtsFriendDataCallback callBack = new RequestShirtsFriendDataCallback();
			List<Parameter> params = new ArrayList<Parameter>();
			params.add(new Parameter("appkey", Applic.getInstance().getToken()));
			params.add(new Parameter("idUsuario", chooseShirts.chosenFriend.getFriendId()));
			Applic.getInstance().getWSRequests().requestGetWS(chooseShirts, "dividida/geral/listarCamisas", callBack, params, false);
		}

		// The colour filters set above belong to the ImageView, so they still apply to the
		// mirrored drawables. The crest layer 7 is not mirrored.
		if(necessaryRevertImage){
			try {
				imageLayer1.setImageDrawable(Util.mirrorImage(chooseShirts,
						imageLayer1.getDrawable()));
				imageLayer2.setImageDrawable(Util.mirrorImage(chooseShirts,
						imageLayer2.getDrawable()));
				imageLayer3.setImageDrawable(Util.mirrorImage(chooseShirts,
						imageLayer3.getDrawable()));
				imageLayer4.setImageDrawable(Util.mirrorImage(chooseShirts,
						imageLayer4.getDrawable()));
				imageLayer6.setImageDrawable(Util.mirrorImage(chooseShirts,
						imageLayer6.getDrawable()));

			} catch (Exception e) {
				// A failed mirror is only logged. The layers stay as drawn, unmirrored.
				Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
			}
		}

	}

	public int getDrawable(String name) {

		// Looks up a drawable by name in the app's own package. Android returns 0 when no resource
		// has that name.
		return chooseShirts.getResources().getIdentifier(name, "drawable", chooseShirts.getPackageName());
	}

	/**
	 * Handles the friend's shirt list. It fills the visitor side and then attaches every listener.
	 */
	class RequestShirtsFriendDataCallback implements WSCallBack {
		@Override
		public void onResult(JSONObject jsonObject) {
			/*Recebe o retorno do WS*/

			try {    				
				if (jsonObject != null) {
					// jsonObject.get throws if "camisas" is missing. The catch below only logs
					// that, and the listeners are still set.
					if(jsonObject.get("camisas") instanceof JSONArray && jsonObject.getJSONArray("camisas").length() > 0){
						chooseShirts.shirtsListFriend = Applic.getInstance().getGson().fromJson(jsonObject.toString(), ShirtsListModel.class);

						chooseShirts.pointingFriend.setVisibility(View.VISIBLE);
						chooseShirts.layerVisitorPoints.setVisibility(View.VISIBLE);


						// When the screen holds no id, pontuacao or divididaCamisaId, the friend's
						// first shirt is shown. Otherwise those three fields pick the shirt.
						// pontuacao is shown as it is, while the first branch adds "+" itself.
						if (chooseShirts.id == null && chooseShirts.pontuacao == null && chooseShirts.divididaCamisaId == null) {
							chooseShirts.pointingFriend.setText("+".concat(chooseShirts.shirtsListFriend.getCamisas().get(0).getPontuacao()));
							chooseShirts.idShirtFriend.setText(chooseShirts.shirtsListFriend.getCamisas().get(0).getId());
							chooseShirts.typeShirt = chooseShirts.shirtDataSource.getTypeShirtByIdCamisa(chooseShirts.shirtsListFriend.getCamisas().get(0).getDivididaCamisa_id());
							chooseShirts.paleta = chooseShirts.shirtDataSource.getPaletaByIdPaleta(chooseShirts.typeShirt.getPaleta_id());
						}else{
							chooseShirts.idShirtFriend.setText(chooseShirts.id);
							chooseShirts.pointingFriend.setText(chooseShirts.pontuacao);

							chooseShirts.typeShirt = chooseShirts.shirtDataSource.getTypeShirtByIdCamisa(chooseShirts.divididaCamisaId);
							chooseShirts.paleta = chooseShirts.shirtDataSource.getPaletaByIdPaleta(chooseShirts.typeShirt.getPaleta_id());
						}

						ChooseShirtsControl.this.setImages(chooseShirts.imageLayer1Visitor, chooseShirts.imageLayer2Visitor, chooseShirts.imageLayer3Visitor, 
								chooseShirts.imageLayer4Visitor, chooseShirts.imageLayer6Visitor, chooseShirts.imageLayer7Visitor, false, false);


					}else{
						// A friend with an empty or non-array shirt list closes the screen with a
						// message.
						chooseShirts.finish();
						Toast.makeText(chooseShirts, chooseShirts.getResources().getString(R.string.friend_no_has_shirts), Toast.LENGTH_LONG).show();
					}
				}
			} catch (Exception e) {
				Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
			}
			// Runs after the try, so it is reached on success, on a null reply, on an empty list
			// and on an exception.
			configureListeners();
		}
	}   

	/**
	 * Handles the user's shirt list. It fills the home side with the first shirt and starts the
	 * friend request through setImages.
	 */
	class RequestShirtsUserDataCallback implements WSCallBack {
		@Override
		public void onResult(JSONObject jsonObject) {
			/*Recebe o retorno do WS*/
			try {    				
				// The "camisas" field must be a non-empty array. Otherwise jsonObject.get throws
				// when the field is missing, and the catch below closes the screen.
				if (jsonObject != null) {					
					if(jsonObject.get("camisas") instanceof JSONArray && jsonObject.getJSONArray("camisas").length() > 0){

						chooseShirts.shirtListHome = Applic.getInstance().getGson().fromJson(jsonObject.toString(), ShirtsListModel.class);

						chooseShirts.pointingHome.setVisibility(View.VISIBLE);
						chooseShirts.layerHomePoints.setVisibility(View.VISIBLE);

						// The label gets a "+" prefix, for example "+0" for a shirt of no bonus.
						// The choice button compares against this text.
						chooseShirts.pointingHome.setText("+".concat(chooseShirts.shirtListHome.getCamisas().get(0).getPontuacao()));
						chooseShirts.idShirtUser.setText(chooseShirts.shirtListHome.getCamisas().get(0).getId());
						chooseShirts.typeShirt = chooseShirts.shirtDataSource.getTypeShirtByIdCamisa(chooseShirts.shirtListHome.getCamisas().get(0).getDivididaCamisa_id());
						chooseShirts.paleta = chooseShirts.shirtDataSource.getPaletaByIdPaleta(chooseShirts.typeShirt.getPaleta_id());
						// true, true: request the friend's shirts and mirror the home shirt.
						ChooseShirtsControl.this.setImages(chooseShirts.imageLayer1Home, chooseShirts.imageLayer2Home, chooseShirts.imageLayer3Home, 
								chooseShirts.imageLayer4Home, chooseShirts.imageLayer6Home, chooseShirts.imageLayer7Home, true, true);

					}else{
						// A user with no shirts is sent to the SocialCoinShirt screen instead, and
						// this one closes.
						Intent intent = new Intent(chooseShirts, SocialCoinShirt.class);					
						chooseShirts.startActivity(intent);
						chooseShirts.finish();
					}
				}
			} catch (Exception e) {
				Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
				// The screen can't show the user's side: it closes, as it does for a friend with no shirts.
				chooseShirts.finish();
				Toast.makeText(chooseShirts, chooseShirts.getResources().getString(R.string.generic_alert), Toast.LENGTH_LONG).show();
			}
		}
	}   
}
