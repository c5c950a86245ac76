/*
 * Receives Google Cloud Messaging callbacks and turns each incoming message into a system
 * notification. Registration stores the new ID through ServerUtilities, and Splash later sends
 * that ID, encrypted, to the web service; unregistration does nothing. Both messages and
 * deleted-message notices go to generateNotification. It reads the "message" extra, builds a
 * notification that opens Splash, numbers it from a counter kept in shared preferences, and clears
 * three fragment references cached on Applic. Error callbacks only call
 * CommonUtilities.displayMessage with no text.
 */
package com.draratro.sel.dividida;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.draratro.sel.dividida.util.SharedPrefController;
import com.draratro.sel.dividida.util.Util;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        ServerUtilities.register(context, registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        
        generateNotification(context, intent);

    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        generateNotification(context, null);
    }

    @Override
    public void onError(Context context, String errorId) {
        CommonUtilities.displayMessage(context, null);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        CommonUtilities.displayMessage(context,null);
        // Displays first, then defers to the base class, whose return value decides whether the
        // library retries.
        return super.onRecoverableError(context, errorId);
    }

    private static void generateNotification(Context context, Intent intent) {

        // Any exception in this block, including a missing extras bundle, is caught below and ends
        // the method at that point without running the remaining steps.
        try {

            long when = System.currentTimeMillis();
            CharSequence contentTitle = "Dividida";
            CharSequence contentText = intent.getExtras().getString("message");
            Intent notificationIntent = new Intent(context, Splash.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 and no flags make every notification share one PendingIntent for this
            // Intent. CLEAR_TOP with SINGLE_TOP brings an existing Splash forward, closing
            // activities above it, instead of stacking another.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = new NotificationCompat.Builder(context)
                    .setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker("Dividida")
                    .setWhen(when)
                    .setAutoCancel(true)
                    .setContentTitle("Dividida")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                    .setContentText(contentText)
                    .build();

            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            notification.defaults |= Notification.DEFAULT_SOUND;

            // Increments the stored counter before notifying and uses the new value as the ID, so
            // each message gets its own entry rather than replacing the last one. For example, a
            // stored 3 becomes 4 and the notification is posted with tag Util.TAG and ID 4.
            SharedPrefController.setNotificationValue(SharedPrefController.getNotificationValue()+1);
            mNotificationManager.notify(Util.TAG, SharedPrefController.getNotificationValue(), notification);

            // After posting, the challenge and fair-play fragment references cached on Applic are
            // reset to null.
            Applic.getInstance().setChallengeReceivedFrag(null);
            Applic.getInstance().setChallengeSendedFrag(null);
            Applic.getInstance().setFairPlaySendedFrag(null);

        } catch (Exception e) {
            String error = e.toString();
        }
    }
    
}
