/*
 * Signs the user in through Facebook or Google+, or opens a web registration screen, then sends
 * the profile to a registration web service and moves to the next screen. Facebook goes
 * SessionStatusCallback → userCallback → executeFacebookAccount, while Google+ goes through the
 * button or executeGoogleAccount to PlusClient.connect and onConnected, with onConnectionFailed
 * and onActivityResult handling resolution. Both requests are answered in UserAccountCallback,
 * which either opens the web registration screen or stores the returned appkey and calls startSW.
 * startSW's reply reaches goToNextStep through Callback, which picks HomeNew (after
 * RequestUserDataCallback) or InitGame. The fields user and byGoogle make onResume repeat the last
 * provider's request.
 */
package com.draratro.sel.dividida.social;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.home.signup.novo.HomeNew;
import com.draratro.sel.dividida.init.game.InitGame;
import com.draratro.sel.dividida.model.CheckStartedGameModel;
import com.draratro.sel.dividida.model.UserExibition;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.Logger;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.util.TrackingClickType;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.Util;
import com.draratro.sel.dividida.util.core.social.FacebookUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Class SociaLogin
 * 
 * Tela onde o usuário faz login pelo Facebook, pelo Google+ ou pela Sony
 * 
 */
public class SociaLogin extends Activity implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, PlusClient.OnAccessRevokedListener {
	/**
	 * Account type used both to count the device's Google accounts and to ask AccountManager to
	 * add one.
	 */
	public String TAG_GOOGLE = "com.google";
	private static final String TAG = "SociaLogin";

	protected Button btnSocialFacebook;
	protected Button btnSocialSony;
	protected Button btnSocialGPlus;

	/**
	 * Read from EXTRA_ID_QUARENTA; while it is nonzero, onResume does not jump straight to startSW
	 * even when a token already exists.
	 */
	protected int idQuarenta = 0;
	public static final String EXTRA_ID_QUARENTA = "Extra_Quarenta";

	private BroadcastReceiver receiver;

	/**
	 * Last Facebook profile received; set by executeFacebookAccount, and onResume resends it
	 * whenever it is non-null.
	 */
	private GraphUser user;
	/**
	 * Set to true only after onConnected has sent the Google registration request, so that later
	 * resumes rerun executeGoogleAccount.
	 */
	private boolean byGoogle = false;

	/**
	 * The same callback is passed to Facebook login and session recovery and is added to the
	 * active session in onStart, so every session change ends in SessionStatusCallback.call.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();

	TextView textSubTitle;

	/**
	 * "Yes" asks AccountManager to add an account of type TAG_GOOGLE with this activity, so the
	 * system's add-account screens are started from here; "No" only closes the dialog.
	 */
	private void popUpInsertGoogleCount() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.social_login_label_add_new_google_account));
		builder.setMessage(getResources().getString(R.string.social_login_label_add_new_google_account_details));
		builder.setPositiveButton(getResources().getString(R.string.generic_yes), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				AccountManager acm = AccountManager.get(getApplicationContext());

				acm.addAccount(TAG_GOOGLE, null, null, null, SociaLogin.this, null, null);
			}
		});

		builder.setNegativeButton(getResources().getString(R.string.generic_no), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			}
		});

		AlertDialog helpDialog = builder.create();
		helpDialog.show();
	}

	/**
	 * Returns true when at least one account of type TAG_GOOGLE exists; the Google+ flow shows the
	 * add-account dialog instead of connecting when this is false.
	 */
	private boolean deviceHasGoogleAccount() {// Chech do aparelho tem pelo menos uma conta do google

		AccountManager accMan = AccountManager.get(this);
		Account[] accArray = accMan.getAccountsByType(TAG_GOOGLE);
		return accArray.length >= 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_social_login);
	
		// Analytics errors are caught so they cannot stop the screen from being set up.
		try {
			AnalyticsUtil.sendPageView(this, TrackingScreenType.SCREEN_CHOOSE_TYPE_GAME.getValue());
			EasyTracker.getInstance().activityStart(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

        // getInt returns 0 when the key is absent, so idQuarenta stays 0 unless the caller
        // supplies it; the subtitle changes whenever any extras are present.
        if(getIntent() != null && getIntent().getExtras() != null)
        {         	
        	idQuarenta = getIntent().getExtras().getInt(EXTRA_ID_QUARENTA);
        	{
        		textSubTitle = (TextView)findViewById(R.id.act_register_label_sub_title);
        		textSubTitle.setText("FAÇA SEU LOGIN PELAS REDES SOCIAIS\nOU PELA SONY.");
        	}
        }
        
// **************GOOGLE PLUS *************************
		mPlusClient = new PlusClient.Builder(this, this, this)
				.setVisibleActivities("http://schemas.google.com/AddActivity", "http://schemas.google.com/BuyActivity")
				.build();


		// Besides showing progress, this dialog being visible tells onConnectionFailed that the
		// user started sign-in, so a resolution should start at once.
		mConnectionProgressDialog = new ProgressDialog(this);
		mConnectionProgressDialog.setMessage("Signing in...");



		// FACEBOOK
		btnSocialFacebook = (Button) findViewById(R.id.act_social_login_btn_facebook);
		btnSocialFacebook.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				// Sound and analytics errors are only logged, so the Facebook login below always
				// runs.
				try {
					AnalyticsUtil.sendEvent(SociaLogin.this, TrackingClickType.CLICK_CHOOSE_TYPE_GAME_FULL.getValue());
					Applic.getInstance().startEffect(R.raw.conhecaojogo);
				} catch (Exception e) {
					Logger.e(TAG + e.getMessage());
				}			

				// The login outcome does not come back here; it arrives through statusCallback.
				FacebookUtil.loginFacebook(SociaLogin.this, statusCallback);
			}
		});

		// MODO SONY
		btnSocialSony = (Button) findViewById(R.id.act_choose_game_type_btn_full_game);
		btnSocialSony.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {	
				Applic.getInstance().startEffect(R.raw.conhecaojogo);
				// Opens the web registration screen with a fixed page address passed in EXTRA_URL.
				Intent i = new Intent(SociaLogin.this, SonyRegisterActivity.class);
				i.putExtra(SonyRegisterActivity.EXTRA_URL, "https://www.portal.example/integracao/novoCadastroPsn");
				startActivity(i);
			}
		});

		// GOOGLE PLUS
		btnSocialGPlus = (Button) findViewById(R.id.act_choose_game_type_btn_test_game);
		btnSocialGPlus.setOnClickListener(new Button.OnClickListener() {

			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.conhecaojogo);
				// Three cases: Play Services unavailable shows dialog id 1 built in
				// onCreateDialog; no Google account shows the add-account popup; otherwise connect
				// or resolve.
				int resp = GooglePlayServicesUtil.isGooglePlayServicesAvailable(SociaLogin.this);
				if(resp != ConnectionResult.SUCCESS) {
			         showDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES);
				} else if (!deviceHasGoogleAccount()) { // Caso ainda não exista conta google configurada
					popUpInsertGoogleCount();
				} else {
					// A null mConnectionResult means no earlier failure is waiting, so a plain
					// connect runs under the progress dialog; otherwise the saved failure's
					// resolution is launched and its result returns to onActivityResult as
					// REQUEST_CODE_RESOLVE_ERR.
					if (mConnectionResult == null) {
						mConnectionProgressDialog.show();
						if(mPlusClient != null) {
							mPlusClient.connect();
						}

					} else {
						try {
							mConnectionResult.startResolutionForResult(SociaLogin.this, REQUEST_CODE_RESOLVE_ERR);
						} catch (IntentSender.SendIntentException e) {
							// Try connecting again.
							mConnectionResult = null;
							mPlusClient.connect();
						}
					}
				}

			}
		});

		{
			// Restores a Facebook session kept by onSaveInstanceState, so a login in progress
			// survives the activity being recreated.
			FacebookUtil.recoverSession(savedInstanceState, this, statusCallback);
		}	

		// Register the broadcast receiver
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
				unregisterReceiver(receiver);
			}
		};

		registerReceiver(receiver, new IntentFilter(Util.CLOSE_OTHER_ACTIVITYS)); 
	}

	/**
	 * Same decision as the Google+ button, without the sound effect; onResume calls it after
	 * byGoogle has been set.
	 */
	public void executeGoogleAccount() {

		int resp = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if(resp != ConnectionResult.SUCCESS) {
	         showDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES);
		} else if (!deviceHasGoogleAccount()) { // Caso ainda não exista conta google configurada
			popUpInsertGoogleCount();
		} else {
			if (mConnectionResult == null) {
				mConnectionProgressDialog.show();
				mPlusClient.connect();
			} else {
				try {
					mConnectionResult.startResolutionForResult(SociaLogin.this, REQUEST_CODE_RESOLVE_ERR);
				} catch (IntentSender.SendIntentException e) {
					// Try connecting again.
					mConnectionResult = null;
					mPlusClient.connect();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();				
		Applic.getInstance().startTrilha(R.raw.trilha_principal);
		// Restarts the background video on every resume, since onPause and leaving the screen stop
		// playback.
		init();

		Log.i("TESTE", "onResume");

		// Order matters: a stored Facebook user wins, then a Google login, and only then an
		// existing nonempty token with idQuarenta 0, which skips login and checks the game state
		// directly.
		if(user != null)				
		{
			executeFacebookAccount(user);
		} else if (byGoogle) {
			executeGoogleAccount();
		} else if(Applic.getInstance().getToken() != null && !Applic.getInstance().getToken().equals("") && idQuarenta == 0)
		{
			// Caso Exista esse valor ja esta previamente liagdo
			startSW();
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EasyTracker.getInstance().activityStop(this);
		Applic.getInstance().isRunning = false;		
		
		// The receiver may already have unregistered itself in onReceive, and unregistering again
		// throws, so the call is wrapped in try/catch.
		try {
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			Logger.e(TAG + e.getMessage());
		} 
		
		Applic.getInstance().stopTrilha();
		
	}

	@Override
	protected void onPause() {
		super.onPause();		
		// Music stops here and is restarted in onResume, so the two stay paired.
		Applic.getInstance().stopTrilha();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Attaching in onStart makes session changes that happen while the screen is visible reach
		// SessionStatusCallback.
		FacebookUtil.getActiveSession(this).addCallback(statusCallback);
	}

	/**
	 * 9000 marks a Google+ resolution result, handled in onActivityResult; 2 is given to the Play
	 * Services error dialog, and onActivityResult forwards any code other than a successful 9000
	 * to the Facebook session.
	 */
	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;

	private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;

	private PlusClient mPlusClient;
	/**
	 * Last failed Google+ connection, kept so the next sign-in click can start its resolution;
	 * cleared after a successful resolution or when the resolution intent cannot be sent.
	 */
	private ConnectionResult mConnectionResult;

	private ProgressDialog mConnectionProgressDialog;

	/**
	 * Plays a video file from external storage in the VideoView. On error it shows the fallback
	 * image and returns true, telling VideoView the error is handled; on completion it turns
	 * looping on.
	 */
	public void init() {
		mSurfaceView = (VideoView) this.findViewById(R.id.act_choose_game_surface);
		mSurfaceView.setMediaController(null);
		mSurfaceView.setVideoPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.draratro/" + "background_home.mp4" );
		mSurfaceView.start();

		mSurfaceView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {				
				ImageView imgBack = (ImageView) findViewById(R.id.act_chose_game_type_image_back);
				imgBack.setVisibility(View.VISIBLE);
				return true;
			}
		});

		mSurfaceView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				mediaPlayer.setLooping(true);
			}
		});
	}

	/**
	 * For dialog id 1 it checks availability again: SUCCESS returns null so nothing is shown, a
	 * user-recoverable error gets the Play Services error dialog tied to request 2, and anything
	 * else gets a generic alert. Other ids go to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog retDialog = null;
		switch(id) {
		  case DIALOG_GET_GOOGLE_PLAY_SERVICES:

		       {
		         int avail = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		         if (avail == ConnectionResult.SUCCESS) {
		           return null;
		         } else if (GooglePlayServicesUtil.isUserRecoverableError(avail)) {
		           return GooglePlayServicesUtil.getErrorDialog(avail, SociaLogin.this,
		                       REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES);
		         } else {
		           return new AlertDialog.Builder(this)
		                      .setMessage("Erro Generico")
		                      .setCancelable(true)
		                      .create();
		         }
		       }
		  default:
		    retDialog = super.onCreateDialog(id);
		}
		return retDialog;
	}

	/**
	 * Resolution starts immediately only when the progress dialog is showing, meaning the user
	 * asked to sign in; in every case the result is saved for the next click.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (mConnectionProgressDialog.isShowing()) {
			// The user clicked the sign-in button already. Start to resolve
			// connection errors. Wait until onConnected() to dismiss the
			// connection dialog.
			if (result.hasResolution()) {
				try {
					result.startResolutionForResult(this, REQUEST_CODE_RESOLVE_ERR);
				} catch (IntentSender.SendIntentException e) {
					mPlusClient.connect();
				}
			}
		}

		// Save the intent so that we can start an activity when the user clicks
		// the sign-in button.

		mConnectionResult = result;
	}

	/**
	 * The saved session is what FacebookUtil.recoverSession reads back in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		{
			Session session = FacebookUtil.getActiveSession(this);
			Session.saveSession(session, outState);
		}		
	}

	/**
	 * Only a successful Google+ resolution reconnects, with the saved failure cleared first so the
	 * next click does not resolve it again; every other result goes to the Facebook session so a
	 * Facebook login can finish.
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if(requestCode == REQUEST_CODE_RESOLVE_ERR && responseCode == RESULT_OK) {
			mConnectionResult = null;
			mPlusClient.connect();
		} else {
			{
				FacebookUtil.getActiveSession(SociaLogin.this).onActivityResult(this, requestCode, responseCode, intent);
			}	

		}
	}

	/**
	 * Dismisses the progress dialog, then builds the registration request from the Google+
	 * profile: appkey only when a nonempty token exists, type "2", names, the account name as
	 * email, sex, birthday or an empty string, and id. Every value except appkey is encrypted.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		// Indicate that the sign in process is complete.

		if (mConnectionProgressDialog.isShowing()) {
			mConnectionProgressDialog.dismiss();
			mConnectionProgressDialog.cancel();
		}

		Person current = mPlusClient.getCurrentPerson();

		UserAccountCallback userAccountCallback = new UserAccountCallback();
		List<Parameter> params = new ArrayList<Parameter>();

		if(Applic.getInstance().getToken() != null && !Applic.getInstance().getToken().equals(""))
		{
			params.add(new Parameter("appkey", Applic.getInstance().getToken()));
		}
		String type = "2";
		// 1 = facebook
		// 2 = google
		params.add(new Parameter("type", Encryption.encrypt(type)));

		SharedPrefController.setUserName(current.getName().getGivenName());

		params.add(new Parameter("nome", Encryption.encrypt(current.getName().getGivenName())));

		params.add(new Parameter("sobrenome",Encryption.encrypt(current.getName().getFamilyName())));
		params.add(new Parameter("email", Encryption.encrypt(mPlusClient.getAccountName().toString())));
		// Any gender other than MALE, including an unset one, is sent as "Female".
		String sex = current.getGender() == Person.Gender.MALE ? "Male" : "Female";
		params.add(new Parameter("sexo", Encryption.encrypt(sex)));
		params.add(new Parameter("dataNascimento", Encryption.encrypt(current.getBirthday() == null? "" : current.getBirthday().toString())));
		params.add(new Parameter("userid", Encryption.encrypt(current.getId())));

		Applic.getInstance().getWSRequests().requestGetWS(SociaLogin.this, "https://www.portal.example/integracao/cadastro", userAccountCallback, params, null);
		
		// Set after sending, so later resumes rerun the Google flow through executeGoogleAccount.
		byGoogle = true;
	}

	@Override
	public void onDisconnected() {
		Log.d(TAG, "disconnected");
	}

	/**
	 * Whenever the session reports a change without an exception, the user profile is requested;
	 * the answer arrives in userCallback.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (exception == null) {
				FacebookUtil.getFacebookUserProfile(SociaLogin.this, userCallback);
			}
		}
	}

	/**
	 * A non-null user triggers the registration request, and the display name and profile link are
	 * stored in preferences.
	 */
	Request.GraphUserCallback userCallback = new Request.GraphUserCallback() {
		@Override
		public void onCompleted(GraphUser user, Response response) {
			if (user != null) {
				executeFacebookAccount(user);
				SharedPrefController.setPreferenceFacebookUserName(user.getName());
				SharedPrefController.setPreferenceFacebookPerfilName(user.getLink());
			}
		}
	};

	@Override
	public void onAccessRevoked(ConnectionResult status) {
	}
	
	/**
	 * Returns the MD5 of the string's default-charset bytes as lowercase hex, two digits per byte
	 * with the high nibble first. For example, byte 0x3A gives "3" then "a", and a 16-byte digest
	 * gives 32 characters. Returns null if MD5 is unavailable.
	 */
	public static String mds5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
			digest.reset();
			digest.update(s.getBytes());
			byte[] messageDigest = digest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder(messageDigest.length << 1);
			for (int i = 0; i < messageDigest.length; i++)
				hexString.append(Character.forDigit((messageDigest[i] & 0xF0) >> 4, 16)).append(Character.forDigit((messageDigest[i] & 0xF), 16));
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			Logger.e(TAG + e.getMessage());
		}
		return null;
	}

	/**
	 * Sends the same fields as onConnected, with type "1", turning each missing Facebook field
	 * into an empty string before encryption; the profile is also kept in user so onResume can
	 * resend it.
	 */
	public void executeFacebookAccount(GraphUser user) {
		// Caso caia nesse metodo antes da autenticacao finalizada
		Log.i("TESTE", "executeFacebookAccount");
		if(user != null){

			this.user = user;			

			UserAccountCallback userAccountCallback = new UserAccountCallback();
			List<Parameter> params = new ArrayList<Parameter>();

			if(Applic.getInstance().getToken() != null && !Applic.getInstance().getToken().equals(""))
			{
				params.add(new Parameter("appkey", Applic.getInstance().getToken()));
			}

			String type = "1";
			// 1 = facebook
			// 2 = google
			params.add(new Parameter("type", Encryption.encrypt(type)));

			// The stored name is first and last name joined by a space, so a profile with only a
			// first name is stored with a trailing space.
			SharedPrefController.setUserName((user.getFirstName() == null ? "" : user.getFirstName().toString()) + " " + (user.getLastName() == null ? "" : user.getLastName().toString()));

			params.add(new Parameter("nome", Encryption.encrypt(user.getFirstName() == null ? "" : user.getFirstName().toString())));
			params.add(new Parameter("sobrenome", Encryption.encrypt(user.getLastName() == null ? "" : user.getLastName().toString())));
			params.add(new Parameter("email", Encryption.encrypt(user.getProperty("email") == null ? "" : user.getProperty("email").toString())));
			params.add(new Parameter("sexo", Encryption.encrypt(user.getProperty("gender") == null ? "" : user.getProperty("gender").toString())));
			params.add(new Parameter("dataNascimento",Encryption.encrypt(user.getBirthday() == null ? "" : user.getBirthday().toString())));
			params.add(new Parameter("userid", Encryption.encrypt(user.getId() == null ? "" : user.getId().toString())));

			// The password is the session's access token; if reading it throws, the request still
			// goes out without a senha field.
			try{
				// Senha sera o Token do Facebook
				params.add(new Parameter("senha", Encryption.encrypt(FacebookUtil.getActiveSession(this).getAccessToken())));
			}
			catch (Exception e) {
				Logger.e(TAG + e.getMessage());
			}

			Applic.getInstance().getWSRequests().requestGetWS(this, "https://www.portal.example/integracao/cadastro", userAccountCallback, params, null);


		} else {
			Log.i(TAG, "Obj user == null");
		}
	}

	/**
	 * A reply whose "code" is "20" opens the web registration screen at the address in "psn"; any
	 * other code stores "appkey" as the token and calls startSW. A missing key throws, is logged,
	 * and nothing else happens.
	 */
	class UserAccountCallback implements WSCallBack {
		@Override
		public void onResult(JSONObject jObj) {
			if(jObj != null) {
				try {
					if(jObj.get("code").toString().equals("20"))
					{
						Log.i("TESTE", "code 20");
						Intent intent = new Intent(SociaLogin.this, SonyRegisterActivity.class);
						intent.putExtra(SonyRegisterActivity.EXTRA_URL,jObj.getString("psn"));
						startActivity(intent);
					} else {
						SharedPrefController.setToken(jObj.get("appkey").toString());
						startSW();
					}
				} catch (Exception e) {
					Logger.e(TAG + e.getMessage());
				}
			}
		}
	}	

	/**
	 * Parses the game-state reply into CheckStartedGameModel with the application's Gson and hands
	 * it to goToNextStep; a null reply does nothing.
	 */
	class Callback implements WSCallBack {
		@Override
		public void onResult(JSONObject jObj) {
			if (jObj != null) {				

				// json para object
				Gson gson = Applic.getInstance().getGson();
				CheckStartedGameModel checkStartedGameModel = gson.fromJson(jObj.toString(), CheckStartedGameModel.class);

				goToNextStep(checkStartedGameModel);
				
			}
		}
	}

	/**
	 * A null model shows a warning toast. With a nonempty token, a message that is nonempty, not
	 * the text "null" and not equal, ignoring case, to game_not_started leads to loading user data
	 * and HomeNew; any other message opens InitGame. An empty token does nothing.
	 */
	public void goToNextStep(CheckStartedGameModel checkStartedGameModel) {
		Log.i("TESTE", "goToNextStep");
		if (checkStartedGameModel == null) {
			Toast.makeText(this.getApplication(), Applic.getInstance().getResources().getString(R.string.generic_alert_warn), Toast.LENGTH_SHORT).show();
		} else {
			
			if ((!Applic.getInstance().getToken().equals("")) && ((checkStartedGameModel != null) && (checkStartedGameModel.getMessage() != null) && (!checkStartedGameModel.getMessage().equals("")) && (!checkStartedGameModel.getMessage().equals("null")) && !(checkStartedGameModel.getMessage().equalsIgnoreCase(getResources().getString(R.string.game_not_started))))
			)
			{
				RequestUserDataCallback r = new RequestUserDataCallback(this);
				List<Parameter> params = new ArrayList<Parameter>();
				params.add(new Parameter("appkey", Applic.getInstance().getToken()));
				Applic.getInstance().getWSRequests().requestGetWS(this, "dividida/geral/usuarioExibir", r, params, false);
			} else if (!Applic.getInstance().getToken().equals(""))
			{
				Intent intent = new Intent(SociaLogin.this, InitGame.class);
				startActivity(intent);
				finish();
			}
			
			
		}

	}
	/**
	 * Sends the current token to the game-state service; the reply is handled by Callback and then
	 * goToNextStep.
	 */
	public void startSW() {
		Log.i("TESTE", "startSW");
		Callback c = new Callback();
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("appkey", Applic.getInstance().getToken()));

		Applic.getInstance().getWSRequests().requestGetWS(this, "dividida/geral/verificaJogoIniciado", c, params, false);

	}

	/**
	 * Parses the user-data reply into UserExibition, stores it as the current user, then opens
	 * HomeNew and closes this screen; parse errors are logged and the screen stays.
	 */
	class RequestUserDataCallback implements WSCallBack {
		Activity activity;

		public RequestUserDataCallback(Activity activity) {
			this.activity = activity;

		}

		@Override
		public void onResult(JSONObject jObj) {

			if (jObj != null) {
				try {
					
					// json para object
					Gson gson = Applic.getInstance().getGson();
					
					UserExibition mdl = gson.fromJson(jObj.toString(), UserExibition.class);
					Applic.getInstance().setCurrentUser(mdl);

					Intent intent = new Intent(SociaLogin.this, HomeNew.class);
					startActivity(intent);
					finish();
				} catch (Exception e) {
					Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage());
				}

			}
		}
	}
	
	/**
	 * Set in init on each resume and used only there.
	 */
	private VideoView mSurfaceView; 

	}
