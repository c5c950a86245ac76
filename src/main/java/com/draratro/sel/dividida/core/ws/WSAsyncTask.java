package com.draratro.sel.dividida.core.ws;

/**
 * A web-service task with a String result (ListFriendsTwitter): the progress dialog or action-bar
 * spinner of WSAsyncTaskGeneric.
 */
public abstract class WSAsyncTask extends WSAsyncTaskGeneric<Object, Object, String> {
}
