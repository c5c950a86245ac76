/*
 * Produces round avatar bitmaps. It first paints a filled circle on a transparent square canvas,
 * then draws the centred square of the source through that circle.
 */
package com.draratro.sel.dividida.core.ws;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/*****************************************
 *Image helpers for the avatars.***************************************
 *****************************************************/
public class ImageUtil {

	/**
	 * Crops the bitmap to the largest centred circle; the corners are transparent. The result is
	 * a new square bitmap whose side is the smaller side of the source.
	 */
	public static Bitmap getCircularBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setFilterBitmap(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);

		// SRC_IN keeps the bitmap's pixels only where the circle was painted, so everything
		// outside the circle stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Example: for a 200x100 source, size is 100, left is 50 and top is 0, so the middle
		// 100x100 square is drawn.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Rect src = new Rect(left, top, left + size, top + size);
		Rect dst = new Rect(0, 0, size, size);
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
