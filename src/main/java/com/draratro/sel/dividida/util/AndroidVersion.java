/*
 * A single static check that compares the running API level with HONEYCOMB_MR2, needing no
 * instance or context.
 */
package com.draratro.sel.dividida.util;

import android.os.Build;

/**
 * Checks of the platform version the app runs on.
 */
public class AndroidVersion {

	/** True from Android 3.2 (API 13) on. */
	public static boolean isHoneycombMr2OrHigher() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
	}
}
