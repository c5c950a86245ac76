/*
 * Fetches one image over HTTP as an AsyncTask. doInBackground runs on a worker thread: it opens
 * the connection, follows up to MAX_REDIRECTS redirects by hand and decodes the body.
 * onPostExecute then passes the Bitmap to the callback on the UI thread. One connection variable
 * is reused across the redirect hops, and the finally block disconnects whichever connection is
 * open at the end.
 */
package com.draratro.sel.dividida.core.ws;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*****************************************
 *Downloads the image at urls[0] off the UI thread and hands the decoded Bitmap (null on any
 *failure) to the ImageCallBack on the UI thread.***************************************
 *****************************************************/
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

	/** Redirects followed at most (the Facebook picture URL answers with one). */
	private static final int MAX_REDIRECTS = 5;
	/**
	 * Connect and read timeout in milliseconds, so 15 s each; a slower server ends in an exception
	 * and a null result.
	 */
	private static final int TIMEOUT = 15000;

	private ImageCallBack callBack;
	/** Every caller passes false; no behaviour depends on it. */
	private boolean flag;

	public DownloadImageTask(ImageCallBack callBack, boolean flag) {
		this.callBack = callBack;
		this.flag = flag;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		if (urls == null || urls.length == 0 || urls[0] == null) {
			return null;
		}
		HttpURLConnection connection = null;
		try {
			URL url = new URL(urls[0]);
			// Redirects are followed by hand, because HttpURLConnection does not follow a
			// redirect that changes the protocol (http <-> https).
			for (int i = 0; i <= MAX_REDIRECTS; i++) {
				connection = (HttpURLConnection) url.openConnection();
				connection.setInstanceFollowRedirects(false);
				connection.setConnectTimeout(TIMEOUT);
				connection.setReadTimeout(TIMEOUT);
				int status = connection.getResponseCode();
				if (status >= 300 && status < 400 && connection.getHeaderField("Location") != null) {
					// The Location header may be relative; resolving it against the current URL
					// turns e.g. /pic.jpg into an absolute URL on the same host.
					url = new URL(url, connection.getHeaderField("Location"));
					connection.disconnect();
					connection = null;
					continue;
				}
				if (status != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = connection.getInputStream();
				try {
					// decodeStream returns null when the bytes are not a decodable image, and the
					// callback then receives that null.
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Reached after an exception, or when all six requests (i from 0 to MAX_REDIRECTS)
		// answered with a redirect.
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A null callback is allowed; the downloaded bitmap is then dropped.
		if (callBack != null) {
			callBack.onResult(result);
		}
	}
}
