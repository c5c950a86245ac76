/*
 * Runs the my-data screen: a three-page swipe pager with a dot indicator, a sliding side menu, a
 * looping background video and a notification counter in the top bar. onCreate wires the views,
 * builds the controller and asks the web service for the user data. Only when that reply arrives
 * does the pager get its adapter and page listener, and the soundtrack start. A second request,
 * started once by the Handler-posted run a second after onCreate, counts the update moments and
 * writes the number into the notification text. onResume re-inits the controller and restarts the
 * video, while onPause and onDestroy stop the soundtrack.
 */
package com.draratro.sel.dividida.home.mydata;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.core.ws.WSCommands;
import com.draratro.sel.dividida.core.ws.WSHelper;
import com.draratro.sel.dividida.home.fieldsony.FieldSony;
import com.draratro.sel.dividida.model.UserExibition;
import com.draratro.sel.dividida.ui.TextViewPlayerBlack;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.PageIndicator;
import com.draratro.sel.dividida.util.Util;
import com.draratro.sel.dividida.util.menu.AnimatedMenuWidget;
import com.draratro.sel.dividida.util.menu.SlidingMenuBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class MyData extends SlidingMenuBaseActivity implements Runnable {

    /**
     * Sizes the dot indicator and must match the adapter's count and the length of CONTEXT, since
     * onPageSelected indexes CONTEXT by page number.
     */
    private static final int PAGE_COUNT = 3;

    private MyDataController controller;
    private TextViewPlayerBlack menuTitle;


    protected ImageView menuImage;
    protected LinearLayout linearMenu;
    protected ViewPager pagedView;
    protected PageIndicator pageIndicatorBottom;
    /**
     * Top-bar title per page, indexed by page number; all three entries read the same string
     * resource, filled when the activity object is built.
     */
    public String [] CONTEXT  =  new String []{Applic.getInstance().getResources().getString(R.string.home_my_data),
                                Applic.getInstance().getResources().getString(R.string.home_my_data),
                                Applic.getInstance().getResources().getString(R.string.home_my_data)};

    private MyDataAdapter mAdapter;

    /**
     * Stays null until runVideo runs in onResume, so getmSurfaceView returns null before then.
     */
    private VideoView mSurfaceView = null;

    private ViewPager.OnPageChangeListener mOnPagedViewChangedListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Runs only after the user-data reply has set the adapter and this listener. Updates title
        // and dots, plays the swap sound, then asks the clothing page (1) to load the user's
        // shirts or the badges page (2) to start its request with argument 1; page 0 gets no extra
        // call.
        @Override
        public void onPageSelected(int newPage) {

            menuTitle.setText(CONTEXT[newPage]);
            setActivePage(newPage);
            Applic.getInstance().startEffect( R.raw.swaps);
            if(newPage == 1){
                mAdapter.getClothing().startShirtsUserSW();
            }

            if(newPage == 2)
                mAdapter.getMyBadgesFrag().startSW(1);
        }
    };

    public MyData() {
        super(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No fragments are brought back: the user-data reply gives the pager a new adapter, whose
        // pages must be the ones shown (restored ones would stand in for them, unknown to it).
        super.onCreate(null);

        setContentView(R.layout.act_my_data);

        // menuImage must be found before MyDataController is created below, because its
        // constructor attaches the menu-opening listener to it at once.
        menuImage = (ImageView) findViewById(R.id.widget_top_menu_settings);
        menuTitle = (TextViewPlayerBlack) findViewById(R.id.widget_top_menu_title);

        RelativeLayout notificationBar = (RelativeLayout)findViewById(R.id.widget_top_menu_notification_bar);
        ImageView notificationImage = (ImageView) notificationBar.findViewById(R.id.widget_top_menu_notification_icon);
        // The notification icon starts another screen with EXTRA_WHAT_IS_A_PAGE set to false.
        notificationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyData.this, FieldSony.class);
                intent.putExtra(FieldSony.EXTRA_WHAT_IS_A_PAGE, false);
                startActivity(intent);
            }
        });
        // Kept in a field so the counter request can write its result into it later.
        notificationText = (TextViewPlayerBlack) notificationBar.findViewById(R.id.widget_top_menu_notification_text);

        linearMenu = (LinearLayout) findViewById(R.id.act_my_data_linear_menu);
        AnimatedMenuWidget menu = new AnimatedMenuWidget(this, R.id.act_my_data_linear_menu);
        menu.configureButtonOpenClose(R.id.act_my_data_button_open_menu);

        pagedView = (ViewPager) findViewById(R.id.act_my_data_paged_view);
        pageIndicatorBottom = (PageIndicator) findViewById(R.id.act_my_data_pageIndicator);

        controller = new MyDataController(this);

        // The indicator gets its dot count now, although the pager only receives pages when the
        // user-data reply arrives.
        pageIndicatorBottom.setDotCount(PAGE_COUNT);

        menuTitle.setText(CONTEXT[0]);

        startSW();

        // Runs run() once, one second later, on the main thread, which is where the AsyncTask it
        // builds gets started.
        handler.postDelayed(this, 1000);
    }

    public void runVideo(){
        // Called on every resume, so the path is set and playback restarted each time the screen
        // comes back; the clip is read from a fixed folder under external storage.
        mSurfaceView = (VideoView) findViewById(R.id.act_my_data_surface);
        mSurfaceView.setMediaController(null);
        mSurfaceView.setVideoPath(Environment.getExternalStorageDirectory().getAbsolutePath()+"/Android/data/com.draratro/background_home.mp4");
        mSurfaceView.start();

        // Looping is switched on once the player is prepared, so the background clip repeats until
        // the view stops it.
        mSurfaceView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Applic.getInstance().stopTrilha();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An analytics failure is printed and swallowed so teardown still reaches stopTrilha.
        try {
            EasyTracker easyTracker = EasyTracker.getInstance();
            easyTracker.activityStop(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        Applic.getInstance().stopTrilha();
    }

    private void setActivePage(int page) {
        pageIndicatorBottom.setActiveDot(page);
    }

    @Override
    protected void onResume() {

        // Re-running init re-attaches the menu click listener; runVideo sits inside the same
        // guard, so it plays only once a controller exists.
        if (controller != null) {
            controller.init();
            runVideo();
        }
        super.onResume();
    }

    public VideoView getmSurfaceView() {
        return mSurfaceView;
    }

    /**
     * Sends the app token as appkey to the user-data command; the reply is handled by
     * RequestUserDataCallback.
     */
    public void startSW(){
        RequestUserDataCallback callback = new RequestUserDataCallback();
        List<Parameter> params = new ArrayList<Parameter>();
        params.add(new Parameter("appkey", Applic.getInstance().getToken()));
        Applic.getInstance().getWSRequests().requestGetWS(this, WSCommands.WS_GET_USER_DATA,
                callback, params, false);
    }

    class RequestUserDataCallback implements WSCallBack{
        @Override
        public void onResult(JSONObject result) {
            // A null reply changes nothing: the pager keeps no adapter, so no pages show and no
            // soundtrack starts.
            if(result != null) {

                // The whole reply is parsed into UserExibition and stored on the application
                // instance before the adapter and its fragments are created.
                Applic.getInstance().setUserExibition(
                        Applic.getInstance().getGson().fromJson(result.toString(), UserExibition.class));

                // A fresh adapter for each reply; its fragments are made lazily as the pager asks
                // for them.
                mAdapter = new MyDataAdapter(getSupportFragmentManager());

                pagedView.setAdapter(mAdapter);
                pagedView.setOnPageChangeListener(mOnPagedViewChangedListener);

                // getMyData creates the Me fragment when needed, so only its controller can be
                // missing here; when present, its init runs again.
                if(mAdapter != null && mAdapter.getMyData()!=null && mAdapter.getMyData().getController()!= null){
                    mAdapter.getMyData().getController().init();
                }
                Applic.getInstance().startTrilha(R.raw.trilha_vestiario);

            }

        }
    }

    public TextView getMenuTitle() {
        return menuTitle;
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void run() {
        // The request runs off the main thread in doInBackground; onPostExecute comes back to the
        // main thread to update the view.
        new AsyncTask<Void, Void, JSONObject>(){
            @Override
            protected JSONObject doInBackground(Void... para) {

                List<Parameter> params = new ArrayList<Parameter>();
                params.add(new Parameter("appkey", Applic.getInstance().getToken()));
                params.add(new Parameter("tipo", "VXErY4m1Uk1GXXEBkwosDw=="));
                // The current local time, formatted as yyyy-MM-dd HH:mm:ss, is encrypted before it
                // is sent.
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String formattedDate = df.format(c.getTime());
                params.add(new Parameter("date",  Encryption.encrypt(formattedDate)));//ENCRYPTED
                try {

                    List<NameValuePair> list = new ArrayList<NameValuePair>();
                    // Each Parameter is wrapped as a NameValuePair whose name and value are the
                    // toString of its key and value, read when the request asks for them.
                    for (final Parameter param : params) {

                        list.add(new NameValuePair(){
                            @Override
                            public String getValue() {
                                return param.getValue().toString();
                            }
                            @Override
                            public String getName() {
                                return param.getKey().toString();
                            }});
                    }
                    return WSHelper.restJsonRequestCadastro(
                            "https://ws.example/dividida/geral/listarMomentosAtualizacao",
                            list);

                }catch (Exception e){
                    // Any failure is logged and the task ends by returning null.
                    Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
                    try {
                        throw (e);
                    }catch (Exception e1){}
                }

                return null;
            }

            @Override
            protected void onPostExecute(JSONObject result) {
                super.onPostExecute(result);
                // Shows the length of dados.momentos, so an array of 4 entries shows 4; a null
                // result or a missing key lands in the catch and shows 0.
                try{
                    notificationText.setText(result.getJSONObject(
                            "dados").getJSONArray("momentos").length() + "");
                }catch (Exception e){
                    notificationText.setText("0");
                }
            }

        }.execute();
    }

    TextViewPlayerBlack notificationText;

    /**
     * Created with the activity on the main thread, so runnables posted to it run there.
     */
    private Handler handler = new Handler();
}
