/*
 * Holds the outcome of one request: which kind it was, a request number, a result code, and an
 * optional message and object payload for ReqListener callbacks to read.
 */
package com.draratro.sel.dividida.util;

public class ReqResult {
    /**
     * Values for mCode: 0 means success and -1 failure.
     */
    public static final int REQUEST_OK  =  0;
    public static final int REQUEST_NOK = -1;

    /**
     * Tags each result with the kind of request it answers, so one listener can tell results
     * apart.
     */
    public enum ID {
        FOURSQUARE_STATUS,
        FOURSQUARE_LOGIN,
        FOURSQUARE_LOGOUT,
        FOURSQUARE_POST,
        FACEBOOK_STATUS,
        FACEBOOK_LOGIN,
        FACEBOOK_LOGOUT,
        FACEBOOK_POST,
        FACEBOOK_PROFILE,
        FACEBOOK_IS_NOT_INSTALLED,
        FACEBOOK_GET_FRIENDS_LIST,
        SONY_REGISTER,
        SONY_LOGIN,
        SONY_GET_REACHABLE_GOALS,
        SONY_SCORE_GOAL,
        SONY_REGISTER_NEW_EVENT,
        SONY_REGISTER_EVENT,
        SONY_GET_OFFICIAL_EVENT_LIST,
        SONY_GET_REPLAY_LIST,
        SONY_GET_REPLAY,
        SONY_GET_PROFILE,
        SONY_INFORM_SHARE,
        SONY_JPN_INFORM_SHAKE,
        GET_TEAM_INFORMATION,
        SONY_REGISTER_EVENT_FINAL,
        SONY_GET_FRIENDS_LIST,
        SONY_GET_GOALS_LIST,
        SONY_GET_NOTIFICATIONS_LIST,
        SONY_GET_BANNER_URL,
        SONY_GET_NOTIFICATIONS_POST,
        TWITTER_STATUS,
        TWITTER_LOGIN,
        TWITTER_LOGOUT,
        TWITTER_POST,
        TWITTER_GET_FRIENDS_LIST,
        GOOGLE_STATUS,
        GOOGLE_LOGIN,
        GOOGLE_LOGOUT,
        GOOGLE_PROFILE,
        VIBRAI_PLAY,
        CHEER_GET_DATA,
        CHEER_STORE_DATA,
        CHEER_UPDATE_DATA,
        CHEER_CLEAR_DATA,
        SCREAM_GET_DATA,
        SCREAM_STORE_DATA,
        SCREAM_STORE_LIST_DATA,
        SCREAM_GET_ALL_DATA,
        SCREAM_COUNT_UNUSED,
        SCREAM_UPDATE_DATA,
        SCREAM_UPDATE_LIST_DATA,
        IMAGE_DOWNLOAD
    }

    /* Fields common to all requests */
    public ID   mId       = null;
    public int  mReqId    = -1;
    public int  mCode     = REQUEST_NOK;
    /**
     * The constructor never sets these two, so they stay null until a caller assigns them.
     */
    public String mMessage = null;
    public Object mObject  = null;

    /* Constructor */
    public ReqResult(int reqId, ID id, int result) {
        // Arguments are stored as given; result is not checked against REQUEST_OK or REQUEST_NOK.
        mReqId = reqId;
        mId = id;
        mCode = result;
    }
}
