/*
 * Shows the screen reached after a challenge is sent. It logs a page view on create and refuses
 * the Back button, so that path cannot leave the screen. Each resume plays a video from external
 * storage along with a background track. When the video ends it finishes this activity, finishes
 * any live static instances of DragActivity, DistributeShirtPoints and ChooseShirts, and
 * broadcasts Util.CLOSE_OTHER_ACTIVITYS.
 */
package com.draratro.sel.dividida.home.signup.draganddrop;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.signup.distribute.points.DistributeShirtPoints;
import com.draratro.sel.dividida.home.signup.opponent.ChooseShirts;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.Util;

public class SubmittedChallengeVideoExibition extends Activity {

    private VideoView mSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_send_dispute);
        // An analytics failure is printed and swallowed, so the screen still opens.
        try {
            AnalyticsUtil.sendPageView(this,TrackingScreenType.SCREEN_CHALLENGE_SENDED.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back only shows a toast; the completion listener is the way out
        // of this screen.
        Toast.makeText(getBaseContext(), "Você não pode voltar deste ponto.", Toast.LENGTH_SHORT).show();
    }

    public void init() {
        mSurfaceView = (VideoView) findViewById(R.id.act_send_dispute_surface);
        // Passing null means no playback controls are shown.
        mSurfaceView.setMediaController(null);
        mSurfaceView.setVideoPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.draratro" + "/enviou.mp4");
        mSurfaceView.start();
        mSurfaceView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mSurfaceView = null;
                sendBroadcast(new Intent(Util.CLOSE_OTHER_ACTIVITYS));
                finish();
                // Each static instance is checked for null because that activity may already be
                // gone.
                if (DragActivity.instance != null)
                    DragActivity.instance.finish();
                if (DistributeShirtPoints.instance != null)
                    DistributeShirtPoints.instance.finish();
                if (ChooseShirts.instance != null)
                    ChooseShirts.instance.finish();

                // Counting the one above, the same broadcast is sent seven times.
                sendBroadcast(new Intent(Util.CLOSE_OTHER_ACTIVITYS));
                sendBroadcast(new Intent(Util.CLOSE_OTHER_ACTIVITYS));
                sendBroadcast(new Intent(Util.CLOSE_OTHER_ACTIVITYS));
                sendBroadcast(new Intent(Util.CLOSE_OTHER_ACTIVITYS));
                sendBroadcast(new Intent(Util.CLOSE_OTHER_ACTIVITYS));
                sendBroadcast(new Intent(Util.CLOSE_OTHER_ACTIVITYS));
            }
        });

        initMusicBackground();
    }

    public void initMusicBackground() {
        Applic.getInstance().startTrilha(R.raw.enviada);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because init runs here rather than in onCreate, the video and track start again each
        // time the activity returns to the foreground.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the EasyTracker session.
        EasyTracker.getInstance().activityStop(this);
    }
}
