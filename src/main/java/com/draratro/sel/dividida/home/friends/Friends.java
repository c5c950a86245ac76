/*
 * Activity for the friends screen, with a two-page ViewPager for friends and friend activities.
 * onCreate binds the top-bar views, creates FriendsController to wire the menu and notification
 * clicks, and requests WS_FRIENDS_LIST. FriendsCallback then builds the pager adapter, the page
 * indicator and the empty-state image, and starts the background music. One second after creation,
 * run fetches update entries on a background task and shows how many there are in the notification
 * text. onResume reattaches the controller listeners and restarts a looping background video, and
 * the static instance field points at this activity while it is live.
 */
package com.draratro.sel.dividida.home.friends;

import android.annotation.SuppressLint;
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
import com.draratro.sel.dividida.model.FriendsListModel;
import com.draratro.sel.dividida.model.FriendsModel;
import com.draratro.sel.dividida.ui.TextViewPlayerBlack;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.PageIndicator;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.Util;
import com.draratro.sel.dividida.util.menu.AnimatedMenuWidget;
import com.draratro.sel.dividida.util.menu.SlidingMenuBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class Friends extends SlidingMenuBaseActivity implements Runnable {
	/**
	 * Number of indicator dots. It matches the constant of the same value in FriendsAdapter.
	 */
	private static final int PAGE_COUNT = 2;

	private TextViewPlayerBlack menuTitle;
	protected ViewPager pagedView;
	protected PageIndicator pageIndicatorBottom;
	protected ImageView notificationImage, menuImage;
	private FriendsController controller;
	protected LinearLayout linearMenu;
	/**
	 * Set only in onCreate and cleared in onPause and onDestroy, so after a pause and resume it
	 * stays null until the activity is created again.
	 */
	public static Friends instance;	
	private FriendsAdapter mAdapter;
	private VideoView mSurfaceView = null;
	TextViewPlayerBlack notificationText;
	/**
	 * Created on the thread that constructs the activity, so run is posted back to that thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Titles indexed by page number. Both entries hold the same string, so the title text stays
	 * the same when the page changes.
	 */
	public String[] CONTEXT = { Applic.getInstance().getResources()
			.getString(R.string.home_friends_title),
			Applic.getInstance().getResources()
			.getString(R.string.home_friends_title) };
	

	public TextView getMenuTitle() {
		return this.menuTitle;
	}

	public Friends() {
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_friends);
		
		try {
			AnalyticsUtil.sendPageView(this, TrackingScreenType.SCREEN_YOUR_FRIENDS.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		instance = this;
		RelativeLayout notificationBar = (RelativeLayout) findViewById(R.id.widget_top_menu_notification_bar);
		notificationImage = (ImageView) notificationBar.findViewById(R.id.widget_top_menu_notification_icon);
		menuImage = (ImageView) findViewById(R.id.widget_top_menu_settings);
		menuTitle = (TextViewPlayerBlack) findViewById(R.id.widget_top_menu_title);
		notificationText = (TextViewPlayerBlack) notificationBar.findViewById(R.id.widget_top_menu_notification_text);

		linearMenu = (LinearLayout) findViewById(R.id.act_friends_linear_menu);
		new AnimatedMenuWidget(this, R.id.act_friends_linear_menu)
				.configureButtonOpenClose(R.id.act_friends_button_open_menu);

		// The constructor already calls init, and onResume calls it again; each call only resets
		// the same click listeners.
		controller = new FriendsController(this);

		menuTitle.setText(CONTEXT[0]);
		
		FriendsCallback callback = new FriendsCallback();
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("appkey", Applic.getInstance().getToken()));
		params.add(new Parameter("oponente", Encryption.encrypt("false")));
		// The pager is only set up in FriendsCallback, so pagedView, mAdapter and
		// pageIndicatorBottom stay null until this reply arrives.
		Applic.getInstance().getWSRequests().requestGetWS(this, WSCommands.WS_FRIENDS_LIST, callback, params, false);
		
		
		// Runs once, 1000 ms after creation. run does not post itself again, so the count
		// refreshes only on each onCreate.
		handler.postDelayed(this, 1000);
	}
	
	/**
	 * Plays a video from a fixed path under external storage. Looping is switched on in onPrepared
	 * once the player is ready.
	 */
	public void runVideo() {
		mSurfaceView = (VideoView) findViewById(R.id.act_friends_surface);
		mSurfaceView.setMediaController(null);
		mSurfaceView.setVideoPath(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/Android/data/com.draratro/background_home.mp4");
		mSurfaceView.start();
		mSurfaceView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {               
                mp.setLooping(true);
            }
        });
	}

	private ViewPager.OnPageChangeListener mOnPagedViewChangedListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled( int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int newPage) {
			// Updates the title, moves the active dot and plays the swap sound on every page
			// change.
			menuTitle.setText(CONTEXT[newPage]);
			setActivePage(newPage);

			Applic.getInstance().startEffect(R.raw.swaps);

			// Page 1 is the activities fragment. If it has no adapter yet, because the request is
			// pending or its reply was null, the request is sent again.
			if(newPage == 1 && mAdapter.getFriendsActivitysFrag().getAdapter() == null) {
				mAdapter.getFriendsActivitysFrag().startSW();	
			}
		}
	};

	private void setActivePage(int page) {
		pageIndicatorBottom.setActiveDot(page);
	}

	@Override
	protected void onResume() {
		// The controller is non-null from onCreate onward, so every resume reattaches the
		// listeners and restarts the video.
		if (controller != null) {
			controller.init();
			runVideo();
		}
		super.onResume();

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// The music started by FriendsCallback is stopped whenever the activity leaves the
		// foreground.
		Applic.getInstance().stopTrilha();
		instance = null;

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		EasyTracker.getInstance().activityStop(this);
		Applic.getInstance().stopTrilha();
	}

	class FriendsCallback implements WSCallBack {
		@Override
		public void onResult(JSONObject result) {
			if(result != null) {
				pagedView = (ViewPager) findViewById(R.id.act_friends_paged_view);
				FriendsModel model = Applic.getInstance().getGson().fromJson(result.toString(), FriendsModel.class);
				
				// Only reply code "0" builds the pager. For any other code the pager stays empty,
				// but the music below still starts.
				if (model.getCode().equals("0")) {
					List<FriendsListModel> listModel = model.getListFriends();
				
					mAdapter = new FriendsAdapter(getSupportFragmentManager(), listModel);
					pagedView.setAdapter(mAdapter);
					pagedView.setOnPageChangeListener(mOnPagedViewChangedListener);
					
					pageIndicatorBottom = (PageIndicator) findViewById(R.id.act_friends_pageIndicator);
					pageIndicatorBottom.setDotCount(PAGE_COUNT);
					
					ImageView imageView = (ImageView)findViewById(R.id.act_friends_image_no_content);
					// The empty-state image is shown only when the friends list has zero entries.
					if (listModel.size() == 0) {
						imageView.setVisibility(View.VISIBLE);
					} else {
						imageView.setVisibility(View.GONE);
					}
				}
			}
			// Runs for every reply, including null, so the music starts even when loading failed.
			Applic.getInstance().startTrilha(R.raw.trilha_vestiario);
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void run() {
		
		// The request runs in doInBackground off the main thread; onPostExecute updates the view
		// back on the main thread.
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... para) {
				List<Parameter> params = new ArrayList<Parameter>();
		        
		        params.add(new Parameter("appkey", Applic.getInstance().getToken()));
		        params.add(new Parameter("tipo", "VXErY4m1Uk1GXXEBkwosDw=="));
		        
		        Calendar c = Calendar.getInstance();
		        // Local time is formatted to second precision and encrypted before it is sent as
		        // the date parameter.
		        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		        String formattedDate = df.format(c.getTime());
		        
		        params.add(new Parameter("date", Encryption.encrypt(formattedDate)));
				
				try {
					// Each Parameter is wrapped in a NameValuePair that reads its key and value
					// through toString whenever they are asked for.
					List<NameValuePair> list = new ArrayList<NameValuePair>();
					for (final Parameter param : params) {
						list.add(new NameValuePair() {
							public String getValue() {
								return param.getValue().toString();
							}

							public String getName() {
								return param.getKey().toString();
							}
						});
					}

					// Any exception during the request is logged, and null is returned to
					// onPostExecute.
					return WSHelper.restJsonRequestCadastro("https://www.campo.example/campo/dividida/geral/listarMomentosAtualizacao", list);
				} catch (Exception e) {
					Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				
				try {
					// The count is the length of the dados.momentos array. A null result, a
					// missing key or a wrong type throws, and the text shows "0" instead.
					notificationText.setText("" + result.getJSONObject("dados").getJSONArray("momentos").length());
				} catch (Exception e) {
					notificationText.setText("0");
				}
			}
		}.execute();
	}
}
