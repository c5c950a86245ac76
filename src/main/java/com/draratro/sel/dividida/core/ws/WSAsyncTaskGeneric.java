package com.draratro.sel.dividida.core.ws;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.util.Util;

public abstract class WSAsyncTaskGeneric<W,U,T> extends AsyncTask<W,U,T> {
	
	/**Shows or not the default dialog error, when exists an error in comunication server.*/
	public static boolean showError = true;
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
	
	public boolean showActionbarProgress = false;

	/*****************************************
	 *Dialog with error message to alert the user***************************************
	 *****************************************************/
	protected void showServerErrorAlert(Activity activity){
		Util.showDialog(activity,
				activity.getString(R.string.generic_alert_warn), activity.getString(R.string.forget_result_notOk));
	}
	
	/*****************************************
	 *Creates the default dialog for activity.***************************************
	 *****************************************************/
	protected void createDefaultDialog(Activity activity) {
		if(activity!=null){
			dialog = ProgressDialog.show(activity, "", activity.getString(R.string.progress_dialog_wait), true, true);
			dialog.setCancelable(false);
		}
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
	 *Function that shows the indeterminate actionbar progress***************************************
	 *****************************************************/
	protected void initActionBarProgress(Activity activity) {
		if (activity instanceof SherlockFragmentActivity) {
			((SherlockFragmentActivity) activity).setSupportProgressBarIndeterminateVisibility(true);
		} else if (activity instanceof SherlockActivity) {
			((SherlockActivity) activity).setSupportProgressBarIndeterminateVisibility(true);
		}
	}
	/*****************************************
	 *Abstract function that will be overwritten, requesting server.
	 * @Param params parameters for request
	 * @return T the object***************************************
	 *****************************************************/
	abstract protected T doInBackground(W...params);
	
	/**
	 * Abstract function that will be overwritten, when receive the result
	 * @param T the object
	 * @return void	
	 */
	abstract protected void onPostExecute(T result);

}
