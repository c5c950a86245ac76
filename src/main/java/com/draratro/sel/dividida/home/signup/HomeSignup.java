/*
 * Runs the signed-in home screen: a four-page ViewPager whose swipes choose which section fragment
 * fills frame_layout, plus a top bar with a menu button and a notification counter. onCreate
 * builds the views and HomeSignupController, then startSW requests the friend list.
 * ChooseYourOpponentCallback attaches the pager adapter, page listener and dot indicator only when
 * the service answers code "0", and it always shows the opponent fragment. Two seconds after
 * creation, run fetches the pending-moment count in the background. The main track is started in
 * onCreate, in the callback and in onResume, and stopped in onPause.
 */
package com.draratro.sel.dividida.home.signup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.core.ws.WSHelper;
import com.draratro.sel.dividida.home.signup.challenge.received.ChallengeReceivedFrag;
import com.draratro.sel.dividida.home.signup.challenge.sended.ChallengeSendedFrag;
import com.draratro.sel.dividida.home.signup.fairplay.sended.FairPlaySendedFrag;
import com.draratro.sel.dividida.home.signup.opponent.ChooseYourOpponentFrag;
import com.draratro.sel.dividida.model.FriendsModel;
import com.draratro.sel.dividida.ui.TextViewPlayerBlack;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.PageIndicator;
import com.draratro.sel.dividida.util.Util;
import com.draratro.sel.dividida.util.menu.AnimatedMenuWidget;
import com.draratro.sel.dividida.util.menu.SlidingMenuBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Implements Runnable so the activity itself can be posted to handler; run is the notification
 * counter refresh.
 */
public class HomeSignup extends SlidingMenuBaseActivity implements Runnable{

    private HomeSignupController controller;
    protected ImageView menuImage;
    protected RelativeLayout notificationBar;
    protected ImageView notificationImage;
    protected TextViewPlayerBlack notificationText;
    private TextViewPlayerBlack menuTitle;    
    
    protected ViewPager pagedView;
    protected PageIndicator pageIndicatorBottom;
    private KAdapter mAdapter;    
    /**
     * Must match the four CONTEXT titles and KAdapter's default count; it sets the number of
     * indicator dots.
     */
    private int PAGE_COUNT = 4;
    /**
     * Static, so the last selected page survives across instances and can be read without a
     * reference; only the page listener writes it.
     */
    public static int pageSelected = 0;
    
    public TextView getMenuTitle(){
    	return menuTitle;
    }
    
    /**
     * Titles indexed by page position 0 to 3; they are resolved when the field initializer runs,
     * so Applic must already be available.
     */
    public String[] CONTEXT = {
    	Applic.getInstance().getResources().getString(R.string.home_signup_label_choose_your_opponent),
    	Applic.getInstance().getResources().getString(R.string.home_signup_label_received_challenges),
    	Applic.getInstance().getResources().getString(R.string.home_signup_label_sended_challenges),
    	Applic.getInstance().getResources().getString(R.string.home_signup_label_fair_play)
    }; 
    
    @Override
    protected void onRestart() {
    	// Refreshes the user data with a null callback, so nothing here uses the result.
    	Applic.getInstance().getUserData(this, null);
    	super.onRestart();
    }
    
    public HomeSignup() {
    	super(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.act_home_signup);
        EasyTracker.getInstance().activityStart(this);

        menuImage = (ImageView)findViewById(R.id.widget_top_menu_settings);
        
        notificationBar = (RelativeLayout)findViewById(R.id.widget_top_menu_notification_bar);
        notificationImage = (ImageView)notificationBar.findViewById(R.id.widget_top_menu_notification_icon);
        notificationText = (TextViewPlayerBlack)notificationBar.findViewById(R.id.widget_top_menu_notification_text);
               
        menuTitle = (TextViewPlayerBlack)findViewById(R.id.widget_top_menu_title);                        
                
        // instancia objeto da classe responsável pelo menu
        new AnimatedMenuWidget(this, R.id.act_home_signup_linear_menu).configureButtonOpenClose(R.id.act_home_signup_button_open_menu);
               
        controller = new HomeSignupController(this);

        pagedView = (ViewPager) findViewById(R.id.act_home_signup_paged_view);
        // The page 0 title is shown before any data arrives, since the page listener that updates
        // it is attached only later.
        menuTitle.setText(CONTEXT[0]);
        
        //Lança broadcast para demais activitys fechar, limpanda pilha para chamar a tela de home como default 
        sendBroadcast(new Intent(Util.CLOSE_OTHER_ACTIVITYS)); 
        
        Applic.getInstance().startTrilha(R.raw.trilha_principal);
    
        // Until this response arrives, the pager has no adapter and swipes do nothing.
        startSW();
        
        // Fires run once, 2000 ms after creation; run does not post itself again, so the counter
        // is fetched only once per creation.
        handler.postDelayed(this, 2000);
    }
    
    /**
     * Usando o Google Analytics para acompanhar 
     * a visualização por página
     */
    @Override
	protected void onDestroy()
	{
	    EasyTracker.getInstance().activityStop(this);
	    super.onDestroy();
	}
    
    public void startSW(){
    	ChooseYourOpponentCallback _callback = new ChooseYourOpponentCallback();	
		List<Parameter> params = new ArrayList<Parameter>();
		
		params.add(new Parameter("appkey", Applic.getInstance().getToken()));
		// The opponent flag is passed through Encryption before sending, while the token is sent
		// as is.
		params.add(new Parameter("oponente", Encryption.encrypt("true")));		
		Applic.getInstance().getWSRequests().requestGetWS(this, "dividida/geral/listaAmigos", _callback, params, false);
    }  
    
    /*TRATAMENTO DE CALLBACK*/	
	class ChooseYourOpponentCallback implements WSCallBack{

		@SuppressWarnings("unchecked")
		@Override
		public void onResult(JSONObject result) {					
																
			if (result != null) {							
        		Gson gson = new Gson();
        		FriendsModel model = gson.fromJson(result.toString(), FriendsModel.class);					
				// Only code "0" wires the pager; any other code toasts the service message and
				// leaves the pager without an adapter.
				if (model.getCode().equals("0")) {	
					mAdapter = new KAdapter(getSupportFragmentManager(), model.getListFriends());
			
					pagedView.setAdapter(mAdapter);
					pagedView.setOnPageChangeListener(mOnPagedViewChangedListener);				
					pageIndicatorBottom = (PageIndicator) findViewById(R.id.act_home_signup_pageIndicator);			
					// The dot count comes from PAGE_COUNT, not from the adapter; both are 4.
					pageIndicatorBottom.setDotCount(PAGE_COUNT);
				}
				else{
					Toast.makeText(HomeSignup.this, model.getMessage(), Toast.LENGTH_SHORT).show();					
				}	
				
				Applic.getInstance().startTrilha(R.raw.trilha_principal);
			}
			
			// Runs even when the result is null, so the opponent section always appears; the new
			// fragment is kept in Applic so that page 0 can reuse it.
			FragmentTransaction t = HomeSignup.this.getSupportFragmentManager().beginTransaction();
			Applic.getInstance().setOpponentFrag(new ChooseYourOpponentFrag());
			t.replace(R.id.frame_layout, Applic.getInstance().getOpponentFrag());			
			// The response can arrive after the activity state is saved, when a plain commit
			// throws IllegalStateException; this commit allows the state loss instead.
			t.commitAllowingStateLoss();
		}					
	}	
    
    private void setActivePage(int page) {
    	// pageIndicatorBottom is assigned in the success branch, together with the listener that
    	// is the only caller, so it is set whenever this runs.
    	pageIndicatorBottom.setActiveDot(page);
    }
    
    private ViewPager.OnPageChangeListener mOnPagedViewChangedListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
		
			pageSelected = position;
			
			Applic.getInstance().startEffect(R.raw.swaps);
			
			menuTitle.setText(CONTEXT[position]);
		    setActivePage(position);
		    
		    // Position 0 reuses the stored opponent fragment, while positions 1 to 3 create a new
		    // fragment each time they are selected.
		    if (position == 0){
		    	FragmentTransaction t = HomeSignup.this.getSupportFragmentManager().beginTransaction();
	        	t.replace(R.id.frame_layout, Applic.getInstance().getOpponentFrag());
	        	t.commit();
		    }		    
		    else if(position == 1){	
		    	// Shows the default dialog for a fixed 2 seconds on a background thread, then
		    	// dismisses Util.dialog; the delay is not tied to the fragment's loading. Position
		    	// 2 does the same.
		    	Util.createDefaultDialog(HomeSignup.this);
	        	new AsyncTask<Void, Void, Void>() {
	                @Override
	                protected Void doInBackground(Void... params) {
	                	
	                	try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
	                	return null;
	                }
	                @Override
	                protected void onPostExecute(Void result) {
	                	try {					
		                	Util.dismissDialog(Util.dialog);                           
	                    } catch(Exception e){
	                		e.printStackTrace();
	                	}     
	                }
            	}.execute();         	
		    	
		    	FragmentTransaction t = HomeSignup.this.getSupportFragmentManager().beginTransaction();
		    	Applic.getInstance().setChallengeReceivedFrag(new ChallengeReceivedFrag());		    	
	        	t.replace(R.id.frame_layout, Applic.getInstance().getChallengeReceivedFrag());
	        	t.commit();
		    }		    
		    else if(position == 2){
		    	Util.createDefaultDialog(HomeSignup.this);
	        	new AsyncTask<Void, Void, Void>() {
	                @Override
	                protected Void doInBackground(Void... params) {
	                	
	                	try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
	                	return null;
	                }
	                @Override
	                protected void onPostExecute(Void result) {
	                	try {					
		                	Util.dismissDialog(Util.dialog);                           
	                    } catch(Exception e){
	                		e.printStackTrace();
	                	}     
	                }
            	}.execute();         	
		    	
		    	FragmentTransaction t = HomeSignup.this.getSupportFragmentManager().beginTransaction();		    	
		    	Applic.getInstance().setChallengeSendedFrag(new ChallengeSendedFrag());
	        	t.replace(R.id.frame_layout, Applic.getInstance().getChallengeSendedFrag());
	        	t.commit();
		    }else{
		    	FragmentTransaction t = HomeSignup.this.getSupportFragmentManager().beginTransaction();		    	
		    	Applic.getInstance().setFairPlaySendedFrag(new FairPlaySendedFrag());
	        	t.replace(R.id.frame_layout, Applic.getInstance().getFairPlaySendedFrag());
	        	t.commit();
		    }		    
		    
		}
		
		@Override	
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override 
		public void onPageScrollStateChanged(int position) {}
	};
	
	@Override
	protected void onStart() {
		super.onStart();
	}	
	 

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
	    super.onActivityResult(requestCode, responseCode, intent);	
	}

	 @Override
	 protected void onResume() {
		/*controller carrega o menu */
		 
	        if(controller != null){	        	
		        // Sets the top-bar listeners again on each resume; setOnClickListener replaces the
		        // earlier ones, so they do not pile up.
		        controller.init(); 
		        
		        //Lança broadcast para demais activitys fechar, limpanda pilha para chamar a tela de home como default 
				sendBroadcast(new Intent(Util.CLOSE_OTHER_ACTIVITYS));
	        }
	        		
			// The track is started on every resume, because onPause stops it.
			Applic.getInstance().startTrilha(R.raw.trilha_principal);
	        
	        super.onResume();
	    }
	 
	 @Override
    protected void onPause() {
    	super.onPause();
    	
    	Applic.getInstance().stopTrilha();
    }
	 
	private Handler handler = new Handler();
	 
	@SuppressLint("SimpleDateFormat")
	@Override
	public void run() {		
		// The request runs in doInBackground, off the main thread, and the counter is updated in
		// onPostExecute on the UI thread.
		new AsyncTask<Void, Void, JSONObject>() {			
			@Override
			protected JSONObject doInBackground(Void... para) {				
				List<Parameter> params = new ArrayList<Parameter>();
				params.add(new Parameter("appkey", Applic.getInstance().getToken()));
				// The tipo value is sent as a fixed string and is not passed through Encryption.
				params.add(new Parameter("tipo" , "VXErY4m1Uk1GXXEBkwosDw=="));
			
				Calendar c = Calendar.getInstance();
			    // The device's current local time is formatted with this pattern and then
			    // encrypted as the date parameter.
			    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			    String formattedDate = df.format(c.getTime());
			    params.add(new Parameter("date", Encryption.encrypt(formattedDate)));
			    
			    JSONObject json = null;
			    try {
			        List <NameValuePair> dados = new ArrayList <NameValuePair>();
			        for(Parameter param: params){
			        	// WSHelper takes NameValuePair items, so each Parameter is copied; the
			        	// instance initializer reads its key and value once, when the pair is
			        	// created.
			        	dados.add(new NameValuePair() {			        					        		
			        		private String name, value;

							{
						        name = param.getKey().toString();
						        value = param.getValue().toString();
							}			
			        		@Override
			        		public String getValue() {
			        				return value;
			        		}			
			        		@Override
			        		public String getName() {
			        			return name;
			        		}
			        	});
			        }
			        
			        json = WSHelper.restJsonRequestCadastro("https://www.ws-host.example/app/dividida/geral/listarMomentosAtualizacao", dados);
			    } catch(Exception e){
			        // Any failure is logged, and json stays null.
			        Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
			    }
			    return json;
			}			
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);			                                            
				
				try {				
					// Shows the length of the dados.momentos array, so three entries show "3"; a
					// null result or a missing key throws and shows "0".
					notificationText.setText(result.getJSONObject("dados").getJSONArray("momentos").length()+"");
				} catch (Exception e) {
					notificationText.setText("0");
				}				
			}	
		}.execute();		          
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	boolean pis = false;
}
