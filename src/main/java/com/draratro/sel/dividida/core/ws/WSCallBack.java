package com.draratro.sel.dividida.core.ws;

import org.json.JSONObject;

/*****************************************
 *Callback WebService***************************************
 *****************************************************/
public interface WSCallBack {

	/**
	 * Override by classes to read JSON and populate activity
	 * 
	 * @param JSONObject
	 * @return void	
	 */
	public void onResult(JSONObject result);
}
