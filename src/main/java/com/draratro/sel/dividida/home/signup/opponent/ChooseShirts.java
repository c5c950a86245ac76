/*
 * Activity where the user sets up shirts for themselves and a chosen friend, showing two shirt
 * widgets, home and visitor, each drawn from stacked image layers with an id and a points label.
 * onCreate reads the friend and shirt extras from the launching intent, shows a tap-through
 * instruction overlay until it has been completed, binds every view and only then creates
 * ChooseShirtsControl and calls init. Shirts picked in a launched activity come back through
 * onActivityResult, which looks up the shirt type and palette and has the controller redraw the
 * matching side. Background music plays from onResume until onPause.
 */
package com.draratro.sel.dividida.home.signup.opponent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.model.FriendsListModel;
import com.draratro.sel.dividida.model.Paleta;
import com.draratro.sel.dividida.model.ShirtsListModel;
import com.draratro.sel.dividida.model.TypeShirt;
import com.draratro.sel.dividida.ui.TextViewNexaBold;
import com.draratro.sel.dividida.ui.TextViewPlayerBlack;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.util.ShirtDataSource;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.menu.SlidingMenuBaseActivity;

public class ChooseShirts extends SlidingMenuBaseActivity {

	/**
	 * Extra keys for the launching intent; the values of the last three also match the literal
	 * keys read back in onActivityResult.
	 */
	public static final String CHOSEN_FRIEND = "chosen_friend";
	public static final String HOME_SIGNUP = "home_signup";
	public static final String CHOSEN_FRIEND_ID = "Id";
	public static final String CHOSEN_FRIEND_PONTUACAO = "Pontuacao";
	public static final String CHOSEN_FRIEND_DIVIDIDACAMISA_ID = "DivididaCamisa_id";

	protected Button btnHome;
	protected Button btnBack;
	protected Button btnChoice;
	protected Button btnVisitor;

	protected TextViewNexaBold nameUser;
	protected TextViewNexaBold nameFriend;

	protected ImageView imageLayer1Home;
	protected ImageView imageLayer2Home;
	protected ImageView imageLayer3Home;
	protected ImageView imageLayer4Home;
	protected ImageView imageLayer5Home;
	protected ImageView imageLayer6Home;
	protected ImageView imageLayer7Home;
	protected ImageView layerHomePoints;
	

	protected ImageView imageLayer1Visitor;
	protected ImageView imageLayer2Visitor;
	protected ImageView imageLayer3Visitor;
	protected ImageView imageLayer4Visitor;
	protected ImageView imageLayer5Visitor;
	protected ImageView imageLayer6Visitor;
	protected ImageView imageLayer7Visitor;
	protected ImageView layerVisitorPoints;
	
	protected ImageView menuImage;

	protected ImageView imageInstructions;

	protected TextViewPlayerBlack menuTitle;

	/**
	 * Show the selected shirt ids; onActivityResult writes the returned Id extra into them.
	 */
	protected TextView idShirtUser;
	protected TextView idShirtFriend;

	protected TextViewPlayerBlack pointingHome;
	protected TextViewPlayerBlack pointingFriend;
	protected RelativeLayout relativeHome;
	protected RelativeLayout relativeVisitor;
	protected RelativeLayout relative;
	protected ImageView openGaleryHome;
	protected ImageView openGaleryVisitor;

	protected TypeShirt typeShirt;
	protected Paleta paleta;
	protected FriendsListModel chosenFriend;
	protected ShirtsListModel shirtsListFriend;
	protected ShirtsListModel shirtListHome;
	protected ShirtDataSource shirtDataSource;

	protected String divididaCamisaId;
	protected String pontuacao;
	protected String id;

	protected int auxHomeShirt = 0;
	protected int auxVisitorShirt = 0;

	/**
	 * Counts taps on the instruction overlay; the click handler maps each count to the next image.
	 */
	int auxInstructions = 0;

	/**
	 * Static handle to the live screen, set in onCreate and cleared in onBackPressed and
	 * onDestroy.
	 */
	public static ChooseShirts instance;

	private ChooseShirtsControl controller;

	/**
	 * Passes the app name resource up to the sliding-menu base class.
	 */
	public ChooseShirts() {
		super(R.string.app_name);
	}
    

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_choose_shirts);

		instance = this;

		// Analytics failures are caught and printed, so they never stop the screen from being
		// built.
		try {
			AnalyticsUtil.sendPageView(this, TrackingScreenType.SCREEN_CHOOSE_SHIRTS.getValue());
		} catch (final Exception e1) {
			e1.printStackTrace();
		}


		// All four extras are read only when the intent carries a bundle; otherwise chosenFriend,
		// id, pontuacao and divididaCamisaId stay null.
		if(getIntent() != null && getIntent().getExtras() != null){
			chosenFriend = (FriendsListModel) getIntent().getExtras().get(CHOSEN_FRIEND);
			id = (String) getIntent().getExtras().get(CHOSEN_FRIEND_ID);
			pontuacao = (String) getIntent().getExtras().get(CHOSEN_FRIEND_PONTUACAO);
			divididaCamisaId = (String) getIntent().getExtras().get(CHOSEN_FRIEND_DIVIDIDACAMISA_ID);
		}


		// Opened here and closed in onDestroy.
		shirtDataSource = new ShirtDataSource(this);


		imageInstructions = (ImageView) findViewById(R.id.act_chose_shirts_instruction);

		// The overlay appears only until the tutorial has been completed, because the last tap
		// stores a marker through setInstructions.
		if(SharedPrefController.getInstructions().equals("")){
			imageInstructions.setVisibility(View.VISIBLE);
			imageInstructions.setBackgroundDrawable(getResources().getDrawable(R.drawable.instruction_one));

			imageInstructions.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {


					Applic.getInstance().startEffect(R.raw.clique_explicacao_camiseta);

					// Image one is shown first; taps one to five advance through images two to six
					// while the counter goes from 0 to 5, and the sixth tap stores the marker and
					// hides the overlay.
					if(auxInstructions == 0){
						auxInstructions++;
						imageInstructions.setBackgroundDrawable(getResources().getDrawable(R.drawable.instruction_two));
					}else if (auxInstructions == 1){
						auxInstructions++;
						imageInstructions.setBackgroundDrawable(getResources().getDrawable(R.drawable.instrction_three));

					}else if (auxInstructions == 2){
						auxInstructions++;
						imageInstructions.setBackgroundDrawable(getResources().getDrawable(R.drawable.instruction_four));
					}else if (auxInstructions == 3){
						auxInstructions++;
						imageInstructions.setBackgroundDrawable(getResources().getDrawable(R.drawable.instruction_five));
					}else if (auxInstructions == 4){
						auxInstructions++;
						imageInstructions.setBackgroundDrawable(getResources().getDrawable(R.drawable.instruction_six));
					}else{
						SharedPrefController.setInstructions("Feito");
						imageInstructions.setVisibility(View.GONE);

					}

				}
			});
		}


		openGaleryHome = (ImageView) findViewById(R.id.act_chose_shirt_btn_go_cloakroom_home);
		openGaleryVisitor = (ImageView) findViewById(R.id.act_chose_shirt_btn_go_cloakroom_visitors);

		
		// Both sides use the same widget layout, so each lookup is scoped to its own container to
		// get that side's copy of the shared ids.
		relativeHome = (RelativeLayout) findViewById(R.id.act_chose_shirt_home);
		relativeVisitor = (RelativeLayout) findViewById(R.id.act_chose_shirt_friend);

		idShirtUser = (TextView) relativeHome.findViewById(R.id.widget_shirt_home_id_shirt);
		imageLayer1Home = (ImageView) relativeHome.findViewById(R.id.widget_shirt_home_imageLayer1);
		imageLayer2Home = (ImageView) relativeHome.findViewById(R.id.widget_shirt_home_imageLayer2);
		imageLayer3Home = (ImageView) relativeHome.findViewById(R.id.widget_shirt_home_imageLayer3);
		imageLayer4Home = (ImageView) relativeHome.findViewById(R.id.widget_shirt_home_imageLayer4);
		imageLayer5Home = (ImageView) relativeHome.findViewById(R.id.widget_shirt_home_imageLayer5);
		imageLayer6Home = (ImageView) relativeHome.findViewById(R.id.widget_shirt_home_imageLayer6);
		imageLayer7Home = (ImageView) relativeHome.findViewById(R.id.widget_shirt_home_imageLayer7);
		layerHomePoints = (ImageView) relativeHome.findViewById(R.id.widget_shirt_home_layer_points);
		pointingHome = (TextViewPlayerBlack) relativeHome.findViewById(R.id.widget_shirt_home_pointing_user);

		idShirtFriend = (TextView) relativeVisitor.findViewById(R.id.widget_shirt_home_id_shirt);
		imageLayer1Visitor = (ImageView) relativeVisitor.findViewById(R.id.widget_shirt_home_imageLayer1);
		imageLayer2Visitor = (ImageView) relativeVisitor.findViewById(R.id.widget_shirt_home_imageLayer2);
		imageLayer3Visitor = (ImageView) relativeVisitor.findViewById(R.id.widget_shirt_home_imageLayer3);
		imageLayer4Visitor = (ImageView) relativeVisitor.findViewById(R.id.widget_shirt_home_imageLayer4);
		imageLayer5Visitor = (ImageView) relativeVisitor.findViewById(R.id.widget_shirt_home_imageLayer5);
		imageLayer6Visitor = (ImageView) relativeVisitor.findViewById(R.id.widget_shirt_home_imageLayer6);
		imageLayer7Visitor = (ImageView) relativeVisitor.findViewById(R.id.widget_shirt_home_imageLayer7);
		pointingFriend = (TextViewPlayerBlack) relativeVisitor.findViewById(R.id.widget_shirt_home_pointing_user);
		layerVisitorPoints = (ImageView) relativeVisitor.findViewById(R.id.widget_shirt_home_layer_points);

		menuImage = (ImageView) findViewById(R.id.widget_top_back_menu_settings);
		menuTitle = (TextViewPlayerBlack) findViewById(R.id.widget_top_back_menu_title);
		btnBack = (Button) findViewById(R.id.widget_top_back_menu);
		btnHome = (Button) findViewById(R.id.act_galery_shirt_button_left);
		btnVisitor = (Button) findViewById(R.id.act_galery_shirt_button_visitor);
		btnChoice = (Button) findViewById(R.id.widget_fair_play_btn_choice);

		nameUser = (TextViewNexaBold) findViewById(R.id.nameUser);
		nameFriend = (TextViewNexaBold) findViewById(R.id.nameFriend);

		relative = (RelativeLayout) findViewById(R.id.act_choose_shirt_relative);

		// Created last, so every view field above is already assigned when init runs.
		controller = new ChooseShirtsControl(instance);
		controller.init();
		

	}


	@Override
    public void onBackPressed() {
        // Music is stopped and the static handle cleared before handing back to the superclass.
        Applic.getInstance().stopTrilha();
		instance = null;
		super.onBackPressed();
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Music starts on every resume and is stopped in onPause, so it plays only while the
		// screen is in front.
		Applic.getInstance().startTrilha(R.raw.trilha_badge);
	}


	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);

		// The type extra decides which side is updated: user refreshes the home widget, friend the
		// visitor widget, and any other value changes nothing.
		if (intent != null && intent.getExtras() != null) {

				if (intent.getExtras().getString("type").equals("user")) {
					idShirtUser.setText(intent.getExtras().getString("Id"));
					// Points are shown with a leading plus, so a Pontuacao of 15 reads +15.
					pointingHome.setText("+".concat(intent.getExtras().getString("Pontuacao")));

					// typeShirt and paleta are refreshed from the returned shirt id before
					// setImages redraws this side's layers.
					typeShirt = shirtDataSource.getTypeShirtByIdCamisa(intent.getExtras().getString("DivididaCamisa_id"));
					paleta = shirtDataSource.getPaletaByIdPaleta(typeShirt.getPaleta_id());
					controller.setImages(imageLayer1Home, imageLayer2Home, imageLayer3Home, imageLayer4Home, imageLayer6Home, imageLayer7Home, null, true);
					
				} else if (intent.getExtras().getString("type").equals("friend") ) {
					idShirtFriend.setText(intent.getExtras().getString("Id"));
					pointingFriend.setText("+".concat(intent.getExtras().getString("Pontuacao")));

					typeShirt = shirtDataSource.getTypeShirtByIdCamisa(intent.getExtras().getString("DivididaCamisa_id"));
					paleta = shirtDataSource.getPaletaByIdPaleta(typeShirt.getPaleta_id());
					controller.setImages(imageLayer1Visitor, imageLayer2Visitor, imageLayer3Visitor, imageLayer4Visitor, imageLayer6Visitor, imageLayer7Visitor, false, false);

				}
		}

	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the data source opened in onCreate and stops music and tracking for this
        // activity.
        shirtDataSource.close();
        Applic.getInstance().stopTrilha();
        EasyTracker.getInstance().activityStop(this);
        instance = null;
    }


	/**
	 * Returns the controller created in onCreate; it is null before onCreate has run.
	 */
	public ChooseShirtsControl getController() {
		return controller;
	}
	
	@Override
    protected void onPause() {
        // Music is stopped before the superclass pause runs.
        Applic.getInstance().stopTrilha();
        super.onPause();
    }
}
