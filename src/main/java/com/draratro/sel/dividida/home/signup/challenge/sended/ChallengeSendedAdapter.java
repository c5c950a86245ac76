/*
 * Binds a list of sent challenges to rows that each show two mini shirts, the challenged player's
 * on the home side and the challenger's on the visitor side. Each shirt is built from layered
 * drawables tinted with palette colours read through ShirtDataSource, and the row also shows both
 * player photos and a remaining-time or watch label. getView loads the shirt type and palette for
 * both players into instance fields, which setImages and setImagesVisitor then read, so loading
 * must come before drawing; populateWidget then sets flags, text, touch handling and photos. A
 * plain tap on a challenge with status 5 or 7 calls startSW, whose reply WatchDogServiceCallback
 * turns into a ChalengeResultModel and hands to VerifyGame, while addItens appends further
 * challenges without repeating ids.
 */
package com.draratro.sel.dividida.home.signup.challenge.sended;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.DownloadImageTask;
import com.draratro.sel.dividida.core.ws.ImageCallBack;
import com.draratro.sel.dividida.core.ws.ImageUtil;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.home.signup.novo.fragment.home.HomeFragment;
import com.draratro.sel.dividida.home.signup.opponent.VerifyGame;
import com.draratro.sel.dividida.model.ChalengeResultModel;
import com.draratro.sel.dividida.model.ChallengeReceivedList;
import com.draratro.sel.dividida.model.Paleta;
import com.draratro.sel.dividida.model.TypeShirt;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.ImageLoader;
import com.draratro.sel.dividida.util.ShirtDataSource;
import com.draratro.sel.dividida.util.SwipeDetector;
import com.draratro.sel.dividida.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The Class ChallengeSendedAdapter.
 */
public class ChallengeSendedAdapter extends BaseAdapter {

	/**
	 * Used for inflating, resource and drawable lookups, mirroring shirt layers and starting
	 * VerifyGame.
	 */
	private Activity activity;
	/**
	 * Backing list; addItens appends to it in place, so it must be a list that supports add, and
	 * getCount reports 0 when it is null.
	 */
	private List<ChallengeReceivedList> list;
	/**
	 * Static, so every constructor call replaces it and all instances share the last inflater.
	 */
	private static LayoutInflater inflater=null;
	/**
	 * Opened at the start of each getView and closed and cleared at its end, so outside a bind
	 * these are null.
	 */
	protected ShirtDataSource shirtDataSource;
	protected ShirtDataSource shirtDataSourceVisitos;
	/**
	 * Palette and shirt type of the challenged player's shirt (home side), set on each bind and
	 * read by setImages.
	 */
	protected Paleta paleta;
	/**
	 * Palette and shirt type of the challenger's shirt (visitor side), set on each bind and read
	 * by setImagesVisitor.
	 */
	protected Paleta paletaVisitor;
	protected TypeShirt typeShirt;
	protected TypeShirt typeShirtVisitor;
	public ImageLoader imageLoader;
	/**
	 * Holder of the row bound most recently; setImages, setImagesVisitor and FlagNewCallback reach
	 * views through this field rather than a parameter.
	 */
	Holder holder = null;

	/**
	 * Instantiates a new challenge sended adapter.
	 *
	 * @param activity the activity
	 * @param list the list
	 */
	public ChallengeSendedAdapter(Activity activity, List<ChallengeReceivedList> list){
        this.activity = activity;
        this.list = list;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null list gives 0 rows instead of a NullPointerException.
		return (list==null)?0:list.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public ChallengeReceivedList getItem(int position) {
		// No bounds check; the position is expected to lie within getCount.
		return list.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The position serves as the id; addItens only appends, so existing rows keep their ids.
		return position;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Starts as the recycled row, if any, and is replaced only when a new row must be
		// inflated.
		View vi = convertView;
		
		// Shirt data is read, and the shirt layers and points are drawn, on every bind; only a new
		// row is inflated, and a recycled one is drawn again for its new item.
		{
			shirtDataSource = new ShirtDataSource(this.activity);
			shirtDataSourceVisitos = new ShirtDataSource(this.activity);
			// The challenger's shirt fills the visitor fields and the challenged player's shirt
			// the home fields; both must be set before the draw calls below read them.
			typeShirtVisitor = shirtDataSourceVisitos.getTypeShirtByIdCamisa(this.getItem(position).getCamisaDesafiante());
			this.paletaVisitor = shirtDataSourceVisitos.getPaletaByIdPaleta(typeShirtVisitor.getPaleta_id());

			typeShirt = shirtDataSource.getTypeShirtByIdCamisa(this.getItem(position).getCamisaDesafiado());
			this.paleta = shirtDataSource.getPaletaByIdPaleta(typeShirt.getPaleta_id());
			
			if (convertView == null)
				vi = inflater.inflate(R.layout.widget_challenge_received, null);

			// A fresh holder is built on every bind, even for a recycled row, and all its views
			// are looked up again with findViewById.
			holder = new Holder();
			
			//RELATIVE FULL SHIRT
			holder.flagNewFull = (ImageView) vi.findViewById(R.id.widget_challenge_received_relativeLayout_full_flag_new);
			holder.flagNewMini = (ImageView) vi.findViewById(R.id.widget_challenge_received_relativeLayout_mini_flag_new);

			holder.imageViewPlayerOne= (ImageView) vi.findViewById(R.id.imageView3);
			holder.imageViewPlayerTwo= (ImageView) vi.findViewById(R.id.imageView4);
			holder.textWatch= (TextView) vi.findViewById(R.id.widget_challange_accept_textview_assista);
			
			holder.relativeFullShirt = (RelativeLayout) vi.findViewById(R.id.widget_challenge_received_relativeLayout_full);
			
			//RELATIVE MINI SHIRT
			holder.relativeMiniShirt = (RelativeLayout) vi.findViewById(R.id.widget_challenge_received_relativeLayout_mini);
			
			 //RELATIVE DO USUARIO HOME
			holder.relativeMiniShirtHome = (RelativeLayout) holder.relativeMiniShirt.findViewById(R.id.widget_challenge_received_relativeLayout_mini_shirt_home);
			 //RELATIVE DO ADVERSARIO VISITANTE
			holder.relativeMiniShirtVisitor = (RelativeLayout) holder.relativeMiniShirt.findViewById(R.id.widget_challenge_received_relativeLayout_mini_shirt_visitor);
			
			//CAMADAS DA CAMISA DO USUARIO
			holder.relativeMiniShirtHomeImageLayer1 = (ImageView) holder.relativeMiniShirtHome.findViewById(R.id.widget_shirt_home_imageLayer1);
			holder.relativeMiniShirtHomeImageLayer2 = (ImageView) holder.relativeMiniShirtHome.findViewById(R.id.widget_shirt_home_imageLayer2);
			holder.relativeMiniShirtHomeImageLayer3 = (ImageView) holder.relativeMiniShirtHome.findViewById(R.id.widget_shirt_home_imageLayer3);
			holder.relativeMiniShirtHomeImageLayer4 = (ImageView) holder.relativeMiniShirtHome.findViewById(R.id.widget_shirt_home_imageLayer4);
			holder.relativeMiniShirtHomeImageLayer5 = (ImageView) holder.relativeMiniShirtHome.findViewById(R.id.widget_shirt_home_imageLayer5);
			holder.relativeMiniShirtHomeImageLayer6 = (ImageView) holder.relativeMiniShirtHome.findViewById(R.id.widget_shirt_home_imageLayer6);
			holder.relativeMiniShirtHomeImageLayer7 = (ImageView) holder.relativeMiniShirtHome.findViewById(R.id.widget_shirt_home_imageLayer7);
			
			try {
				// Home shirt is drawn with fromMe true, so its layers are mirrored; layer 5 is not
				// passed. A failure such as a bad colour string is logged and the row is still
				// returned.
				setImages(holder.relativeMiniShirtHomeImageLayer1,holder.relativeMiniShirtHomeImageLayer2,holder.relativeMiniShirtHomeImageLayer3,holder.relativeMiniShirtHomeImageLayer4,holder.relativeMiniShirtHomeImageLayer6,holder.relativeMiniShirtHomeImageLayer7 ,true,true, position);
			} catch (Exception e2) {
				Util.PrintLog(Util.TypeLog.E, Util.TAG, e2.getMessage(), e2);
			}

			//CAMADAS DA CAMISA DO ADVERSARIO
			holder.relativeMiniShirtVisitorImageLayer1 = (ImageView) holder.relativeMiniShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer1);
			holder.relativeMiniShirtVisitorImageLayer2 = (ImageView) holder.relativeMiniShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer2);
			holder.relativeMiniShirtVisitorImageLayer3 = (ImageView) holder.relativeMiniShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer3);
			holder.relativeMiniShirtVisitorImageLayer4 = (ImageView) holder.relativeMiniShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer4);
			holder.relativeMiniShirtVisitorImageLayer5 = (ImageView) holder.relativeMiniShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer5);
			holder.relativeMiniShirtVisitorImageLayer6 = (ImageView) holder.relativeMiniShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer6);
			holder.relativeMiniShirtVisitorImageLayer7 = (ImageView) holder.relativeMiniShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer7);

			try {
				// Visitor shirt is drawn with fromMe false, so it keeps its normal orientation.
				setImagesVisitor(holder.relativeMiniShirtVisitorImageLayer1,holder.relativeMiniShirtVisitorImageLayer2,holder.relativeMiniShirtVisitorImageLayer3,holder.relativeMiniShirtVisitorImageLayer4,holder.relativeMiniShirtVisitorImageLayer6,holder.relativeMiniShirtVisitorImageLayer7 ,false,false, position);
			} catch (Exception e2) {
				Util.PrintLog(Util.TypeLog.E, Util.TAG, e2.getMessage(), e2);
			}
			
			// The tag keeps the row's holder with its view.
			vi.setTag(holder);
			
			// Closed once per bind; the next bind opens a new pair.
			shirtDataSource.close();
			shirtDataSourceVisitos.close();
			shirtDataSource = null;
			shirtDataSourceVisitos = null;
		}
		
		// Only the inner mini shirt layout gets a click listener; the row itself is set neither
		// clickable nor focusable.
		vi.setClickable(false);
		vi.setFocusable(false);
	
		// Runs after the draw so it fills the holder that was just built for this row.
		populateWidget(holder,position);
		return vi;
	}
	
	/**
	 * @param imageLayer1
	 * @param imageLayer2
	 * @param imageLayer3
	 * @param imageLayer4
	 * @param imageLayer6
	 * @param imageLayer7
	 * @param isPopUp
	 * @param fromMe
	 * @param position
	 */
	private void setImages(ImageView imageLayer1,ImageView imageLayer2,ImageView imageLayer3,ImageView imageLayer4,ImageView imageLayer6,ImageView imageLayer7, Boolean isPopUp, Boolean fromMe, int position) {
		// Layer resources are picked by name from the shirt type: collar type 2 with sleeve type 1
		// gives layer_gola_2, layer_manga_1 and the shadow layer_sombra_gola2_manga1. Each palette
		// colour is prefixed with "#" before parsing, so cor1 FF0000 becomes #FF0000; SRC_IN keeps
		// each layer's shape and paints it in that colour, and the shadow layer gets no tint.
		imageLayer1.setImageResource(R.drawable.layer_camisa);
		imageLayer1.setVisibility(View.VISIBLE);
		imageLayer2.setImageResource(getDrawable("layer_gola_"+typeShirt.getTipoGola()));
		imageLayer3.setImageResource(getDrawable("layer_manga_"+typeShirt.getTipoManga()));
		imageLayer4.setImageResource(getDrawable("layer_sombra_gola"+typeShirt.getTipoGola()+"_manga"+typeShirt.getTipoManga()));
		imageLayer6.setImageResource(getDrawable("layer_estampa_"+typeShirt.getTipoFaixa()));
		imageLayer7.setImageResource(getDrawable("layer_brasao_"+typeShirt.getTipoBrasao()));
		
		// Color.parseColor throws IllegalArgumentException for an unknown colour string; the
		// caller's catch logs it and the remaining layers are left as they were.
		imageLayer1.setColorFilter(Color.parseColor("#".concat(paleta.getCor1())), PorterDuff.Mode.SRC_IN);
		imageLayer2.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())), PorterDuff.Mode.SRC_IN);
		// Collar and sleeves share cor2; cor4 is not used here.
		imageLayer3.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())), PorterDuff.Mode.SRC_IN);
		imageLayer6.setColorFilter(Color.parseColor("#".concat(paleta.getCor3())), PorterDuff.Mode.SRC_IN);
		imageLayer7.setColorFilter(Color.parseColor("#".concat(paleta.getCor5())), PorterDuff.Mode.SRC_IN);
		
		//IMAGEM DO PONTO
		ImageView layerMinia = (ImageView) holder.relativeMiniShirtHome.findViewById(R.id.widget_shirt_home_layer_point);
		layerMinia.setVisibility(View.VISIBLE);
		
		//PONTOS
		TextView text = (TextView) holder.relativeMiniShirtHome.findViewById(R.id.widget_shirt_home_pointing_use);
		text.setVisibility(View.VISIBLE);
		text.setText(this.getItem(position).getPontosCamisaDesafiado());
		
		// Mirroring reads each layer's current drawable, so it has to follow setImageResource; the
		// colour filter belongs to the ImageView and stays applied to the mirrored drawable. The
		// crest layer 7 is not mirrored.
		if(fromMe){
			imageLayer1.setImageDrawable(Util.mirrorImage(activity, imageLayer1.getDrawable()));
			imageLayer2.setImageDrawable(Util.mirrorImage(activity, imageLayer2.getDrawable()));
			imageLayer3.setImageDrawable(Util.mirrorImage(activity, imageLayer3.getDrawable()));
			imageLayer4.setImageDrawable(Util.mirrorImage(activity, imageLayer4.getDrawable()));
			imageLayer6.setImageDrawable(Util.mirrorImage(activity, imageLayer6.getDrawable()));
		}
	}
	
	/**
	 * @param imageLayer1
	 * @param imageLayer2
	 * @param imageLayer3
	 * @param imageLayer4
	 * @param imageLayer6
	 * @param imageLayer7
	 * @param isPopUp
	 * @param fromMe
	 * @param position
	 */
	private void setImagesVisitor(ImageView imageLayer1,ImageView imageLayer2,ImageView imageLayer3,ImageView imageLayer4,ImageView imageLayer6,ImageView imageLayer7, Boolean isPopUp, Boolean fromMe, int position) {
		// Same drawing as setImages but from the visitor type and palette; its point icon and
		// score views use the ids ending in points and user inside the visitor container.
		imageLayer1.setImageResource(R.drawable.layer_camisa);
		imageLayer1.setVisibility(View.VISIBLE);
		imageLayer2.setImageResource(getDrawable("layer_gola_"+typeShirtVisitor.getTipoGola()));
		imageLayer3.setImageResource(getDrawable("layer_manga_"+typeShirtVisitor.getTipoManga()));
		imageLayer4.setImageResource(getDrawable("layer_sombra_gola"+typeShirtVisitor.getTipoGola()+"_manga"+typeShirtVisitor.getTipoManga()));
		imageLayer6.setImageResource(getDrawable("layer_estampa_"+typeShirtVisitor.getTipoFaixa()));
		imageLayer7.setImageResource(getDrawable("layer_brasao_"+typeShirtVisitor.getTipoBrasao()));
				
		imageLayer1.setColorFilter(Color.parseColor("#".concat(paletaVisitor.getCor1())), PorterDuff.Mode.SRC_IN);
		imageLayer2.setColorFilter(Color.parseColor("#".concat(paletaVisitor.getCor2())), PorterDuff.Mode.SRC_IN);
		imageLayer3.setColorFilter(Color.parseColor("#".concat(paletaVisitor.getCor2())), PorterDuff.Mode.SRC_IN);
		imageLayer6.setColorFilter(Color.parseColor("#".concat(paletaVisitor.getCor3())), PorterDuff.Mode.SRC_IN);
		imageLayer7.setColorFilter(Color.parseColor("#".concat(paletaVisitor.getCor5())), PorterDuff.Mode.SRC_IN);
		
		//IMAGEM DO PONTO
		ImageView layerMini = (ImageView) holder.relativeMiniShirtVisitor.findViewById(R.id.widget_shirt_home_layer_points);
		layerMini.setVisibility(View.VISIBLE);
		
		//PONTOS
		TextView textMini = (TextView) holder.relativeMiniShirtVisitor.findViewById(R.id.widget_shirt_home_pointing_user);
		textMini.setVisibility(View.VISIBLE);
		// Shows the challenger's score next to the visitor shirt, while setImages shows the
		// challenged player's score.
		textMini.setText(this.getItem(position).getPontosCamisaDesafiante());
		
		if(fromMe){
			imageLayer1.setImageDrawable(Util.mirrorImage(activity, imageLayer1.getDrawable()));
			imageLayer2.setImageDrawable(Util.mirrorImage(activity, imageLayer2.getDrawable()));
			imageLayer3.setImageDrawable(Util.mirrorImage(activity, imageLayer3.getDrawable()));
			imageLayer4.setImageDrawable(Util.mirrorImage(activity, imageLayer4.getDrawable()));
			imageLayer6.setImageDrawable(Util.mirrorImage(activity, imageLayer6.getDrawable()));
		}
	}
	
	/**
	 * @param holder
	 * @param position
	 */
	private void populateWidget(Holder holder, final int position){
		// With an empty list nothing is bound and the holder keeps whatever the draw step left.
		if(getCount()!=0){
			// Only the value "1" shows the new flags; every other value hides them, and both
			// branches are needed because a recycled row may still show them.
			if(this.getItem(position).getNovo().equals("1")){
				holder.flagNewFull.setVisibility(View.VISIBLE);
				holder.flagNewMini.setVisibility(View.VISIBLE);
			}else{
				holder.flagNewFull.setVisibility(View.GONE);
				holder.flagNewMini.setVisibility(View.GONE);
			}
			
			
			// Rows always show the mini layout; the full shirt layout is hidden.
			holder.relativeFullShirt.setVisibility(View.GONE);
			holder.relativeMiniShirt.setVisibility(View.VISIBLE);
			// Status 5 or 7 shows the watch string; any other status shows the remaining time text
			// from the item.
			holder.textWatch.setText(((this.getItem(position).getStatus().equals("5"))||(this.getItem(position).getStatus().equals("7")))?activity.getResources().getString(R.string.watch):this.getItem(position).getTempoRestante());
			
			// One detector per bind, attached to both layouts; the click listener asks it whether
			// the touch that produced the click was a swipe.
			final SwipeDetector detector = new SwipeDetector();

			holder.relativeFullShirt.setOnTouchListener(detector);
			holder.relativeMiniShirt.setOnTouchListener(detector);
			
			//Verificando se está no estado de apenas assista
			if(!((this.getItem(position).getStatus().equals("5"))||(this.getItem(position).getStatus().equals("7")))){
				holder.relativeMiniShirt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(detector.swipeDetected()){
							// A left-to-right swipe sets the controller position to 1 and opens
							// fragment 1 with true; any other swipe sets 3 and opens fragment 3
							// with false. The position is set before openFragment is called.
							if(detector.getAction() == SwipeDetector.Action.LR){
								HomeFragment.instance.getController().position = 1;
								HomeFragment.instance.getController().openFragment(1, true);
							}else{
								HomeFragment.instance.getController().position = 3;
								HomeFragment.instance.getController().openFragment(3, false);
							}
						}
					}
				});
			}else{
				holder.relativeMiniShirt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(detector.swipeDetected()){
							if(detector.getAction() == SwipeDetector.Action.LR){
								HomeFragment.instance.getController().position = 1;
								HomeFragment.instance.getController().openFragment(1, true);
							}else{
								HomeFragment.instance.getController().position = 3;
								HomeFragment.instance.getController().openFragment(3, false);
							}
						}else{
							// A plain tap on a watch-only challenge fetches it by id, passing the
							// challenger's shirt on to VerifyGame.
							startSW(ChallengeSendedAdapter.this.getItem(position).getDivididaDesafio_id(),ChallengeSendedAdapter.this.getItem(position).getCamisaDesafiante());
						}
					}
				});
			}



			// Photos are cached in memory keyed by URL. A miss starts a download, and
			// CallBackChallenge stores the circular bitmap under that URL, so later binds hit the
			// cache.
			// Each photo view shows its placeholder until this item's photo is in; a late
			// download checks the tag, as the row may be bound to another item by then.
			holder.imageViewPlayerOne.setImageResource(R.drawable.ico_user);
			// Clearing the tag keeps a download still running for the row's previous item from
			// matching this item.
			holder.imageViewPlayerOne.setTag(null);
			holder.imageViewPlayerTwo.setImageResource(R.drawable.ico_user);
			holder.imageViewPlayerTwo.setTag(null);
			// A null or empty photo URL leaves the placeholder icon in place.
			if(this.getItem(position)!=null && this.getItem(position).getFotoDesafiado()!=null
					&& !this.getItem(position).getFotoDesafiado().equals(""))
					{
				holder.imageViewPlayerOne.setTag(this.getItem(position).getFotoDesafiado());
				// Cache hit shows the stored circular bitmap at once, with no download.
				if(Applic.getInstance().getBitmapFromMemCache(this.getItem(position).getFotoDesafiado())!=null)
					holder.imageViewPlayerOne.setImageBitmap(Applic.getInstance().getBitmapFromMemCache(this.getItem(position).getFotoDesafiado()));
				else
					{
					// The callback gets the URL and this view, so it can cache the result and
					// check the view's tag when the download ends.
					CallBackChallenge callBack = new CallBackChallenge(this.getItem(position).getFotoDesafiado(),holder.imageViewPlayerOne);
					DownloadImageTask task = new DownloadImageTask(callBack, false);
		    		task.execute(this.getItem(position).getFotoDesafiado());
					}
			}
			
			// Same steps for the challenger's photo in the second view.
			if(this.getItem(position)!=null && this.getItem(position).getFotoDesafiante()!=null
					&& !this.getItem(position).getFotoDesafiante().equals(""))
					{
				holder.imageViewPlayerTwo.setTag(this.getItem(position).getFotoDesafiante());
				if(Applic.getInstance().getBitmapFromMemCache(this.getItem(position).getFotoDesafiante())!=null)
					holder.imageViewPlayerTwo.setImageBitmap(Applic.getInstance().getBitmapFromMemCache(this.getItem(position).getFotoDesafiante()));
				else
					{
					CallBackChallenge callBack = new CallBackChallenge(this.getItem(position).getFotoDesafiante(),holder.imageViewPlayerTwo);
					DownloadImageTask task = new DownloadImageTask(callBack, false);
		    		task.execute(this.getItem(position).getFotoDesafiante());
					}
			}
		}
	}
	
	/**
	 * Start sw.
	 *
	 * @param idDesafio the id desafio
	 */
	public void startSW(String idDesafio, String camisaDesafiante){		
		// The callback keeps the challenger's shirt id so it can be passed on when the reply
		// arrives.
		WatchDogServiceCallback callback = new WatchDogServiceCallback(camisaDesafiante);
		
		List<Parameter> params = new ArrayList<Parameter>();
		// The app token goes as appkey and the challenge id is sent only in encrypted form.
		params.add(new Parameter("appkey", Applic.getInstance().getToken()));
		params.add(new Parameter("idDesafio", Encryption.encrypt(idDesafio)));

		// The reply reaches WatchDogServiceCallback.onResult.
		Applic.getInstance().getWSRequests().requestGetWS(activity, "dividida/desafio/exibir", callback, params, false);
		
	}
	
	/**
	 * Each incoming item is compared by challenge id with every item already in the list and added
	 * only if none matches. Because the list grows while looping, repeats inside Addlist are also
	 * dropped: list ids A, B with Addlist B, C, C gives A, B, C.
	 */
	public void addItens(List<ChallengeReceivedList> Addlist){

		for(int i=0;i<Addlist.size();i++){
			boolean adicionar = true;
			for(int j=0;j<list.size();j++){
				if(list.get(j).getDivididaDesafio_id().equals(Addlist.get(i).getDivididaDesafio_id())){
					adicionar = false;
				}
			}
			if(adicionar){
				list.add(Addlist.get(i));
			}
		}
		// Called once after the whole merge, so the list view refreshes a single time.
		notifyDataSetChanged();
	}
	
	/**
	 * Looks up a drawable id by resource name in the app's package; getIdentifier returns 0 when
	 * no drawable has that name.
	 */
	public int getDrawable(String name){
		return this.activity.getResources().getIdentifier(name, "drawable", this.activity.getPackageName());	
	}
	
	/**
	 * The Class Holder.
	 */
	static class Holder
	{
		/**
		 * New-challenge flags in the mini and full layouts; populateWidget and FlagNewCallback
		 * show or hide them together.
		 */
		ImageView flagNewMini;
		ImageView flagNewFull;
		ImageView imageViewPlayerOne;
		ImageView imageViewPlayerTwo;
		/**
		 * Shows either the watch string or the remaining time, as chosen in populateWidget.
		 */
		TextView textWatch;
		RelativeLayout relativeFullShirt;
		RelativeLayout relativeMiniShirt;
		RelativeLayout relativeMiniShirtHome;
		RelativeLayout relativeMiniShirtVisitor;
		/**
		 * Home shirt layers 1 to 7, found inside the home container; setImages draws all but layer
		 * 5.
		 */
		ImageView relativeMiniShirtHomeImageLayer1;
		ImageView relativeMiniShirtHomeImageLayer2;
		ImageView relativeMiniShirtHomeImageLayer3;
		ImageView relativeMiniShirtHomeImageLayer4;
		ImageView relativeMiniShirtHomeImageLayer5;
		ImageView relativeMiniShirtHomeImageLayer6;
		ImageView relativeMiniShirtHomeImageLayer7;

		/**
		 * Visitor shirt layers, found by the same ids inside the visitor container.
		 */
		ImageView relativeMiniShirtVisitorImageLayer1;
		ImageView relativeMiniShirtVisitorImageLayer2;
		ImageView relativeMiniShirtVisitorImageLayer3;
		ImageView relativeMiniShirtVisitorImageLayer4;
		ImageView relativeMiniShirtVisitorImageLayer5;
		ImageView relativeMiniShirtVisitorImageLayer6;
		ImageView relativeMiniShirtVisitorImageLayer7;
	}
	/**
	 * The Class FlagNewCallback.
	 */
	class FlagNewCallback implements WSCallBack{
		/* (non-Javadoc)
		 * @see com.draratro.sel.dividida.core.ws.WSCallBack#onResult(org.json.JSONObject)
		 */
		@Override
		public void onResult(JSONObject result) {
			// Any non-null reply hides both flags on the holder field, which is the holder of the
			// last row bound when the reply arrives.
			if(result!=null){
				holder.flagNewFull.setVisibility(View.GONE);
				holder.flagNewMini.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * The Class WatchDogServiceCallback.
	 */
	class WatchDogServiceCallback implements WSCallBack{
		
		/**
		 * Challenger's shirt id, passed to VerifyGame next to the challenge data.
		 */
		private String camisaDesafiante;
		
		/**
		 * Instantiates a new watch dog service callback.
		 *
		 * @param camisaDesafiante the camisa desafiante
		 */
		public WatchDogServiceCallback(String camisaDesafiante){
			this.camisaDesafiante=camisaDesafiante;
		}
		/* (non-Javadoc)
		 * @see com.draratro.sel.dividida.core.ws.WSCallBack#onResult(org.json.JSONObject)
		 */
		@Override
		public void onResult(JSONObject result) {
			// A null reply does nothing; otherwise Gson maps the JSON onto ChalengeResultModel and
			// VerifyGame starts with it.
			if(result!=null){
				ChalengeResultModel model = Applic.getInstance().getGson().fromJson(result.toString(), ChalengeResultModel.class);
				Intent intentVerifyGame = new Intent(activity, VerifyGame.class);
			    intentVerifyGame.putExtra("extra_chalenge", model);
			    // VerifyGame reads the challenge under extra_chalenge and the shirt id under
			    // idCamisaFriend.
			    intentVerifyGame.putExtra("idCamisaFriend", camisaDesafiante);
			    activity.startActivity(intentVerifyGame);
			}
		}
	}
	

	
	/**
	 * The Class CallBackChallenge.
	 */
	class CallBackChallenge implements ImageCallBack{

		/** The url. */
		private String url;
		/** The imageview. */
		private ImageView imageview;
		
        /**
         * Instantiates a new call back challenge.
         *
         * @param url the url
         * @param iv the iv
         */
        public CallBackChallenge(String url,ImageView iv){
        	// The URL is both the cache key and the tag value the view must still hold for the
        	// bitmap to be shown.
        	imageview=iv;
        	this.url=url;
        }
		/* (non-Javadoc)
		 * @see com.draratro.sel.dividida.core.ws.ImageCallBack#onResult(android.graphics.Bitmap)
		 */
		@Override
		public void onResult(Bitmap result) {
			// A null bitmap leaves the view unchanged; a failure while making it circular shows
			// the default user icon instead. The bitmap is shown only while the view still waits
			// for this URL.
			if(result!=null)
				try {
					// The circular form is what gets cached, so cache hits in populateWidget need
					// no further processing.
					Bitmap bitmap=ImageUtil.getCircularBitmap(result);
					// Without a URL the bitmap is not cached.
					if(url!=null)
						Applic.getInstance().addBitmapToMemoryCache(url, bitmap);
					// Compares the URL with the view's current tag, which populateWidget sets to
					// the photo URL of the item now bound.
					if(url!=null && url.equals(imageview.getTag()))
						imageview.setImageBitmap(bitmap);
				} catch (Exception e) {
					imageview.setImageDrawable(activity.getResources().getDrawable(R.drawable.ico_user));
				}
	        	
		}
		
	}
	
	}
