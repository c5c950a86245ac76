/*
 * Screen activity that builds the shirt view, hands it to a controller, logs a page view and shows
 * the view. Button listeners and the Facebook session are set up in onResume, so they run again
 * each time the screen returns to the foreground. An analytics failure is printed and does not
 * stop the screen from showing, and the tracker is stopped in onDestroy.
 */
package com.draratro.sel.dividida.social.money;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.TrackingScreenType;

/**
 * Activity to get a new turn of shirt
 * 
 */
public class SocialCoinShirt extends Activity {

    // Views & Controllers
    private SocialCoinShirtController controller;

    private SocialCoinShirtView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        view = new SocialCoinShirtView(this);

        // The controller takes the view built just above, so this order must be kept.
        controller = new SocialCoinShirtController(view, this);


        // Sending analytics
        try {
            // Uses the same screen type value as SocialCoinCloakroom.
            AnalyticsUtil.sendPageView(this, TrackingScreenType.SCREEN_SOCIAL_FRIEDS.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(view);
    }

    @Override
    protected void onDestroy() {
        
        EasyTracker.getInstance().activityStop(this);
        
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the listeners are reset and the session is opened again with
        // the stored token.
        controller.configureListeners();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only hands the result to the base class; this class adds no handling of its own.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
