/*
 * Lets the player rank four abilities by dragging badges from source frames into four numbered
 * slots, then submits the ranking to a web service. onCreate reads shirt ids, point values and an
 * optional accepted challenge from the intent, wires a DragController to the DragLayer and places
 * one ImageCell badge per ability. changeFields and addNewImageToScreen(String, int) move a
 * badge's name and points between its source labels and a slot, and cleanField empties a slot. The
 * apply button calls startSW only when all four slots hold points; DragActivityCallBack then opens
 * the next screen or shows the server message. With an accepted challenge only the challenge's
 * abilities are offered and only slot 1 is sent.
 */
package com.draratro.sel.dividida.home.signup.draganddrop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.home.signup.opponent.VerifyGame;
import com.draratro.sel.dividida.model.ChalengeAceptModel;
import com.draratro.sel.dividida.model.ChalengeResultModel;
import com.draratro.sel.dividida.model.HabilityModel;
import com.draratro.sel.dividida.model.UserExibition;
import com.draratro.sel.dividida.ui.TextViewNexaBold;
import com.draratro.sel.dividida.ui.TextViewPlayerBlack;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.TrackingScreenType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * This class is due the start the Activity to show the View drag-and-drop in first step
 * In this class we configure all classes that do we need to add in this screen
 */
public class DragActivity extends Activity implements View.OnLongClickListener, View.OnClickListener, View.OnTouchListener{
	public static final boolean Debugging = true;
	public static DragActivity activity;

	/**
	 * Extra keys for the intent that starts this screen; onCreate casts each value to String, so a
	 * caller must put Strings under them.
	 */
	public static final String SHIRT_FRIEND = "idCamisaFriend";
	public static final String SHIRT_USER = "idCamisaUser";
	public static final String POINT_HEALTG = "healthPoints";
	public static final String POINT_SPEED = "speedPoints";
	public static final String POINT_POWER = "powerPoints";
	public static final String POINT_ABILITY = "abilityPoints";
	public static final String EXTRA_USER = "user_extra";
	/**
	 *  UserExibition that contains all UserModel data.
	 */	
	protected UserExibition userExtra;
	
	/**
	 * Set to the newest instance in onCreate and returned by getInstance, so other classes reach
	 * the running screen through it.
	 */
	public static DragActivity instance = null;	
	public static String GAME = "game";
	public static String IDDESAFIO = "idDesafio";
	/**
	 * Non-null only when the intent carried EXTRA_CHALENGE; it picks both the badge set in
	 * onCreate and the request startSW sends.
	 */
	protected ChalengeAceptModel chalengeAceptModel;
	public static String EXTRA_CHALENGE = "extra_chalenge";
	/**
	 * Field that represent Menu Buttons
	 */
	protected Button menuImage;
	/**
	 * Field that represent Menu button back
	 */
	protected Button btnBack;
	/**
	 * This field represent Title the Menu
	 */
	private TextViewPlayerBlack menuTitle;
	/**
	 * Fields that represent TextViews
	 */
	private TextViewNexaBold linearNames_1, linearNames_2, linearNames_3, linearNames_4, linearPointsPTS_1, linearPointsPTS_2, linearPointsPTS_3, linearPointsPTS_4;
	private TextViewPlayerBlack linearPoints_1, linearPoints_2, linearPoints_3, linearPoints_4;
	
	private TextViewNexaBold breathDragName, speedDragName, powerDragName, skilsDragName, breathDragPts, speedDragPts, powerDragPts, skillsDragPts;
	private TextViewPlayerBlack breathPoints, speedPoints, powerPoints, skillsPoints;
	
	/**
	 * Shirt ids and ability points received from the intent
	 */
	private String idCamisaUser, idCamisaFriend, pointAbility, pointBreath, pointPower, pointSpeed;
	/**
	 * Challenge id from the intent; startSW sends it encrypted on the accepted-challenge path.
	 */
	public String idDesafio;
	/**
	 * Drives each drag; startDrag starts it and every badge is registered with it as a drop
	 * target.
	 */
	private DragController mDragController;
	private DragLayer mDragLayer;
	/**
	 * Stays false unless changed elsewhere, so onTouch starts a drag on touch-down and onLongClick
	 * returns false.
	 */
	private boolean mLongClickStartsDrag = false;
	/**
	 * Every badge created by addNewImageToScreen(int, ...) is appended here; the same list is
	 * passed to the DragLayer, so both share it.
	 */
	public List<View> listView = new ArrayList<View>();
	/**
	 * Unit label written back next to a source badge's points when addNewImageToScreen(String,
	 * int) restores it.
	 */
	public String PTS = "PTS";
	/**
	 * Ability names from R.array.options; the code uses index 0 for breath, 1 for speed, 2 for
	 * power and 3 for skills.
	 */
	private String[] options = null;
	
	/**
	 *  Builds the screen from the intent extras and places the ability badges
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_drag_and_drop);
		// Set before any view is built, so getInstance returns this activity even while onCreate
		// is still running.
		instance =this;
			// A failure to send the page view is only printed, so analytics can't stop the screen
			// from opening.
			try{
				AnalyticsUtil.sendPageView(this, TrackingScreenType.SCREEN_MY_CHARACTERISTICS.getValue());
			}catch(Exception e){
				e.printStackTrace();
			}
		// Loaded before any badge is placed, because every addNewImageToScreen call below indexes
		// it.
		options = getResources().getStringArray(R.array.options);
		// Without extras every point and id field stays null and chalengeAceptModel stays null, so
		// the create path is taken.
		if (getIntent()!=null && getIntent().getExtras()!=null ){
			idCamisaUser = (String) getIntent().getExtras().get(SHIRT_USER);
			idCamisaFriend = (String) getIntent().getExtras().get(SHIRT_FRIEND);
			pointAbility = (String) getIntent().getExtras().get(POINT_ABILITY);
			pointBreath = (String) getIntent().getExtras().get(POINT_HEALTG);
			pointPower = (String) getIntent().getExtras().get(POINT_POWER);
			pointSpeed = (String) getIntent().getExtras().get(POINT_SPEED);
			idDesafio=(String)getIntent().getExtras().get(IDDESAFIO);
			chalengeAceptModel = (ChalengeAceptModel)getIntent().getExtras().get(EXTRA_CHALENGE);
			userExtra = (UserExibition) getIntent().getExtras().get(EXTRA_USER);
		}
			// The grid may be missing from the layout; the null check guards only the adapter, and
			// the DragLayer still receives the value.
			GridView gridview = (GridView) findViewById(R.id.image_grid_view);
			if (gridview!=null){
				gridview.setAdapter(new ImageCellAdapter(this));
			}
			
			linearNames_1 = (TextViewNexaBold) findViewById(R.id.linearNames_1);
			linearPoints_1 = (TextViewPlayerBlack) findViewById(R.id.linearPoints_1);
			linearPointsPTS_1 = (TextViewNexaBold)findViewById(R.id.linearPointsPTS_1);
			
			linearNames_2 = (TextViewNexaBold) findViewById(R.id.linearNames_2);
			linearPoints_2 = (TextViewPlayerBlack) findViewById(R.id.linearPoints_2);
			linearPointsPTS_2 = (TextViewNexaBold)findViewById(R.id.linearPointsPTS_2);
			
			linearNames_3 = (TextViewNexaBold) findViewById(R.id.linearNames_3);
			linearPoints_3 = (TextViewPlayerBlack) findViewById(R.id.linearPoints_3);
			linearPointsPTS_3 = (TextViewNexaBold)findViewById(R.id.linearPointsPTS_3);
			
			linearNames_4 = (TextViewNexaBold) findViewById(R.id.linearNames_4);
			linearPoints_4 = (TextViewPlayerBlack) findViewById(R.id.linearPoints_4);
			linearPointsPTS_4 = (TextViewNexaBold)findViewById(R.id.linearPointsPTS_4);
			
			// The controller and layer reference each other: the layer forwards touches to the
			// controller, and the controller reports drag events back to the layer.
			mDragController = new DragController(this);
			mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
			mDragLayer.setDragController(mDragController);
			mDragLayer.setGridView(gridview);
			mDragController.setDragListener(mDragLayer);
			
			breathDragName = (TextViewNexaBold) findViewById(R.id.breathDragName);
			breathPoints = (TextViewPlayerBlack) findViewById(R.id.breathDragPoints);
			breathDragPts = (TextViewNexaBold) findViewById(R.id.breathDragPts);
			// Each ability's points from the intent are shown under its source badge before any
			// drag happens.
			breathPoints.setText(pointBreath);
			
			speedDragName = (TextViewNexaBold) findViewById(R.id.speedDragName);
			speedPoints = (TextViewPlayerBlack) findViewById(R.id.speedDragPoints);
			speedDragPts = (TextViewNexaBold) findViewById(R.id.speedDragPts);
			speedPoints.setText(pointSpeed);
			
			powerDragName = (TextViewNexaBold) findViewById(R.id.powerDragName);
			powerPoints = (TextViewPlayerBlack) findViewById(R.id.powerDragPoints);
			powerDragPts = (TextViewNexaBold) findViewById(R.id.powerDragPts);
			powerPoints.setText(pointPower);
			
			skilsDragName = (TextViewNexaBold) findViewById(R.id.skilsDragName);
			skillsPoints = (TextViewPlayerBlack) findViewById(R.id.skillsDragPoints);
			skillsDragPts = (TextViewNexaBold) findViewById(R.id.skillsDragPts);
			skillsPoints.setText(pointAbility);

			// Hands the DragLayer the list that addNewImageToScreen later fills, so the badges
			// must be added after this call.
			mDragLayer.setListView(listView);
		
		menuImage = (Button) this.findViewById(R.id.widget_top_apply_and_back_button_apply);
		menuImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.aceitar);
				// A slot counts as filled when its points text is not empty; cleanField sets it to
				// "" and changeFields sets it to the badge's points, so all four slots must be
				// filled before startSW runs.
				if(!linearPoints_1.getText().equals("") && !linearPoints_2.getText().equals("") && !linearPoints_3.getText().equals("") && !linearPoints_4.getText().equals("")){
					startSW();
				}else{
					Toast.makeText(DragActivity.this, "Você deve ordenar todas as habilidades", Toast.LENGTH_SHORT).show();
				}
			}
		});
		menuTitle = (TextViewPlayerBlack)this.findViewById(R.id.widget_top_apply_and_back_title);
		menuTitle.setText(Applic.getInstance().getResources().getString(R.string.home_signup_label_drag_and_drop_order));
		
		btnBack = (Button) findViewById(R.id.widget_top_apply_and_back_button_back);
		btnBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Applic.getInstance().startEffect(R.raw.volta);
				finish();
			}
		});

		// In an accepted challenge every source label is hidden first, and only abilities named in
		// the challenge are shown again with a badge.
		if (chalengeAceptModel!=null){
			breathDragName.setVisibility(View.GONE);
			breathPoints.setVisibility(View.GONE);
			breathDragPts.setVisibility(View.GONE);
			speedDragName.setVisibility(View.GONE);
			speedPoints.setVisibility(View.GONE);
			speedDragPts.setVisibility(View.GONE);
			powerDragName.setVisibility(View.GONE);
			powerPoints.setVisibility(View.GONE);
			powerDragPts.setVisibility(View.GONE);
			skilsDragName.setVisibility(View.GONE);
			skillsPoints.setVisibility(View.GONE);
			skillsDragPts.setVisibility(View.GONE);
// Matching compares each ability title with a source label's current text, so a title equal to no
// label adds no badge; a title repeated in the list adds a second badge to the same frame.
for (int i = 0;i<chalengeAceptModel.getHabilidades().size();i++){
	HabilityModel habilityModel = chalengeAceptModel.getHabilidades().get(i);
	if (habilityModel.getTitulo().equals(breathDragName.getText().toString())){
		addNewImageToScreen(R.drawable.badge_breath_profile, R.id.image_source_frame, options[0], pointBreath);
		breathDragName.setVisibility(View.VISIBLE);
		breathPoints.setVisibility(View.VISIBLE);
		breathDragPts.setVisibility(View.VISIBLE);
	}else if (habilityModel.getTitulo().equals(speedDragName.getText().toString())){
		addNewImageToScreen(R.drawable.badge_speed_profile, R.id.image_source_frame_01, options[1], pointSpeed);
		speedDragName.setVisibility(View.VISIBLE);
		speedPoints.setVisibility(View.VISIBLE);
		speedDragPts.setVisibility(View.VISIBLE);
	}else if (habilityModel.getTitulo().equals(powerDragName.getText().toString())){
		addNewImageToScreen(R.drawable.badge_power_profile, R.id.image_source_frame_02, options[2], pointPower);
		powerDragName.setVisibility(View.VISIBLE);
		powerPoints.setVisibility(View.VISIBLE);
		powerDragPts.setVisibility(View.VISIBLE);
	}else if (habilityModel.getTitulo().equals(skilsDragName.getText().toString())){
		addNewImageToScreen(R.drawable.badge_skills_profile, R.id.image_source_frame_03, options[3], pointAbility);
		skilsDragName.setVisibility(View.VISIBLE);
		skillsPoints.setVisibility(View.VISIBLE);
		skillsDragPts.setVisibility(View.VISIBLE);
	}
}
	}else{
		// Without a challenge all four badges are placed, each in its own frame with its points
		// from the intent.
		addNewImageToScreen(R.drawable.badge_breath_profile, R.id.image_source_frame, options[0], pointBreath);
		addNewImageToScreen(R.drawable.badge_speed_profile, R.id.image_source_frame_01, options[1], pointSpeed);
		addNewImageToScreen(R.drawable.badge_power_profile, R.id.image_source_frame_02, options[2], pointPower);
		addNewImageToScreen(R.drawable.badge_skills_profile, R.id.image_source_frame_03, options[3], pointAbility);
	}

		// Starts the background track; onDestroy stops it.
		initMusicBackground();
	}
	
	public void initMusicBackground(){
		Applic.getInstance().startTrilha(R.raw.trilha_vestiario);
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Stops the track that initMusicBackground started and ends the analytics session for this
		// activity.
		Applic.getInstance().stopTrilha();
		EasyTracker.getInstance().activityStop(this);
	}
	
	/**
	 * Returns a badge to its source frame: it creates a new badge for the ability named nameImage,
	 * restores that ability's name, points and PTS labels in white, then empties slot cleanTexts.
	 * If nameImage matches no option, nothing is restored, but the slot is still cleared.
	 */
	public void addNewImageToScreen(String nameImage, int cleanTexts){
		// Each branch calls the four-argument overload, which adds a new ImageCell and appends it
		// to listView.
		if (options[0].equals(nameImage)){
			addNewImageToScreen(R.drawable.badge_breath_profile, R.id.image_source_frame, options[0], pointBreath);
			breathDragName.setText(nameImage);
			breathPoints.setText(pointBreath);
			breathPoints.setVisibility(View.VISIBLE);
			breathDragPts.setText(PTS);
			breathDragPts.setVisibility(View.VISIBLE);
			breathDragName.setTextColor(getResources().getColor(android.R.color.white));
			breathPoints.setTextColor(getResources().getColor(android.R.color.white));
			breathDragPts.setTextColor(getResources().getColor(android.R.color.white));
		}else if (options[3].equals(nameImage)){
			addNewImageToScreen(R.drawable.badge_skills_profile, R.id.image_source_frame_03, options[3], pointAbility);
			skilsDragName.setText(nameImage);
			skillsPoints.setText(pointAbility);
			skillsPoints.setVisibility(View.VISIBLE);
			skillsDragPts.setText(PTS);
			skillsDragPts.setVisibility(View.VISIBLE);
			skilsDragName.setTextColor(getResources().getColor(android.R.color.white));
			skillsPoints.setTextColor(getResources().getColor(android.R.color.white));
			skillsDragPts.setTextColor(getResources().getColor(android.R.color.white));
		}else if (options[2].equals(nameImage)){
			addNewImageToScreen(R.drawable.badge_power_profile, R.id.image_source_frame_02, options[2], pointPower);
			powerDragName.setText(nameImage);
			powerPoints.setText(pointPower);
			powerPoints.setVisibility(View.VISIBLE);
			powerDragPts.setText(PTS);
			powerDragPts.setVisibility(View.VISIBLE);
			powerDragName.setTextColor(getResources().getColor(android.R.color.white));
			powerPoints.setTextColor(getResources().getColor(android.R.color.white));
			powerDragPts.setTextColor(getResources().getColor(android.R.color.white));
		}else if (options[1].equals(nameImage)){
			addNewImageToScreen(R.drawable.badge_speed_profile, R.id.image_source_frame_01, options[1], pointSpeed);
			speedDragName.setText(nameImage);
			speedPoints.setText(pointSpeed);
			speedPoints.setVisibility(View.VISIBLE);
			speedDragPts.setText(PTS);
			speedDragPts.setVisibility(View.VISIBLE);
			speedDragName.setTextColor(getResources().getColor(android.R.color.white));
			speedPoints.setTextColor(getResources().getColor(android.R.color.white));
			speedDragPts.setTextColor(getResources().getColor(android.R.color.white));
		}
		// Runs whatever the name matched, so slot cleanTexts is emptied even when no badge was
		// restored; values outside 0 to 3 leave every slot as it is.
		cleanField(cleanTexts);
	}
		
	/**
	 * Slot numbers are zero-based: 0 clears row 1 and 3 clears row 4. Clearing the points to "" is
	 * what makes the apply button refuse to submit.
	 */
	public void cleanField(int numberGrid){
		switch (numberGrid){
			case 0:
				linearNames_1.setText("");
				linearPoints_1.setText("");
				linearPointsPTS_1.setVisibility(View.INVISIBLE);
				break;
			case 1:
				linearNames_2.setText("");
				linearPoints_2.setText("");
				linearPointsPTS_2.setVisibility(View.INVISIBLE);
				break;
			case 2:
				linearNames_3.setText("");
				linearPoints_3.setText("");
				linearPointsPTS_3.setVisibility(View.INVISIBLE);
				break;
			case 3:
				linearNames_4.setText("");
				linearPoints_4.setText("");
				linearPointsPTS_4.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Hides the source labels of the ability named fields once its badge is in a slot; a name
	 * matching no option changes nothing.
	 */
	private void clearFirstFields(String fields){
		if (options[0].equals(fields)){
		breathDragName.setText("");
		breathPoints.setVisibility(View.GONE);
		breathDragPts.setText("");
		}else if (options[1].equals(fields)){
		speedDragName.setText("");
		speedPoints.setVisibility(View.GONE);
		speedDragPts.setText("");
		}else if (options[2].equals(fields)){
			powerDragName.setText("");
			powerPoints.setVisibility(View.GONE);
			powerDragPts.setText("");
		}else if (options[3].equals(fields)){
			skilsDragName.setText("");
			skillsPoints.setVisibility(View.GONE);
			skillsDragPts.setText("");
		}
	}

	/**
	 * Moves an ability into slot numberGrid: its source labels are cleared first, then the slot
	 * gets the title and points in green. For example, (2, options[2], "7") empties the power
	 * labels and fills row 3 with that title and 7.
	 */
	public void changeFields(int numberGrid, String titleImage, String pontuacao){
		clearFirstFields(titleImage);
		switch (numberGrid) {
		case 0:
			linearNames_1.setText(titleImage);
			linearPoints_1.setText(pontuacao);
			linearPointsPTS_1.setVisibility(View.VISIBLE);
			linearNames_1.setTextColor(getResources().getColor(R.color.green_points));
			linearPoints_1.setTextColor(getResources().getColor(R.color.green_points));
			linearPointsPTS_1.setTextColor(getResources().getColor(R.color.green_points));
			break;
		case 1:
			linearNames_2.setText(titleImage);
			linearPoints_2.setText(pontuacao);
			linearPointsPTS_2.setVisibility(View.VISIBLE);
			linearNames_2.setTextColor(getResources().getColor(R.color.green_points));
			linearPoints_2.setTextColor(getResources().getColor(R.color.green_points));
			linearPointsPTS_2.setTextColor(getResources().getColor(R.color.green_points));
			break;
		case 2:
			linearNames_3.setText(titleImage);
			linearPoints_3.setText(pontuacao);
			linearPointsPTS_3.setVisibility(View.VISIBLE);
			linearNames_3.setTextColor(getResources().getColor(R.color.green_points));
			linearPoints_3.setTextColor(getResources().getColor(R.color.green_points));
			linearPointsPTS_3.setTextColor(getResources().getColor(R.color.green_points));
			break;
		case 3:
			linearNames_4.setText(titleImage);
			linearPoints_4.setText(pontuacao);
			linearPointsPTS_4.setVisibility(View.VISIBLE);
			linearNames_4.setTextColor(getResources().getColor(R.color.green_points));
			linearPoints_4.setTextColor(getResources().getColor(R.color.green_points));
			linearPointsPTS_4.setTextColor(getResources().getColor(R.color.green_points));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Handles the reply to either request from startSW; a null result is ignored, so the screen
	 * stays open.
	 */
	class DragActivityCallBack implements WSCallBack{

		@Override
		public void onResult(JSONObject result) {
			if (null!=result){
				try{
					// Success needs "code" to be the String "0" or to print as "0", so both a
					// string and a numeric zero pass; any other code shows the server's "message".
					if (!result.get("code").equals("0") && !result.get("code").toString().equals("0") ){
						Toast.makeText(DragActivity.this, result.get("message").toString(), Toast.LENGTH_SHORT).show();
					}else{
						// The reply is mapped with Gson onto ChalengeResultModel and passed to
						// VerifyGame with the friend's shirt id; this screen then finishes.
						if (chalengeAceptModel!=null){//se existir um chalengemodel, venho de um desafio aceito
							ChalengeResultModel chalengeResultModel = Applic.getInstance().getGson().fromJson(result.toString(),	ChalengeResultModel.class);
							Intent intent = new Intent(DragActivity.this, VerifyGame.class);
							intent.putExtra("extra_chalenge", chalengeResultModel);
							intent.putExtra(SHIRT_FRIEND, idCamisaFriend);
							startActivity(intent);
							finish();	
							}else{ // venho do desafio normal primeira vez desafio normal
								// After a new challenge is created, the reply body is not read;
								// the next screen opens and this one closes.
								Intent intent = new Intent(DragActivity.this, SubmittedChallengeVideoExibition.class);
								startActivity(intent);
								finish();
						}	
						}
				}catch (Exception e) {
					Toast.makeText(DragActivity.this, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}
			
	}

		/**
		 *  startSW method represent the call to the WS 
		 *  
		 */
	public void startSW (){
			// One callback serves both paths; it checks chalengeAceptModel again to pick the next
			// screen.
			DragActivityCallBack callback = new DragActivityCallBack();
			// The accepted-challenge path sends only the ability placed in slot 1, not the whole
			// order.
			if (chalengeAceptModel!=null){
				List<Parameter> parameters = new ArrayList<Parameter>();
			parameters.add(new Parameter("appkey", Applic.getInstance().getToken()));
			// The id and every other value except appkey go through Encryption.encrypt before they
			// are added.
			parameters.add(new Parameter("divididaDesafio_id", Encryption.encrypt(idDesafio)));
			// One habilidadeEscolhida parameter is added for each challenge ability whose title
			// equals slot 1's text; with no match the request goes out without it.
			for (int i = 0;i<chalengeAceptModel.getHabilidades().size();i++){
				HabilityModel habilityModel = chalengeAceptModel.getHabilidades().get(i);
				if (habilityModel.getTitulo().equals(linearNames_1.getText().toString())){
					parameters.add(new Parameter("habilidadeEscolhida", Encryption.encrypt(habilityModel.getId())));
				}
			}
			// Both paths go through requestGetWS with the same final flag; only the endpoint and
			// parameters differ.
			Applic.getInstance().getWSRequests().requestGetWS(this, "dividida/desafio/proximo", callback, parameters, false);
			}else{
				// The create path sends the full slot order, the points added to each ability and
				// both shirt ids.
				List<Parameter> parameters = new ArrayList<Parameter>();
				StringBuilder ordemHabilidades = new StringBuilder();
				ordemHabilidades.append("[");
				// Each slot becomes a code: power is 1, breath 2, the hability string 3, and any
				// other text 4. Slots holding breath, power, speed and hability give "[2,1,4,3]".
				ordemHabilidades.append(linearNames_1.getText().equals(getResources().getString(R.string.generic_power)) ? "1," : linearNames_1.getText().equals(getResources().getString(R.string.generic_breath)) ? "2," : linearNames_1.getText().equals(getResources().getString(R.string.generic_hability)) ? "3," : "4,");
				ordemHabilidades.append(linearNames_2.getText().equals(getResources().getString(R.string.generic_power)) ? "1," : linearNames_2.getText().equals(getResources().getString(R.string.generic_breath)) ? "2," : linearNames_2.getText().equals(getResources().getString(R.string.generic_hability)) ? "3," : "4,");
				ordemHabilidades.append(linearNames_3.getText().equals(getResources().getString(R.string.generic_power)) ? "1," : linearNames_3.getText().equals(getResources().getString(R.string.generic_breath)) ? "2," : linearNames_3.getText().equals(getResources().getString(R.string.generic_hability)) ? "3," : "4,");
				// The last entry has no trailing comma, so the finished string is always four
				// codes inside brackets.
				ordemHabilidades.append(linearNames_4.getText().equals(getResources().getString(R.string.generic_power)) ? "1" : linearNames_4.getText().equals(getResources().getString(R.string.generic_breath)) ? "2" : linearNames_4.getText().equals(getResources().getString(R.string.generic_hability)) ? "3" : "4");
				ordemHabilidades.append("]");
				parameters.add(new Parameter("appkey", Applic.getInstance().getToken()));
				// Each pontos value is empty when the intent points equal the user's stored value;
				// otherwise it is intent minus stored, so "12" over a stored "10" sends "2". Text
				// that is not an integer makes parseInt throw, and the request is not sent.
				parameters.add(new Parameter("pontosForca",Encryption.encrypt((Applic.getInstance().getCurrentUser().getDados().getHabilidades().getForca().equals(pointPower))?"" : String.valueOf(Integer.parseInt(pointPower) - Integer.parseInt((Applic.getInstance().getCurrentUser().getDados().getHabilidades().getForca()))))));
				parameters.add(new Parameter("pontosFolego",Encryption.encrypt((Applic.getInstance().getCurrentUser().getDados().getHabilidades().getFolego().equals(pointBreath))?"" : String.valueOf(Integer.parseInt(pointBreath) - Integer.parseInt((Applic.getInstance().getCurrentUser().getDados().getHabilidades().getFolego()))))));
				parameters.add(new Parameter("pontosHabilidade",Encryption.encrypt((Applic.getInstance().getCurrentUser().getDados().getHabilidades().getHabilidade().equals(pointAbility))?"" : String.valueOf(Integer.parseInt(pointAbility) - Integer.parseInt((Applic.getInstance().getCurrentUser().getDados().getHabilidades().getHabilidade()))))));
				parameters.add(new Parameter("pontosVelocidade",Encryption.encrypt((Applic.getInstance().getCurrentUser().getDados().getHabilidades().getVelocidade().equals(pointSpeed))?"" : String.valueOf(Integer.parseInt(pointSpeed) - Integer.parseInt((Applic.getInstance().getCurrentUser().getDados().getHabilidades().getVelocidade()))))));
				// Shirt ids are sent as received from the intent; a null extra is passed to
				// encrypt unchanged.
				parameters.add(new Parameter("divididaCadastroCamisa_idUsuario", Encryption.encrypt(idCamisaUser)));
				parameters.add(new Parameter("divididaCadastroCamisa_idAmigo", Encryption.encrypt(idCamisaFriend)));
				parameters.add(new Parameter("ordemHabilidades", Encryption.encrypt(ordemHabilidades.toString())));
				// The create request; DragActivityCallBack handles its reply.
				Applic.getInstance().getWSRequests().requestGetWS(this, "dividida/desafio/criar", callback, parameters, false);
				
			}
			
		}
		
		/**
		 * May return null before the first onCreate. After that it returns the most recently
		 * created instance, even if it has finished.
		 */
		public static DragActivity getInstance(){
			return instance;
		}
		
		/**
		 * Builds a draggable badge in the RelativeLayout idFrameLayout. If no such layout exists,
		 * nothing is created and nothing is registered.
		 */
		public void addNewImageToScreen(int item, int idFrameLayout,String titleImage, String pontuacao){
			
			RelativeLayout imageHolder = (RelativeLayout) findViewById(idFrameLayout);
			if (null!=imageHolder){
	        RelativeLayout.LayoutParams	lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        ImageCell newView = new ImageCell(this);
			newView.setImageResource(item);
			newView.setNameOfImage(titleImage);
			newView.setPontuacao(pontuacao);
			// Registered in the shared list and as a drop target before it joins the layout, so
			// the drag code knows the badge as soon as it is visible.
			listView.add(newView);
			mDragController.addDropTarget(newView);
	        imageHolder.addView(newView, lp);
	        // Set after the view is added: the new badge is marked as holding an image and gets
	        // cell number -1, not a slot number from 0 to 3.
	        newView.mEmpty = false;
	        newView.mCellNumber = -1;
	        // Touch goes to onTouch, which starts the drag on touch-down.
	        newView.setOnTouchListener(this);
			}
	    }
		
		/**
		 * Looks up a drawable id by resource name in this package; getIdentifier returns 0 when no
		 * drawable has that name.
		 */
		public int getDrawable(String name) {
			return getResources().getIdentifier(name, "drawable", getPackageName());
		}

		/**
		 * Ignores clicks; buttons on this screen use their own listeners set in onCreate.
		 */
		@Override
		public void onClick(View v) {
			
		}
	
	@Override
	public boolean onLongClick(View v){
		// Drags start on long click only in long-click mode, and only while the view is in touch
		// mode.
		if (mLongClickStartsDrag) {
            if (!v.isInTouchMode()) {
                return false;
            }
            return startDrag(v);
        }
    return false;
	}
	
	@Override
	public boolean onTouch(View v , MotionEvent ev) {
		final int action = ev.getAction();
		
		if (mLongClickStartsDrag) {
            return false;
        }

        // Without long-click mode, touch-down alone starts the drag; returning true takes the
        // gesture, so the view gets the rest of it.
        if (action == MotionEvent.ACTION_DOWN) {
            return startDrag(v);
        }
		return false;
	}
		  
        /**
         * Plays the pick-up sound and gives the view to the controller as both drag source and
         * drag info, with action 0. The view must implement DragSource, or the cast throws
         * ClassCastException.
         */
        public boolean startDrag (View v){
        	Applic.getInstance().startEffect(R.raw.pegar_caracteristica);
            DragSource dragSource = (DragSource) v;
            mDragController.startDrag (v, dragSource, dragSource, 0);
            return true;
        }
	/**
	 * Only calls super; the music starts in onCreate, not here.
	 */
	@Override
	protected void onResume(){
		super.onResume();
	}
}
