package com.draratro.sel.dividida.util;

import android.os.AsyncTask;
import android.util.SparseArray;

/**
 * Class to manage requests concurrently
 * 
 */
public class RequestManager {

	public static final int MAX_LIMIT_CLEAN = 200;

	/**
	 * Static, so every RequestManager instance shares one map, keyed by request id. SparseArray is
	 * not thread-safe and the worker and UI threads both use it, so every access holds its lock.
	 */
	private static final SparseArray<Request> mRequestMap = new SparseArray<Request>(); 

	/**
	 * Removes the finished requests from the map once it holds MAX_LIMIT_CLEAN or more requests.
	 */
	public void cleanRequests() {
		
		synchronized (mRequestMap) {
			int size = mRequestMap.size();
		
			// Nothing is removed below 200 entries. Unfinished and null entries are always kept.
			if (mRequestMap.size() >= MAX_LIMIT_CLEAN) {
				// walk backwards so removals don't shift the entries still to be visited
				for (int i = size - 1; i >= 0; i--) {
				
					Request obj = mRequestMap.valueAt(i);
					//check if the obj is valid
					if (obj != null && obj.isRequestFinished()) {
						Logger.d("Request deleted: " + obj.getRequestId());
						mRequestMap.remove(obj.getRequestId());
					} //end if	
				
				} //end for
			} //end if
		
			Logger.d("requestMap size after cleanning: " + mRequestMap.size());
		}
			
		
		return;
	} //end of method

	
	public void performRequest(Request req) {
		// The varargs array holds req and a null; doInBackground uses only the first element.
		new PerformRequest().execute(req, null);
	} //end of method
	
	
	public void setRequestListener(int requestId, ReqListener reqListener) {
		Request request;
		synchronized (mRequestMap) {
			request = mRequestMap.get(requestId);
		}
		
		if (request != null)
			request.setRequestListener(reqListener);
	} //end of method
	
	public Request getRequest(int requestId) {
		synchronized (mRequestMap) {
			return mRequestMap.get(requestId);
		}
	} //end of method
	
	public void deleteRequest(int requestId) {
		synchronized (mRequestMap) {
			mRequestMap.remove(requestId);
		}
	} //end of method

	/**
	 * this function find if this object is already available or not
	 * this object should have override the equal method for find the object properly
	 * @param newObject
	 * @return
	 */
	public Request getRequestObject(Request newObject) {
		// Returns the first stored request equal to newObject, which means one with the same
		// non-null unique name, or null if none matches.
		Request objReturn = null;
	
		synchronized (mRequestMap) {
			int size = mRequestMap.size();	
			for (int i = 0; i < size; i++) {
			
				objReturn = mRequestMap.valueAt(i);
			
				if (objReturn.equals(newObject))
					break;
			
				objReturn = null;

			} //end for
		}
			 
		return objReturn;
		
	} //end of method
	
	/*****************************
	 * 				 			 * 
	 * ASYNC TASKS INNER CLASSES * 
	 * 				 			 *  
	 *****************************/
	
	/**
	 * Task that registers the request in the map and runs it in background
	 *
	 */
	private class PerformRequest extends AsyncTask<Request, Void, Void> {
		
		@Override
		protected Void doInBackground(Request... req) {
			
			// This check is strictly greater than 200, while cleanRequests acts at 200 or more. At
			// exactly 200 entries no clean starts from here.
			synchronized (mRequestMap) {
				if (mRequestMap.size() > MAX_LIMIT_CLEAN)
					cleanRequests();
			}
						
			//now, check if there is something in the passed params, which means it's a new one
			if (req != null) {
				//add the request into the map
				synchronized (mRequestMap) {
					mRequestMap.put(req[0].getRequestId(), req[0]);
					Logger.d("RequestMap size: " + mRequestMap.size());
				}
						
				// run() executes on the AsyncTask worker thread, not on the UI thread.
				req[0].run();
				
			} //end if
				
			return null;
		} //end of do in background
		
		
	} //end of class PerformRequest
	

}
