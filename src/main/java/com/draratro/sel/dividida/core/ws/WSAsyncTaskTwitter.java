package com.draratro.sel.dividida.core.ws;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.util.Util;

import java.util.List;

import twitter4j.User;

public abstract class WSAsyncTaskTwitter extends AsyncTask<Object, Object, List<User>> {
	
	/**Shows or not the default dialog error, when exists an error in comunication server.*/
	public static final boolean showError = true;
	/*****************************************
	 *Variables***************************************
	 *****************************************************/
	/**
	 *  Progress dialog of activity.
	 * 
	 */
	protected ProgressDialog dialog;
	/**
	 *  Default code error for communication.
	 * 
	 */
	protected int errorCode = 0;
	
	protected boolean showActionbarProgress = false;

	/*****************************************
	 *Dialog with error message to alert the user (does nothing here)***************************************
	 *****************************************************/
	protected void showServerErrorAlert(Activity activity){
	}
	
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
	 * @return List<User> Twitter users resulting from the request***************************************
	 *****************************************************/
	abstract protected List<User> doInBackground(Object...params);
	
	/**
	 * Abstract function that will be overwritten, when receive the users
	 * @param List<User> to implemented
	 * @return void	
	 */
	abstract protected void onPostExecute(List<User> result);

}
