/*
 * Shows a shirt list three shirts per page inside the GalleryShirts activity and returns the
 * tapped shirt to the caller. The constructor picks the list from the activity's extras, records
 * its size, draws page 0 and then wires the touch and button listeners. addShirts fills the three
 * slot layouts from the list. It looks up each shirt's type and palette through ShirtDataSource
 * and hands them to setImages through the shared typeShirt and paleta fields, so each lookup has
 * to come right before its setImages call. The arrow buttons move indexPage and call addShirts
 * again, and tapping a slot puts that shirt's data into a result Intent and finishes the activity.
 */
package com.draratro.sel.dividida.home.signup.galery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.model.Paleta;
import com.draratro.sel.dividida.model.ShirtsListModel;
import com.draratro.sel.dividida.model.TypeShirt;
import com.draratro.sel.dividida.ui.TextViewPlayerBlack;
import com.draratro.sel.dividida.util.ShirtDataSource;
import com.draratro.sel.dividida.util.SwipeDetector;
import com.draratro.sel.dividida.util.Util;

import org.json.JSONObject;

public class GalleryShirtController {


	private GalleryShirts galleryShirts;
	private ShirtsListModel model;
	private ShirtDataSource shirtDataSource;
	/**
	 * Zero-based page on screen; page p covers list positions 3p to 3p + 2.
	 */
	private int indexPage = 0;
	/**
	 * Size of the chosen list, set once here and used to bound page navigation.
	 */
	private int totalShirts = 0;
	/**
	 * Position of the first shirt on the current page. The slot click listeners read this field
	 * when clicked, not when created, so they follow page changes.
	 */
	private int indexShirt = 0;
	/**
	 * Type and palette of the shirt being drawn. Each is set just before a setImages call and read
	 * inside it.
	 */
	private TypeShirt typeShirt;
	private Paleta paleta;

	public GalleryShirtController(GalleryShirts chooseShirts) {
		this.galleryShirts = chooseShirts;
		shirtDataSource = new ShirtDataSource(galleryShirts);
		// With no user extra the friend list is shown, otherwise the user's own list. The chosen
		// list must be non-null, since getCamisas is called on it at once.
		model = (galleryShirts.userExtra == null ?  galleryShirts.listFriends : galleryShirts.listShirts);
		totalShirts = model.getCamisas().size();
		addShirts();
		configureListeners();
	}

	/**
	 * Redraws the three slots for indexPage. A failure in slot two or three only hides that slot.
	 * Example with 4 shirts on page 1: slot one shows position 3, positions 4 and 5 do not exist,
	 * so slots two and three are hidden.
	 */
	public void addShirts() {
		if (indexPage == totalShirts) {
			indexPage = indexPage--;
		}
		// three shirts per page
		indexShirt = indexPage * 3;
		// If slot one cannot be filled, for example when the index runs past the list, the page
		// and shirt indexes step back one page. Slots two and three then keep whatever they showed before.
		try {
			RelativeLayout root = galleryShirts.relativeShirtOne;
			((ImageView) root.findViewById(R.id.widget_shirt_home_imageLayer1)).setVisibility(View.VISIBLE);
			// The type comes from the entry's DivididaCamisa_id and the palette from that type. A
			// failing lookup or a null type lands in the catch below.
			typeShirt = shirtDataSource.getTypeShirtByIdCamisa(model.getCamisas().get(indexShirt).getDivididaCamisa_id());
			paleta = shirtDataSource.getPaletaByIdPaleta(typeShirt.getPaleta_id());
			galleryShirts.relativeShirtOne.setVisibility(View.VISIBLE);
			galleryShirts.relativeShirtOne.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent();
					Bundle bundle = new Bundle();
					if(galleryShirts.userExtra != null) {
						bundle.putString("type", "user");
					}
					else {
						bundle.putString("type", "friend");
					}
					// Read at click time, so the values match the page shown when the tap happens.
					bundle.putInt("position", indexShirt);
					bundle.putString("Pontuacao", model.getCamisas().get(indexShirt).getPontuacao());
					bundle.putString("DivididaCamisa_id", model.getCamisas().get(indexShirt).getDivididaCamisa_id());
					bundle.putString("Id", model.getCamisas().get(indexShirt).getId());
					i.putExtras(bundle);
					// The code is RESULT_CANCELED even for a selection; the chosen shirt travels
					// only in the extras.
					galleryShirts.setResult(Activity.RESULT_CANCELED, i);
					galleryShirts.finish();
				}
			});
			((ImageView) root.findViewById(R.id.widget_shirt_home_layer_points)).setVisibility(View.VISIBLE);
			TextViewPlayerBlack tv = (((TextViewPlayerBlack) root.findViewById(R.id.widget_shirt_home_pointing_user)));
			tv.setVisibility(View.VISIBLE);
			tv.setText("+".concat(model.getCamisas().get(indexShirt).getPontuacao()));
			// The last argument mirrors the layers when a user extra is present, that is, when the
			// user's own list is shown.
			setImages( (ImageView) root.findViewById(R.id.widget_shirt_home_imageLayer1), (ImageView) root.findViewById(R.id.widget_shirt_home_imageLayer2), (ImageView) root.findViewById(R.id.widget_shirt_home_imageLayer3), (ImageView) root.findViewById(R.id.widget_shirt_home_imageLayer4), (ImageView) root.findViewById(R.id.widget_shirt_home_imageLayer6), (ImageView) root.findViewById(R.id.widget_shirt_home_imageLayer7), ( galleryShirts.userExtra != null ? true: false));

		}
		catch(Exception e) {
			indexShirt = --indexPage * 3;
			return;
		}

		try {
			RelativeLayout root2 = galleryShirts.relativeShirtTwo;
			// The slot is shown and its listener set before the lookups, so if position indexShirt
			// + 1 does not exist the catch hides it again.
			galleryShirts.relativeShirtTwo.setVisibility(View.VISIBLE);
			galleryShirts.relativeShirtTwo.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent();
					Bundle bundle = new Bundle();
					if(galleryShirts.userExtra != null) {
						bundle.putString("type", "user");
					}
					else {
						bundle.putString("type", "friend");
					}	
					// The position is absolute in the list: on page 2, slot two returns 7.
					bundle.putInt("position", indexShirt + 1);
					bundle.putString("Pontuacao", model.getCamisas().get(indexShirt + 1).getPontuacao());
					bundle.putString("DivididaCamisa_id", model.getCamisas().get(indexShirt + 1).getDivididaCamisa_id());
					bundle.putString("Id", model.getCamisas().get(indexShirt + 1).getId());
					i.putExtras(bundle);
					galleryShirts.setResult(Activity.RESULT_CANCELED, i);
					galleryShirts.finish();
				}
			});
			((ImageView) root2.findViewById(R.id.widget_shirt_home_imageLayer1)).setVisibility(View.VISIBLE);
			typeShirt = shirtDataSource.getTypeShirtByIdCamisa(model.getCamisas().get(indexShirt + 1).getDivididaCamisa_id());
			paleta = shirtDataSource.getPaletaByIdPaleta(typeShirt.getPaleta_id());
			((ImageView) root2.findViewById(R.id.widget_shirt_home_layer_points)).setVisibility(View.VISIBLE);
			TextViewPlayerBlack tv = (((TextViewPlayerBlack) root2.findViewById(R.id.widget_shirt_home_pointing_user)));
			tv.setVisibility(View.VISIBLE);
			tv.setText("+".concat(model.getCamisas().get(indexShirt + 1).getPontuacao()));
			setImages( (ImageView) root2.findViewById(R.id.widget_shirt_home_imageLayer1), (ImageView) root2.findViewById(R.id.widget_shirt_home_imageLayer2), (ImageView) root2.findViewById(R.id.widget_shirt_home_imageLayer3), (ImageView) root2.findViewById(R.id.widget_shirt_home_imageLayer4), (ImageView) root2.findViewById(R.id.widget_shirt_home_imageLayer6), (ImageView) root2.findViewById(R.id.widget_shirt_home_imageLayer7), ( galleryShirts.userExtra != null ? true: false));
		}
		catch(Exception e) {
			galleryShirts.relativeShirtTwo.setVisibility(View.GONE);
		}

		try {
			RelativeLayout root3 = galleryShirts.relativeShirtThree;
			galleryShirts.relativeShirtThree.setVisibility(View.VISIBLE);
			galleryShirts.relativeShirtThree.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent i = new Intent();
					Bundle bundle = new Bundle();
					if(galleryShirts.userExtra != null) {
						bundle.putString("type", "user");
					}
					else {
						bundle.putString("type", "friend");
					}
					bundle.putInt("position", indexShirt + 2);
					bundle.putString("Pontuacao", model.getCamisas().get(indexShirt + 2).getPontuacao());
					bundle.putString("DivididaCamisa_id", model.getCamisas().get(indexShirt + 2).getDivididaCamisa_id());
					bundle.putString("Id", model.getCamisas().get(indexShirt + 2).getId());
					i.putExtras(bundle);
					galleryShirts.setResult(Activity.RESULT_CANCELED, i);
					galleryShirts.finish();
				}
			});
			((ImageView) root3.findViewById(R.id.widget_shirt_home_imageLayer1)).setVisibility(View.VISIBLE);
			typeShirt = shirtDataSource.getTypeShirtByIdCamisa(model.getCamisas().get(indexShirt + 2).getDivididaCamisa_id());
			paleta = shirtDataSource.getPaletaByIdPaleta(typeShirt.getPaleta_id());
			((ImageView) root3.findViewById(R.id.widget_shirt_home_layer_points)).setVisibility(View.VISIBLE);
			TextViewPlayerBlack tv = (((TextViewPlayerBlack) root3.findViewById(R.id.widget_shirt_home_pointing_user)));
			tv.setVisibility(View.VISIBLE);
			tv.setText("+".concat(model.getCamisas().get(indexShirt + 2).getPontuacao()));
			setImages( (ImageView) root3.findViewById(R.id.widget_shirt_home_imageLayer1), (ImageView) root3.findViewById(R.id.widget_shirt_home_imageLayer2), (ImageView) root3.findViewById(R.id.widget_shirt_home_imageLayer3), (ImageView) root3.findViewById(R.id.widget_shirt_home_imageLayer4), (ImageView) root3.findViewById(R.id.widget_shirt_home_imageLayer6), (ImageView) root3.findViewById(R.id.widget_shirt_home_imageLayer7), ( galleryShirts.userExtra != null ? true: false));
		}
		catch(Exception e) {
			galleryShirts.relativeShirtThree.setVisibility(View.GONE);
		}
	}

	public void removeShirts() {

	}

	/**
	 * Resolves a drawable id by name at run time; getIdentifier returns 0 when no drawable has
	 * that name.
	 */
	public int getDrawable(String name) {
		return galleryShirts.getResources().getIdentifier(name, "drawable", galleryShirts.getPackageName());
	}

	/**
	 * Builds the shirt image from typeShirt and paleta, which the caller must set first. Each
	 * layer is reset to a placeholder and then given the drawable named after the type, e.g.
	 * TipoGola 2 with TipoManga 1 gives layer_gola_2 and layer_sombra_gola2_manga1. Layer 4 is not
	 * tinted.
	 */
	private void setImages(ImageView imageLayer1_, ImageView imageLayer2_, ImageView imageLayer3_, ImageView imageLayer4_, ImageView imageLayer6_, ImageView imageLayer7_, Boolean necessaryRevertImage) {

		imageLayer1_.setImageResource(R.drawable.layer_camisa);
		imageLayer1_.setVisibility(View.VISIBLE);
		imageLayer2_.setImageResource(R.drawable.badge_profile);
		imageLayer3_.setImageResource(R.drawable.badge_profile);
		imageLayer4_.setImageResource(R.drawable.badge_profile);
		imageLayer6_.setImageResource(R.drawable.badge_profile);
		imageLayer7_.setImageResource(R.drawable.badge_profile);

		imageLayer2_.setImageResource(getDrawable("layer_gola_".concat(typeShirt.getTipoGola())));
		imageLayer3_.setImageResource(getDrawable("layer_manga_".concat(typeShirt.getTipoManga())));
		imageLayer4_.setImageResource(getDrawable("layer_sombra_gola".concat(typeShirt.getTipoGola()).concat("_manga").concat(typeShirt.getTipoManga())));
		imageLayer6_.setImageResource(getDrawable("layer_estampa_".concat(typeShirt.getTipoFaixa())));
		imageLayer7_.setImageResource(getDrawable("layer_brasao_".concat(typeShirt.getTipoBrasao())));

		// Palette colours are hex without '#'. SRC_IN tints only the drawable's opaque pixels.
		// Color.parseColor throws on a malformed value, and that exception reaches the slot's
		// catch in addShirts.
		imageLayer1_.setColorFilter(Color.parseColor("#".concat(paleta.getCor1())), PorterDuff.Mode.SRC_IN);
		imageLayer2_.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())), PorterDuff.Mode.SRC_IN);
		imageLayer3_.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())), PorterDuff.Mode.SRC_IN);
		imageLayer6_.setColorFilter(Color.parseColor("#".concat(paleta.getCor3())), PorterDuff.Mode.SRC_IN);
		imageLayer7_.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())), PorterDuff.Mode.SRC_IN);

		//mirror shirts when necessary

		if (necessaryRevertImage) {
			// Mirroring reads each layer's current drawable, so it has to come after the resources
			// and tints above. A failure is only logged and leaves the layers after it unmirrored.
			try {
				imageLayer1_.setImageDrawable(Util.mirrorImage(this.galleryShirts, imageLayer1_.getDrawable()));
				imageLayer2_.setImageDrawable(Util.mirrorImage(this.galleryShirts, imageLayer2_.getDrawable()));
				imageLayer3_.setImageDrawable(Util.mirrorImage(this.galleryShirts, imageLayer3_.getDrawable()));
				imageLayer4_.setImageDrawable(Util.mirrorImage(this.galleryShirts, imageLayer4_.getDrawable()));
				imageLayer6_.setImageDrawable(Util.mirrorImage(this.galleryShirts, imageLayer6_.getDrawable()));
				imageLayer7_.setImageDrawable(Util.mirrorImage(this.galleryShirts, imageLayer7_.getDrawable()));

			} catch (Exception e) {
				Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
			}	
		}


	}




	/**
	 * A null result leaves the current model in place. totalShirts is set only in the constructor.
	 */
	class GalleryCallback implements WSCallBack {

		@Override
		public void onResult(JSONObject result) {
			if (result != null) {
				// Replaces the shared model, so later addShirts calls and slot clicks read the new
				// list.
				model = Applic.getInstance().getGson().fromJson(result.toString(), ShirtsListModel.class);
			}
		}
	}

	/**
	 * The swipe detector is both the touch listener and the test in the click handler, so a click
	 * on the main layout closes the activity only when that touch sequence was a swipe.
	 */
	public void configureListeners(){

		// Final so the click listener below can capture it.
		final SwipeDetector sd = new SwipeDetector();

		galleryShirts.relative.setOnTouchListener(sd);

		galleryShirts.relative.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (sd.swipeDetected()) {
					Applic.getInstance().startEffect(R.raw.clique_explicacao_camiseta);
					galleryShirts.finish();
				}

			}
		});

		galleryShirts.menuBackButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.volta);
				galleryShirts.finish();

			}
		});


		galleryShirts.btnLeftShirts.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Wraps to the last page. With 7 shirts, 6 / 3 = 2 gives page 2 (shirt 6). With 6
				// shirts, 5 / 3 = 1 gives page 1 (shirts 3 to 5).
				if (indexPage > 0) {
					indexPage--;
					addShirts();
				}
				else {
					indexPage = (totalShirts - 1) / 3;
					addShirts();
				}
			}
		});

		galleryShirts.btnRightShirts.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Same bound as the left arrow: past (totalShirts - 1) / 3 it wraps to page 0.
				if (indexPage < (totalShirts - 1) / 3) {
					indexPage++;
					addShirts();
				}
				else {
					indexPage = 0;
					addShirts();
				}
			}
		});
	}
}
