/*
 * Callback that receives a ReqResult once a request has finished.
 */
package com.draratro.sel.dividida.util;

public interface ReqListener {
    public void onRequestFinished(ReqResult mResult);
}
