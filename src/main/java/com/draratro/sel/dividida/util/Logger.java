/*
 * Forwards debug and error messages to Android's log, each call gated by DEBUG_ENABLED; overloads
 * without a tag use the fixed TAG.
 */
package com.draratro.sel.dividida.util;

import android.util.Log;

public class Logger
{

	static boolean DEBUG_ENABLED = true;
	static String TAG = "TAGGG";


	public static void d(String log)
	{
		if (DEBUG_ENABLED) Log.d(TAG, log);
	}

	public static void d(String tag, String log)
	{
		if (DEBUG_ENABLED) Log.d(tag, log);
	}

	public static void d(String tag, String log, Throwable e)
	{
		if (DEBUG_ENABLED) Log.d(tag, log, e);
	}

	public static void d(String log, Throwable e)
	{
		if (DEBUG_ENABLED) Log.d(TAG, log, e);
	}

	public static void e(String log)
	{
		if (DEBUG_ENABLED) Log.e(TAG, log);
	}

	/**
	 * Unlike every other method here, this one is not static, so it needs a Logger instance.
	 */
	public void e(Throwable e)
	{
		if(DEBUG_ENABLED)Log.e(TAG,"Throwable:",e);
	}
	
	public static void e(String log, Throwable e)
	{
		if (DEBUG_ENABLED) Log.e(TAG, log, e);
	}

}
