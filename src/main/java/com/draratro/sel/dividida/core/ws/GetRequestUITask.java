/*
 * Runs one web-service call on a background thread and passes the JSON reply to a WSCallBack on
 * the UI thread. The constructor shows progress before execution: a non-cancelable dialog, or the
 * Sherlock action-bar spinner. doInBackground picks a WSCommands method from the three-state
 * executeByGET. onPostExecute calls the callback, hides progress, and reacts to "badge" and "code"
 * fields. When the result is null it instead shows a server-error alert, controlled by the static
 * showError flag shared by all WSAsyncTaskGeneric tasks.
 */
package com.draratro.sel.dividida.core.ws;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.util.ErrorUtil;
import com.draratro.sel.dividida.util.Util;

import java.util.List;

import org.json.JSONObject;

public class GetRequestUITask extends WSAsyncTaskGeneric<Object, Void, JSONObject> {

	/*****************************************
	 *Variables***************************************
	 *****************************************************/
	private String command;
	private List<Parameter> params;
	private Activity activity;
	private WSCallBack callback;
	/**
	 * null selects requestWSCadastro, false selects requestWS, and true selects requestWSByGET.
	 */
	private Boolean executeByGET = null;
	/**
	 * Control to show dialogs (or actionbar progress)
	 */
	private boolean isFirstRun = true;

	/*****************************************
	 *Constructor***************************************
	 *****************************************************/
	public GetRequestUITask(Activity activity, String command, WSCallBack callback, List<Parameter> params,
								Boolean executeByGET, boolean isFirstRun, boolean showActionbarProgress) {
		this.command = command;
		this.params = params;
		this.activity = activity;
		this.executeByGET = executeByGET;
		this.isFirstRun = isFirstRun;
		this.callback = callback;
		this.showActionbarProgress = showActionbarProgress;
		
		// Progress is shown only when isFirstRun is true. With showActionbarProgress set, only
		// Sherlock activities get a spinner; any other activity shows no progress.
		if(this.isFirstRun) {
			if(!showActionbarProgress) {
				createDefaultDialog(activity);
				// The dialog is also handed to Util.registerDialog.
				Util.registerDialog(dialog);
			} else if(activity instanceof SherlockFragmentActivity) {
				SherlockFragmentActivity actParent = (SherlockFragmentActivity) activity;
				actParent.setSupportProgressBarIndeterminateVisibility(true);
			} else if(activity instanceof SherlockActivity) {
				SherlockActivity actParent = (SherlockActivity) activity;
				actParent.setSupportProgressBarIndeterminateVisibility(true);
			} else if(activity instanceof FragmentActivity) {
			}
			this.isFirstRun = false;
		}
	}

	/*****************************************
	 *Do JSON request***************************************
	 *****************************************************/
		@Override
		protected JSONObject doInBackground(Object... arg0) {
			JSONObject result = null;
			// Any exception becomes an errorCode through ErrorUtil and leaves result null, which
			// onPostExecute treats as failure.
			errorCode = 0;
			try {
				if(executeByGET == null) {
					result = WSCommands.requestWSCadastro(command, params);
				} else if(!executeByGET) {
					result = WSCommands.requestWS(command, params);				
				} else {
					result = WSCommands.requestWSByGET(command, params);
				}
			} catch (Exception e) {
				errorCode = ErrorUtil.treatWSException(activity, e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// The callback is reached only with a non-null result, so implementers never see null
			// from this task.
			if(result != null){
				try {
					callback.onResult(result);

					// The finally block dismisses again, so progress is hidden even when the
					// callback or the field checks throw.
					dismissDialogOrActionBarProgress(activity);
					
					// Only a non-zero Integer badge is forwarded. For example, badge 3 calls
					// request(3), while badge 0 or a string "3" is skipped.
					if(result.has("badge") && (result.get("badge") instanceof Integer) && result.getInt("badge") != 0){
						Applic.getInstance().request(result.getInt("badge"));
					}
					
					if(result.has("code") && result.getString("code").equals("40")) {
						Applic.getInstance().fortyCode();
					}
				} catch (Exception ex) {
					Util.PrintLog(Util.TypeLog.E, Util.TAG, ex.getMessage(), ex);
					// A failure while handling the reply cancels the task after logging.
					cancel(true);
				} finally {
					try {
						dismissDialogOrActionBarProgress(activity);
					} catch (Exception ex) {
						Util.PrintLog(Util.TypeLog.E, Util.TAG, ex.getMessage(), ex);
					}
				}
			} else {
				dismissDialogOrActionBarProgress(activity);
				// Because showError is static and set to false after the first alert, later failed
				// requests from any task show no alert until something sets it back to true.
				if(showError) {
					showServerErrorAlert(activity);
					showError = false;
				}
			}
		}
}
