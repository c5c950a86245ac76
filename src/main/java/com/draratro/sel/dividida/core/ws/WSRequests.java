/*
 * Debounces web-service requests from the UI. Each call cancels any request still waiting, waits
 * 100 ms on a Handler bound to the thread of the first call, and then starts a GetRequestUITask
 * unless the previous one is still running.
 */
package com.draratro.sel.dividida.core.ws;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.draratro.sel.dividida.util.ErrorUtil;
import com.draratro.sel.dividida.util.Util;

import java.util.List;

public class WSRequests {
	
	private Handler handler = null;
	private Runnable runnable = null;
	private GetRequestUITask task = null;
	
	public void requestGetWS(final Activity activity, final String url, final WSCallBack callback, final List<Parameter> parameters, final Boolean executeByGET) {
		
		try {
			// Removes the previous call's pending runnable, so of several calls within 100 ms only
			// the last one runs.
			if (handler != null && handler != null) 
				handler.removeCallbacks(runnable);
			
			GetRequestUITask.showError = true;
			runnable = new Runnable() {				
				@Override
				public void run() {
					if(task != null) {
						Util.PrintLog(Util.TypeLog.D, Util.TAG, "GetImobiliariaTelefonesUITask TaskStatus: " + task.getStatus()); 
						// A finished task is cleared. A task still running makes this run a no-op,
						// so this call's url and callback are dropped.
						if(task.getStatus() == AsyncTask.Status.FINISHED) 
							task = null;
					}
					if(task == null) {
						task = new GetRequestUITask(activity, url, callback, parameters, executeByGET, true, false);
						task.execute("");
					}
				}
			};
			
			if (handler == null)
				handler = new Handler();
			else
				handler.removeCallbacks(runnable);
			
			handler.postDelayed(runnable, 100);
			
			
		} catch(Exception ex) {
			ErrorUtil.treatWSException(activity, ex);
		}
	}

}
