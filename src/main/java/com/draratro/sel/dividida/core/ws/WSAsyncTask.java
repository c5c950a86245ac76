package com.draratro.sel.dividida.core.ws;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.util.Util;

/*****************************************
 *Base of the tasks whose result is a String (ListFriendsTwitter); same dialog handling as
 *WSAsyncTaskJSON.***************************************
 *****************************************************/
public abstract class WSAsyncTask extends AsyncTask<Object, Object, String> {
	
	/*****************************************
	 *Variables***************************************
	 *****************************************************/
	/**
	 *  Progress dialog of activity.
	 * 
	 */
	protected ProgressDialog dialog;
	protected boolean showActionbarProgress = false;

	/*****************************************
	 *Creates the default dialog for activity.***************************************
	 *****************************************************/
	protected void createDefaultDialog(Activity activity) {
		dialog = ProgressDialog.show(activity, "", activity.getString(R.string.progress_dialog_wait), true, true);
	}
	
	/*****************************************
	 *Function that dismiss the dialog if schecked, or else change the indeterminate actionbar progress visibility***************************************
	 *****************************************************/
	protected void dismissDialogOrActionBarProgress(Activity activity) {
		if(!showActionbarProgress) {
			Util.dismissDialog(dialog);
		} else {
			if (activity instanceof SherlockFragmentActivity) {
				SherlockFragmentActivity actParent = (SherlockFragmentActivity) activity;
				actParent.setSupportProgressBarIndeterminateVisibility(false);
			} else if (activity instanceof SherlockActivity) {
				SherlockActivity actParent = (SherlockActivity) activity;
				actParent.setSupportProgressBarIndeterminateVisibility(false);
			}
		}
	}

	/*****************************************
	 *Abstract function that will be overwritten, requesting server.
	 * @Param params Parameters for request
	 * @return String result of the request***************************************
	 *****************************************************/
	abstract protected String doInBackground(Object...params);
	
	/**
	 * Abstract function that will be overwritten, when receive the result
	 * @param String to implemented
	 * @return void	
	 */
	abstract protected void onPostExecute(String result);

}
