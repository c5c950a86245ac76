/*
 * Shows a chosen friend's shirts two per page, each drawn as a stack of seven tinted image layers.
 * onCreateView reads the friend from the host activity's intent, binds the views and requests page
 * indexPages. The web-service callback parses the JSON into ShirtsListModel, looks up each shirt's
 * type and palette in ShirtDataSource, and renders the first shirt mirrored in one container and
 * the second in the other. The arrow buttons move indexPages within 1..totalPages and request
 * again. The shared fields typeShirt and paleta are overwritten for each shirt just before
 * setImages reads them, so the lookups must come before each setImages call.
 */
package com.draratro.sel.dividida.home.myfirends;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.core.ws.WSCommands;
import com.draratro.sel.dividida.model.FriendsListModel;
import com.draratro.sel.dividida.model.Paleta;
import com.draratro.sel.dividida.model.ShirtsListModel;
import com.draratro.sel.dividida.model.TypeShirt;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.ShirtDataSource;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangingZone extends Fragment{
	/**
	 * Intent extra key under which the host activity passes a serializable FriendsListModel;
	 * startShirtsUserSW reads the friend's id from it with no null check.
	 */
	public static final String CHOSEN_FRIEND = "extra_friend";
	
	protected ShirtDataSource shirtDataSource;
	protected ShirtsListModel shirtListHome;
	protected TypeShirt typeShirt;
	protected Paleta paleta;
	protected Button buttonGoToLeft, buttonGoToRight;
	/**
	 * indexPages is the 1-based page requested, indexShirt the position in the current page's
	 * camisas list, and totalPages stays 0 until the first response is parsed.
	 */
	protected int indexPages = 1, indexShirt = 0, totalPages;
	protected int shirtChoose = 0;
	protected RelativeLayout relativeFirstShirt, relativeSecondShirt, relativeButtons;
	protected ImageView imageLayer1First, imageLayer2First, imageLayer3First, imageLayer4First, imageLayer5First, 
	imageLayer6First, imageLayer7First;

	protected ImageView imageLayer1Second, imageLayer2Second, imageLayer3Second, imageLayer4Second, imageLayer5Second, 
	imageLayer6Second, imageLayer7Second;
	
	/**
	 * Shows the page counter as "page|total", for example "2|5".
	 */
	protected TextView numeric;
	protected ImageView sombraLeft;
	protected ImageView sombraRight;
	protected FriendsListModel chosenFriend;
	
	/**
	 * Sent as "quantidade" with each request, and it matches the two shirt containers on screen.
	 */
	public static final int quantityShirts = 2;
	protected int actualPage = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
								 ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.act_vestiario_new, container, false);
		
		
		// Without extras chosenFriend stays null.
		if(getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null)
			chosenFriend = (FriendsListModel) getActivity().getIntent().getSerializableExtra(CHOSEN_FRIEND);
		
		// A failure while sending the page view is printed, and view setup goes on.
		try{
			AnalyticsUtil.sendPageView(getActivity(), TrackingScreenType.SCREEN_MY_CHARACTERISTICS.getValue());
		}catch(Exception e){
			e.printStackTrace();
		}
		shirtDataSource = new ShirtDataSource(getActivity());
		
		buttonGoToLeft = (Button)v.findViewById(R.id.act_clothing_button_base_left);
		
		buttonGoToRight = (Button)v.findViewById(R.id.act_clothing_button_base_right);
		
		relativeButtons = (RelativeLayout)v.findViewById(R.id.relative_changing_zone_layout);
		
		relativeFirstShirt = (RelativeLayout)v.findViewById(R.id.act_first_shirt_cloting_zone);
		
		relativeSecondShirt = (RelativeLayout)v.findViewById(R.id.act_second_shirt_cloting_zone);

		numeric = (TextView)v.findViewById(R.id.act_badges_textView_title);
		sombraLeft = (ImageView)v.findViewById(R.id.left);
		sombraRight = (ImageView)v.findViewById(R.id.right);
		
		// Tapping a shirt shows the shadow on its own side, hides the other shadow and reveals the
		// arrow buttons.
		relativeFirstShirt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sombraLeft.setVisibility(View.VISIBLE);
				sombraRight.setVisibility(View.GONE);
				relativeButtons.setVisibility(View.VISIBLE);
			}
		});
		
		relativeSecondShirt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sombraLeft.setVisibility(View.GONE);
				sombraRight.setVisibility(View.VISIBLE);
				relativeButtons.setVisibility(View.VISIBLE);
			}
		});
		
		imageLayer1First = (ImageView)relativeFirstShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer1);
		imageLayer2First = (ImageView)relativeFirstShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer2);
		imageLayer3First = (ImageView)relativeFirstShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer3);
		imageLayer4First = (ImageView)relativeFirstShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer4);
		imageLayer5First = (ImageView)relativeFirstShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer5);
		imageLayer6First = (ImageView)relativeFirstShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer6);
		imageLayer7First = (ImageView)relativeFirstShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer7);
		
		// The same layer ids are resolved inside each container, so each set of seven ImageViews
		// belongs to its own shirt.
		imageLayer1Second = (ImageView)relativeSecondShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer1);
		imageLayer2Second = (ImageView)relativeSecondShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer2);
		imageLayer3Second = (ImageView)relativeSecondShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer3);
		imageLayer4Second = (ImageView)relativeSecondShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer4);
		imageLayer5Second = (ImageView)relativeSecondShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer5);
		imageLayer6Second = (ImageView)relativeSecondShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer6);
		imageLayer7Second = (ImageView)relativeSecondShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer7);	
		
		// The first page is requested here, and the result arrives later through
		// RequestShirtsUserDataCallback.
		startShirtsUserSW();		
		
		configureListener();
		
		return v;
	}
	
	public void configureListener(){
		
		buttonGoToRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
                // With totalPages 3 and indexPages 3, the check 4 <= 3 fails and nothing happens;
                // before any response totalPages is 0, so this button has no effect.
                if((indexPages + 1) <=  totalPages){
                        
                	sombraLeft.setVisibility(View.GONE);
                	sombraRight.setVisibility(View.GONE);
                	// Hides the shadows and buttons so no selection carries over to the new page.
                	relativeButtons.setVisibility(View.GONE);
                	
                    indexPages++;
                    // Reset because getResultOptions starts reading the new page's list from this
                    // position.
                    indexShirt = 0;
                    shirtChoose = 0;
                    startShirtsUserSW();
                }
			}
		});
		
		buttonGoToLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // indexPages > 1 keeps the page from going below 1, so a tap on page 1 is ignored.
                if((indexPages - 1) <= totalPages && indexPages > 1){
                    
                	sombraLeft.setVisibility(View.GONE);
                	sombraRight.setVisibility(View.GONE);
                	relativeButtons.setVisibility(View.GONE);
                	
                    indexPages--;
                    indexShirt = 0;
                    shirtChoose = 0;
                    startShirtsUserSW();
                }
			}
		});
	}
	
	@Override
	public void  onDestroy(){
		// Stops the EasyTracker session for the host activity before the fragment is torn down.
		EasyTracker.getInstance().activityStop(getActivity());
		super.onDestroy();
	}
	
	/**
	 * Draws one shirt from the current typeShirt and paleta, which the caller must set for that
	 * shirt first. necessaryRevertImage mirrors the layers after they are tinted.
	 */
	private void setImages(ImageView imageLayer1, ImageView imageLayer2, ImageView imageLayer3, ImageView imageLayer4, ImageView imageLayer5, 
			ImageView imageLayer6, ImageView imageLayer7, Boolean necessaryRevertImage){
        // Resource names are built from the type fields: a getTipoGola() of "2" gives
        // "v_layer_camisa2" here but "v_layer_gola_2" on the next call, since only the latter has
        // an underscore.
        imageLayer1.setImageResource(getDrawable("v_layer_camisa"+ typeShirt.getTipoGola()));
        imageLayer1.setVisibility(View.VISIBLE);
        
        imageLayer2.setImageResource(getDrawable("v_layer_gola_"+ typeShirt.getTipoGola()));
        
        imageLayer3.setImageResource(getDrawable("v_layer_manga_"+ typeShirt.getTipoManga()));
        
        imageLayer4.setImageResource(getDrawable("v_layer_sombra_gola" + typeShirt.getTipoGola() +"_manga"+typeShirt.getTipoManga()));
        
        // This layer uses a fixed resource for every shirt and is never tinted or mirrored.
        imageLayer5.setImageResource(R.drawable.layer_sombra_cabide);
        imageLayer5.setVisibility(View.VISIBLE);
        
        imageLayer6.setImageResource(getDrawable("v_layer_estampa_"+ typeShirt.getTipoFaixa()));
        
        // The literal text "(null)" as crest type falls back to v_layer_brasao_1.
        if("(null)".equals(typeShirt.getTipoBrasao()))
        	imageLayer7.setImageResource(getDrawable("v_layer_brasao_1"));
        else
        	imageLayer7.setImageResource(getDrawable("v_layer_brasao_"+ typeShirt.getTipoBrasao()));
        
        // Palette colors hold hex digits without '#', so the sign is prepended before parsing.
        // SRC_IN keeps each layer's shape and fills it with the color. Layers 4 and 5 keep their
        // own colors.
        imageLayer1.setColorFilter(Color.parseColor("#".concat(paleta.getCor1())), PorterDuff.Mode.SRC_IN);
        imageLayer2.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())), PorterDuff.Mode.SRC_IN);
        imageLayer3.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())), PorterDuff.Mode.SRC_IN);
        imageLayer6.setColorFilter(Color.parseColor("#".concat(paleta.getCor3())), PorterDuff.Mode.SRC_IN);
        imageLayer7.setColorFilter(Color.parseColor("#".concat(paleta.getCor5())), PorterDuff.Mode.SRC_IN);
        
        // The color filter is set on the ImageView, not on the drawable, so it still applies to
        // the mirrored drawable that replaces the original. Layers 5 and 7 are not mirrored.
        if(necessaryRevertImage){
        	imageLayer1.setImageDrawable(Util.mirrorImage(getActivity(), imageLayer1.getDrawable()));
        	imageLayer2.setImageDrawable(Util.mirrorImage(getActivity(), imageLayer2.getDrawable()));
        	imageLayer3.setImageDrawable(Util.mirrorImage(getActivity(), imageLayer3.getDrawable()));
        	imageLayer4.setImageDrawable(Util.mirrorImage(getActivity(), imageLayer4.getDrawable()));
        	imageLayer6.setImageDrawable(Util.mirrorImage(getActivity(), imageLayer6.getDrawable()));
        }
		
	}
	
    public void startShirtsUserSW(){
		
    	// Page and quantity pass through Encryption.encrypt, while appkey and the friend id are
    	// sent as they are. For page 2 the request carries encrypt("2") for both pagina and
    	// quantidade.
    	RequestShirtsUserDataCallback callback = new RequestShirtsUserDataCallback();
        List<Parameter> params = new ArrayList<Parameter>();
        params.add(new Parameter("appkey", Applic.getInstance().getToken()));
        params.add(new Parameter("idUsuario", chosenFriend.getFriendId()));
        params.add(new Parameter("pagina", Encryption.encrypt(String.valueOf(indexPages))));
        params.add(new Parameter("quantidade", Encryption.encrypt(String.valueOf(quantityShirts))));
        Applic.getInstance().getWSRequests().requestGetWS(getActivity(), WSCommands.WS_SHIRTS_LIST, callback, params, false);
    }
    
    /**
     * Callback of the shirts list request
     *
     */
    class RequestShirtsUserDataCallback implements WSCallBack {

        @Override
        public void onResult(JSONObject result) {
            // A null result is ignored and the views keep what they showed before.
            if (result != null) {
                getResultOptions(result);
            }
        }
    }
    
    private void getResultOptions(JSONObject result) {

        try {
            // The page is drawn only when camisas is a non-empty array. If the key is missing,
            // org.json throws and the exception is logged below.
            if (result.get("camisas") instanceof JSONArray && result.getJSONArray("camisas").length() > 0) {
            	
                // Gson parses the whole response into ShirtsListModel, and the array check above
                // only decides whether this happens.
                shirtListHome = Applic.getInstance().getGson().fromJson(result.toString(), ShirtsListModel.class);
                
                numeric.setText(String.valueOf(indexPages) + "|" + shirtListHome.getTotal_paginas());
                
                // total_paginas arrives as a string. A non-numeric value throws here, before any
                // shirt is drawn.
                totalPages = Integer.parseInt(shirtListHome.getTotal_paginas());
                
                // Looks up the type and then the palette for entry indexShirt (0) and draws it
                // mirrored into the first container.
                typeShirt = shirtDataSource.getTypeShirtByIdCamisa(shirtListHome.getCamisas().get(indexShirt).getDivididaCamisa_id());
                
                paleta = shirtDataSource.getPaletaByIdPaleta(typeShirt.getPaleta_id());
                
                setImages(imageLayer1First, imageLayer2First, imageLayer3First, imageLayer4First, imageLayer5First, 
        				imageLayer6First, imageLayer7First, true);
                
                // Moves indexShirt from 0 to 1 so the next lookup reads the page's second entry.
                // It ends at 2.
                indexShirt++;

            	typeShirt = shirtDataSource.getTypeShirtByIdCamisa(shirtListHome.getCamisas().get(indexShirt).getDivididaCamisa_id());
                
                paleta = shirtDataSource.getPaletaByIdPaleta(typeShirt.getPaleta_id());
                
               setImages(imageLayer1Second, imageLayer2Second, imageLayer3Second, imageLayer4Second, imageLayer5Second, 
                		imageLayer6Second, imageLayer7Second, false);
               
               indexShirt++;

            }else{
            	// An empty or non-array camisas closes the host activity.
            	getActivity().finish();
            }
        } catch (Exception e) {
            // An exception from parsing, lookup or drawing is logged, and shirts already drawn
            // stay on screen.
            Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
        }
    }
    
	/**
	 * Resolves a drawable by name in the host app's package at runtime, and getIdentifier returns
	 * 0 when no drawable has that name.
	 */
	public int getDrawable(String name) {
		return getResources().getIdentifier(name, "drawable", getActivity().getPackageName());
	}
}
