/*
 * Runs a Twitter OAuth sign-in inside a WebView and reports the outcome to a TwitterRequest looked
 * up by id. onCreate fetches a request token in a background task and then loads that token's
 * authentication URL. TwitterClient checks every page start for an oauth_verifier parameter,
 * exchanges it for an access token and passes the token and secret to the request before
 * finishing. The request id arrives as the REQ_ID extra and is carried across recreation through
 * the saved state. Request-token failures show an error dialog, and onDestroy reports null to a
 * request that was never answered and clears the web cookies.
 */
package com.draratro.sel.dividida.util.core.social;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.util.Logger;
import com.draratro.sel.dividida.util.RequestManager;
import com.draratro.sel.dividida.util.TwitterRequest;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterActivity extends Activity {

    /**
     * Id passed to showDialog, which reaches onCreateDialog.
     */
    private static int ERROR_DIALOG = 1;
    /**
     * Receives the login result exactly once; it is set to null after reporting so that onDestroy
     * does not report a second time.
     */
    private TwitterRequest mReq = null;
    private Twitter mTwitter;
    private WebView mWebView = null;
    /**
     * Created in onCreate on the UI thread, so runnables posted from background tasks run on that
     * thread.
     */
    private Handler mHandler;

    /**
     * Posted from doInBackground because dialogs must be shown from the UI thread.
     */
    private Runnable showErrorDialog = new Runnable() {
        public void run() {
            showDialog(ERROR_DIALOG);
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sn_layout);

        mHandler = new Handler();

        // TITLE AND PROGRESSBAR FOR PAGE LOADING
        final TextView mLoadingTitle = (TextView) findViewById(R.id.status_title);
        final ProgressBar mLoadingProgressBar = (ProgressBar) findViewById(R.id.loading_progressBar);

        // TWITTER SIGN IN - WEB VIEW
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new TwitterClient());
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {

                // Shows the bar again when a new page starts loading after an earlier one reached
                // 100.
                if ((mLoadingProgressBar.getVisibility() == View.GONE) && (progress < 100)) {
                    mLoadingProgressBar.setVisibility(View.VISIBLE);
                    mLoadingTitle.setVisibility(View.VISIBLE);
                }

                mLoadingProgressBar.setProgress(progress);

                // A load counts as finished only when progress is exactly 100, and then the bar
                // and title are hidden.
                if (progress == 100) {
                    mLoadingProgressBar.setVisibility(View.GONE);
                    mLoadingTitle.setVisibility(View.GONE);
                }
            }

        });

        String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
        String CONSUMER_SECRET_KEY = "YOUR_CONSUMER_SECRET";

        TwitterFactory tf = new TwitterFactory();
        mTwitter = tf.getInstance();
        mTwitter.setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET_KEY);

        new AsyncTask<Void, Void, RequestToken>() {

            @Override
            protected RequestToken doInBackground(Void... params) {
                RequestToken requestToken = null;

                try {
                    // Network call, which is why it runs in doInBackground rather than on the UI
                    // thread.
                    requestToken = mTwitter.getOAuthRequestToken();
                } catch (TwitterException e) {
                    mHandler.post(showErrorDialog);

                    // Clears any stored web login so that the next attempt starts with a fresh
                    // sign-in page.
                    CookieSyncManager.createInstance(TwitterActivity.this);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookie();
                    Logger.e("could not created requestToken" + requestToken, e);
                }

                return requestToken;
            }

            @Override
            protected void onPostExecute(RequestToken result) {
                // -1 is the default when the intent has no REQ_ID extra, and in that case no
                // request is looked up.
                int reqId = getIntent().getIntExtra("REQ_ID", -1);
                if (reqId != -1) {
                    RequestManager reqMng = new RequestManager();
                    mReq = (TwitterRequest) reqMng.getRequest(reqId);
                }

                if (result != null) {
                    mReq = (TwitterRequest) new RequestManager().getRequest(reqId);
                    // The WebView opens the sign-in page, and TwitterClient then watches the
                    // redirects that follow.
                    mWebView.loadUrl(result.getAuthenticationURL());
                }

            }
        }.execute();

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialogBuilder.setTitle("DIALOG_TITLE_ERROR_TXT");
        alertDialogBuilder.setMessage("DIALOG_MSG_SN_ERROR_TXT");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("DIALOG_BUTTON_OK_TXT", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });

        return alertDialogBuilder.create();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Still set only if no verifier was handled, so the request learns that the login ended
        // without a result.
        if (mReq != null) {
            mReq.loginFinished(null);
            mReq = null;
        }

        // CLEAR THE WEB SESSION COOKIES
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        mTwitter = null;

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mReq != null) {
            // Saves only the id, since the request itself is looked up again through
            // RequestManager on restore.
            outState.putInt("TWITTER_LOGIN_ID", mReq.getRequestId());
        }
        super.onSaveInstanceState(outState);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            // getInt returns 0 when the key is absent, which happens when no request was set at
            // save time.
            int reqId = savedInstanceState.getInt("TWITTER_LOGIN_ID");
            RequestManager reqMng = new RequestManager();
            mReq = (TwitterRequest) reqMng.getRequest(reqId);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    private class TwitterClient extends WebViewClient {

        /*
         * (non-Javadoc)
         * 
         * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String,
         * android.graphics.Bitmap)
         */
        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {

            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    String keyword = "oauth_verifier=";
                    int index = url.indexOf(keyword);
                    // The verifier is everything after the keyword up to the end of the URL, so
                    // for a URL ending in oauth_verifier=abc it is abc.
                    if (index > -1) { // LOGIN COMPLETE
                        String verifier = url.substring(index + keyword.length(), url.length());
                        String authToken = null;
                        String authTokenSecret = null;
                        try {
                            // Uses the request token held in mTwitter from onCreate to get the
                            // access token, which makes this another network call in the
                            // background.
                            AccessToken accessToken = mTwitter.getOAuthAccessToken(verifier);
                            authToken = accessToken.getToken();
                            authTokenSecret = accessToken.getTokenSecret();
                        } catch (TwitterException e) {
                            Logger.e("It was not possible create AccessToken by oauth_verifier= " + verifier);
                        }

                        if (mReq != null) {
                            if (authToken != null && authTokenSecret != null) {
                                // Token and secret are joined with a percent sign, so token t1 and
                                // secret s1 give t1%s1.
                                mReq.loginFinished(authToken + "%" + authTokenSecret);
                            } else {
                                // An empty string tells the request that the exchange failed,
                                // while null (from onDestroy) tells it that no login finished.
                                mReq.loginFinished("");
                            }
                            mReq = null;
                        }
                        finish();
                    }

                    return null;
                }

            }.execute();

        }
    }

}
