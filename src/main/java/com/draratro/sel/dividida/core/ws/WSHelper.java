/*
 * Sends requests to the game server with HttpURLConnection. The public methods build a URL and a
 * body, either form-encoded or JSON, and all of them end in post. post writes the body, reads the
 * whole answer and parses it. Each call opens and closes its own connection, so calls share no
 * state.
 */
package com.draratro.sel.dividida.core.ws;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Blocking HTTP calls to the game server; run them off the UI thread. Every call POSTs, reads the
 * body as UTF-8 and returns it as a JSON object. A failed transfer or an error status throws an
 * IOException, and a body that is not a JSON object throws a JSONException.
 */
public class WSHelper {

	private static final String CHARSET = "UTF-8";

	/**
	 * Form POST to the server's base URL (string ws_base_url) followed by the relative path.
	 */
	public static JSONObject restJsonRequest(String relativePath, List<NameValuePair> parameters) throws Exception {
		// relativePath is appended exactly as given, so whether it starts with a slash must match
		// how ws_base_url ends.
		return restJsonRequestCadastro(baseUrl() + relativePath, parameters);
	}

	/**
	 * Form POST to the URL as given.
	 */
	public static JSONObject restJsonRequestCadastro(String absoluteUrl, List<NameValuePair> parameters) throws Exception {
		StringBuilder form = new StringBuilder();
		for (NameValuePair pair : parameters) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(pair.getName(), CHARSET));
			form.append('=');
			// A null value is sent as an empty field, e.g. name=&x=1; URLEncoder turns spaces into
			// '+'.
			form.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), CHARSET));
		}
		return post(absoluteUrl, "application/x-www-form-urlencoded; charset=UTF-8", form.toString());
	}

	/**
	 * POST of the JSON object as the body to the base URL followed by the relative path.
	 */
	public static JSONObject restJsonRequestByGET(String relativePath, JSONObject body) throws Exception {
		// Sent as a POST like every call here; body must not be null, because toString is called
		// on it.
		return post(baseUrl() + relativePath, "application/json; charset=UTF-8", body.toString());
	}

	private static String baseUrl() {
		// Looked up in the string resources through the Applic singleton on every call.
		return Applic.getInstance().getString(R.string.ws_base_url);
	}

	private static JSONObject post(String url, String contentType, String body) throws Exception {
		byte[] bytes = body.getBytes(CHARSET);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			connection.setRequestProperty("Accept", "application/json");
			// The Content-Length comes from the encoded byte count, not from the character count;
			// for example 'é' counts as two bytes.
			connection.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			// Throws IOException for an error status (4xx/5xx).
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int read;
				while ((read = in.read(chunk)) != -1) {
					buffer.write(chunk, 0, read);
				}
				// The body is decoded only after it is fully buffered, so a multi-byte UTF-8
				// character split across two 4096-byte chunks still decodes correctly.
				return new JSONObject(new String(buffer.toByteArray(), CHARSET));
			} finally {
				in.close();
			}
		} finally {
			// Runs even when writing, reading or parsing throws, so the connection is released on
			// every path.
			connection.disconnect();
		}
	}
}
