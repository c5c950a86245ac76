/*
 * Base for background jobs: each instance gets a sequential id when it is built and keeps its
 * listener only through a weak reference. Subclasses fill mResult and mIsFinished from run(),
 * which RequestManager calls on a worker thread.
 */
package com.draratro.sel.dividida.util;

import java.lang.ref.WeakReference;

public abstract class Request implements Runnable {

	// id given to the request, only used by the app
	private int mRequestId;
	
	//the last id used
	private static int mCurrentIdNumber = 0;	//start always from 0
	
	protected String mUniqueName;
	
	protected ReqResult mResult;
	
	protected WeakReference<ReqListener> mListenerWeakReference;
	
	protected boolean mIsFinished = false;
	
	public Request(ReqListener listener) {
		mListenerWeakReference = new WeakReference<ReqListener>(listener);
		// The counter is pre-incremented from 0, so the first request gets id 1.
		mRequestId = (++mCurrentIdNumber);
	} //end of constructor
	
	
	public int getRequestId() {
		return mRequestId;
	}
	
	public void setRequestListener(ReqListener listener) {
		mListenerWeakReference = new WeakReference<ReqListener>(listener);	
	} //end of method
		
	public boolean isRequestFinished() {
		return mIsFinished;
	}
	
	public ReqResult getResponse() {
		return mResult;
	}	
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Request)) return false;
		  
		Request lhs = (Request) o;
		// Two requests match only when both have unique names set and the names are equal; an
		// unnamed request equals only itself.
		if (mUniqueName != null && lhs.mUniqueName != null)
			return mUniqueName.equals(lhs.mUniqueName);
		return false;
	}
  
	@Override
	public int hashCode() {
		throw new UnsupportedOperationException();
	} 

	
	public void setUniqueName(String name) {
		mUniqueName = name;
	}
	
	
	@Override
	public abstract void run();
	


} //end of class
