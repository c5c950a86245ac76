/*
 * Shows a paged gallery of a user's or a friend's shirts and returns the chosen shirt to the
 * calling screen. The constructor asks the web service for page 1. The result callback parses the
 * reply into the shared model field and calls init, which draws up to three shirt slots and sets
 * the arrows. It then attaches the listeners, and the arrow listeners call startSW again to load
 * another page. typeShirt and paleta are filled for each slot just before setImages reads them, so
 * that order must be kept.
 */
package com.draratro.sel.dividida.home.signup.galery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.model.Paleta;
import com.draratro.sel.dividida.model.ShirtsListModel;
import com.draratro.sel.dividida.model.TypeShirt;
import com.draratro.sel.dividida.ui.TextViewPlayerBlack;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.ShirtDataSource;
import com.draratro.sel.dividida.util.SwipeDetector;
import com.draratro.sel.dividida.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GalleryShirtsController {

	/**
	 * The activity whose views, extras and result this controller drives; setResult, finish and
	 * resource lookups all go through it.
	 */
	private GalleryShirts galleryShirts;
	private ShirtDataSource shirtDataSource;
	/**
	 * One-based page number. It changes only through the arrow listeners, always before the next
	 * request is sent.
	 */
	private int actualPage = 1;
	private Paleta paleta;
	private TypeShirt typeShirt;
	/**
	 * Last parsed server reply. The right-arrow listener reads this field rather than the init
	 * parameter, to get the current page count.
	 */
	private ShirtsListModel model;
	
	public GalleryShirtsController(GalleryShirts chooseShirts) {
		this.galleryShirts = chooseShirts;
		this.shirtDataSource=new ShirtDataSource(chooseShirts);
		// The request starts as soon as the controller exists, so the screen fills only once the
		// callback arrives.
		startSW(actualPage+"");
	}
	
	/**
	 * Plays a sound effect and sends a GET for one page of shirts; the reply reaches
	 * GalleryCallback, which calls init. Each page change plays the effect again.
	 */
	public void startSW(String pagina){
		Applic.getInstance().startEffect(R.raw.conhecaojogo);
		WSCallBack callback = new GalleryCallback();
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("appkey", Applic.getInstance().getToken()));
		// When no own-user extra is present, the friend's id is sent instead, so the same screen
		// lists either person's shirts.
		parameters.add(new Parameter("idUsuario", galleryShirts.userExtra==null?galleryShirts.friendExtra.getFriendId():galleryShirts.userExtra.getDados().getId()));
		// Only the page number is encrypted here; quantidade on the next line is sent as a fixed,
		// already-encoded string.
		parameters.add(new Parameter("pagina", Encryption.encrypt(pagina)));
		parameters.add(new Parameter("quantidade", "UzgO3jaOfShq1tFiMWZTIQ=="));			
		Applic.getInstance().getWSRequests().requestGetWS(galleryShirts, "dividida/geral/listarCamisas", callback, parameters, false);	
	}


	/**
	 * Redraws the page from a reply: name, arrows, slots, then listeners. Slots are hidden first
	 * so that a page with fewer than three shirts leaves no stale slot from the previous page.
	 */
	public void init(final ShirtsListModel model) {
		
		// First and last name are joined with a line break, taken from whichever of the two extras
		// is present.
		galleryShirts.userName.setText(!(galleryShirts.userExtra==null) ?galleryShirts.userExtra.getDados().getCadastroNome() + "\n"+galleryShirts.userExtra.getDados().getCadastroSobrenome():galleryShirts.friendExtra.getNome()+"\n"+galleryShirts.friendExtra.getSobrenome());
		galleryShirts.relativeShirtOne.setVisibility(View.GONE);
		galleryShirts.relativeShirtTwo.setVisibility(View.GONE);
		galleryShirts.relativeShirtThree.setVisibility(View.GONE);
		
		// Arrows are hidden with alpha 0 but stay clickable; the listeners check the bounds
		// themselves. With 3 pages, page 1 hides only the left arrow and page 3 hides only the
		// right. total_paginas must parse as an integer, or parseInt throws NumberFormatException.
		// A total of 0 falls into the page-1 branch.
		if(actualPage == 1 && actualPage == Integer.parseInt(model.getTotal_paginas())){
			galleryShirts.btnLeftShirts.setAlpha(0);
			galleryShirts.btnRightShirts.setAlpha(0);
		} else if(actualPage == 1) {
			galleryShirts.btnLeftShirts.setAlpha(0);
			galleryShirts.btnRightShirts.setAlpha(1);
		} else if( actualPage == Integer.parseInt(model.getTotal_paginas())) {
			galleryShirts.btnRightShirts.setAlpha(0);
			galleryShirts.btnLeftShirts.setAlpha(1);
		} else {
			galleryShirts.btnRightShirts.setAlpha(1);
			galleryShirts.btnLeftShirts.setAlpha(1);
		}
		// at most three shirts are shown per page
		for (int i = 0; i < model.getCamisas().size(); i++) {
			
			{if(i==0){
				
				// A final copy of the loop index is needed so the anonymous listener can capture
				// it.
				final int shirtIndex=i;
				galleryShirts.relativeShirtOne.setVisibility(View.VISIBLE);
				galleryShirts.relativeShirtOne.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The chosen shirt goes back to the caller as extras: type, position,
						// score, shirt-type id and id. The result code is RESULT_CANCELED, and the
						// activity then closes. The position is the index within the current page,
						// 0 to 2, not in the whole list.
						Intent i = new Intent();
						Bundle bundle = new Bundle();
						if(!(galleryShirts.userExtra==null)){
							bundle.putString("type", "user");
						}else{
							bundle.putString("type", "friend");
						}
						bundle.putInt("position", shirtIndex);
						bundle.putString("Pontuacao", model.getCamisas().get(shirtIndex).getPontuacao());
						bundle.putString("DivididaCamisa_id", model.getCamisas().get(shirtIndex).getDivididaCamisa_id());
						bundle.putString("Id", model.getCamisas().get(shirtIndex).getId());
						i.putExtras(bundle);
						galleryShirts.setResult(Activity.RESULT_CANCELED,i);					
						
						galleryShirts.finish();
					}
				});
				
				((ImageView) galleryShirts.relativeShirtOne.findViewById(R.id.widget_shirt_home_imageLayer1)).setVisibility(View.VISIBLE);
				// These lookups overwrite the shared fields that setImages reads, so they must run
				// before the setImages call below.
				typeShirt = shirtDataSource.getTypeShirtByIdCamisa(model.getCamisas().get(i).getDivididaCamisa_id());
				paleta = shirtDataSource.getPaletaByIdPaleta(typeShirt.getPaleta_id());
				((ImageView) galleryShirts.relativeShirtOne.findViewById(R.id.widget_shirt_home_layer_points)).setVisibility(View.VISIBLE);
				
				TextViewPlayerBlack pointingUser= (TextViewPlayerBlack) galleryShirts.relativeShirtOne.findViewById(R.id.widget_shirt_home_pointing_user);
				pointingUser.setVisibility(View.VISIBLE);
				// The score is shown with a plus sign, so a score of "30" reads "+30".
				pointingUser.setText("+".concat(model.getCamisas().get(i).getPontuacao()));
				
				setImages((ImageView) galleryShirts.relativeShirtOne.findViewById(R.id.widget_shirt_home_imageLayer1),
						(ImageView) galleryShirts.relativeShirtOne.findViewById(R.id.widget_shirt_home_imageLayer2),
						(ImageView) galleryShirts.relativeShirtOne.findViewById(R.id.widget_shirt_home_imageLayer3),
						(ImageView) galleryShirts.relativeShirtOne.findViewById(R.id.widget_shirt_home_imageLayer4),
						(ImageView) galleryShirts.relativeShirtOne.findViewById(R.id.widget_shirt_home_imageLayer6),
						(ImageView) galleryShirts.relativeShirtOne.findViewById(R.id.widget_shirt_home_imageLayer7),
						galleryShirts.userExtra != null);
			}else
		
			if(i==1){
				
				// Same handling as the first slot, for the shirt at index 1.
				final int shirtIndex=i;
				galleryShirts.relativeShirtTwo.setVisibility(View.VISIBLE);
				galleryShirts.relativeShirtTwo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent();
						Bundle bundle = new Bundle();
						bundle.putInt("position", shirtIndex);
						if(!(galleryShirts.userExtra==null)){
							bundle.putString("type", "user");
						}else{
							bundle.putString("type", "friend");
						}
						bundle.putString("Pontuacao",model.getCamisas().get(shirtIndex).getPontuacao());
						bundle.putString("DivididaCamisa_id", model.getCamisas().get(shirtIndex).getDivididaCamisa_id());
						bundle.putString("Id", model.getCamisas().get(shirtIndex).getId());
						i.putExtras(bundle);
						galleryShirts.setResult(Activity.RESULT_CANCELED,i);					
						
						galleryShirts.finish();
					
					}
				});
				
				((ImageView) galleryShirts.relativeShirtTwo.findViewById(R.id.widget_shirt_home_imageLayer1)).setVisibility(View.VISIBLE);
				typeShirt = shirtDataSource.getTypeShirtByIdCamisa(model.getCamisas().get(i).getDivididaCamisa_id());
				paleta = shirtDataSource.getPaletaByIdPaleta(typeShirt.getPaleta_id());
				((ImageView) galleryShirts.relativeShirtTwo.findViewById(R.id.widget_shirt_home_layer_points)).setVisibility(View.VISIBLE);
				
				TextViewPlayerBlack pointingUser= (TextViewPlayerBlack) galleryShirts.relativeShirtTwo.findViewById(R.id.widget_shirt_home_pointing_user);
				pointingUser.setVisibility(View.VISIBLE);
				pointingUser.setText("+".concat(model.getCamisas().get(i).getPontuacao()));
				
				setImages((ImageView) galleryShirts.relativeShirtTwo.findViewById(R.id.widget_shirt_home_imageLayer1),
						(ImageView) galleryShirts.relativeShirtTwo.findViewById(R.id.widget_shirt_home_imageLayer2),
						(ImageView) galleryShirts.relativeShirtTwo.findViewById(R.id.widget_shirt_home_imageLayer3),
						(ImageView) galleryShirts.relativeShirtTwo.findViewById(R.id.widget_shirt_home_imageLayer4),
						(ImageView) galleryShirts.relativeShirtTwo.findViewById(R.id.widget_shirt_home_imageLayer6),
						(ImageView) galleryShirts.relativeShirtTwo.findViewById(R.id.widget_shirt_home_imageLayer7),
						galleryShirts.userExtra != null);
			}else
		
			if(i==2){
				// Same handling as the first slot, for the shirt at index 2.
				final int shirtIndex=i;
				galleryShirts.relativeShirtThree.setVisibility(View.VISIBLE);
				galleryShirts.relativeShirtThree.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i = new Intent();
						Bundle bundle = new Bundle();
						if(!(galleryShirts.userExtra==null)){
							bundle.putString("type", "user");
						}else{
							bundle.putString("type", "friend");
						}
						bundle.putInt("position", shirtIndex);
						bundle.putString("Pontuacao", model.getCamisas().get(shirtIndex).getPontuacao());
						bundle.putString("DivididaCamisa_id", model.getCamisas().get(shirtIndex).getDivididaCamisa_id());
						bundle.putString("Id", model.getCamisas().get(shirtIndex).getId());
						i.putExtras(bundle);
						galleryShirts.setResult(Activity.RESULT_CANCELED,i);					
						
						galleryShirts.finish();
					}
				});
				
				((ImageView) galleryShirts.relativeShirtThree.findViewById(R.id.widget_shirt_home_imageLayer1)).setVisibility(View.VISIBLE);
				typeShirt = shirtDataSource.getTypeShirtByIdCamisa(model.getCamisas().get(i).getDivididaCamisa_id());
				paleta = shirtDataSource.getPaletaByIdPaleta(typeShirt.getPaleta_id());
				((ImageView) galleryShirts.relativeShirtThree.findViewById(R.id.widget_shirt_home_layer_points)).setVisibility(View.VISIBLE);
				
				TextViewPlayerBlack pointingUser= (TextViewPlayerBlack) galleryShirts.relativeShirtThree.findViewById(R.id.widget_shirt_home_pointing_user);
				pointingUser.setVisibility(View.VISIBLE);
				pointingUser.setText("+".concat(model.getCamisas().get(i).getPontuacao()));
				
				setImages((ImageView) galleryShirts.relativeShirtThree.findViewById(R.id.widget_shirt_home_imageLayer1),
						(ImageView) galleryShirts.relativeShirtThree.findViewById(R.id.widget_shirt_home_imageLayer2),
						(ImageView) galleryShirts.relativeShirtThree.findViewById(R.id.widget_shirt_home_imageLayer3),
						(ImageView) galleryShirts.relativeShirtThree.findViewById(R.id.widget_shirt_home_imageLayer4),
						(ImageView) galleryShirts.relativeShirtThree.findViewById(R.id.widget_shirt_home_imageLayer6),
						(ImageView) galleryShirts.relativeShirtThree.findViewById(R.id.widget_shirt_home_imageLayer7),
						galleryShirts.userExtra != null);
			}
				}
			}
	
		configureListeners();
		
	}

	/**
	 * Resolves a drawable by name at run time through Resources.getIdentifier, which returns 0
	 * when no resource of that name exists.
	 */
	public int getDrawable(String name) {
        return galleryShirts.getResources().getIdentifier(name, "drawable", galleryShirts.getPackageName());
    }

	/**
	 * Builds a shirt from stacked layers using the current typeShirt and paleta fields. Each
	 * layer's image is chosen by name from the shirt type, then the background, collar, sleeve,
	 * stripe and crest are tinted from the palette. The shadow layer is never tinted.
	 */
	private void setImages(ImageView layerFundo, ImageView layerGola, ImageView layerManga, ImageView layerSombra, ImageView layerFaixa, ImageView layerBrasao, Boolean necessaryRevertImage) {
		layerFundo.setImageResource(R.drawable.layer_camisa);
		layerFundo.setVisibility(View.VISIBLE);
		// A placeholder is set first on each layer, and the name-based lookups below then replace
		// it.
		layerGola.setImageResource(R.drawable.badge_profile);
		layerManga.setImageResource(R.drawable.badge_profile);
		layerSombra.setImageResource(R.drawable.badge_profile);
		layerFaixa.setImageResource(R.drawable.badge_profile);
		layerBrasao.setImageResource(R.drawable.badge_profile);		
		layerGola.setImageResource(this.getDrawable("layer_gola_".concat(typeShirt.getTipoGola())));
		layerManga.setImageResource(this.getDrawable("layer_manga_".concat(typeShirt.getTipoManga())));
		// Collar and sleeve types together pick the shadow; for collar "1" and sleeve "2" the name
		// is "layer_sombra_gola1_manga2".
		layerSombra.setImageResource(this.getDrawable("layer_sombra_gola".concat(typeShirt.getTipoGola()).concat("_manga").concat(typeShirt.getTipoManga())));
		layerFaixa.setImageResource(this.getDrawable("layer_estampa_".concat(typeShirt.getTipoFaixa())));
		layerBrasao.setImageResource(this.getDrawable("layer_brasao_".concat(typeShirt.getTipoBrasao())));
		// SRC_IN paints the palette colour only over the layer's opaque pixels, keeping its shape.
		// Palette values are hex without '#', and Color.parseColor throws IllegalArgumentException
		// if one is malformed.
		layerFundo.setColorFilter(Color.parseColor("#".concat(paleta.getCor1())), PorterDuff.Mode.SRC_IN);
		layerGola.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())), PorterDuff.Mode.SRC_IN);
		layerManga.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())), PorterDuff.Mode.SRC_IN);
		layerFaixa.setColorFilter(Color.parseColor("#".concat(paleta.getCor3())), PorterDuff.Mode.SRC_IN);
		layerBrasao.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())), PorterDuff.Mode.SRC_IN);
		// Mirroring is applied only for the own-user view. If one layer fails, the error is logged
		// and the later layers keep their unmirrored images.
		if(necessaryRevertImage){
			try {
				layerFundo.setImageDrawable(Util.mirrorImage(galleryShirts, layerFundo.getDrawable()));
				layerGola.setImageDrawable(Util.mirrorImage(galleryShirts, layerGola.getDrawable()));
				layerManga.setImageDrawable(Util.mirrorImage(galleryShirts, layerManga.getDrawable()));
				layerSombra.setImageDrawable(Util.mirrorImage(galleryShirts, layerSombra.getDrawable()));
				layerFaixa.setImageDrawable(Util.mirrorImage(galleryShirts, layerFaixa.getDrawable()));
				layerBrasao.setImageDrawable(Util.mirrorImage(galleryShirts, layerBrasao.getDrawable()));
			} catch (Exception e) {
				Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Called at the end of every init, so each redraw replaces the previous listeners and creates
	 * a new SwipeDetector.
	 */
	public void configureListeners() {
		
		//config swipe
		final SwipeDetector detector=new SwipeDetector();

		// The detector is the touch listener, so it sees the gesture before the click handler
		// below asks it whether a swipe happened.
		galleryShirts.relative.setOnTouchListener(detector);
		
		galleryShirts.relative.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// A plain tap does nothing; only a detected swipe closes the screen.
				if(detector.swipeDetected()){
					Applic.getInstance().startEffect(R.raw.clique_explicacao_camiseta);
					galleryShirts.finish();
				}
				
			}
		});
		
		galleryShirts.menuBackButton.setOnClickListener(new View.OnClickListener() 
        { 
            @Override
            public void onClick(final View profileView) 
            {    
            	Applic.getInstance().startEffect(R.raw.volta);
            	galleryShirts.finish();
            }
        });
		
			galleryShirts.btnLeftShirts.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The page count is not changed below 1; a tap on the hidden left arrow at
					// page 1 is ignored.
					if(actualPage>1){
						actualPage--;
						startSW(actualPage+"");
					}
				}
			});
			
			galleryShirts.btnRightShirts.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The upper bound comes from the last reply's total_paginas, so a request is
					// sent only while pages remain.
					if(actualPage<Integer.parseInt(model.getTotal_paginas())){
						actualPage++;
						startSW(actualPage+"");
					}					
				}
			});
	}
	
	
	/**
	 * Turns the web-service reply into a ShirtsListModel with Gson, stores it in the shared field
	 * and redraws the page. A null reply is ignored and the screen stays as it was.
	 */
	class GalleryCallback implements WSCallBack {
		@Override
		public void onResult(JSONObject jsonResult) {
			if (jsonResult != null) {
				
				model = Applic.getInstance().getGson().fromJson(jsonResult.toString(), ShirtsListModel.class);
				init(model);
			}
		}
	}
}
