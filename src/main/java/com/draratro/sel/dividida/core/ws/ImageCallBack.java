/*
 * Declares a one-method callback that delivers a Bitmap result, the image counterpart of
 * WSCallBack's JSONObject callback.
 */
package com.draratro.sel.dividida.core.ws;

import android.graphics.Bitmap;

/*****************************************
 *Image callback***************************************
 *****************************************************/
public interface ImageCallBack {
	
	public void onResult(Bitmap result);
	
}
