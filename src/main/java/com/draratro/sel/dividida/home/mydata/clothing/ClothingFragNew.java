/*
 * Shows a user's shirts, or a friend's when one is passed in, two per page, as layered hanger
 * images tinted from a palette. Every onResume requests the current page from the shirts web
 * service. The reply is parsed into shirtListHome, which sets totalPages and the starting
 * indexShirt, and then rebinds the click listeners and calls makeShirt. For each slot, makeShirt
 * looks up the shirt type and palette and hands them to setImages through the shared typeShirt and
 * paleta fields. In friend mode, tapping a shirt selects it, and the challenge and fair-play
 * buttons act on the ids of the selected shirt.
 */
package com.draratro.sel.dividida.home.mydata.clothing;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.core.ws.WSCommands;
import com.draratro.sel.dividida.home.signup.opponent.ChooseShirts;
import com.draratro.sel.dividida.model.FriendsListModel;
import com.draratro.sel.dividida.model.Paleta;
import com.draratro.sel.dividida.model.ShirtsListModel;
import com.draratro.sel.dividida.model.TypeShirt;
import com.draratro.sel.dividida.social.money.SocialCoinCloakroom;
import com.draratro.sel.dividida.ui.TextViewNexaBold;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.ShirtDataSource;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ValidFragment" })
public class ClothingFragNew extends Fragment {

  
    protected Button buttonGoToLeft, buttonGoToRight;
    // One-based number of the page on screen. It is sent as the pagina parameter and turned into a
    // list offset with quantityShirts.
    protected int indexPages = 1;
    // Index into shirtListHome's list of the next shirt to draw. makeShirt advances it once for
    // each shirt drawn without an exception, so after page 1 it stands at 2.
    protected int indexShirt = 0;
    protected int shirtChoose = 0;
    protected int actualPage = 0;
    protected ShirtDataSource shirtDataSource;
    protected TextViewNexaBold titleName;
    protected ShirtsListModel shirtListHome;
    protected ImageView imageLayer1First, imageLayer2First, imageLayer3First, imageLayer4First, imageLayer5First, imageLayer6First,
	    imageLayer7First, imageLayer1Second, imageLayer2Second, imageLayer3Second, imageLayer4Second, imageLayer5Second, imageLayer6Second,
	    imageLayer7Second, layerPointFirst, layerPointSecond, desafiar, fairPlay, sombraLeft, sombraRight;
    protected TextView idShirtFirst, idShirtFirstId,pointsFirst, idShirtSecond,idShirtSecondId, pointsSecond, numeric;
    protected TypeShirt typeShirt;
    protected Paleta paleta;
    protected RelativeLayout relativeFirstShirt, relativeSecondShirt, relativeButtons;
    // Page size. It is sent as quantidade and multiplies the page number into a list offset. Being
    // static, it is shared by every instance.
    public static int quantityShirts = 2;
    // Set from each reply as the shirt count halved and rounded up. The right arrow will not go
    // past it.
    protected int totalPages;
    // Static, so it outlives new instances of the fragment. It is cleared only after the
    // empty-locker screen has been launched, and the shown code never sets it back.
    public static boolean isFirstTime=true;
    // Owner of the shirts shown. Null means the signed-in user's own locker, where shirt taps and
    // the challenge button do nothing.
    FriendsListModel friend;
    public ClothingFragNew() {
	
    }
    // Friend mode: the friend's id is requested and the friend's name becomes the title. When the
    // framework recreates a fragment it goes through the no-argument constructor, which leaves
    // friend null.
    public ClothingFragNew(FriendsListModel friend) {
        this.friend = friend;
    }
    @Override
    public void onResume() {
	// Reloads on every resume, including the return from the challenge or empty-locker screens, so
	// the page is redrawn from a fresh reply.
	super.onResume();
	startShirtsUserSW();
    }
  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// Only looks views up and sets the title. Listeners and images wait for the first reply,
	// because both need shirtListHome.
	View v = inflater.inflate(R.layout.act_vestiario_new, container, false);
	// An analytics failure is printed and does not stop the view from being built.
	try {
	    AnalyticsUtil.sendPageView(getActivity(), TrackingScreenType.SCREEN_MY_LOCKER_ROOM.getValue());
	} catch (Exception e) {
	    e.printStackTrace();
	}

	shirtDataSource = new ShirtDataSource(getActivity());

	titleName = (TextViewNexaBold) v.findViewById(R.id.act_clothing_textView_base_title);

	buttonGoToLeft = (Button) v.findViewById(R.id.act_clothing_button_base_left);
	buttonGoToRight = (Button) v.findViewById(R.id.act_clothing_button_base_right);
	desafiar = (ImageView) v.findViewById(R.id.imageView2);
	fairPlay = (ImageView) v.findViewById(R.id.imageView3);
	relativeButtons = (RelativeLayout) v.findViewById(R.id.relative_changing_zone_layout);

	// Both shirt zones hold the same child ids, so each lookup is scoped to its zone to reach two
	// separate sets of views.
	relativeFirstShirt = (RelativeLayout) v.findViewById(R.id.act_first_shirt_cloting_zone);
	relativeSecondShirt = (RelativeLayout) v.findViewById(R.id.act_second_shirt_cloting_zone);
	numeric = (TextView) v.findViewById(R.id.act_badges_textView_title);
	sombraLeft = (ImageView) v.findViewById(R.id.left);
	sombraRight = (ImageView) v.findViewById(R.id.right);
       
	// Primeira Camisa
	imageLayer1First = (ImageView) relativeFirstShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer1);
	imageLayer2First = (ImageView) relativeFirstShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer2);
	imageLayer3First = (ImageView) relativeFirstShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer3);
	imageLayer4First = (ImageView) relativeFirstShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer4);
	imageLayer5First = (ImageView) relativeFirstShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer5);
	imageLayer6First = (ImageView) relativeFirstShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer6);
	imageLayer7First = (ImageView) relativeFirstShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer7);
	imageLayer7First = (ImageView) relativeFirstShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer7);
	
	pointsFirst = (TextView) relativeFirstShirt.findViewById(R.id.widget_shirt_home_pointing_user);
	idShirtFirst = (TextView) relativeFirstShirt.findViewById(R.id.widget_shirt_home_id_shirt);
	idShirtFirstId = (TextView) relativeFirstShirt.findViewById(R.id.widget_shirt_home_id_shirt_id);
	layerPointFirst = (ImageView) relativeFirstShirt.findViewById(R.id.widget_shirt_home_layer_points);

	// Segunda Camisa
	imageLayer1Second = (ImageView) relativeSecondShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer1);
	imageLayer2Second = (ImageView) relativeSecondShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer2);
	imageLayer3Second = (ImageView) relativeSecondShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer3);
	imageLayer4Second = (ImageView) relativeSecondShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer4);
	imageLayer5Second = (ImageView) relativeSecondShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer5);
	imageLayer6Second = (ImageView) relativeSecondShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer6);
	imageLayer7Second = (ImageView) relativeSecondShirt.findViewById(R.id.widget_first_shirt_cloting_zone_imageLayer7);
	pointsSecond = (TextView) relativeSecondShirt.findViewById(R.id.widget_shirt_home_pointing_user);
	idShirtSecond = (TextView) relativeSecondShirt.findViewById(R.id.widget_shirt_home_id_shirt);
	idShirtSecondId = (TextView) relativeSecondShirt.findViewById(R.id.widget_shirt_home_id_shirt_id);
	layerPointSecond = (ImageView) relativeSecondShirt.findViewById(R.id.widget_shirt_home_layer_points);
	if(friend !=null){
	    titleName.setText(friend.getNome() + " " + friend.getSobrenome());
	}
	
	
	

	return v;
    }

    @Override
    public void onDestroy() {
    	// Ends analytics tracking for the host activity before the fragment is torn down.
    	EasyTracker.getInstance().activityStop(getActivity());
	super.onDestroy();
    }

    // Clears both slots before a page change, so a slot that makeShirt cannot fill, such as the
    // second slot on an odd last page, stays hidden. In friend mode it also hides the selection
    // shadows and the buttons zone, so no selection appears on the new page.
    public void hideItens() {
    	if(friend !=null){
    		sombraLeft.setVisibility(View.GONE);
    		sombraRight.setVisibility(View.GONE);
    		relativeButtons.setVisibility(View.GONE);
    		titleName.setText(friend.getNome() + " " + friend.getSobrenome());
    	}
    	layerPointFirst.setVisibility(View.GONE);
    	pointsFirst.setVisibility(View.GONE);
    	layerPointSecond.setVisibility(View.GONE);
    	pointsSecond.setVisibility(View.GONE);
    	imageLayer1First.setVisibility(View.GONE);
    	imageLayer2First.setVisibility(View.GONE);
    	imageLayer3First.setVisibility(View.GONE);
    	imageLayer4First.setVisibility(View.GONE);
    	imageLayer5First.setVisibility(View.GONE);
    	imageLayer6First.setVisibility(View.GONE);
    	imageLayer7First.setVisibility(View.GONE);
    	imageLayer1Second.setVisibility(View.GONE);
    	imageLayer2Second.setVisibility(View.GONE);
    	imageLayer3Second.setVisibility(View.GONE);
    	imageLayer4Second.setVisibility(View.GONE);
    	imageLayer5Second.setVisibility(View.GONE);
    	imageLayer6Second.setVisibility(View.GONE);
    	imageLayer7Second.setVisibility(View.GONE);
    }

    // Runs after every reply, so each call replaces the previous listeners on the same views. It
    // needs the views bound by onCreateView.
    public void configureListener() {
    
	desafiar.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
		if(friend !=null){
	    		// A getPodeDesafio of "0" blocks the challenge, and getStatusAmigoDesafio picks
	    		// the message: "0" and "2" each have their own string, and any other value shows
	    		// the yellow-card text.
	    		if(friend.getPodeDesafio().equals("0")){
	    			if(friend.getStatusAmigoDesafio().equals("0")){
	    				Toast.makeText(Applic.getInstance(), Applic.getInstance().getResources().getString(R.string.no_game_minus), Toast.LENGTH_LONG).show();
	    			} else if(friend.getStatusAmigoDesafio().equals("2")){
	    				Toast.makeText(Applic.getInstance(), Applic.getInstance().getResources().getString(R.string.no_game_plus), Toast.LENGTH_LONG).show();
	    			} else{
	    				Toast.makeText(Applic.getInstance(), Applic.getInstance().getResources().getString(R.string.yellow_card)+"\n"+Applic.getInstance().getResources().getString(R.string.yellow_card_text), Toast.LENGTH_LONG).show();
	    			}
	    		}else{
	    			// Passes the selection stored by the shirt taps, and those fields are null
	    			// until a shirt has been tapped. The request is started on the activity, so
	    			// the result goes to the activity and not to this fragment.
	    			Intent intent = new Intent(getActivity(), ChooseShirts.class);
	    		    intent.putExtra("chosen_friend",friend);
	    		    intent.putExtra("Id",id);
	    		    intent.putExtra("Pontuacao",ponting);
	    		    intent.putExtra("DivididaCamisa_id",divididaCamisaId);
	    		    getActivity().startActivityForResult(intent, 0);
	    		}
			
    		}
	   }
	});
	fairPlay.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View arg0) {
		sendFairPlay();
	    }
	});
	buttonGoToRight.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Moves forward without resetting indexShirt, because makeShirt has already advanced it
		// past this page's shirts, e.g. from 0 to 2 after page 1.
		if ((indexPages + 1) <= totalPages) {
		    Applic.getInstance().startEffect(R.raw.setas_lateral);
		    hideItens();
		    indexPages++;
		    shirtChoose = 0;
		    makeShirt();
		}
	    }
	});

	buttonGoToLeft.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// The indexPages > 1 test keeps the page number from dropping below 1.
		if ((indexPages - 1) <= totalPages && indexPages>1) {
		    Applic.getInstance().startEffect(R.raw.setas_lateral);
		    hideItens();
		    indexPages--;
		    // From the page, as a reload does: the last page of an odd count drew one shirt only.
		    indexShirt = (indexPages - 1) * quantityShirts;
		    shirtChoose = 0;
		    makeShirt();
		}

	    }
	});
	relativeFirstShirt.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
	    	// Selection works only in friend mode. The left shadow marks the first slot, the
	    	// buttons zone appears, and the slot's ids and points are copied from the text views
	    	// that makeShirt filled.
	    	if(friend !=null){
		    	Applic.getInstance().startEffect(R.raw.setas_lateral);
			sombraLeft.setVisibility(View.VISIBLE);
			sombraRight.setVisibility(View.GONE);
			relativeButtons.setVisibility(View.VISIBLE);
			divididaCamisaId = idShirtFirst.getText().toString();
		    	ponting =  pointsFirst.getText().toString();
		    	id =  idShirtFirstId.getText().toString();
	    	}
	    }

	});

	relativeSecondShirt.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
	    	// Same as the first slot, with the right shadow marking the second slot.
	    	if(friend !=null){
	    		Applic.getInstance().startEffect(R.raw.setas_lateral);
		    	sombraLeft.setVisibility(View.GONE);
			sombraRight.setVisibility(View.VISIBLE);
			relativeButtons.setVisibility(View.VISIBLE);
			divididaCamisaId = idShirtSecond.getText().toString();
		    	ponting =  pointsSecond.getText().toString();
		    	id =  idShirtSecondId.getText().toString();
	    	}
	    }
	});
    }
    // Selection state read by the challenge and fair-play actions, copied from the tapped slot's
    // text views. ponting keeps the leading plus sign that makeShirt adds.
    String divididaCamisaId;
	String id;
	String ponting;
    // Builds the shirt-list request for the current page. A friend's id is encrypted before
    // sending, while the own id is added exactly as getDados().getId() returns it. The page and
    // the page size are both encrypted as decimal strings.
    public void startShirtsUserSW() {
	RequestShirtsUserDataCallback callback = new RequestShirtsUserDataCallback();

	List<Parameter> params = new ArrayList<Parameter>();
	params.add(new Parameter("appkey", Applic.getInstance().getToken()));
	if(friend !=null){
		params.add(new Parameter("idUsuario", Encryption.encrypt(friend.getId())));
	}else{
		params.add(new Parameter("idUsuario", Applic.getInstance().getCurrentUser().getDados().getId()));
	}
	
	params.add(new Parameter("pagina", Encryption.encrypt(String.valueOf(indexPages))));
	params.add(new Parameter("quantidade", Encryption.encrypt(String.valueOf(quantityShirts))));

	Applic.getInstance().getWSRequests().requestGetWS(getActivity(), WSCommands.WS_SHIRTS_LIST, callback, params, false);
    }

    class RequestShirtsUserDataCallback implements WSCallBack {
	@Override
	public void onResult(JSONObject result) {
	    // A null reply is dropped, leaving the page that is already drawn unchanged.
	    if (result != null)
		getResultOptions(result);

	}
    }

    // Reports fair play for the selected shirt by sending its divididaCamisa id encrypted. Any
    // exception while building or sending is logged.
    public void sendFairPlay() {
		try {
		    FairPlayCallback callback = new FairPlayCallback();
		    List<Parameter> params = new ArrayList<Parameter>();
		    params.add(new Parameter("appkey", Applic.getInstance().getToken()));
		    params.add(new Parameter("idCamisa", Encryption.encrypt(String.valueOf(divididaCamisaId))));
		    Applic.getInstance().getWSRequests().requestGetWS(getActivity(), WSCommands.WS_FAIR_PLAY_CREATE, callback, params, false);
		} catch (Exception e) {
		    Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
		}
    }

    class FairPlayCallback implements WSCallBack {
	@Override
	public void onResult(JSONObject result) {
	    // Any non-null reply closes the host activity and then toasts the reply's message. A reply
	    // without a message only logs the JSON error.
	    if (result != null) {
		getActivity().finish();
		try {
		    Toast.makeText(getActivity(), result.getString("message"), Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
		    Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
		}
	    }

	}
    }

    // A non-empty camisas array is parsed whole with Gson into shirtListHome. On an empty reply in
    // own-locker mode the first time, the empty-locker screen opens. In friend mode the first
    // empty reply returns before listeners or drawing. A caught exception is logged, and the
    // listeners and drawing still run.
    private void getResultOptions(JSONObject result) {
	try {
	    if(result.get("camisas") instanceof JSONArray && result.getJSONArray("camisas").length() > 0){
		    shirtListHome = Applic.getInstance().getGson().fromJson(result.toString(), ShirtsListModel.class);
		    // Temporary counter using the halved count rounded down. makeShirt replaces it with
		    // totalPages once the first shirt has drawn.
		    numeric.setText(String.valueOf(indexPages) + "|" + shirtListHome.getCamisas().size() / 2);
		    // For 5 shirts, q starts at 5/2 = 2, and 5/2.0 = 2.5 is larger, so q becomes 3. For 4
		    // shirts both values are 2 and q stays 2.
		    int q = (shirtListHome.getCamisas().size() / 2);
		    // round up so an odd last shirt gets its own page
		    if ((double)shirtListHome.getCamisas().size() / 2 > shirtListHome.getCamisas().size() / 2) {
			q++;
		    }
		    totalPages = q;
		    // A new reply is drawn from the first shirt of the current page.
		    indexShirt = (indexPages - 1) * quantityShirts;
	    }else{
		    if(isFirstTime){
			if(friend !=null){
		    		return;
		    	}
			Intent intent = new Intent(getActivity(),SocialCoinCloakroom.class);
			getActivity().startActivity(intent);
			isFirstTime=false;
		    }
	    }
	} catch (Exception e) {
	    Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
	}
	configureListener();
	makeShirt();
    }

    // Draws the shirts at indexShirt and the next index into the first and second slots. Each slot
    // looks up its TypeShirt by divididaCamisa id and then its Paleta, storing both in the fields
    // setImages reads, so the lookups must come first. Past the end of the list, e.g. index 5 of 5
    // shirts on page 3, get throws, the error is logged, and the slot is left as it was.
    void makeShirt() {
	
		// PRIMEIRA CAMISA
		idShirtFirst.setText(shirtListHome.getCamisas().get(indexShirt).getDivididaCamisa_id());
		idShirtFirstId.setText(shirtListHome.getCamisas().get(indexShirt).getId());
		try {
			typeShirt = shirtDataSource.getTypeShirtByIdCamisa(shirtListHome.getCamisas().get(indexShirt).getDivididaCamisa_id());
		    // Points are shown with a leading plus, so a pontuacao of "15" appears as "+15".
		    pointsFirst.setText("+".concat(shirtListHome.getCamisas().get(indexShirt).getPontuacao()));
		    layerPointFirst.setVisibility(View.VISIBLE);
		    pointsFirst.setVisibility(View.VISIBLE);
		    paleta = shirtDataSource.getPaletaByIdPaleta(typeShirt.getPaleta_id());
		    
		    setImages(imageLayer1First,imageLayer2First,imageLayer3First,imageLayer4First,imageLayer5First,imageLayer6First,imageLayer7First,true);
		    // Advanced only after a successful draw, so the second slot reads the following shirt.
		    indexShirt++;
		    
		    numeric.setText(String.valueOf(indexPages) + "|" + totalPages);
		} catch (Exception e) {
		    Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
		}
	
		    try{// SEGUNDA CAMISA
				typeShirt = shirtDataSource.getTypeShirtByIdCamisa(shirtListHome.getCamisas().get(indexShirt).getDivididaCamisa_id());
				
				idShirtSecond.setText(shirtListHome.getCamisas().get(indexShirt).getDivididaCamisa_id());
				idShirtSecondId.setText(shirtListHome.getCamisas().get(indexShirt).getId());
			    pointsSecond.setText("+".concat(shirtListHome.getCamisas().get(indexShirt).getPontuacao()));
			    layerPointSecond.setVisibility(View.VISIBLE);
			    pointsSecond.setVisibility(View.VISIBLE);
			    paleta = shirtDataSource.getPaletaByIdPaleta(typeShirt.getPaleta_id());
			    setImages(imageLayer1Second,imageLayer2Second,imageLayer3Second,imageLayer4Second,imageLayer5Second,imageLayer6Second,imageLayer7Second,false);
			    indexShirt++;
		    } catch (Exception e) {
		    	Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);		
		    }
	    
	   
	   
    }

    // Fills seven layers from typeShirt and colors them from paleta, and the caller must set both
    // first. Drawable names are built from getTipoGola, getTipoManga, getTipoFaixa and
    // getTipoBrasao and resolved by name. For example, tipoGola 2 and tipoManga 1 give
    // v_layer_sombra_gola2_manga1 for layer 4.
    private void setImages(ImageView imageLayer1,ImageView imageLayer2,ImageView imageLayer3,ImageView imageLayer4,ImageView imageLayer5,ImageView imageLayer6,ImageView imageLayer7,Boolean necessaryRevertImage){
		imageLayer1.setImageResource(getDrawable("v_layer_camisa" + typeShirt.getTipoGola()));
	    imageLayer1.setVisibility(View.VISIBLE);

	    // LAYER 2
	    imageLayer2.setImageResource(getDrawable("v_layer_gola_" + typeShirt.getTipoGola()));
	    imageLayer2.setVisibility(View.VISIBLE);

	    // LAYER 3
	    imageLayer3.setImageResource(getDrawable("v_layer_manga_" + typeShirt.getTipoManga()));
	    imageLayer3.setVisibility(View.VISIBLE);

	    // LAYER 4
	    imageLayer4.setImageResource(getDrawable("v_layer_sombra_gola" + typeShirt.getTipoGola() + "_manga" + typeShirt.getTipoManga()));
	    imageLayer4.setVisibility(View.VISIBLE);

	    // LAYER 5
	    imageLayer5.setImageResource(R.drawable.layer_sombra_cabide);
	    imageLayer5.setVisibility(View.VISIBLE);

	    // LAYER 6
	    imageLayer6.setImageResource(getDrawable("v_layer_estampa_" + typeShirt.getTipoFaixa()));
	    imageLayer6.setVisibility(View.VISIBLE);

	    // LAYER 7
	    if ("(null)".equals(typeShirt.getTipoBrasao())) {
		imageLayer7.setImageResource(getDrawable("v_layer_brasao_1"));
	    } else {
		imageLayer7.setImageResource(getDrawable("v_layer_brasao_" + typeShirt.getTipoBrasao()));
	    }
	    imageLayer7.setVisibility(View.VISIBLE);

	    // COLOR
	    imageLayer1.setColorFilter(Color.parseColor("#".concat(paleta.getCor1())), PorterDuff.Mode.SRC_IN);
	    imageLayer2.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())), PorterDuff.Mode.SRC_IN);
	    imageLayer3.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())), PorterDuff.Mode.SRC_IN);
	    imageLayer6.setColorFilter(Color.parseColor("#".concat(paleta.getCor3())), PorterDuff.Mode.SRC_IN);
	    imageLayer7.setColorFilter(Color.parseColor("#".concat(paleta.getCor5())), PorterDuff.Mode.SRC_IN);

	    // ESPELHAR
	    if (necessaryRevertImage) {
	    	imageLayer1.setImageDrawable(Util.mirrorImage(getActivity(), imageLayer1.getDrawable()));
			imageLayer2.setImageDrawable(Util.mirrorImage(getActivity(), imageLayer2.getDrawable()));
			imageLayer3.setImageDrawable(Util.mirrorImage(getActivity(), imageLayer3.getDrawable()));
			imageLayer4.setImageDrawable(Util.mirrorImage(getActivity(), imageLayer4.getDrawable()));
			imageLayer6.setImageDrawable(Util.mirrorImage(getActivity(), imageLayer6.getDrawable()));
	    }
    }
    // Resolves a drawable by name in the host package. Resources.getIdentifier returns 0 when no
    // drawable has that name.
    public int getDrawable(String name) {
	return getResources().getIdentifier(name, "drawable", getActivity().getPackageName());
    }
}
