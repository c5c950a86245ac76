/*
 * Shows a registration web page in a WebView and reacts when the page navigates to a success
 * callback that carries an app key. onCreate picks the start address from intent extras, ties a
 * progress bar and title to page loading, and loads that address. For every page start,
 * SonyRegisterClient checks for the callback, saves the key through SharedPrefController and
 * closes the activity. It also fetches the same address on a background thread. The success
 * dialog, if shown, either dismisses or opens the campaign site in a browser and closes.
 */
package com.draratro.sel.dividida.social;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SonyRegisterActivity extends Activity {

	/**
	 * Intent extra key for the register page address. It is read with getSerializableExtra and
	 * cast to String, so a non-String value under this key throws ClassCastException in onCreate.
	 */
	public static final String EXTRA_URL = "URL";

	/**
	 * Intent extra key for an address that, when present and non-empty, is loaded instead of the
	 * register page.
	 */
	public static final String LOAD_CALLBACK_URL = "LOAD_CALLBACK_URL";

	public static final String URL_VIBRAI_SITE="http://www.register.example/campaign/vibrai-secondstep";

	private WebView mWebView = null;

	private boolean mLoadLogin = false;

	private static final int DIALOG_REGISTER_SUCCESS = 1;

	/**
	 * Register page address, set in onCreate from EXTRA_URL or from the built-in default.
	 */
	public String URL_SONY_SERVER_REGISTER;
	private static final String URL_VIBRAI_SONY_LOGIN = "http://www.register.example/campaign/vibrai/retornoPsnPost";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sn_layout);

		try {
			AnalyticsUtil.sendPageView(this,
					TrackingScreenType.SCREEN_SOCIAL_FRIEDS.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// getSerializableExtra returns null when the key is absent. The default address is
		// therefore used only when the intent has no extras at all, not when it has other extras
		// but no EXTRA_URL.
		if (getIntent() != null && getIntent().getExtras() != null) {
			URL_SONY_SERVER_REGISTER = (String) getIntent().getSerializableExtra(EXTRA_URL);
		}else{
			URL_SONY_SERVER_REGISTER = "https://www.register.example/campaign/integracao/novoCadastroPsn";

		}


		final TextView loadingTitle = (TextView) findViewById(R.id.status_title);
		final ProgressBar loadingProgressBar = (ProgressBar) findViewById(R.id.loading_progressBar);

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new SonyRegisterClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
			   // The bar and title are hidden when a load reaches 100, so they are shown again
			   // when a later load starts below 100.
			   if(loadingProgressBar.getVisibility() == View.GONE && progress < 100){
				   loadingProgressBar.setVisibility(View.VISIBLE);
				   loadingTitle.setVisibility(View.VISIBLE);
			   }
			   loadingProgressBar.setProgress(progress);
			   if(progress == 100){
				   loadingProgressBar.setVisibility(View.GONE);
				   loadingTitle.setVisibility(View.GONE);
			   }
			}
			});

		boolean loadCallback = false;

		String url = null;

		Intent i = getIntent();
		// Example: an extra holding an empty value leaves loadCallback false, so the register
		// address is loaded. A non-empty value is loaded exactly as given.
		if (i.hasExtra(LOAD_CALLBACK_URL)) {
			url = i.getStringExtra(LOAD_CALLBACK_URL);
			if (url == null) {
				loadCallback = false;
			} else if (url.isEmpty()) {
				loadCallback = false;
			} else
				loadCallback = true;
		}
		StringBuffer b = null;

		if (loadCallback) {
			b = new StringBuffer(url);
		} else {
			if (mLoadLogin) {
				b = new StringBuffer(URL_VIBRAI_SONY_LOGIN);
			} else {
				b = new StringBuffer(URL_SONY_SERVER_REGISTER);
			}
		}
		mWebView.loadUrl(b.toString());
	}

	/**
	 * Clears the WebView cache, including disk files because of the true argument, and destroys
	 * the view. Nulling the field drops the reference to the destroyed view.
	 */
	protected void onDestroy() {
		super.onDestroy();
		mWebView.clearCache(true);
		mWebView.destroy();
		mWebView = null;
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		switch (id) {
		case DIALOG_REGISTER_SUCCESS:
			builder.setTitle("REGISTER_DIALOG_TITLE_SUCCESS_TXT");
			builder.setMessage("REGISTER_DIALOG_MSG_SUCCESS_TXT");

			builder.setPositiveButton("DIALOG_BUTTON_OK_TXT",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							callVibraiActivity(true);
						}
					});

			builder.setNegativeButton(
					"REGISTER_DIALOG_BUTTON_GOTO_WEB_TXT",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							callVibraiActivity(false);
							String token = "";

							// Opens the campaign site in an external app with an appkey query
							// parameter encoded by Uri.encode, then closes this activity.
							Intent vibrai_web_signup_intent = new Intent(
									Intent.ACTION_VIEW)

					.setData(Uri
							.parse(URL_VIBRAI_SITE
											+ "?appkey=" + Uri.encode(token)));
							startActivity(vibrai_web_signup_intent);
							SonyRegisterActivity.this.finish();
						}
					});

			return builder.create();
		}
		return builder.create();
	}

	private void callVibraiActivity(boolean loginOnly) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	private class SonyRegisterClient extends WebViewClient {

		/**
		 * Called for every navigation the WebView starts, including redirects to the app's own
		 * callback scheme.
		 */
		public void onPageStarted(WebView view, String urlConection,
				Bitmap favicon) {

			// The success callback carries the app key after "appkey="; store it and close
			boolean loginSEN = urlConection != null
					&& urlConection.startsWith("dividida://sucesso?");
			if (loginSEN) {

				// Example: for a callback ending in "?appkey=ABC", indexOf finds the key and the 7
				// characters of "appkey=" are skipped, leaving ABC. If "appkey=" is absent,
				// indexOf gives -1 and the substring starts at index 6.
				SharedPrefController.setToken(urlConection.substring(
						urlConection.indexOf("appkey=") + ("appkey=").length(),
						urlConection.length()));
				// finish only schedules the close, so the background fetch below still runs for
				// the callback address as well.
				SonyRegisterActivity.this.finish();
			}

			// The requests block, so they run off the UI thread.
			new Thread(new Runnable() {
				public void run() {
					try {

						// The first pass only opens a connection with a 3-second connect timeout
						// and does not read it. A null or malformed address, or any other failure,
						// is logged, and the GET below runs anyway.
						URL urlHttp = new URL(urlConection);
						URLConnection conexion = urlHttp.openConnection();
						conexion.setConnectTimeout(3000);
						conexion.connect();

					} catch (NullPointerException e) {
						Util.PrintLog(Util.TypeLog.E, Util.TAG, "" + e.toString());
					} catch (Exception e) {
						Util.PrintLog(Util.TypeLog.E, Util.TAG, "" + e.getMessage());

					}

					String csrf = "";
					HttpResponse response = null;
					// The second pass fetches the same address with Apache HttpClient. The body is
					// read only for status 200 and is printed to standard output. Failures are
					// logged and end the thread.
					HttpGet httpGet = new HttpGet(urlConection);
					try {

						HttpClient client = new DefaultHttpClient();
						response = client.execute(httpGet);
						StatusLine statusLine = response.getStatusLine();
						int statusCode = statusLine.getStatusCode();
						csrf = "";
						if (statusCode == 200) {

							HttpEntity entity = response.getEntity();
							if (entity != null) {

								InputStream content = entity.getContent();
								csrf = convertToString(content);

							}

						}

						System.out.println(csrf);
					} catch (NullPointerException e) {
						Util.PrintLog(Util.TypeLog.E, Util.TAG, "" + e.toString());
					} catch (Exception e) {

						Util.PrintLog(Util.TypeLog.E, Util.TAG, "" + e.getMessage());
					}
				}
			}).start();

		}

		/**
		 * Reads the stream line by line with the default charset and appends a newline after each
		 * line, so a non-empty result always ends with one. An IOException stops reading, and the
		 * text gathered so far is returned.
		 */
		public String convertToString(InputStream stream) {

			StringBuffer strb = new StringBuffer();
			BufferedReader buffer = new BufferedReader(new InputStreamReader(
					stream));
			String temp;
			try {

				while ((temp = buffer.readLine()) != null) {
					strb.append(temp + "\n");
				}

			} catch (NullPointerException e) {
				Util.PrintLog(Util.TypeLog.E, Util.TAG, "" + e.toString());
			} catch (IOException e) {
				Util.PrintLog(Util.TypeLog.E, Util.TAG, "" + e.getMessage());
			}

			return strb.toString();
		}

	}

	String urlOld = "";

}
