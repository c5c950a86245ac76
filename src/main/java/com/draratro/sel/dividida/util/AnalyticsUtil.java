package com.draratro.sel.dividida.util;

import android.content.Context;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public class AnalyticsUtil {

	// Chave referente ao smartphone
	public static String KEY_SMARTPHONE = "/android/smartphone/";
	// instÃ¢ncia do googleAnalytic
	private static GoogleAnalytics mGaInstance;
	// instÃ¢ncia do tracker do googleAnalytic
	private static Tracker mGaTracker;
	// instÃ¢ncia do contexto
	private static Context context = null;
	// diretÃ³rio de track da aplicaÃ§Ã£o
	private static String device = null;

	// inicia o tracker
	private static void start(Context c) {
		// Failures are only printed; mGaTracker then keeps whatever it held, so callers check it
		// for null before sending.
		try {
			context = c;
			device = KEY_SMARTPHONE;
			if (mGaInstance == null) {
				mGaInstance = GoogleAnalytics.getInstance(c);
			}
			mGaTracker = mGaInstance.getTracker("UA-00000000-0");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void stop() {
		try {
			if (mGaTracker != null) {
				mGaTracker.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rastreia as Visitas nas Views com a variÃ¡vel keyPage
	 * 
	 * @param context
	 * @param keyPage
	 */
	public static void sendPageView(Context context, String keyPage) {
		try {
			GoogleAnalytics myInstance = GoogleAnalytics.getInstance(context);
			myInstance.setDebug(true);

			Tracker tracker = myInstance.getTracker("UA-00000000-0");

			tracker.setStartSession(true);
			tracker.sendView(keyPage);
			GAServiceManager.getInstance().dispatch();

		} catch (Exception ex) {
			ErrorUtil.treatWSException(ex);
		} finally {
			stop();
		}
	}

	/**
	 * Rastreia as Visitas nas Views com a variÃ¡vel keyPage
	 * 
	 * @param context
	 * @param keyPage
	 */
	public static void sendPageView(Context context, String keyPage,
			String keyTag) {
		// A null or empty tag returns before start, so nothing is sent and stop is not called.
		if (keyTag == null || "".equals(keyTag)) {
			return;
		}
		try {
			start(context);
			// Returning here still runs the finally block, so stop is called even when nothing is
			// sent.
			if (!ConnectionMonitor.isNetworkAvailable()
					|| mGaTracker == null) {
				return;
			}

			// limpa o caracteres especiais, troca por espa√ßo
			// e limpa o espa√ßo

			String page = keyPage.replace("[###]", keyTag.toLowerCase());
			// Spaces are removed after replaceSpecial, so a tag "Time A" ends as "timea" after the
			// /android/smartphone/ prefix.
			mGaTracker.sendView(device
					+ StringUtil.replaceSpecial(page).replace(" ", ""));
		} catch (Exception ex) {
			ErrorUtil.treatWSException(ex);
		} finally {
			stop();
		}

	}

	/**
	 * Rastreia as Visitas nas Views com a variÃ¡vel keyPage
	 * 
	 * @param context
	 * @param keyPage
	 */
	public static void sendPageView(Context context, String keyPage,
			String keyTag1, String keyTag2, String keyTag3) {

		// All three tags must be non-null and non-empty; if any one fails, nothing is sent.
		if (keyTag1 == null || "".equals(keyTag1) || keyTag2 == null
				|| "".equals(keyTag2) || keyTag3 == null
				|| "".equals(keyTag3)) {
			return;
		}
		try {
			start(context);
			if (!ConnectionMonitor.isNetworkAvailable()
					|| mGaTracker == null) {
				return;
			}

			// limpa o caracteres especiais, troca por espa√ßo
			// e limpa o espa√ßo
			String page = keyPage.replace("[###]", keyTag1.toLowerCase());
			page = page.replace("[##]", keyTag2.toLowerCase());
			page = page.replace("[#]", keyTag3.toLowerCase());
			mGaTracker.sendView(device
					+ StringUtil.replaceSpecial(page).replace(" ", ""));
		} catch (Exception ex) {
			ErrorUtil.treatWSException(ex);
		} finally {
			stop();
		}
	}

	/**
	 * Rastreia os Eventos da aplicaÃ§Ã£o
	 * 
	 * @param context
	 * @param pageId
	 */
	public static void sendEvent(Context context, String pageId) {
		// Unlike sendPageView, nothing is caught here, so exceptions reach the caller. The event
		// uses pageId as both category and label, with the action "command-starts" and a null
		// value.
		GoogleAnalytics myInstance = GoogleAnalytics.getInstance(context);
		myInstance.setDebug(true);

		Tracker tracker = myInstance.getTracker("UA-00000000-0");

		tracker.setStartSession(true);
		tracker.sendEvent(pageId, "command-starts", pageId, null);
		GAServiceManager.getInstance().dispatch();
	}
}
