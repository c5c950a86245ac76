/*
 * Builds the app's sliding side menu as a list fragment with four fixed rows: an about section
 * with social and help links, the user's account and notification switches, audio switches, and a
 * MENU_SONY_FIELD row with an external link. onActivityCreated fills a MenuAdapter through
 * createMenuItens, and the adapter's getView inflates a different layout for each MenuItem type
 * and wires all of that row's listeners. Most switches read and write SharedPrefController values,
 * and several then send the new value to the server on a background AsyncTask through one of the
 * two execulte overloads. updateMenuItemSelected keeps the selected flags on MenuItem, clearing
 * every flag and then setting the one at selectedItem.
 */
package com.draratro.sel.dividida.util.menu;

import static com.draratro.sel.dividida.util.Util.TAG;
import static com.draratro.sel.dividida.util.Util.TypeLog.E;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.slidingmenu.lib.SlidingMenu;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.UseTerms;
import com.draratro.sel.dividida.choose.type.game.ChooseTypeGame;
import com.draratro.sel.dividida.core.ws.DownloadImageTask;
import com.draratro.sel.dividida.core.ws.ImageCallBack;
import com.draratro.sel.dividida.core.ws.ImageUtil;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCommands;
import com.draratro.sel.dividida.home.friends.Friends;
import com.draratro.sel.dividida.home.signup.novo.HomeNew;
import com.draratro.sel.dividida.home.signup.opponent.ChooseShirts;
import com.draratro.sel.dividida.know.Know;
import com.draratro.sel.dividida.social.friends.SocialFriends;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.util.Util;
import com.draratro.sel.dividida.util.core.social.twitter.TwitterActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ValidFragment suppresses the lint warning about the non-default constructor below. When Android
 * recreates a fragment it uses the no-argument constructor, so a maintainer cannot rely on
 * slidingMenu being set.
 */
@SuppressLint("ValidFragment")
public class SlidingMenuListFragmentMenu extends ListFragment {
	
	/**
	 * Row type codes stored in MenuItem.type; getView compares against them to pick a layout.
	 * MENU_USER_NAME has no explicit branch there and falls into the final else, as would any
	 * unknown code.
	 */
	public static final int MENU_ABOUT_GAME = 1;
	public static final int MENU_USER_NAME = 2;
	public static final int MENU_AUDIO = 3;
	public static final int MENU_SONY_FIELD = 4;
	
	/**
	 * Only the one-argument constructor sets this; it is handed to MenuAdapter but stays null
	 * after a no-argument construction.
	 */
	private SlidingMenu slidingMenu;
	private MenuAdapter menuAdapter;
	/**
	 * Root view inflated in onCreateView and kept for the fragment's lifetime.
	 */
	private View fragmenu;
	/**
	 * Adapter position of the highlighted row; nothing shown here changes it, so row 0, the about
	 * row, is the one marked selected.
	 */
	private int selectedItem = 0;
	
	/**
	 * Needed so the framework can re-instantiate the fragment after a configuration change or
	 * process restore; in that case slidingMenu stays null.
	 */
	public SlidingMenuListFragmentMenu(){}
	
	public SlidingMenuListFragmentMenu(SlidingMenu slidingMenu){
		this.slidingMenu = slidingMenu;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// A null parent means the layout's root is not attached here; ListFragment places the
		// returned view itself.
		fragmenu = inflater.inflate(R.layout.list_frag_menu, null);
		
		return fragmenu;
	}
	
	/**
	 * Re-applies the highlight: unSelectItens clears every flag, then only the item at
	 * selectedItem is set and the list is redrawn. Before onActivityCreated the adapter is null
	 * and this does nothing. An out-of-range index throws inside the try and is only logged, which
	 * leaves all rows unselected.
	 */
	public void updateMenuItemSelected(){
		try {
			if(menuAdapter != null){
				 menuAdapter.unSelectItens();
				 (menuAdapter.getItem(selectedItem)).selected = true;
				    
				 menuAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			Util.PrintLog(E, TAG, e.getMessage(),e);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	 	
		// Built here rather than in the constructor because createMenuItens needs getActivity()
		// for resources and as the adapter context, and the activity is only attached by this
		// callback.
		menuAdapter = createMenuItens();
		
	    setListAdapter(menuAdapter);
	}
	
	  /**
	   * DefaultLocale is suppressed because the stored user name is upper-cased with the device's
	   * default locale. The order of the add calls fixes positions 0 to 3 (about, user, audio,
	   * field), which selectedItem indexes into.
	   */
	  @SuppressLint("DefaultLocale")
  private MenuAdapter createMenuItens() {
	  
	    MenuAdapter adapter = new MenuAdapter(getActivity(), this.slidingMenu);
	    adapter.add(new MenuItem(getActivity().getResources().getString(R.string.menu_item_about_game), MENU_ABOUT_GAME));
	    // The user row's title is the stored user name in upper case, or a string resource when no
	    // name is stored; for example a stored "joao" becomes "JOAO", while "" shows the resource
	    // text.
	    adapter.add(new MenuItem((SharedPrefController.getUserName().equals(""))? getActivity().getResources().getString(R.string.menu_item_user_name) : SharedPrefController.getUserName().toUpperCase(), MENU_USER_NAME));
	    adapter.add(new MenuItem(getActivity().getResources().getString(R.string.menu_item_audio), MENU_AUDIO));
	    adapter.add(new MenuItem(getActivity().getResources().getString(R.string.menu_item_sony_field), MENU_SONY_FIELD));
	    
	    ( adapter.getItem(selectedItem)).selected = true;
	    
	    return adapter;
	  }
	  
	  /**
	   * Sends one notification setting to the server in the background and ignores the answer. The
	   * callers below pass the pairs ("1", results), ("2", shirt), ("3", badges), ("4", new win),
	   * ("5", fair play) and ("6", top ten), with active as "1" or "0", after they have already
	   * updated the local preference. A failure is only logged, so the local value and the server
	   * can differ.
	   */
	  public void execulte(final String id, final String active) {

			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
	
				@Override
				protected Void doInBackground(Void... args) {
					
					try {
						List<Parameter> params = new ArrayList<Parameter>();						
						// Every request carries the application token unencrypted as appkey.
						params.add(new Parameter("appkey", Applic.getInstance().getToken()));
						
						// The configuration goes as a JSON array holding one object; for example
						// execulte("3","0") sends configuracoes as an array holding {"ativo":
						// encrypt("0"), "id": encrypt("3")}.
						JSONArray ar = new JSONArray();
						
						JSONObject obj = new JSONObject();
						obj.put("ativo", Encryption.encrypt(active));
						obj.put("id", Encryption.encrypt(id));
						ar.put(obj);
						
						params.add(new Parameter("configuracoes", ar.toString()));
												
						JSONObject res = WSCommands.requestWS("dividida/geral/gravarOpengraphConfig", params);
						
						res.toString();
						
					} catch (Exception e) {
						// A NullPointerException often has a null message, so its toString is
						// logged instead to keep the class name in the log.
						Util.PrintLog(E, TAG, (e instanceof NullPointerException) ? e.toString() : e.getMessage());
					}
					 
					return null;
				}
			};
			// Runs doInBackground off the UI thread; with no onPostExecute nothing on screen
			// changes when the call ends.
			task.execute();
		}
	  
	  /**
	   * Reports the push setting to the server together with the device's registration ID. The
	   * push switch calls it right after writing the new value, so getPush here already returns
	   * the value just chosen.
	   */
	  public void execulte() {
		  
			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
	
				@Override
				protected Void doInBackground(Void... args) {
					
					try {		
					
						List<Parameter> params = new ArrayList<Parameter>();
						
						params.add(new Parameter("appkey", Applic.getInstance().getToken()));
						// The registration ID and the platform string "android" are encrypted, but
						// push is sent as the raw stored string, "0" or "1" as written by the
						// switch.
						params.add(new Parameter("gcm", Encryption.encrypt(SharedPrefController.getRegistrationID())));
						params.add(new Parameter("typeGcm", Encryption.encrypt("android")));
						
						params.add(new Parameter("push", SharedPrefController.getPush()));
						
						JSONObject result = WSCommands.requestWS("dividida/geral/verificaJogoIniciado", params);
						
						result.toString();
						
					} catch (Exception e) {
						// String.valueOf turns a null message into the text "null", so concat
						// never gets a null argument.
						Util.PrintLog(E, TAG, (e instanceof NullPointerException) ? e.toString() : "".concat(String.valueOf(e.getMessage())));
					}
					
					return null;
				}
			};
			task.execute();
		}

	    /**
	     * Receives the downloaded user photo and shows it cropped to a circle in the ImageView
	     * given at construction.
	     */
	    class CallBackUserFoto implements ImageCallBack {

			private ImageView imageView;
			
			public CallBackUserFoto(ImageView imageView) {
				this.imageView = imageView;
			}
			
			@Override
			public void onResult(Bitmap result) {
							
				// A null bitmap, as after a failed download, is skipped and the layout's default
				// image stays in place.
				if (result != null) {
					
					try {
						Bitmap bmp = ImageUtil.getCircularBitmap(result);
						imageView.setImageBitmap(bmp);					
					} catch (Exception e) {
						Util.PrintLog(E, TAG, (e instanceof NullPointerException) ? e.toString() : e.getMessage());
					}
				}
			}
		}
	    
	    /**
	     * Holds the four MenuItem rows and builds each row's view by hand. Resource id 0 is passed
	     * to the superclass because getView below never uses ArrayAdapter's own inflation.
	     */
	    public class MenuAdapter extends ArrayAdapter<MenuItem> {
	    	
	    	/**
	    	 * Index of the last row found selected by unSelectItens; -1 until that method finds
	    	 * one.
	    	 */
	    	public int oldItemSelected = -1;

			/**
			 * Clears the selected flag on every item. If several were set, oldItemSelected ends up
			 * holding the highest of those indexes.
			 */
			public void unSelectItens() {
				
				try {
					
					int count = this.getCount();
					
					for (int i = 0; i < count; i++) {
						if(getItem(i).selected){
							oldItemSelected = i;
							getItem(i).selected = false;
						}
					}

				} catch (Exception e) {
					Util.PrintLog(E, TAG, e.getMessage(),e);			}
			}

			
			public MenuAdapter(Context context, SlidingMenu mSlidingMenu) {
				super(context, 0);
			}
		
			/**
			 * Chooses a layout by menuItem.type and wires all of its listeners, so a recycled row
			 * can only be reused for the same item. Every branch makes its header row toggle an
			 * expandable section.
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
				
				// A row is built for its item unless the recycled view is that item's own row (the
				// tag set below), since each menu type has its own layout, title and listeners.
				if (convertView == null || convertView.getTag() != getItem(position)) {
					// Retrieve the menu item from the adapter
					final MenuItem menuItem = getItem(position);
					
					// The about row: three social buttons, an expandable header, a rules panel and
					// links to the tour, the terms of use and the privacy page.
					if(  menuItem.type == MENU_ABOUT_GAME ){
						
						convertView = LayoutInflater.from(getContext()).inflate(R.layout.widget_menu_about_game, null);
						
						ImageView buttonFacebook = (ImageView)convertView.findViewById(R.id.widget_menu_about_button_facebook);
						
						buttonFacebook.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								// The application context is not an Activity, so starting an
								// activity from it requires FLAG_ACTIVITY_NEW_TASK; every
								// Applic-based launch in this adapter adds it.
								Intent intent = new Intent(Applic.getInstance(), SocialFriends.class);
								
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								
								Applic.getInstance().startActivity(intent);
								
							}
						});
						
						ImageView buttonGPlus = (ImageView)convertView.findViewById(R.id.widget_menu_about_button_gplus);
						
						buttonGPlus.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								Applic.getInstance().openGplusFriends();
								
							}
						});
						
						ImageView buttonTwitter = (ImageView)convertView.findViewById(R.id.widget_menu_about_button_twitter);
						
						buttonTwitter.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								Intent intent = new Intent(Applic.getInstance(), TwitterActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
								Applic.getInstance().startActivity(intent);								
								
							}
						});
						
						final TextView title = (TextView) convertView.findViewById(R.id.widget_menu_row_title);
						title.setText(menuItem.title);

						final LinearLayout linearItem = (LinearLayout) convertView.findViewById(R.id.widget_menu_row_linear_item);
						final LinearLayout linearExpansive = (LinearLayout) convertView.findViewById(R.id.widget_menu_row_expansive);
						final ImageView imageArrow = (ImageView) convertView.findViewById(R.id.widget_menu_row_about_game_arrow);
						
						linearItem.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								// The arrow and section animate open when the section is GONE and
								// close otherwise, so the current visibility is the only
								// open/closed state kept.
								if((linearExpansive).getVisibility() == View.GONE)
									
									AnimatedMenuWidget.rotateButtonToOpen(imageArrow, linearExpansive);
								else
									AnimatedMenuWidget.rotateButtonToClose(imageArrow, linearExpansive);							
								
							}
						});
						
						final LinearLayout linearRegrasGAME = (LinearLayout) convertView.findViewById(R.id.widget_menu_linear_regras);
						LinearLayout linearRegras = (LinearLayout) convertView.findViewById(R.id.widget_menu_row_expansive_regras);

						linearRegras.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								// The rules panel is shown or hidden at once, without the arrow
								// animation the header uses.
								if((linearRegrasGAME).getVisibility() == View.GONE)
									
									linearRegrasGAME.setVisibility(View.VISIBLE);
								else
									linearRegrasGAME.setVisibility(View.GONE);							
								
							}
						});
						
						LinearLayout linearTour = (LinearLayout) convertView.findViewById(R.id.widget_menu_row_expansive_tour);

						linearTour.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								Intent intent = new Intent(Applic.getInstance(), Know.class);
								
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								
								Applic.getInstance().startActivity(intent);								
								
							}
						});
						
						LinearLayout linearTermos = (LinearLayout) convertView.findViewById(R.id.widget_menu_row_expansive_termos);

						linearTermos.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								Intent intent = new Intent(Applic.getInstance(), UseTerms.class);
								// Terms and privacy open the same UseTerms screen; this link asks
								// for the terms with privacy false, while the privacy link below
								// sets only EXTRA_PRIVACY to true.
								intent.putExtra(UseTerms.EXTRA_USE_TERMS, true);
								intent.putExtra(UseTerms.EXTRA_PRIVACY, false);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Applic.getInstance().startActivity(intent);								
								
							}
						});
						
						LinearLayout linearPrivaty = (LinearLayout) convertView.findViewById(R.id.widget_menu_row_expansive_privacidade);

						linearPrivaty.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								Intent intent = new Intent(Applic.getInstance(), UseTerms.class);
								intent.putExtra(UseTerms.EXTRA_PRIVACY, true);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								Applic.getInstance().startActivity(intent);								
								
							}
						});
					}else if( menuItem.type == MENU_SONY_FIELD){

							// The MENU_SONY_FIELD row holds only an expandable section with one
							// button that opens a web page.
							convertView = LayoutInflater.from(getContext()).inflate(R.layout.widget_menu_row_sony_field, null);
						
					
							final ImageView imageArrow = (ImageView) convertView.findViewById(R.id.widget_menu_row_sony_image_arrow);
						
							ImageView buttonAcess = (ImageView)convertView.findViewById(R.id.widget_menu_row_sony_field_button_acess);
							
							buttonAcess.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {

									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.field-portal.example/campo/?mkt=dividida_midia&utm_source=dividida_midia&utm_content=dividida-0-0&utm_campaign=campo"));
									// Started through the fragment's own startActivity, which runs
									// from the hosting activity, so no new-task flag is needed
									// here.
									startActivity(browserIntent);
									
								}
							});
							
							TextView title = (TextView) convertView.findViewById(R.id.widget_menu_row_title);
							title.setText(menuItem.title);

							final LinearLayout linearItem = (LinearLayout) convertView.findViewById(R.id.widget_menu_row_linear_item);
							final LinearLayout linearExpansive = (LinearLayout) convertView.findViewById(R.id.widget_menu_row_sony_field_expansive);

							linearItem.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
	
									if((linearExpansive).getVisibility() == View.GONE)
										
										AnimatedMenuWidget.rotateButtonToOpen(imageArrow, linearExpansive);
									else
										AnimatedMenuWidget.rotateButtonToClose(imageArrow, linearExpansive);							
									
								}
							});					
						
					}else if( menuItem.type == MENU_AUDIO){

						// The audio row, with separate music and effects switches backed by
						// SharedPrefController.
						convertView = LayoutInflater.from(getContext()).inflate(R.layout.widget_menu_row_audio, null);
						
						final ImageView imageArrow = (ImageView) convertView.findViewById(R.id.widget_menu_row_audio_image_arrow);
						TextView title = (TextView) convertView.findViewById(R.id.widget_menu_row_title);
						title.setText(menuItem.title);

						final LinearLayout linearItem = (LinearLayout) convertView.findViewById(R.id.widget_menu_row_linear_item);
						final LinearLayout linearExpansive = (LinearLayout) convertView.findViewById(R.id.widget_menu_row_audio_expansive);

						linearItem.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								if((linearExpansive).getVisibility() == View.GONE)
									
									AnimatedMenuWidget.rotateButtonToOpen(imageArrow, linearExpansive);
								else
									AnimatedMenuWidget.rotateButtonToClose(imageArrow, linearExpansive);							
								
							}
						});
						
						final ImageView imageMusic = (ImageView) convertView.findViewById(R.id.widget_menu_row_audio_expansive_music_switch);
						
						// The switch image is set from the stored preference each time the row is
						// built, so it matches the saved state after recycling or recreation.
						if(SharedPrefController.getPreferenceMusicON()){
							
							imageMusic.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));
							
						}else{
							
							imageMusic.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));
							
						}
						
						imageMusic.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {

								// Flips the stored music flag and acts on the player at once:
								// turning off stops the track, turning on starts one chosen by
								// which screen instance is alive.
								if(SharedPrefController.getPreferenceMusicON()){
									
									imageMusic.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));
									SharedPrefController.setPreferenceMusicON(false);
									Applic.getInstance().stopTrilha();
									
								}else{
									
									imageMusic.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));
									SharedPrefController.setPreferenceMusicON(true);
									
						             // The checks run in order, so when ChooseShirts and Friends
						             // both have live instances the badge track wins; with
						             // neither, the main track plays.
						             if (ChooseShirts.instance != null){
						            	 
						            	 Applic.getInstance().startTrilha(R.raw.trilha_badge);	
						            	 
						             }else if (Friends.instance != null){
						            	 
							             Applic.getInstance().startTrilha(R.raw.trilha_vestiario);	
						            	 
						             }else{
							             Applic.getInstance().startTrilha(R.raw.trilha_principal);	
						             }
					             
								}
									
							}
						});	
						
						final ImageView imageEffects = (ImageView) convertView.findViewById(R.id.widget_menu_row_user_expansive_top_teen_switch);
						
						if(SharedPrefController.getPreferenceEffectsON()){
							
							imageEffects.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));
							
						}else{
							
							imageEffects.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));
							
						}
						
						imageEffects.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {

								// Unlike music, the effects switch only stores the flag and starts
								// or stops no sound here.
								if(SharedPrefController.getPreferenceEffectsON()){
									
									imageEffects.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));
									SharedPrefController.setPreferenceEffectsON(false);
									
								}else{
									
									imageEffects.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));
									SharedPrefController.setPreferenceEffectsON(true);
									
								}
									
							}
						});							
					
					}else{
						
						// Every type not matched above, in practice MENU_USER_NAME, gets the
						// account row: photo, logout, social buttons and the notification
						// switches.
						convertView = LayoutInflater.from(getContext()).inflate(R.layout.widget_menu_row_user, null);
						
						final ImageView imgUser = (ImageView) convertView.findViewById(R.id.widget_menu_row_user_user_image);
						
						// The photo is only fetched when a user is loaded and its photo value is
						// not empty; otherwise the layout's default image stays. The download
						// finishes through CallBackUserFoto.
						if(Applic.getInstance().getCurrentUser() != null){
							
							if(!Applic.getInstance().getCurrentUser().getDados().getFoto().equals("")){
							
								CallBackUserFoto callBack = new CallBackUserFoto(imgUser);
								DownloadImageTask task = new DownloadImageTask(callBack, false);
								task.execute(Applic.getInstance().getCurrentUser().getDados().getFoto());						
							
							}
						}
					
						Button btnLogout = (Button) convertView.findViewById(R.id.widget_menu_row_user_button_logout);
						btnLogout.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								
								// The next screen is started before the data is cleared and the
								// current screens are finished. If limpaDados or a finish call
								// throws, the rest of the try is skipped and the exception is only
								// printed.
								Intent intent = new Intent(getActivity(), ChooseTypeGame.class);
								getActivity().startActivity(intent);

								try {
									
									Applic.getInstance().limpaDados();
									
									getActivity().finish();
									HomeNew.getInstance().finish();
									
									} catch (Exception e) {
										e.printStackTrace();
									}
								
							}
						});
						
						final ImageView imageArrow = (ImageView) convertView.findViewById(R.id.widget_menu_row_user_image_arrow);
						TextView title = (TextView) convertView.findViewById(R.id.widget_menu_row_title);
						title.setText(menuItem.title);

						final LinearLayout linearItem = (LinearLayout) convertView.findViewById(R.id.widget_menu_row_linear_item);
						final LinearLayout linearExpansive = (LinearLayout) convertView.findViewById(R.id.widget_menu_row_user_expansive);

						linearItem.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								if((linearExpansive).getVisibility() == View.GONE)
									
									AnimatedMenuWidget.rotateButtonToOpen(imageArrow, linearExpansive);
								else
									AnimatedMenuWidget.rotateButtonToClose(imageArrow, linearExpansive);							
								
							}
						});
						
						// These buttons are looked up inside the expandable section, not in the
						// whole row, so their ids only need to be unique within that section.
						final Button btnFacebook = (Button) linearExpansive.findViewById(R.id.btn_facebook_on);
						final Button btnGPlus = (Button) linearExpansive.findViewById(R.id.btn_gplus_on);
						final Button btnTwitter = (Button) linearExpansive.findViewById(R.id.btn_twitter_on);
						
						// Each of the three social buttons shows its stored on/off state when
						// built and flips that preference on click; none of them calls the server.
						if(SharedPrefController.getPreferenceButtonTwitter()){
							
							btnTwitter.setBackgroundResource(R.drawable.bt_twitter_on);
							
						}else{
							
							btnTwitter.setBackgroundResource(R.drawable.bt_twitter_off);
						}
						
						if(SharedPrefController.getPreferenceButtonFace()){
							
							btnFacebook.setBackgroundResource(R.drawable.ico_facebook_darkg_ray_on_on);
							
						}else{
							
							btnFacebook.setBackgroundResource(R.drawable.ico_facebook_darkg_ray_off);
						}
						
						if(SharedPrefController.getPreferenceButtonGPlus()){
							
							btnGPlus.setBackgroundResource(R.drawable.bt_gplus_on);
							
						}else{
							
							btnGPlus.setBackgroundResource(R.drawable.bt_gplus_off);
						}							
						
						btnFacebook.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {

								if(SharedPrefController.getPreferenceButtonFace()){
									
									btnFacebook.setBackgroundResource(R.drawable.ico_facebook_darkg_ray_off);
									SharedPrefController.setPreferenceButtonFace(false);
									
								}else{
									
									btnFacebook.setBackgroundResource(R.drawable.ico_facebook_darkg_ray_on_on);
									SharedPrefController.setPreferenceButtonFace(true);
									
								}
									
							}
						});						
						
						btnTwitter.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {

								if(SharedPrefController.getPreferenceButtonTwitter()){
									
									btnTwitter.setBackgroundResource(R.drawable.bt_twitter_off);
									SharedPrefController.setPreferenceButtonTwitter(false);
									
								}else{
									
									btnTwitter.setBackgroundResource(R.drawable.bt_twitter_on);
									SharedPrefController.setPreferenceButtonTwitter(true);
									
								}
									
							}
						});	
						
						btnGPlus.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {

								if(SharedPrefController.getPreferenceButtonGPlus()){
									
									btnGPlus.setBackgroundResource(R.drawable.bt_gplus_off);	
									
									SharedPrefController.setPreferenceButtonGplus( false	);
									
								}else{
									
									btnGPlus.setBackgroundResource(R.drawable.bt_gplus_on);
									
									SharedPrefController.setPreferenceButtonGplus( true	);
									
								}
									
							}
						});	
						
						final ImageView imageBadges = (ImageView) convertView.findViewById(R.id.widget_menu_row_user_expansive_badges_switch);

						imageBadges.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {

								// The notification switches treat a stored "" or "0" as off and
								// any other value as on. Turning on writes "1" and sends id "3"
								// with "1"; turning off writes "0" and sends "3" with "0".
								if(SharedPrefController.getBadgesWin().equals("") || SharedPrefController.getBadgesWin().equals("0")){
									
									imageBadges.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));
									
									SharedPrefController.setBadgesWin("1");
									SlidingMenuListFragmentMenu.this.execulte("3","1");
									
								}else{
									
									imageBadges.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));
									SharedPrefController.setBadgesWin("0");
									SlidingMenuListFragmentMenu.this.execulte("3","0");
								}
							}
						});
						
						// Sets the initial image with the same "" or "0" test as the click
						// handler, so a never-saved preference shows as off.
						if(SharedPrefController.getBadgesWin().equals("") || SharedPrefController.getBadgesWin().equals("0")) {
							
							imageBadges.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));
							
						}else {
							
							imageBadges.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));
							
						}
						
						//BADGES END-----------------------------------------------------------------------------
						
						final ImageView imageFairPlay = (ImageView) convertView.findViewById(R.id.widget_menu_row_user_expansive_fairplay_switch);
						// Same toggle pattern as the badges switch, using the fair play preference
						// and server id "5".
						imageFairPlay.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {

								if(SharedPrefController.getFairPlay().equals("") || SharedPrefController.getFairPlay().equals("0")){
									
									imageFairPlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));
									SharedPrefController.setFairPlay("1");									
									SlidingMenuListFragmentMenu.this.execulte("5","1");
									
								}else{
									
									imageFairPlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));
									SharedPrefController.setFairPlay("0");									
									SlidingMenuListFragmentMenu.this.execulte("5","0");
								}								
									
							}
						});		
						
						if(SharedPrefController.getFairPlay().equals("") || SharedPrefController.getFairPlay().equals("0")) {
							
							imageFairPlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));
							
						}else {
							
							imageFairPlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));
							
						}
						
						//FAIR PLAY END---------------------------------------------------------------------------------
						
						final ImageView imageResults = (ImageView) convertView.findViewById(R.id.widget_menu_row_user_expansive_result_game_switch);
						// Same toggle pattern, using the game result preference and server id "1";
						// for example a stored "1" is shown on, and a click stores "0" and sends
						// ("1", "0").
						imageResults.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {

								if(SharedPrefController.getGameResult().equals("") || SharedPrefController.getGameResult().equals("0")){
									
									imageResults.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));
									SharedPrefController.setGameResult("1");									
									SlidingMenuListFragmentMenu.this.execulte("1","1");
									
								}else{
									
									imageResults.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));
									SharedPrefController.setGameResult("0");									
									SlidingMenuListFragmentMenu.this.execulte("1","0");
								}								
									
							}
						});
						
						if(SharedPrefController.getGameResult().equals("") || SharedPrefController.getGameResult().equals("0")) {
							
							imageResults.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));
							
						}else {
							
							imageResults.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));
							
						}
						//RESULT GAME END-----------------------------------------------------------------------------------
						
						final ImageView imageNivel = (ImageView) convertView.findViewById(R.id.widget_menu_row_user_expansive_nivel_switch);

						// Same toggle pattern, using the new win preference and server id "4".
						imageNivel.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {

								if(SharedPrefController.getNewWin().equals("") || SharedPrefController.getNewWin().equals("0")){
									
									imageNivel.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));									
									SharedPrefController.setNewWin("1");									
									SlidingMenuListFragmentMenu.this.execulte("4","1");									
								}else{
									
									imageNivel.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));
									SharedPrefController.setNewWin("0");
									SlidingMenuListFragmentMenu.this.execulte("4","0");
								}
									
							}
						});
						
						if(SharedPrefController.getNewWin().equals("") || SharedPrefController.getNewWin().equals("0")) {
							
							imageNivel.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));
							
						}else {
							
							imageNivel.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));
							
						}
						
						//NEW WIN END --------------------------------------------------------------------------
						
						final ImageView imageCamisa = (ImageView) convertView.findViewById(R.id.widget_menu_row_user_expansive_camisa_switch);
						// Same toggle pattern, using the shirt preference and server id "2".
						imageCamisa.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {

								if(SharedPrefController.getShirtWin().equals("") || SharedPrefController.getShirtWin().equals("0")){
									
									imageCamisa.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));									
									SharedPrefController.setShirtWin("1");									
									SlidingMenuListFragmentMenu.this.execulte("2","1");
									
								}else{
									
									imageCamisa.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));
									SharedPrefController.setShirtWin("0");
									SlidingMenuListFragmentMenu.this.execulte("2","0");
								}
									
							}
						});
						
						if(SharedPrefController.getShirtWin().equals("") || SharedPrefController.getShirtWin().equals("0")) {
							
							imageCamisa.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));									
				
						}else {
							
							imageCamisa.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));
							
						}
						
						//CAMISA END-----------------------------------------------------------------------------
						
						final ImageView imageTop = (ImageView) convertView.findViewById(R.id.widget_menu_row_user_expansive_top_teen_switch);
						// Same toggle pattern, using the top ten preference and server id "6"; the
						// view id matches the effects switch, but that one lives in the separate
						// audio layout.
						imageTop.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {

								if(SharedPrefController.getTopTen().equals("") || SharedPrefController.getTopTen().equals("0")){
									
									imageTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));									
									SharedPrefController.setTopTen("1");									
									SlidingMenuListFragmentMenu.this.execulte("6","1");
									
								}else{
									
									imageTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));
									SharedPrefController.setTopTen("0");
									SlidingMenuListFragmentMenu.this.execulte("6","0");
								}
									
							}
						});
						
						if(SharedPrefController.getTopTen().equals("") || SharedPrefController.getTopTen().equals("0")) {
							
							imageTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));									
				
						}else {
							
							imageTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));
							
						}
						
						//TOP TEN END---------------------------------------------------------------------------------
						
						final ImageView imagePush = (ImageView) convertView.findViewById(R.id.widget_menu_row_user_expansive_push);
						// The push switch stores "1" or "0" like the others, but then calls the
						// no-argument execulte, which sends the registration data and the new push
						// value instead of a configuration entry.
						imagePush.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View v) {

								if(SharedPrefController.getPush().equals("") || SharedPrefController.getPush().equals("0")){
									
									imagePush.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));									
									SharedPrefController.setPush("1");									
									SlidingMenuListFragmentMenu.this.execulte();									
									
								}else{
									
									imagePush.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));
									SharedPrefController.setPush("0");
									SlidingMenuListFragmentMenu.this.execulte();									
								}
									
							}
						});
						
						// Initial state, read with the same "" or "0" means off rule as the click
						// handler above.
						if(SharedPrefController.getPush().equals("") || SharedPrefController.getPush().equals("0")) {
							
							imagePush.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_off));									
				
						}else {
							
							imagePush.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_on));
							
						}
						
					}
			    }
				
				// Tagging the view with its item lets the recycling check at the top of getView
				// reuse this view only for this same item.
				convertView.setTag(getItem(position));
				return convertView;
			}
	    }
	    
		/**
		 * One menu row: the displayed title, its type code from the MENU_ constants, and the
		 * highlight flag that updateMenuItemSelected and unSelectItens change in place.
		 */
		private class MenuItem {  
			
		  /**
		   * Read when the row's view is built; a title changed later shows only if the row is
		   * rebuilt.
		   */
		  public String title;
		  public int type;
		  /**
		   * Starts false; createMenuItens and updateMenuItemSelected set it for the item at
		   * selectedItem.
		   */
		  public boolean selected = false;
		  
		  public MenuItem(String title, int type) {
			  super();		    
			  this.title = title;
			  this.type = type;
			  
		  }
		}
}
