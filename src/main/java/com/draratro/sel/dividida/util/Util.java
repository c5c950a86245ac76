/*
 * Static helpers shared across screens, with two pieces of shared state: the wait dialog that
 * createDefaultDialog stores, and the registered request dialog, which dismissDialog clears when
 * it closes that same dialog. The dialog methods touch windows and so belong on the UI thread;
 * both log overloads route through a switch on TypeLog.
 */
package com.draratro.sel.dividida.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.draratro.sel.dividida.R;

/**
 * Shared helpers: the log tag and log call, the broadcast that closes the other screens, the
 * wait dialog and the plain message dialog, and the mirror of a shirt layer.
 */
public class Util {

	/** Log tag, also the tag of the app's notifications. */
	public static final String TAG = "Dividida";

	/** Broadcast action that asks the open screens to close themselves. */
	public static final String CLOSE_OTHER_ACTIVITYS = "com.draratro.sel.dividida.CLOSE_OTHER_ACTIVITYS";

	/** The wait dialog made by createDefaultDialog. */
	public static ProgressDialog dialog;

	/** The last dialog handed to registerDialog, until it is dismissed. */
	private static ProgressDialog registeredDialog;

	public enum TypeLog {
		D, E, I, W
	}

	/**
	 * A null message is logged as "null".
	 */
	public static void PrintLog(TypeLog type, String tag, String msg) {
		// E, and any value not matched above, goes to Log.e through the default branch.
		String text = String.valueOf(msg);
		switch (type) {
		case D:
			Log.d(tag, text);
			break;
		case I:
			Log.i(tag, text);
			break;
		case W:
			Log.w(tag, text);
			break;
		default:
			Log.e(tag, text);
			break;
		}
	}

	/**
	 * Same routing as the three-argument form, with the throwable's stack trace added by Log.
	 */
	public static void PrintLog(TypeLog type, String tag, String msg, Throwable t) {
		String text = String.valueOf(msg);
		switch (type) {
		case D:
			Log.d(tag, text, t);
			break;
		case I:
			Log.i(tag, text, t);
			break;
		case W:
			Log.w(tag, text, t);
			break;
		default:
			Log.e(tag, text, t);
			break;
		}
	}

	/**
	 * Keeps the dialog of a running request; null is accepted and does nothing.
	 */
	public static void registerDialog(ProgressDialog progressDialog) {
		if (progressDialog != null) {
			// Only one dialog is remembered; registering another replaces the reference without
			// dismissing the first.
			registeredDialog = progressDialog;
		}
	}

	/**
	 * Dismisses the dialog when it is showing. Null, or a dialog whose screen is already gone, is
	 * left alone.
	 */
	public static void dismissDialog(ProgressDialog progressDialog) {
		if (progressDialog == null) {
			return;
		}
		// Uses an identity comparison: the registered reference is dropped only when this exact
		// dialog is the one being closed. It is dropped before the dismiss, so a failed dismiss
		// still clears it.
		if (progressDialog == registeredDialog) {
			registeredDialog = null;
		}
		try {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
			// The window of the dialog's screen was already removed.
			PrintLog(TypeLog.W, TAG, e.getMessage());
		}
	}

	/**
	 * Shows the modal wait dialog and keeps it in dialog.
	 */
	public static void createDefaultDialog(Activity activity) {
		// Indeterminate and not cancelable, so Back does not close it; it stays open until a
		// dismiss call reaches Util.dialog.
		dialog = ProgressDialog.show(activity, "", activity.getString(R.string.progress_dialog_wait), true, false);
	}

	/**
	 * A message with a title and one OK button. Nothing is shown for a finishing screen.
	 */
	public static void showDialog(Activity activity, String title, String message) {
		// A finishing screen's window may be going away, so the message is dropped instead; the
		// null OK listener just closes the dialog.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}

	/**
	 * A left-right mirrored copy of the drawable (null gives null). A bitmap drawable is copied
	 * from its bitmap, so a colour filter set on the view stays with the view; other drawables are
	 * drawn into a bitmap first.
	 */
	public static Drawable mirrorImage(Context context, Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		Bitmap source;
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			source = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Drawables without an intrinsic size report -1, so the minimum of 1 keeps
			// createBitmap from getting a zero or negative size.
			int width = Math.max(1, drawable.getIntrinsicWidth());
			int height = Math.max(1, drawable.getIntrinsicHeight());
			source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(source);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
		}
		Matrix matrix = new Matrix();
		// Scaling x by -1 flips left to right, and createBitmap moves the result back to 0,0, so a
		// 40x30 source yields a 40x30 mirror.
		matrix.preScale(-1, 1);
		// The filter flag smooths the transformed pixels; the source bitmap is not modified.
		Bitmap mirrored = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		return new BitmapDrawable(context.getResources(), mirrored);
	}
}
