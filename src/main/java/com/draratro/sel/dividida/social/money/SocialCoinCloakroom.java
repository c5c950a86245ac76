/*
 * Screen activity that builds the cloakroom view, hands it to a controller, logs a page view and
 * shows the view. Listeners and the Facebook session are set up in onResume, so every return to
 * the foreground runs them again. An analytics failure is printed and does not stop the screen
 * from being built.
 */
package com.draratro.sel.dividida.social.money;

import android.app.Activity;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.TrackingScreenType;

/**
 * This activity will be responsible to present the cloak room coins.
 * 
 */
public class SocialCoinCloakroom extends Activity {

    // Views & Controllers
    private SocialCoinCloakroomController controller;

    private SocialCoinCloakroomView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = new SocialCoinCloakroomView(this);

        // The view must exist first because the controller takes it in its constructor and reads
        // its buttons later.
        controller = new SocialCoinCloakroomController(view, this);

        // Sending analytics
        try {
            // Uses the same screen type value as SocialCoinShirt.
            AnalyticsUtil.sendPageView(this, TrackingScreenType.SCREEN_SOCIAL_FRIEDS.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(view);
    }

    @Override
    protected void onDestroy() {
    	// Called before super.onDestroy() so the tracker is told about the stop while the activity
    	// is still being torn down.
    	EasyTracker.getInstance().activityStop(this);

        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each resume, so the buttons get their listeners again and the session is opened
        // again with the stored token.
        controller.configureListeners();
    }

}
