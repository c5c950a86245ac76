/*
 * Signs a user in to Twitter through twitter4j OAuth, keeping the tokens, user id, screen name and
 * login flag in SharedPrefController. loginToTwitter checks the flag and the network, then posts a
 * runnable that starts LoginTweetTask; the task gets a request token, saves it, and opens the
 * authentication URL in a browser. When the app is brought back with the callback URI,
 * verifyTwitterLogin hands the verifier to AcessTokenVerifier, which swaps the request token for
 * an access token and reports the outcome through a callback. The static twitter and requestToken
 * fields carry state between those two tasks, so login must run before verification. Hashtag
 * helpers, a three-tweet search and a friends-list logger share the same stored credentials.
 */
package com.draratro.sel.dividida.util.core.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.draratro.sel.dividida.util.ConnectionMonitor;
import com.draratro.sel.dividida.util.ErrorUtil;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterUtil {

    public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    public static final String TWITTER_CONSUMER_SECRET ="YOUR_TWITTER_CONSUMER_SECRET";
    /**
     * Three minutes in milliseconds: 3 * 60 * 1000 = 180000.
     */
    public static final int KEY_DURATION_ANIM = 3 * (60 * 1000); 
    
    
    // Preference Constants
    public static final String URL_TWITTER_AUTH = "auth_url";
    /**
     * Name of the query parameter that verifyTwitterLogin reads from the callback URI.
     */
    public static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
    public static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";

    // Twitter
    public static Twitter twitter;
    /**
     * Written by LoginTweetTask and read by AcessTokenVerifier, which must exchange the same
     * request token that produced the browser URL.
     */
    public static RequestToken requestToken;
    
    // Internal Use
    public static Handler handlerLoginTwitter = null; 

    /**
     * At most one login task is tracked; the runnable replaces it only after it reaches FINISHED.
     */
    public static LoginTweetTask taskLoginTwitter = null; 
    public static Runnable runnableLoginTwitter = null;
    

    /**
     * The stored access token is added only when signed in and it is non-null and non-empty (before
     * the sign-in ends, the stored token is the request token). Otherwise the configuration carries
     * just the consumer key and secret.
     */
    public static Configuration getConfiguration() {
        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
        builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
        
        if (isTwitterLoggedInAlready() && SharedPrefController.getPreferenceTwitterOauthToken() != null &&
                !SharedPrefController.getPreferenceTwitterOauthToken().equals("")) {
            builder.setOAuthAccessToken(SharedPrefController.getPreferenceTwitterOauthToken());
            builder.setOAuthAccessTokenSecret(SharedPrefController.getPreferenceTwitterOauthSecret());
        }

        return builder.build();
    }

    // Funcao que inicia a conexao/autenticacao com twitter
    public static void loginToTwitter(Activity act) {
        // Only the stored login flag is checked; if it is already set, a toast is shown and no
        // request is made.
        if (!TwitterUtil.isTwitterLoggedInAlready()) {
            // Verifica se existe conexao
            boolean connected = ConnectionMonitor.isNetworkAvailable();
            if (!connected) {
                // The quick availability check failed, so the activity-based check gets a second
                // chance before the lost-connection dialog is shown.
                connected = ConnectionMonitor.verifyNetworkAvailable(act);
            }
            if (connected) {
                TwitterUtil.requestLoginTwitterUITask(act);
            } else {
                // Avisar de ausencia de net
                ConnectionMonitor.showLostConnectionMessageDialog(act);
            }

        } else {
            Toast.makeText(act, "Já logado", Toast.LENGTH_LONG).show();
        }

    }

    
    /**
     * Debounces login requests: any pending runnable is removed before a new one is posted 100 ms
     * later. The Handler is created on the first call and is tied to that thread's Looper, so this
     * is expected to be called from the UI thread.
     */
    private static void requestLoginTwitterUITask(final Activity activity) {
        try {
            if(handlerLoginTwitter != null && runnableLoginTwitter != null){
                handlerLoginTwitter.removeCallbacks(runnableLoginTwitter);
            }
            
            runnableLoginTwitter = new Runnable() {

                @Override
                public void run() {
                    if(taskLoginTwitter != null) {
                        Util.PrintLog(Util.TypeLog.D, Util.TAG, "LoginTwitter TaskStatus: " + taskLoginTwitter.getStatus()); 
                        // A finished task is dropped so a new one can start; a task that is still
                        // pending or running blocks a second one, so repeated taps do not open two
                        // browser pages.
                        if(taskLoginTwitter.getStatus() == AsyncTask.Status.FINISHED) {
                            taskLoginTwitter = null;
                        }
                    }
                    
                    if(taskLoginTwitter == null && ConnectionMonitor.isNetworkAvailable()){
                        taskLoginTwitter = new LoginTweetTask(activity);
                        taskLoginTwitter.execute(activity);
                    }
                }
            };
            
            if(handlerLoginTwitter == null){
                handlerLoginTwitter = new Handler();
            } else {
                handlerLoginTwitter.removeCallbacks(runnableLoginTwitter);
            }
            // Efetuando o post.
            handlerLoginTwitter.postDelayed(runnableLoginTwitter, 100);
        } catch(Exception ex) {
            // Any failure while scheduling goes to ErrorUtil with the activity, not to the caller.
            ErrorUtil.treatWSException(activity, ex);
        }
    }

    
    
    /**
     * Obtem o request token e abre a URL de autenticacao do twitter
     *
     */
    static public class LoginTweetTask extends AsyncTask<Activity, String, RequestToken> {
        private Activity act;

        public LoginTweetTask(Activity a) {
            super();
            act = a;
        }

        @Override
        protected RequestToken doInBackground(Activity... params) {
            // Pega o config baseado nos keys
            TwitterFactory twitterFactory = new TwitterFactory(getConfiguration());
            // Kept in the static field so AcessTokenVerifier can reuse the instance that issued
            // the request token.
            twitter = twitterFactory.getInstance();

            try {
                // Tradicionalmente usa CALLBACK_URL para atribuir a que app
                // devera ser chamado o login do twitter.
                requestToken = twitter.getOAuthRequestToken(TWITTER_CALLBACK_URL);
                // The request token goes into the same preferences that later hold the access
                // token. Because the login flag is still false, getConfiguration does not attach
                // it as an access token.
                SharedPrefController.setPreferenceTwitterOauthToken(requestToken.getToken());
                SharedPrefController.setPreferenceTwitterOauthSecret(requestToken.getTokenSecret());

            } catch (Exception e) {
                // On failure the exception is logged and the method returns the static
                // requestToken as it stood before, which is null if none was ever obtained.
                if (!twitter.getAuthorization().isEnabled()) {
                    Log.i("TESTE", "OAuth consumer key/secret is not set.");
                }
                Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
            }
            return requestToken;
        }

        @Override
        protected void onPostExecute(RequestToken requestToken) {
            super.onPostExecute(requestToken);

            // With no token, nothing is opened and the user sees no browser page.
            if (requestToken != null) 
            {
                String requestTokkenURL = requestToken.getAuthenticationURL();
                // The reset flag is set by forceLogoutTwitter. The authentication URL already
                // carries the oauth_token query, so force_login joins it with "&" and makes
                // Twitter ask for credentials again.
                if(SharedPrefController.getPreferenceTwitterResetAccount())
                    requestTokkenURL += "&force_login=true";
                act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestTokkenURL)));
            }
        }
    }

    /**
     * The flag alone decides; the stored token is not checked.
     */
    public static boolean isTwitterLoggedInAlready() {
        return SharedPrefController.getPreferenceTwitterLogin();
    }

    /**
     * Only the flag and the tokens are cleared; the saved user id and screen name stay in
     * preferences.
     */
    public static void logoutFromTwitter() {
        // Limpa os dados do preference do application.
        SharedPrefController.setPreferenceTwitterLogin(false);
        SharedPrefController.setPreferenceTwitterOauthSecret(null);
        SharedPrefController.setPreferenceTwitterOauthToken(null);
    }

    /**
     * Reports true at once if the flag is set. Otherwise it reports false unless the activity's
     * intent carries a URI that starts with the callback URL; in that case the answer comes later
     * from AcessTokenVerifier on the UI thread.
     */
    public static void verifyTwitterLogin(Activity activity, final ListFriendsTwitter.TwitterCallbackBoolean callback) {
        if (!TwitterUtil.isTwitterLoggedInAlready()) {
            if (activity.getIntent() != null && activity.getIntent().getData() != null) {
                Uri uri = activity.getIntent().getData();
                if (uri != null && uri.toString().startsWith(TwitterUtil.TWITTER_CALLBACK_URL)) {
                    final String verifier = uri.getQueryParameter(URL_TWITTER_OAUTH_VERIFIER);
                    try {
                        AcessTokenVerifier accessTokenVerifier = new AcessTokenVerifier(verifier, callback);
                        accessTokenVerifier.execute("");
                    } catch (Exception e) {
                        Util.PrintLog(Util.TypeLog.E, Util.TAG,"Twitter Login Error" + e.getMessage(), e);
                        callback.callbackCall(false);
                    }
                } else {
                    callback.callbackCall(false);
                }
            } else {
                callback.callbackCall(false);
            }
        } else {
            callback.callbackCall(true);
        }
    }
    
    /**
     * Turns the verifier into an access token, saves the user id and screen name off the UI
     * thread, then stores the token and reports through the callback.
     */
    private static class AcessTokenVerifier extends AsyncTask<String, String, AccessToken> {
        private String verifier = null;
        ListFriendsTwitter.TwitterCallbackBoolean callback = null;

        public AcessTokenVerifier(String verifier, ListFriendsTwitter.TwitterCallbackBoolean callback) {
            super();
            this.verifier = verifier;
            this.callback = callback;
        }

        @Override
        protected AccessToken doInBackground(String... params) {
            AccessToken accessToken = null;
            try {
                // A callback URI without oauth_verifier gives a null verifier, so no request is
                // made and the callback gets false.
                if (verifier != null) {
                    // This uses the static twitter and requestToken left by LoginTweetTask. In a
                    // new process (the app was closed while the browser was open) they are made
                    // again from the request token that LoginTweetTask saved.
                    if (twitter == null) {
                        twitter = new TwitterFactory(getConfiguration()).getInstance();
                        requestToken = new RequestToken(SharedPrefController.getPreferenceTwitterOauthToken(), SharedPrefController.getPreferenceTwitterOauthSecret());
                    }
                    accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                    if (accessToken != null) {
                        long userID = accessToken.getUserId();
                        SharedPrefController.setPreferenceTwitterUserId(String.valueOf(userID));
                        // A second network call fetches the screen name. If it throws, the catch
                        // sets the token to null and the callback gets false, although the user id
                        // has already been saved.
                        User user = twitter.showUser(userID);
                        String username = user.getScreenName();
                        
                        SharedPrefController.setPreferenceTwitterLogin(true);
                        SharedPrefController.setPreferenceTwitterUserName(username);
                    }
                }
            } catch (TwitterException e) {
                Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
                accessToken = null;
            }
            return accessToken;
        }

        @Override
        protected void onPostExecute(AccessToken accessToken) {
            try {
                if (accessToken != null) {
                    // Replaces the saved request token with the access token; since the login flag
                    // is now true, getConfiguration attaches it to later requests.
                    SharedPrefController.setPreferenceTwitterOauthToken(accessToken.getToken());
                    SharedPrefController.setPreferenceTwitterOauthSecret(accessToken.getTokenSecret());
                    SharedPrefController.setPreferenceTwitterLogin(true);
                    // Clears the reset flag so the next login does not force a fresh Twitter
                    // sign-in.
                    SharedPrefController.setPreferenceTwitterResetAccount(false);
                    callback.callbackCall(true);
                } else {
                    callback.callbackCall(false);
                }

            } catch (Exception e) {
                Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
                callback.callbackCall(false);
            }
        }
    }


    public static final String TWITTER_CALLBACK_URL = "oauth://t4jsample2"; 

    /**
     * The trailing space lets text typed after the hashtag stay a separate word.
     */
    public static final String DIVIDIDA_HASH_TAG = "#Dividida ";

    /**
     * Null becomes an empty string; any other message is returned unchanged.
     */
    public static String formatMessageSize(String message) {
        return message == null ? "" : message;
    }

    public static String formatHashTag(String hashTag, String matchName) {
        return hashTag;
    }

    /**
     * Besides logging out, sets the reset flag so the next LoginTweetTask appends force_login to
     * the authentication URL.
     */
    public static void forceLogoutTwitter(Context context) {
        logoutFromTwitter();
        SharedPrefController.setPreferenceTwitterResetAccount(true);
    }

    /**
     * Returns at most the first three tweets of a single search page, in the order Twitter gave
     * them. An empty page gives an empty list, and any exception gives null. getConfiguration
     * attaches the stored access token only when the login flag is set.
     */
    public static List<twitter4j.Status> searchTwitts(String search) {

        twitter4j.conf.Configuration configuration = getConfiguration();
        TwitterFactory factory = new TwitterFactory(configuration);
        List<twitter4j.Status> statusList = null;
        try {
            statusList = null;
            Query query = new Query(search);
            QueryResult res = factory.getInstance().search(query);
            statusList = new ArrayList<twitter4j.Status>();

            Calendar tweetCal = Calendar.getInstance();

            for (twitter4j.Status status : res.getTweets()) {
                tweetCal.setTime(status.getCreatedAt());

                // The size is checked before adding, so with five results the first three are
                // added and the fourth pass returns. Two results yield a two-element list.
                if (statusList != null && statusList.size() == 3) {
                    return statusList;
                }
                statusList.add(status);
            }
            return statusList;
        } catch (Exception e) {
            Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
        }
        return null;
    }

    
    /**
     * Monta a hashtag com o nome da partida sem espacos; caso passe de 12 caracteres coloca vazio.
     * @param matchName
     * @return Vazio ou a hashtag com o nome da partida
     */
    public static String formatExtraHash(String matchName){
        String extraHash = "";
        // Only space characters are removed. For example, "Real Madrid" becomes "RealMadrid" (10
        // characters) and yields "#RealMadrid", while a 13-character name yields "".
        matchName = matchName.replaceAll(" ", "");

        if(matchName.length() <= 12){
            extraHash = "#" + matchName;
        }

        return extraHash;
    }

    /**
     * Uses the action bar title as the match name; a null title gives an empty hashtag.
     */
    public static String makeHashTagMatch(ActionBar ab) {

        String hash = "";

        if (ab.getTitle() != null) {
            hash = formatExtraHash(ab.getTitle().toString());
        }

        return hash;
    }

    public static void clearTextSocialField(EditText editMessage) {
        // Resets the field to the hashtag, trailing space included, rather than to an empty
        // string.
        editMessage.setText(TwitterUtil.DIVIDIDA_HASH_TAG);
        
    }
    
    public static void getFriendsList(Activity activity){
        // Starts the friends-list logger in the background; the activity argument is not passed to
        // it.
        new ListFriendssTwitter().execute();
        
        // The stored Twitter screen name is logged only when the Facebook login flag is false.
        if(!SharedPrefController.getPreferenceFacebookLogin()){
            String name = SharedPrefController.getPreferenceTwitterUsername();
            
            Log.i("TESTE", "nome ----> " + name);
        }
    }
    
    /**
     * Builds its own Twitter instance from the stored token instead of the static twitter field,
     * logs the name of each followed user, and returns "Result ok" on success or null if any
     * exception occurs.
     */
    static class ListFriendssTwitter extends AsyncTask<String, String, String>{

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            
            try {
                
                // A cursor of -1 asks twitter4j for the first page of friends, so only that page
                // is logged.
                long cursor = -1l;
                
                final ConfigurationBuilder builder = new ConfigurationBuilder();
                
                builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
                builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
                      
                    String access_token = SharedPrefController.getPreferenceTwitterOauthToken();
                    String access_token_secret = SharedPrefController.getPreferenceTwitterOauthSecret();
                    
                    AccessToken myToken = new AccessToken(access_token, access_token_secret);
                    
                    TwitterFactory factory = new TwitterFactory(builder.build());
                    
                    // passar myToken para recuperar a lista de amigos do proprio usuario
                    Twitter twitter = factory.getInstance(myToken);
                    
                    List<User> users = null;
                    
                    // Asks Twitter for the id of the account behind the stored token, so the list
                    // is that user's own friends.
                    long userId = twitter.getId();
                    
                    users = twitter.getFriendsList(userId, cursor);
                    
                    if(users != null){
                        for(User friend : users){
                            Log.i("TESTE", "NOME FRIEND: " + friend.getName());
                        }
                    };
                    
                    result = "Result ok";
                    
            } catch (Exception e) {
            }

            return result;
        }

        
    }


}
