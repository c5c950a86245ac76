/*
 * Holds only the context it is given; it has no other state and no methods beyond its constructor.
 */
package com.draratro.sel.dividida.util;

import android.content.Context;

/**
 * Image loader kept by the list adapters. The adapters only construct it (with the application
 * context); their pictures are loaded by core.ws.DownloadImageTask and cached in Applic.
 */
public class ImageLoader {

	private Context context;

	public ImageLoader(Context context) {
		this.context = context;
	}
}
