/*
 * Drives the cloakroom screen: the no button finishes the activity and the yes button opens a
 * Facebook feed dialog with fixed story fields plus a caption built from the device and the app
 * version. configureListeners adds a status callback to the session given by FacebookUtil and
 * opens the active session from an access token saved in shared preferences, logging any failure.
 * When the dialog returns a post id, a web-service request is sent with the app token and an
 * encrypted badge, and RequestMoreShirtsCallback finishes the activity only on a response code of
 * "0". A cancel or an error shows a toast and leaves the screen open.
 */
package com.draratro.sel.dividida.social.money;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.util.Util;
import com.draratro.sel.dividida.util.core.social.FacebookUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for responding to view's listeners;
 * 
 * 
 */
public class SocialCoinCloakroomController {

    private SocialCoinCloakroomView view;

    private Activity activity;
    
    private Session.StatusCallback statusCallback = new SessionStatusCallback();
    
    /**
     * Passed as the permission list of the access token rebuilt from the saved string.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("read_requests","read_mailbox","manage_notifications");
	
    /**
     * Constructor
     * 
     * @param view
     *            view instance to be controlled
     * @param atual
     *            current activity
     */
    public SocialCoinCloakroomController(SocialCoinCloakroomView view, Activity atual) {
        this.view = view;
        this.activity = atual;
    }

    /**
     * This function is responsible to encapsulate all the code
     * to configure listeners from the views 
     */
    public void configureListeners() {
        // setOnClickListener replaces any earlier listener, so calling this again on each resume
        // does not stack click handlers.
        view.getButtonNo().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        view.getButtonYes().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	publishFeedDialog();
            }
        });
        
        // The same statusCallback instance is added on every call.
        FacebookUtil.getActiveSession(activity).addCallback(statusCallback);
        
        // The null arguments leave out the token's expiry and last refresh times; the token string
        // comes from shared preferences.
        AccessToken accessToken = AccessToken.createFromExistingAccessToken(SharedPrefController.getPreferenceFacebookAcessToken(), null, null, AccessTokenSource.CLIENT_TOKEN, PERMISSIONS);

			// Opens the session and makes it the active one that publishFeedDialog later reads; an
			// exception is only logged, and appending "" turns a null message into the text
			// "null".
			Session.openActiveSessionWithAccessToken(activity, accessToken, new Session.StatusCallback() {	
			 @Override
			 public void call(Session session, SessionState state, Exception exception) 
			 {
				 if(exception != null)
				 Util.PrintLog(Util.TypeLog.I,Util.TAG, exception.getMessage()+"");
			 }
			 });
    }
    
    /* Shows the Facebook feed dialog to publish the story */
	private void publishFeedDialog()
	{
		Bundle params = new Bundle();
		params.putString("name", "Example Dividida");
		// The caption joins the upper-cased brand, the model and the versionName, so brand
		// "samsung" starts it with "SAMSUNG".
		try {
			params.putString("caption",
					Build.BRAND.toUpperCase() + " " + android.os.Build.MODEL + " app version:" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the caption is left out and the dialog is still shown.
			Util.PrintLog(Util.TypeLog.E, Util.TAG,e.getMessage(), e);
		}
		params.putString("description", "Preparado pro mano a mano no DIVIDIDA?\nRenovei meu estoque de camisas pra jogar com você.\nBaixe já o app e me convoque pro duelo.");
		params.putString("link", "http://www.app.example/campaign/game/");
		params.putString("picture", "http://www.app.example/campaign/upload/goals/approved/icon-goal-stars-03.png");

		// Session.getActiveSession() is the session opened in configureListeners, which onResume
		// runs before the button can be tapped.
		WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession(),
				params))
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					
					@Override
					public void onComplete(Bundle values, FacebookException error) {
						
						// Three outcomes: no error with or without a post id, a user cancel, or
						// any other failure.
						if (error == null) {
							// When the story is posted, echo the success
							// and the post Id.
							final String postId = values.getString("post_id");
							
							/* The badge sent to the web service must be empty */
                            if (postId != null) {
                                // A new callback is created for each post, and it finishes this
                                // controller's activity.
                                RequestMoreShirtsCallback callBack = new RequestMoreShirtsCallback();
                                List<Parameter> params = new ArrayList<Parameter>();
                                // The app key is the token held by the application instance.
                                params.add(new Parameter("appkey", Applic.getInstance().getToken()));
                                params.add(new Parameter("badge", Encryption.encrypt("")));

                                // The request goes to the badge-assigning endpoint; the screen
                                // stays open until the callback sees a success code.
                                Applic.getInstance().getWSRequests()
										.requestGetWS(activity, "dividida/geral/atribuirBadge", callBack, params, false);
                            
                            } else {
								// User clicked the Cancel button
								Toast.makeText(activity.getApplicationContext(), 
										"Publish cancelled", 
										Toast.LENGTH_SHORT).show();
							} // No PostId existe
						} else if (error instanceof FacebookOperationCanceledException) {
							// User clicked the "x" button
							Toast.makeText(activity.getApplicationContext(), 
									"Publish cancelled", 
									Toast.LENGTH_SHORT).show();
						} else {
							// Generic, ex: network error
							Toast.makeText(activity.getApplicationContext(), 
									"Error posting story", 
									Toast.LENGTH_SHORT).show();
						} // no error
					} // webdialog onComplete
				}).build(); // WebDialog.FeedDialogBuilder
		feedDialog.show();
	}
    
	private class SessionStatusCallback implements Session.StatusCallback {
    	
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			
		}
    }
	
    /**
     * CallBack from WS
     * 
     */
    class RequestMoreShirtsCallback implements WSCallBack {
    	
    	
    	/*
    	 * (non-Javadoc)
    	 * 
    	 * @see com.draratro.sel.dividida.core.ws.WSCallBack#onResult(org.json.JSONObject)
    	 */
        @Override
        public void onResult(JSONObject result) {
        	
        	try {
				// Only a non-null result with a "code" field equal to the string "0" closes the
				// screen; a missing code or any other value leaves it open with no message.
				if (result != null 
						&& result.has("code") 
						&& result.getString("code").equals("0")) {
            		//Close view
					activity.finish();
				}
	        	
			} catch (JSONException e) {
				// A JSON error is logged and the activity stays open.
				Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
			}
        }
    }
    
}
