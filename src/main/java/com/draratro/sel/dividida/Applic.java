/*
 * Sets up process-wide resources once at startup and then acts as a shared registry that the rest
 * of the app reaches through the static getInstance. onCreate records the instance, then loads
 * sounds, typefaces, tour images and a bitmap cache sized in kilobytes, registers a push receiver
 * and starts GCM registration. Screens store and fetch their fragments and adapters here, open the
 * badge and level screens after a delay through Handlers, and play music and effects through
 * single MediaPlayer slots. getUserData sends the token to the user data service, and its callback
 * parses the reply into the current user. limpaDados clears this state, the saved account
 * preferences and the social sessions.
 */
package com.draratro.sel.dividida;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.LruCache;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.core.ws.WSCommands;
import com.draratro.sel.dividida.core.ws.WSRequests;
import com.draratro.sel.dividida.home.friend.activies.FriendsActivitysFrag;
import com.draratro.sel.dividida.home.friends.myfriends.MyFriendsFrag;
import com.draratro.sel.dividida.home.mydata.clothing.ClothingFragNew;
import com.draratro.sel.dividida.home.ranking.friends.RankingMyFriendsFrag;
import com.draratro.sel.dividida.home.ranking.geral.RankingGeralAdapter;
import com.draratro.sel.dividida.home.ranking.geral.RankingGeralFrag;
import com.draratro.sel.dividida.home.signup.challenge.received.ChallengeReceivedFrag;
import com.draratro.sel.dividida.home.signup.challenge.sended.ChallengeSendedFrag;
import com.draratro.sel.dividida.home.signup.fairplay.sended.FairPlaySendedFrag;
import com.draratro.sel.dividida.home.signup.opponent.ChooseShirts;
import com.draratro.sel.dividida.home.signup.opponent.ChooseYourOpponentFrag;
import com.draratro.sel.dividida.model.CheckStartedGameModel;
import com.draratro.sel.dividida.model.UserExibition;
import com.draratro.sel.dividida.nivel.pass.NivelPass;
import com.draratro.sel.dividida.random.badges.RandomBadges;
import com.draratro.sel.dividida.util.AndroidVersion;
import com.draratro.sel.dividida.util.DataHelperFairPlay;
import com.draratro.sel.dividida.util.GenericItemListFriendsAdapter;
import com.draratro.sel.dividida.util.GenericItemListOpponentAdapter;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.util.ShirtDataSource;
import com.draratro.sel.dividida.util.Util;
import com.draratro.sel.dividida.util.Util.TypeLog;
import com.draratro.sel.dividida.util.core.social.FacebookUtil;
import com.draratro.sel.dividida.util.core.social.FriendPickerApplication;
import com.draratro.sel.dividida.util.core.social.ListPeopleActivity;
import com.draratro.sel.dividida.util.core.social.TwitterUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.User;

/*
	 *	Class main. There is initialized several objects and action when starts application
	 */
public class Applic extends FriendPickerApplication {

	/**
	 * True only when the installed package carries the debuggable flag; onCreate sets it from the
	 * application flags.
	 */
	public boolean DEBUG_ENABLE;
	
	/**
	 * Kept apart from user below: only setUserExibition writes this one, while
	 * RequestUserDataCallback fills user.
	 */
	private UserExibition userExibition;

	/**
	 * Created on demand by getGson and set to null by limpaDados, so the next getGson call builds
	 * a new one.
	 */
	private Gson gSon;

	public GraphUser facebookUser = null;

	public Session facebookSession = null;

	/**
	 * request uses this pair: the runnable is replaced on each call and the Handler is created on
	 * the first call.
	 */
	public Handler handler = null;

	public Runnable runnable = null;

	/**
	 * fortyCode uses this pair in the same way as handler and runnable above.
	 */
	public Runnable runnableFortyCode = null;

	public Handler handlerFortyCode = null;

	/**
	 * Becomes true once the level pass screen opens, after which fortyCode runnables do nothing
	 * until limpaDados resets it.
	 */
	public boolean isRunning = false;
	
	public boolean isRunningDistributePoints = false;

	/**
	 * Assigned in onCreate, so getInstance returns null before the application has been created.
	 */
	private static Applic instance = null;

	private WSRequests requests;

	/**
	 * getListImage fills this with six tour drawables, and it appends without clearing.
	 */
	private List<Drawable> listKnow = new ArrayList<Drawable>();

	private Typeface fontPlayerBlack;

	private Typeface fontPlayerOutLine;

	private Typeface fontPlayerProWideBlack;
	
	private Typeface fontNexaBold;
	
	private Typeface fontNexaLight;

	public MediaPlayer playerAcept;

	public MediaPlayer playerReject;

	public String AUDIO_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.sony/";

	/**
	 * Background track slot; startTrilha and stopTrilha keep at most one track alive at a time.
	 */
	private MediaPlayer player;

	/**
	 * Sound effect slot, handled by startEffect and stopEffect like player.
	 */
	private MediaPlayer effect;

	private DataHelperFairPlay dataHelperFairPlay;

	/**
	 * Non-null only while the background server registration runs; onPostExecute clears it.
	 */
	private AsyncTask<Void, Void, Void> mRegisterTask;
	
	private List<User> twitterUsers = null;

	/**
	 * Empty means not yet loaded; getToken then falls back to the saved preference.
	 */
	private String token = "";

	/**
	 * Sized and measured in kilobytes, not in entries; see sizeOf in onCreate.
	 */
	private LruCache<String, Bitmap> mMemoryCache;

	private RankingGeralAdapter rankingGeralAdapter;
	
	private GenericItemListFriendsAdapter myFriendsAdapter;

	private RankingGeralFrag geralFrag;

	
	/**
	 * This field and myFriendsFrag below share a type but have separate accessors and hold
	 * separate references.
	 */
	private RankingMyFriendsFrag rankingMyFriendsFrag;
	
	private ClothingFragNew clothingFragNew;
	
	private RankingMyFriendsFrag myFriendsFrag;
	
	private MyFriendsFrag friendsFrag;
	
	/**
	 * This field and fragFriendsActivitysFrag share a type but are set and read through separate
	 * accessors.
	 */
	private FriendsActivitysFrag friendsActivitysFrag;
	
	private FriendsActivitysFrag fragFriendsActivitysFrag;
	
	private ChallengeSendedFrag challengeSendedFrag;
	
	private ChallengeReceivedFrag challengeReceivedFrag;
	
	private ChooseYourOpponentFrag opponentFrag;
	
	private FairPlaySendedFrag fairPlaySendedFrag;
	
	/**
	 * Filled by RequestUserDataCallback and read through getCurrentUser.
	 */
	private UserExibition user;
	
	private GenericItemListOpponentAdapter genericItemListOpponentAdapter;
	
	private Activity activity;
	
	public Activity getActivity() {
		return activity;
	}
	
	public void setGenericItemListOpponentAdapter(GenericItemListOpponentAdapter genericItemListOpponentAdapter) {
		this.genericItemListOpponentAdapter = genericItemListOpponentAdapter;
	}
	
	public GenericItemListOpponentAdapter getGenericItemListOpponentAdapter() {
		return genericItemListOpponentAdapter;
	}
	
	public RankingMyFriendsFrag getRankingMyFriendsFrag() {
		return rankingMyFriendsFrag;
	}

	public void setRankingMyFriendsFrag(RankingMyFriendsFrag rankingMyFriendsFrag) {
		this.rankingMyFriendsFrag = rankingMyFriendsFrag;
	}

	public RankingGeralAdapter getRankingGeralAdapter() {
		return rankingGeralAdapter;
	}

	public void setRankingGeralAdapter(RankingGeralAdapter rankingGeralAdapter) {
		this.rankingGeralAdapter = rankingGeralAdapter;
	}

	public GenericItemListFriendsAdapter getMyFriendsAdapter() {
		return myFriendsAdapter;
	}

	public void setMyFriendsAdapter(GenericItemListFriendsAdapter myFriendsAdapter) {
		this.myFriendsAdapter = myFriendsAdapter;
	}

	public MyFriendsFrag getFriendsFrag() {
		return friendsFrag;
	}

	public void setFriendsFrag(MyFriendsFrag friendsFrag) {
		this.friendsFrag = friendsFrag;
	}
	
	public FriendsActivitysFrag getFragFriendsActivitysFrag() {
		return fragFriendsActivitysFrag;
	}

	public void setFragFriendsActivitysFrag(FriendsActivitysFrag fragFriendsActivitysFrag) {
		this.fragFriendsActivitysFrag = fragFriendsActivitysFrag;
	}
	
	public void setChallengeReceivedFrag(
			ChallengeReceivedFrag challengeReceivedFrag) {
		this.challengeReceivedFrag = challengeReceivedFrag;
	}
	
	public ChallengeReceivedFrag getChallengeReceivedFrag() {
		return challengeReceivedFrag;
	}
	
	public ChallengeSendedFrag getChallengeSendedFrag() {
		return challengeSendedFrag;
	}

	public void setChallengeSendedFrag(ChallengeSendedFrag challengeSendedFrag) {
		this.challengeSendedFrag = challengeSendedFrag;
	}
	
	public FairPlaySendedFrag getFairPlaySendedFrag() {
		return fairPlaySendedFrag;
	}

	public void setFairPlaySendedFrag(FairPlaySendedFrag fairPlaySendedFrag) {
		this.fairPlaySendedFrag = fairPlaySendedFrag;
	}

	public ChooseYourOpponentFrag getOpponentFrag() {
		return opponentFrag;
	}

	public void setOpponentFrag(ChooseYourOpponentFrag opponentFrag) {
		this.opponentFrag = opponentFrag;
	}
	
	public ClothingFragNew getClothingFragNew() {
		return clothingFragNew;
	}

	public void setClothingFragNew(ClothingFragNew clothingFragNew) {
		this.clothingFragNew = clothingFragNew;
	}
	
	public FriendsActivitysFrag getFriendsActivitysFrag() {
		return friendsActivitysFrag;
	}

	public void setFriendsActivitysFrag(FriendsActivitysFrag friendsActivitysFrag) {
		this.friendsActivitysFrag = friendsActivitysFrag;
	}
	
	public RankingMyFriendsFrag getMyFriendsFrag() {
		return myFriendsFrag;
	}

	public void setMyFriendsFrag(RankingMyFriendsFrag myFriendsFrag) {
		this.myFriendsFrag = myFriendsFrag;
	}
	
	public RankingGeralFrag getGeralFrag() {
		return geralFrag;
	}

	public void setGeralFrag(RankingGeralFrag geralFrag) {
		this.geralFrag = geralFrag;
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void onCreate() {
		super.onCreate();
		
		// Set first because DataHelperFairPlay below and later getInstance calls depend on it.
		instance = this;
		
		// Bit test: a non-zero AND result means FLAG_DEBUGGABLE is set.
		DEBUG_ENABLE = 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);

		requests = new WSRequests();

		dataHelperFairPlay = new DataHelperFairPlay(instance);

		// Both players are prepared once here and reused later; MediaPlayer.create returns null
		// when a resource can't be prepared.
		playerAcept = MediaPlayer.create(this, R.raw.aceitar);
		playerAcept.setLooping(false);
		playerAcept.setVolume(100, 100);

		playerReject = MediaPlayer.create(this, R.raw.recusar);
		playerReject.setLooping(false);
		playerReject.setVolume(100, 100);

		// A missing font asset makes createFromAsset throw, which stops onCreate at this point.
		fontNexaBold = Typeface.createFromAsset(getAssets(), "fonts/nexaBold.otf");
		fontNexaLight = Typeface.createFromAsset(getAssets(), "fonts/nexaLight.otf");
		
		fontPlayerBlack = Typeface.createFromAsset(getAssets(), "fonts/PlayerBlack.ttf");

		fontPlayerOutLine = Typeface.createFromAsset(getAssets(), "fonts/PlayerOutline.ttf");

		fontPlayerProWideBlack = Typeface.createFromAsset(getAssets(), "fonts/PlayerProWideBlack.otf");
		
		// Heap limit in kilobytes; for a 64 MB heap this is 65536, so the cache below gets 8192
		// KB.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		final int cacheSize = maxMemory / 8;

		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				if (AndroidVersion.isHoneycombMr2OrHigher()) {
					// API 12 and later expose getByteCount directly.
					return bitmap.getByteCount() / 1024;
				} else {
					// Older versions lack getByteCount, so row bytes times height gives the same
					// total; a 100 by 100 ARGB_8888 bitmap is 400 times 100, or 40000 bytes, which
					// is 39 KB after integer division.
					return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
				}
			}
		};

		getListImage();

		checkNotNull("YOUR_GCM_SENDER_ID", "SENDER_ID");
		final Applic applic = this;

		// Both checks throw when the device or the manifest can't use GCM, which would stop
		// onCreate before the receiver is registered.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);

		// Only senders that hold the app's own signature permission (the app itself, through
		// CommonUtilities) reach the receiver.
		registerReceiver(mHandleMessageReceiver, new IntentFilter("com.google.android.gcm.demo.app.DISPLAY_MESSAGE"),
				getPackageName() + ".permission.C2D_MESSAGE", null);
		// An empty id means the device has no registration yet; register only starts the request,
		// and the id is delivered later, not returned here.
		final String regId = GCMRegistrar.getRegistrationId(this);

		if (regId.equals("")) {
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		} else {
			// The id already exists, so the remaining step is to tell the app server, done off the
			// main thread.
			if (GCMRegistrar.isRegisteredOnServer(this)) {
				final String message = "getString(R.string.already_registered)";
				Util.PrintLog(TypeLog.I, Util.TAG, message);
			} else {
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						// When the server registration fails, the device is also unregistered from
						// GCM.
						boolean registered = ServerUtilities.register(applic, regId);
						if (!registered) {
							GCMRegistrar.unregister(applic);
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}

				};
				mRegisterTask.execute(null, null, null);
			}
		}

		try {
			
			// Exceptions from the shirt lookup are only logged, so a database problem doesn't stop
			// the start of the app.
			ShirtDataSource shirtDataSource = new ShirtDataSource(instance);
			shirtDataSource.getTypeShirtByIdCamisa("2107");
			
		} catch (NullPointerException e) {
			// toString is used because a NullPointerException often has a null message.
			Util.PrintLog(TypeLog.I, Util.TAG, e.toString());
		} catch (Exception e) {
			Util.PrintLog(TypeLog.I, Util.TAG, e.getMessage());
		}
	}

	/**
	 * Throws with the given name as the message when the reference is null; otherwise it does
	 * nothing.
	 */
	private void checkNotNull(Object reference, String name) {
		if (reference == null) {
			throw new NullPointerException(name);
		}
	}

	/*
	 *	Opens the random badge screen after a delay.
	 */
	public void request(final int code) {
		try {
			// Cancels the previous pending badge so only the latest call runs; calls to request(3)
			// at 0 s and request(5) at 5 s open only badge 5, at 25 s.
			if (handler!= null && runnable != null)
				handler.removeCallbacks(runnable);		
			runnable = new Runnable() {
				@Override
				public void run() {
					final Intent intent = new Intent(Applic.getInstance(), RandomBadges.class);
					// NEW_TASK is required because the start comes from the application context,
					// not from an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(RandomBadges.EXTRA_BADGE, code);
					Applic.getInstance().startActivity(intent);
				}
			};

			// The Handler binds to the calling thread's Looper, so the first call must come from a
			// thread that has one; otherwise the constructor throws and the catch below logs it.
			if (handler == null)
				handler = new Handler();
			else
				handler.removeCallbacks(runnable);

			// 20000 ms, so the badge screen appears 20 seconds after the last call.
			handler.postDelayed(runnable, 20000); 
		} catch (Exception e) {
			Util.PrintLog(TypeLog.E, Util.TAG, e.getMessage(), e);
		}
	}
	
	/*
	 *  Parar musica de fundo
	 */
	public void stopTrilha() {
		try {
			// The track is released whether it plays or not, so no player is left behind.
			if (player != null) {
				player.release();
				player = null;
			}
		} catch (Exception e) {
			// NullPointerException messages are often null, so its toString is logged instead.
			Util.PrintLog(TypeLog.E, Util.TAG, e instanceof NullPointerException ? e.toString() : e.getMessage());
		} 
	}
	/*
	 *  Iniciar musica de fundo
	 */
	public void startTrilha(int id) {
		// Does nothing when music is off; otherwise the current track is released first, so only
		// one looping player exists.
		if(SharedPrefController.getPreferenceMusicON()){
			stopTrilha();
			player = MediaPlayer.create(getInstance(), id);
			player.setLooping(true);
			player.setVolume(60, 60);
			player.start();
		}else{
			return;
		}
	}
	
	/*
	 *  Parar efeito sonoro
	 */
	public void stopEffect() {
		try {
			// A finished effect is released too, before the next one replaces it.
			if (effect != null) {
				effect.release();
				effect = null;
			}
		} catch (Exception e) {
			Util.PrintLog(TypeLog.E, Util.TAG, e instanceof NullPointerException ? e.toString() : e.getMessage());
		} 
	}
	
	/*
	 *  Iniciar efeito sonoro
	 */
	public void startEffect(int id) {
		// Same pattern as startTrilha, but the player plays once and is gated by the effects
		// preference.
		if(SharedPrefController.getPreferenceEffectsON()){
			stopEffect();
			effect = MediaPlayer.create(getInstance(), id);
			effect.setLooping(false);
			effect.setVolume(60, 60);
			effect.start();
		}else{
			return;
		}
	}
	
	public void openGplusFriends(){
		// NEW_TASK is needed for the same reason as in request.
		final Intent intent = new Intent(Applic.getInstance(), ListPeopleActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Applic.getInstance().startActivity(intent);
	}
	
	/*
	 *	Opens the level pass screen (code 40) once, after a short delay
	 */
	public void fortyCode() {
		try {
			
			// A new call cancels any pending run and restarts the one-second delay.
			if (handlerFortyCode!= null && runnableFortyCode != null)
				handlerFortyCode.removeCallbacks(runnableFortyCode);
			
			runnableFortyCode = new Runnable() {

				@Override
				public void run() {
					// The guard keeps the level pass screen to one opening; repeated calls after
					// that post runnables that do nothing.
					if (!isRunning) {
						
						final Intent intent = new Intent(Applic.getInstance(), NivelPass.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("Extra_Quarenta", 40);
						Applic.getInstance().startActivity(intent);
						isRunning = true;
					}
				}
			};

			if (handlerFortyCode == null)
				handlerFortyCode = new Handler();
			else
				handlerFortyCode.removeCallbacks(runnableFortyCode);

			// 1000 ms, so a call at t opens the screen at t+1 s unless another call comes first.
			handlerFortyCode.postDelayed(runnableFortyCode, 1000); 
		} catch (Exception e) {
			Util.PrintLog(TypeLog.E, Util.TAG, e.getMessage(), e);
		}
	}
	
	/*
	 *	Call WS to user`s informations 
	 */
	public void getUserData(Activity activity, CheckStartedGameModel model) {
		// Same request as the three-argument overload, with help false, so no shirt loading
		// follows.
		RequestUserDataCallback callback = new RequestUserDataCallback(activity, model, false);
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("appkey", getInstance().getToken()));
		// The token from getToken is the only parameter, sent as appkey.
		getInstance().getWSRequests().requestGetWS(activity, WSCommands.WS_GET_USER_DATA, callback, params, false);
	}

	/*
	 *	Call WS to user`s informations; when help is set, the shirts of the user are loaded afterwards
	 */
	public void getUserData(Activity activity, CheckStartedGameModel model, boolean help) {
		RequestUserDataCallback callback = new RequestUserDataCallback(activity, model, help);
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("appkey", getInstance().getToken()));
		getInstance().getWSRequests().requestGetWS(activity, WSCommands.WS_GET_USER_DATA, callback, params, false);
	}
	
	/*
	 *	Handles the user data response
	 */
	class RequestUserDataCallback implements WSCallBack {
		/**
		 * Caller state kept so onResult can finish the activity or continue its flow.
		 */
		Activity activity;
		CheckStartedGameModel model;
		boolean help;

		public RequestUserDataCallback(Activity activity, CheckStartedGameModel model, boolean help) {
			this.activity = activity;
			this.model = model;
			this.help = help;
		}

		@Override
		public void onResult(JSONObject result) {
			// A null result is ignored, leaving user and the saved name as they were.
			if (result != null) {
				try {
					// Code "40" finishes the caller; GetRequestUITask's fortyCode opens the level
					// pass screen over the screens that this step opens. Parsing still continues
					// below, even then.
					if (result.getString("code").equals("40")) {
						activity.finish();
					}
				} catch (JSONException e) {
					Util.PrintLog(TypeLog.E, Util.TAG, e.getMessage());
				}
				// The whole reply is parsed into UserExibition and replaces the current user, even
				// after a code 40.
				user = Applic.getInstance().getGson().fromJson(result.toString(), UserExibition.class);
				
				// Saves "first last" only when it differs from the stored name; first name A and
				// last name B give "A B". A reply without dados makes this throw, and nothing here
				// catches it.
				SharedPrefController.setUserName(SharedPrefController.getUserName().equals(user.getDados().getCadastroNome().concat(" ").concat(user.getDados().getCadastroSobrenome())) ? 
						SharedPrefController.getUserName() : user.getDados().getCadastroNome().concat(" ").concat(user.getDados().getCadastroSobrenome()));
				
				// help requires the activity to be a ChooseShirts, and a non-null model requires a
				// Splash; any other activity makes these casts throw.
				if (help)
					((ChooseShirts) activity).getController().startShirtsUserSW();

				if (model != null)
					((Splash) activity).goToNextStep(model);

			}
		}
	}

	public DataHelperFairPlay getDataHelperFairPlay() {
		// Made again after limpaDados clears it, as getGson does.
		if (dataHelperFairPlay == null) {
			dataHelperFairPlay = new DataHelperFairPlay(instance);
		}
		return dataHelperFairPlay;
	}

	
	/*
	 * Get list know`s slide
	 */
	public void getListImage() {
		// The order of these adds sets the slide order in the tour.
		listKnow.add(getResources().getDrawable(R.drawable.act_know_tour_one));
		listKnow.add(getResources().getDrawable(R.drawable.act_know_tour_twos));
		listKnow.add(getResources().getDrawable(R.drawable.act_know_tour_three));
		listKnow.add(getResources().getDrawable(R.drawable.act_know_tour_fours));
		listKnow.add(getResources().getDrawable(R.drawable.act_know_tour_five));
		listKnow.add(getResources().getDrawable(R.drawable.act_know_tour_six));
	}
	
	 
	public void limpaDados(){
		// Every step sits in one try, so an exception at any step skips the rest, including the
		// social logouts at the end.
		try {
			
			setGenericItemListOpponentAdapter(null);
			opponentFrag = null;
			opponentFrag = null;
			
			friendsActivitysFrag = null;
			
			fairPlaySendedFrag = null;
			
			challengeSendedFrag = null;
			
			challengeReceivedFrag = null;

			fragFriendsActivitysFrag = null;
			
			friendsFrag = null;
			
			myFriendsAdapter = null;
			
			rankingGeralAdapter = null;
			
			rankingMyFriendsFrag = null;
						
			clothingFragNew = null;
			
			userExibition = null;
			
			gSon = null;
			
			facebookUser = null;
			
			facebookSession = null;
			
			user = null;
			
			handler = null;
			
			runnable = null;
			
			runnableFortyCode = null;
			
			handlerFortyCode = null;
			
			isRunning = false;
			
			isRunningDistributePoints = false;
			
			playerAcept = null;

			playerReject = null;
			
			twitterUsers = null;

			// stopTrilha and stopEffect release the players before their slots are nulled.
			stopTrilha();

			stopEffect();

			dataHelperFairPlay = null;

			// With both the field and the preference emptied, getToken then returns an empty
			// string.
			token = "";
			
			SharedPrefController.setToken("");
			
			SharedPrefController.setUserName("");
			
			SharedPrefController.setPreferenceFacebookPerfilName("");
			
			SharedPrefController.setPreferenceFacebookAcessToken("");
			
			SharedPrefController.setPreferenceFacebookUserName("");
			
			SharedPrefController.setPreferenceTwitterUserName("");
			
			SharedPrefController.setPreferenceTwitterUserId("");
			
			SharedPrefController.setPreferenceTwitterOauthSecret("");
			
			SharedPrefController.setPreferenceTwitterOauthToken("");
			
			SharedPrefController.setPreferenceFacebookResetAccount(true);
			
			SharedPrefController.setPreferenceTwitterResetAccount(true);
			
			SharedPrefController.setPreferenceTwitterLogin(false);
			
			SharedPrefController.setToken("");
			
			SharedPrefController.setUserName("");
			
			SharedPrefController.setGameResult("");
			
			SharedPrefController.setShirtWin("");
			
			SharedPrefController.setNewWin("");
			
			SharedPrefController.setFairPlay("");
			
			SharedPrefController.setTopTen("");
			
		    FacebookUtil.logoutFacebook();
			
			TwitterUtil.logoutFromTwitter();
			
		} catch (Exception e) {
			e.printStackTrace();	
		}
	}
	public void setRunningDistributePoints(boolean isRunningDistributePoints) {
		this.isRunningDistributePoints = isRunningDistributePoints;
	}
	public boolean isRunningDistributePoints() {
		return isRunningDistributePoints;
	}
	
	/*
	 * Gets/Sets UserExibition object
	 */
	public UserExibition getCurrentUser() {
		// Returns user, the value the callback fills, not userExibition.
		return user;
	}
	public void setCurrentUser(UserExibition user) {
		this.user = user;
	}
	/*
	 * add bitmap in memory cache
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {

		// Skips null, empty and literal "null" keys, and keys already cached, so the first bitmap
		// stored under a key stays until evicted. The null check comes first because LruCache
		// rejects null keys.
		if (key != null && !"".equals(key) && !"null".equals(key) && getBitmapFromMemCache(key) == null)
			mMemoryCache.put(key, bitmap);
	}

	/*
	 * get bitmap image from memory cache
	 */
	public Bitmap getBitmapFromMemCache(String key) {
		// LruCache throws on a null key; a miss or an evicted entry returns null.
		return mMemoryCache.get(key);
	}

	// gSon Parse
	public Gson getGson() {
		// Created on first use and after limpaDados has cleared it.
		if (gSon == null) {
			gSon = new Gson();
		}
		return gSon;
	}

	public UserExibition getUserExibition() {
		return userExibition;
	}

	public void setUserExibition(UserExibition userExibition) {
		this.userExibition = userExibition;
	}

	/*
	 *	BroadcastReceiver to listen for push notification
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				System.out.println();
				// A broadcast without extras throws here, and the outer catch only prints the
				// stack trace.
				String message = intent.getExtras().getString("message");
				Util.PrintLog(TypeLog.E, Util.TAG, message);

				try {

					int icon = R.drawable.ic_launcher;
					String title = "Dividida";
					long when = System.currentTimeMillis();

					String text = intent.getExtras().getString("message");

					// Tapping the notification opens Splash, reusing an existing instance at the
					// top of the stack.
					Intent notificationIntent = new Intent(context, Splash.class);

					notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					// Request code 0 and no flags, so every notification shares the same
					// PendingIntent to Splash.
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

					NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
					Notification notification = mBuilder.setContentIntent(contentIntent).setSmallIcon(icon).setTicker(title).setWhen(when).setAutoCancel(true)
							.setContentTitle(title).setStyle(new NotificationCompat.BigTextStyle().bigText(text)).setContentText(text).build();

					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.defaults |= Notification.DEFAULT_SOUND;

					// The stored counter grows by one per push and serves as the notification id,
					// so a push at counter 4 uses id 5 and doesn't replace earlier ones.
					int sum = SharedPrefController.getNotificationValue() + 1;
					SharedPrefController.setNotificationValue(sum);

					mNotificationManager.notify(Util.TAG, SharedPrefController.getNotificationValue(), notification);

				} catch (Exception e) {
					e.toString();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/*
	 * Gets/Sets auth token; falls back to the one in share pref
	 */
	public void setToken(String token) {
		// Setting an empty string makes the next getToken call reload the token from preferences.
		this.token = token;
	}

	public String getToken() {
		// Loaded lazily from preferences only while the field is empty; once non-empty it is
		// returned as is.
		if(token.equals("")){
			token = SharedPrefController.getToken();
		}
		return token;
	}

	/*
	 * Gets WSRequests objects
	 */
	public WSRequests getWSRequests() {
		// Created in onCreate, so it is null only before the application starts.
		return requests;
	}

	/*
	 * Gets list drawble image know slide
	 */
	public List<Drawable> getListKnow() {
		// Returns the live list, not a copy; changes by callers affect later readers.
		return listKnow;
	}
	
	/*
	 * Gets font nexaBold
	 */
	public Typeface getFontNexaBold() {
		return fontNexaBold;
	}
	
	/*
	 * Gets font fontPlayerProWideBlack
	 */
	public Typeface getFontPlayerProWideBlack() {
		return fontPlayerProWideBlack;
	}
	/*
	 * Gets font fontPlayerBlack
	 */
	public Typeface getFontPlayerBlack() {
		return fontPlayerBlack;
	}

	/*
	 * Gets font fontPlayerOutLine
	 */
	public Typeface getFontPlayerOutLine() {
		return fontPlayerOutLine;
	}
	
	/*
	 * Gets font fontNexaLight
	 */
	public Typeface getFontNexaLight() {
		return fontNexaLight;
	}

	/*
	 * Gets Object instance
	 */
	public static Applic getInstance() {
		return instance;
	}
	
	/*
	 * Sets list user twitter
	 */
	public void setTwitterFriends(List<User> listUsers) {
		// Stores the list reference as given; limpaDados sets it back to null.
		twitterUsers = listUsers;
	}

	/*
	 * Gets list user twitter
	 */
	public List<User> getTwitterUsers() {
		return twitterUsers;
	}
}
