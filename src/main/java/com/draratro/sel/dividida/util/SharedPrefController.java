/*
 * Stores app settings and account values in the application's default SharedPreferences, with a
 * static getter and setter per key constant. Each accessor first calls getPref, which gets the
 * preferences through the Applic singleton's application context and returns null instead of
 * throwing. Getters return a key-specific fallback when the key is absent. They return a fixed
 * failure value (null for strings, false for booleans, 0 for the int) when the preferences are
 * missing or the read throws. Setters open an Editor, put one value and commit it synchronously,
 * and only log failures. No call order is required, because every accessor fetches the preferences
 * afresh.
 */
package com.draratro.sel.dividida.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.util.Util.TypeLog;

/**
 * Every member is static, so callers use the class without an instance; apart from the key
 * constants, its only state is the prefs field.
 */
public class SharedPrefController {

	/**
	 * SharedPreferences stores these string values, not the constant names. Changing a value makes
	 * data saved under the old string unreachable, so on devices that already hold data the
	 * getters would fall back to their defaults.
	 */
	public static final String TOKEN_KEY = "UserToken";
	public static final String USE_TERMS_KEY = "UseTermsKey";
	public static final String KEY_USER_NAME = "UserName";
	public static final String KEY_VIDEO_ENTRANCE = "VideoEntrance";
	public static final String KEY_INSTRUCTIONS = "InstructionsKey";
	public static final String KEY_GAME_RESULT = "GameResultKey";
	public static final String KEY_SHIRT_WIN = "ShirtWinKey";
	public static final String KEY_BADGES_WIN = "BadgesWinKey";
	public static final String KEY_NEW_WIN = "NewWinKey";
	public static final String KEY_FAIR_PLAY = "FairPlayKey";
	/**
	 * Keys are matched exactly and case-sensitively, so the dotted lowercase style here and the
	 * CamelCase style above name unrelated entries even when the words match.
	 */
	public static final String KEY_PUSH = "key.push";
	public static final String KEY_REGISTRATION_ID = "key.registration.id";
	public static final String KEY_VALUE_NOTIFICATION = "key.notification.value";
	
	public static final String KEY_TOP_TEN = "TopTeenKey";

	/**
	 * This flag is separate from KEY_FIRST_RUN_APP below: getFirstTime and
	 * getPreferenceFirstRunApp each read only their own key, so setting one leaves the other at
	 * its stored value or default.
	 */
	public static final String KEY_IS_FIRST_TIME_APP = "key.is.first.time.app";
	
	public static final String KEY_FAVORITES = "favorites";
	
	public static final String KEY_ALERTS = "alerts";
	
	public static final String KEY_GPLUS_ON = "isGPlusButtonOK";
	
	public static final String KEY_FACEBOOK_LOGIN = "isFacebookLogedIn";
	public static final String KEY_FACE_ON = "isFaceButtonOK";
	public static final String KEY_TWITTER_ON = "isTwitterButtonOK";
	
	public static final String KEY_FACEBOOK_RESET_ACCOUNT = "FacebookResetAccount";
	public static final String KEY_FACEBOOK_USERNAME = "facebookUserName";
	public static final String KEY_FACEBOOK_PERFILNAME = "facebookPerfilName";
	
	public static final String KEY_FACEBOOK_ACESS_TOKEN = "facebookAcessToken";
	
	public static final String KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	public static final String KEY_TWITTER_RESET_ACCOUNT = "TwitterResetAccount";
	public static final String KEY_TWITTER_USERNAME = "twitterUserName";
	public static final String KEY_TWITTER_ID = "twitterUserId";

	public static final String KEY_CHECK_IN = "checkIn";
	public static final String KEY_TENNIS_CHECK_IN = "tennisCheckIn";
	public static final String KEY_FIGHTS_CHECK_IN = "fightsCheckIn";
	
	/**
	 * The OAuth token and secret are kept under these keys without a Twitter prefix; in this class
	 * only the TwitterOauthToken and TwitterOauthSecret accessors read or write them.
	 */
	public static final String KEY_OAUTH_TOKEN = "oauth_token";
	public static final String KEY_OAUTH_SECRET = "oauth_token_secret";
	
	public static final String KEY_FIRST_RUN_APP = "isFirstRunApp";
	public static final String KEY_PLAY_MUSIC = "isToPlayMusic";
	public static final String KEY_PLAY_EFFECTS = "isToPlayEffects";

	/**
	 * Holds the preferences most recently returned by getPref; every accessor overwrites it first
	 * and reads it only within the same call, so nothing depends on an earlier call having run.
	 */
	private static SharedPreferences prefs;
	
	/**
	 * Resolves the default SharedPreferences of the application context from the Applic singleton
	 * on every call and returns null if that lookup fails; every accessor below checks for null
	 * before use.
	 */
	public static SharedPreferences getPref(){
		SharedPreferences pref = null;
		try {
			Context ctx = Applic.getInstance().getApplicationContext();
			pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		} catch (Exception e) {}
		return pref;
	}
	
	// Facebook Perfil name
	public static String getPreferenceFacebookPerfilname(){
		// Because the lookup runs on each call, a failed lookup is tried again on the next call
		// rather than remembered.
		prefs = getPref();
		if (prefs != null){
			try{
				// An absent key yields the empty string, while a failure reaches the null return
				// at the end, so callers can tell an unset name from unavailable storage only by
				// checking for null.
				return prefs.getString(KEY_FACEBOOK_PERFILNAME, ""); 
			} catch (Exception ex){
				// If the key holds a non-String value, getString throws ClassCastException, which
				// lands here; the method then falls through to return null.
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	public static void setPreferenceFacebookPerfilName(String perfilname){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(KEY_FACEBOOK_PERFILNAME, perfilname);
				// commit writes to disk synchronously on the calling thread and returns whether it
				// succeeded; that result is ignored, so a failed write goes unreported. Passing
				// null removes the key, after which the getter returns the empty string.
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	// Facebook perfil Token
	public static String getPreferenceFacebookAcessToken(){
		prefs = getPref();
		if (prefs != null){
			try{
				// Same contract as the other String getters: "" when nothing was saved, null when
				// the preferences or the read fail.
				return prefs.getString(KEY_FACEBOOK_ACESS_TOKEN, ""); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	public static void setPreferenceFacebookAcessToken(String facebookAcessToken){
		prefs = getPref();
		// The null check guards only against a missing preferences object; a null
		// facebookAcessToken still reaches putString and clears the stored token.
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(KEY_FACEBOOK_ACESS_TOKEN, facebookAcessToken);
				// Writing the token replaces any earlier value for this key in one commit; no
				// other key is written in the same edit.
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	//Facebook user name
	public static String getPreferenceFacebookUsername(){
		prefs = getPref();
		if (prefs != null){
			try{
				return prefs.getString(KEY_FACEBOOK_USERNAME, ""); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	/**
	 * Stored under KEY_FACEBOOK_USERNAME, which is distinct from KEY_FACEBOOK_PERFILNAME, so the
	 * two names must be set separately.
	 */
	public static void setPreferenceFacebookUserName(String username){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(KEY_FACEBOOK_USERNAME, username);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	//Twitter user name
	public static String getPreferenceTwitterUsername(){
		prefs = getPref();
		if (prefs != null){
			try{
				// Example: before any setPreferenceTwitterUserName call this returns ""; after
				// setPreferenceTwitterUserName("abc") it returns "abc" until the key is
				// overwritten or removed.
				return prefs.getString(KEY_TWITTER_USERNAME, ""); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	public static void setPreferenceTwitterUserName(String username){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(KEY_TWITTER_USERNAME, username);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	// Twitter User Id
	public static String getPreferenceTwitterUserId(){
		prefs = getPref();
		if (prefs != null){
			try{
				// The id is returned as text and never parsed into a number, so any string stored
				// by setPreferenceTwitterUserId comes back unchanged.
				return prefs.getString(KEY_TWITTER_ID, ""); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	/**
	 * The username argument is written under KEY_TWITTER_ID, the key that
	 * getPreferenceTwitterUserId reads.
	 */
	public static void setPreferenceTwitterUserId(String username){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(KEY_TWITTER_ID, username);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	// Twitter Oauth_Secret
	public static String getPreferenceTwitterOauthSecret(){
		prefs = getPref();
		if (prefs != null){
			try{
				// Each call repeats the preferences lookup, so reading the token and then the
				// secret can fail independently, leaving one value and one null.
				return prefs.getString(KEY_OAUTH_SECRET, ""); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	public static void setPreferenceTwitterOauthSecret(String oauthSecret){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(KEY_OAUTH_SECRET, oauthSecret);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	// Twitter Oauth_Token
	public static String getPreferenceTwitterOauthToken(){
		prefs = getPref();
		if (prefs != null){
			try{
				return prefs.getString(KEY_OAUTH_TOKEN, ""); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	/**
	 * Token and secret are committed in separate edits, so a failure between
	 * setPreferenceTwitterOauthSecret and this call can leave only one of them updated.
	 */
	public static void setPreferenceTwitterOauthToken(String oauthToken){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(KEY_OAUTH_TOKEN, oauthToken);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	/**
	 * Returns a boxed Boolean, but no path returns null, so unboxing the result cannot throw.
	 */
	public static Boolean getPreferenceFacebookResetAccount(){
		prefs = getPref();
		if (prefs != null){
			try{
				// An unset key reads as true, so on a fresh install this returns true until
				// setPreferenceFacebookResetAccount(false) is stored.
				return prefs.getBoolean(KEY_FACEBOOK_RESET_ACCOUNT, true);
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		// Failure yields false, the opposite of the unset default: on a fresh install where the
		// preferences cannot be obtained, this returns false although getBoolean would have
		// returned true.
		return false;
	}
	
	public static void setPreferenceFacebookResetAccount(boolean reset){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putBoolean(KEY_FACEBOOK_RESET_ACCOUNT, reset);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static Boolean getFirstTime(){
		prefs = getPref();
		if (prefs != null){
			try{
				// Trace: with nothing stored this returns true, and after setFirstTime(false) it
				// returns false. If getPref returns null, the method logs and returns false, the
				// same answer as after setFirstTime(false).
				return prefs.getBoolean(KEY_IS_FIRST_TIME_APP, true);
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return false;
	}
	
	/**
	 * The reset parameter is stored as given under KEY_IS_FIRST_TIME_APP; passing true makes
	 * getFirstTime report true again.
	 */
	public static void setFirstTime(boolean reset){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putBoolean(KEY_IS_FIRST_TIME_APP, reset);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static Boolean getPreferenceTwitterResetAccount(){
		prefs = getPref();
		if (prefs != null){
			try{
				// Defaults to true when unset, like the Facebook reset flag; both fall back to
				// false on failure.
				return prefs.getBoolean(KEY_TWITTER_RESET_ACCOUNT, true);
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return false;
	}
	
	public static void setPreferenceTwitterResetAccount(boolean reset){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putBoolean(KEY_TWITTER_RESET_ACCOUNT, reset);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static Boolean getPreferenceFirstRunApp(){
		prefs = getPref();
		if (prefs != null){
			try{
				return prefs.getBoolean(KEY_FIRST_RUN_APP, true);
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return false;
	}
	
	public static void setPreferenceFirstRunApp(boolean isFirstRun){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putBoolean(KEY_FIRST_RUN_APP, isFirstRun);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static Boolean getPreferenceMusicON(){
		prefs = getPref();
		if (prefs != null){
			try{
				// Music is on by default: an unset key reads as true, while a storage failure
				// reads as false and so reports music off for that call.
				return prefs.getBoolean(KEY_PLAY_MUSIC, true);
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return false;
	}
	
	public static void setPreferenceMusicON(boolean music){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putBoolean(KEY_PLAY_MUSIC, music);
				// The value is committed before returning, so the next getPreferenceMusicON call
				// anywhere in the app sees it.
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}	
	}
	
	public static Boolean getPreferenceEffectsON(){
		prefs = getPref();
		if (prefs != null){
			try{
				// Mirrors getPreferenceMusicON for sound effects but uses its own key, so music
				// and effects are toggled independently.
				return prefs.getBoolean(KEY_PLAY_EFFECTS, true);
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return false;
	}
	
	/**
	 * The parameter named music carries the effects setting and is written under KEY_PLAY_EFFECTS.
	 */
	public static void setPreferenceEffectsON(boolean music){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putBoolean(KEY_PLAY_EFFECTS, music);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}	
	}
	
	public static Boolean getPreferenceFacebookLogin(){
		prefs = getPref();
		if (prefs != null){
			try{
				// Login flags default to false, so an unset key and a failed read give the same
				// answer and callers cannot tell them apart.
				return prefs.getBoolean(KEY_FACEBOOK_LOGIN, false);
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return false;
	}
	
	/**
	 * Stores the Twitter button status under KEY_TWITTER_ON; getPreferenceButtonTwitter reads it
	 * back and returns false until it is first written.
	 */
	public static void setPreferenceButtonTwitter(boolean status){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putBoolean(KEY_TWITTER_ON, status);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static Boolean getPreferenceButtonTwitter(){
		prefs = getPref();
		if (prefs != null){
			try{
				return prefs.getBoolean(KEY_TWITTER_ON, false);
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return false;
	}
	
	
	public static void setPreferenceButtonFace(boolean status){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putBoolean(KEY_FACE_ON, status);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static Boolean getPreferenceButtonFace(){
		prefs = getPref();
		if (prefs != null){
			try{
				return prefs.getBoolean(KEY_FACE_ON, false);
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return false;
	}
	
	/**
	 * The setter is spelled Gplus and the getter GPlus, but both use KEY_GPLUS_ON, so they form
	 * one pair.
	 */
	public static void setPreferenceButtonGplus(boolean status){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putBoolean(KEY_GPLUS_ON, status);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static Boolean getPreferenceButtonGPlus(){
		prefs = getPref();
		if (prefs != null){
			try{
				return prefs.getBoolean(KEY_GPLUS_ON, false);
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return false;
	}
	
	
	/**
	 * Sits after the button accessors but pairs with getPreferenceFacebookLogin above through
	 * KEY_FACEBOOK_LOGIN.
	 */
	public static void setPreferenceFacebookLogin(boolean logged){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putBoolean(KEY_FACEBOOK_LOGIN, logged);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static Boolean getPreferenceTwitterLogin(){
		prefs = getPref();
		if (prefs != null){
			try{
				return prefs.getBoolean(KEY_TWITTER_LOGIN, false);
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return false;
	}
	
	/**
	 * Only the login flag is written; the Twitter username, id and OAuth values keep their stored
	 * values until their own setters change them.
	 */
	public static void setPreferenceTwitterLogin(boolean logged){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putBoolean(KEY_TWITTER_LOGIN, logged);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		
	}

	/**
	 * Stored under TOKEN_KEY ("UserToken"), which is separate from the Facebook and Twitter token
	 * keys.
	 */
	public static void setToken(String token){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(TOKEN_KEY, token);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static String getToken(){
		prefs = getPref();
		if (prefs != null){
			try{
				// Returns "" before any setToken call and after setToken(null), because a null put
				// removes the key; null means the storage was unavailable.
				return prefs.getString(TOKEN_KEY, ""); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	/**
	 * The use-terms entry is kept as a String, so a stored "" and an unset key both read back from
	 * getUseTerms as "".
	 */
	public static void setUseTerms(String token){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(USE_TERMS_KEY, token);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static String getUseTerms(){
		prefs = getPref();
		if (prefs != null){
			try{
				return prefs.getString(USE_TERMS_KEY, ""); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	/**
	 * KEY_USER_NAME is separate from the Facebook and Twitter usernames; each setter writes only
	 * its own key.
	 */
	public static void setUserName(String token){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(KEY_USER_NAME, token);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static String getUserName(){
		prefs = getPref();
		if (prefs != null){
			try{
				return prefs.getString(KEY_USER_NAME, ""); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	public static void setVideoShirtEntrance(String token){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(KEY_VIDEO_ENTRANCE, token);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static String getVideoShirtEntrance(){
		prefs = getPref();
		if (prefs != null){
			try{
				return prefs.getString(KEY_VIDEO_ENTRANCE, ""); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	/**
	 * Stored as a String rather than a boolean, so callers compare the returned text and must also
	 * handle null from a failed read.
	 */
	public static void setInstructions(String token){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(KEY_INSTRUCTIONS, token);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static String getInstructions(){
		prefs = getPref();
		if (prefs != null){
			try{
				return prefs.getString(KEY_INSTRUCTIONS, ""); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	/**
	 * The game result, shirt, badges, new-win and fair-play values are each stored as one String
	 * under its own key; any structure inside that string is left to the callers.
	 */
	public static void setGameResult(String token){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(KEY_GAME_RESULT, token);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static String getGameResult(){
		prefs = getPref();
		if (prefs != null){
			try{
				return prefs.getString(KEY_GAME_RESULT, ""); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	public static void setShirtWin(String token){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(KEY_SHIRT_WIN, token);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static String getShirtWin(){
		prefs = getPref();
		if (prefs != null){
			try{
				return prefs.getString(KEY_SHIRT_WIN, ""); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	public static void setBadgesWin(String token){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(KEY_BADGES_WIN, token);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	/**
	 * Returns the stored text unchanged; null comes only from the failure path, never from an
	 * unset key.
	 */
	public static String getBadgesWin(){
		prefs = getPref();
		if (prefs != null){
			try{
				return prefs.getString(KEY_BADGES_WIN, ""); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	public static void setNewWin(String token){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(KEY_NEW_WIN, token);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static String getNewWin(){
		prefs = getPref();
		if (prefs != null){
			try{
				return prefs.getString(KEY_NEW_WIN, ""); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	public static void setFairPlay(String token){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(KEY_FAIR_PLAY, token);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static String getFairPlay(){
		prefs = getPref();
		if (prefs != null){
			try{
				return prefs.getString(KEY_FAIR_PLAY, ""); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	/**
	 * Each call replaces the whole value under KEY_TOP_TEN, so callers must pass the complete
	 * entry rather than a change to it.
	 */
	public static void setTopTen(String token){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(KEY_TOP_TEN, token);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static String getTopTen(){
		prefs = getPref();
		if (prefs != null){
			try{
				return prefs.getString(KEY_TOP_TEN, ""); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	/**
	 * KEY_PUSH holds a String here; if another type were stored under key.push, getPush would
	 * throw ClassCastException, which is caught and turned into null.
	 */
	public static void setPush(String token){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(KEY_PUSH, token);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static String getPush(){
		prefs = getPref();
		if (prefs != null){
			try{
				return prefs.getString(KEY_PUSH, ""); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	/**
	 * Each call overwrites the registration id; passing null deletes it, so getRegistrationID then
	 * returns "".
	 */
	public static void setRegistrationID(String token){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putString(KEY_REGISTRATION_ID, token);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	/**
	 * An empty result means no id is stored; null means the preferences could not be read.
	 */
	public static String getRegistrationID(){
		prefs = getPref();
		if (prefs != null){
			try{
				return prefs.getString(KEY_REGISTRATION_ID, ""); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		return null;
	}
	
	/**
	 * The only int-valued entry in this class; it uses putInt and getInt, so its key must not be
	 * shared with any String setter.
	 */
	public static void setNotificationValue(int value){
		prefs = getPref();
		if (prefs != null){
			try{
				Editor prefsEditor = prefs.edit();
				prefsEditor.putInt(KEY_VALUE_NOTIFICATION, value);
				prefsEditor.commit();
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			} 
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
	}
	
	public static int getNotificationValue(){
		prefs = getPref();
		if (prefs != null){
			try{
				// An unset key reads as 0.
				return prefs.getInt(KEY_VALUE_NOTIFICATION, 0); 
			} catch (Exception ex){
				Util.PrintLog(TypeLog.E, Util.TAG, ex.getMessage(), ex);
			}
		} else {
			Util.PrintLog(TypeLog.E, Util.TAG, "Error in SharedPrefControll");
		}
		// Failure also yields 0, so a result of 0 can mean unset, an explicitly stored 0 or
		// unavailable storage, and the caller cannot tell these apart.
		return 0;
	}
	
}
