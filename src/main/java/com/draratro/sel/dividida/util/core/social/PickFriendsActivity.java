package com.draratro.sel.dividida.util.core.social;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.FriendPickerFragment;
import com.facebook.widget.PickerFragment;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.util.ConnectionMonitor;
import com.draratro.sel.dividida.util.Util;

/**
 * This class is responsible for choosing Facebook friends.
 * 
 * It uses the FriendPickerFragment of the Facebook SDK.
 * 
 */
public class PickFriendsActivity extends FragmentActivity {

    private FriendPickerFragment friendPickerFragment;
    private Handler handlerCheckIn = null;
    private Runnable runnableCheckIn = null;
    boolean pickFriendsWhenSessionOpened;

    /**
     * Set a bundle with the parameters for the friends picker
     * @param intent the intent
     * @param userId the user id
     * @param multiSelect Friendpicker in multiselect mode
     * @param showTitleBar Show title bar in friendpicker
     */
    public static void populateParameters(Intent intent, String userId, boolean multiSelect, boolean showTitleBar) {
        // FriendPickerFragment reads these keys from the bundle that onCreate passes to its
        // constructor, so each key must match the name the fragment looks for.
        intent.putExtra("com.facebook.widget.FriendPickerFragment.UserId", userId);
        intent.putExtra("com.facebook.widget.FriendPickerFragment.MultiSelect", multiSelect);
        intent.putExtra("com.facebook.widget.PickerFragment.ShowTitleBar", showTitleBar);
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pick_friends_activity);

        FragmentManager fm = getSupportFragmentManager();
        // A fragment is added only on first creation. After recreation the fragment manager has
        // already restored it, so it is looked up by container id instead of being added a second
        // time.
        if (savedInstanceState == null) {

            Bundle args = getIntent().getExtras();
            friendPickerFragment = new FriendPickerFragment(args);

            fm.beginTransaction().add(R.id.friend_picker_fragment, friendPickerFragment).commit();

        } else {
            friendPickerFragment = (FriendPickerFragment) fm.findFragmentById(R.id.friend_picker_fragment);
        }

        // Listeners are attached on both paths, so a restored fragment also reports to this
        // activity instance.
        friendPickerFragment.setOnErrorListener(new PickerFragment.OnErrorListener() {
            @Override
            public void onError(PickerFragment<?> fragment, FacebookException error) {
                PickFriendsActivity.this.onError(error);
            }
        });

        friendPickerFragment.setOnDoneButtonClickedListener(new PickerFragment.OnDoneButtonClickedListener() {
            @Override
            public void onDoneButtonClicked(PickerFragment<?> fragment) {
                // The selection is returned through the application object, not the result intent,
                // which is null. The application must be a FriendPickerApplication or this cast
                // throws.
                FriendPickerApplication application = (FriendPickerApplication) getApplication();
                application.setSelectedUsers(friendPickerFragment.getSelection());
                setResult(RESULT_OK, null);
                finish();
            }
        });

        /**
         * Check if has an active session opened
         */
        ensureOpenSession();

        request();

    }

    /**
     * Verifies if has an active session opened
     * @return true: with active session opened
     */
    private boolean ensureOpenSession() {
        // Returns false whenever it starts an open, or one is already opening, and the friend
        // list then loads from onSessionStateChanged. The true flag allows a login UI to be shown.
        if (Session.getActiveSession() != null && Session.getActiveSession().getState() == SessionState.OPENING) {
            return false;
        }
        if (Session.getActiveSession() == null || !Session.getActiveSession().isOpened()) {
            Session.openActiveSession(this, true, new Session.StatusCallback() {
                @Override
                public void call(Session session, SessionState state, Exception exception) {
                    onSessionStateChanged(session, state, exception);
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Handles the state changes on a session
     * @param session the session facebook
     * @param state the state of the connection
     * @param exception any exception throw
     */
    private void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        // Any state other than opened, such as closed or failed, loads nothing.
        if (state.isOpened()) {
            friendPickerFragment.loadData(true);
        }
    }

    /**
     * Handles exceptions throws by Facebook in a connection
     * @param error the exception throw
     */
    private void onError(Exception error) {

        String text = "Exception: " + error.getMessage();

        Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The answer of Facebook's login screen ends the session's opening.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When a session is already open, data loads right away without waiting for the polling
        // loop.
        if (ensureOpenSession()) {
            friendPickerFragment.loadData(true);
        }
    }

    /**
     * Periodically checks the connection and loads the friends when a Facebook session is open
     */
    public void request() {

        try {
            // Removes the runnable left by an earlier call, so repeated calls do not run two
            // loops.
            if (handlerCheckIn != null && runnableCheckIn != null) {
                handlerCheckIn.removeCallbacks(runnableCheckIn);
            }

            runnableCheckIn = new Runnable() {

                public void run() {

                    if (ConnectionMonitor.isNetworkAvailable()) {
                        if (ensureOpenSession()) {
                            friendPickerFragment.loadData(true);
                        }
                        return;
                    }
                    // The runnable reposts itself every 100 ms until the network is available,
                    // then loads the data once (a reload clears the friends picked so far).
                    handlerCheckIn.postDelayed(runnableCheckIn, 100);
                }
            };

            if (handlerCheckIn == null) {
                // The Handler binds to the calling thread's looper, so request must be called from
                // a thread that has one, as onCreate does.
                handlerCheckIn = new Handler();
            } else {
                handlerCheckIn.removeCallbacks(runnableCheckIn);
            }

            handlerCheckIn.postDelayed(runnableCheckIn, 100);
        } catch (Exception e) {
            Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handlerCheckIn.removeCallbacks(runnableCheckIn);
    }

}
