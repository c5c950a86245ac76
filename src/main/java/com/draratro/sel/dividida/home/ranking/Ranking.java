/*
 * Ranking screen whose two-page pager only drives swiping, the title and the dot indicator. The
 * page chosen decides which ranking fragment fills frame_layout, and both fragments are stored on
 * the Applic singleton so later visits reuse them. Two seconds after creation, the activity runs
 * itself from a Handler. It asks a web service for a list of moments, shows how many there are in
 * the notification bar, then starts a music track. The resumed and trackDue flags tie that track
 * to the activity lifecycle.
 */
package com.draratro.sel.dividida.home.ranking;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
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
import com.draratro.sel.dividida.core.ws.WSHelper;
import com.draratro.sel.dividida.home.fieldsony.FieldSony;
import com.draratro.sel.dividida.home.ranking.friends.RankingMyFriendsFrag;
import com.draratro.sel.dividida.home.ranking.geral.RankingGeralFrag;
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

/**
 * Runnable only so onCreate can post this activity to the Handler; run fires once per onCreate.
 */
public class Ranking extends SlidingMenuBaseActivity implements Runnable {

	protected ImageView menuImage;
	protected LinearLayout linearMenu;
	protected ViewPager pagedView;
	protected PageIndicator pageIndicatorBottom;

	private TextViewPlayerBlack menuTitle;
	private VideoView mSurfaceView = null;
	/**
	 * Filled in by the web-service reply in onPostExecute.
	 */
	TextViewPlayerBlack notificationText;

	private static final int PAGE_COUNT = 2;
	private RankingAdapter mAdapter;
	private RankingController controller;
	public String[] CONTEXT = new String[] { Applic.getInstance().getResources().getString(R.string.home_ranking),
			Applic.getInstance().getResources().getString(R.string.home_ranking) };

	private ViewPager.OnPageChangeListener mOnPagedViewChangedListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int newPage) {
			menuTitle.setText(CONTEXT[newPage]);
			setActivePage(newPage);
			
			// Plays the swap sound on every page change, before the fragment is swapped.
			Applic.getInstance().startEffect(R.raw.swaps);

			// Page 1 shows the general ranking and any other page shows the friends ranking. Each
			// fragment is created only when Applic has none, and replace removes whichever one was
			// in the frame.
			if (newPage == 1) {
				if (Applic.getInstance().getGeralFrag() == null) {
					Applic.getInstance().setGeralFrag(new RankingGeralFrag());
				}
				FragmentTransaction t = Ranking.this.getSupportFragmentManager().beginTransaction();
				t.replace(R.id.frame_layout, Applic.getInstance().getGeralFrag());
				t.commit();
			} else {
				if (Applic.getInstance().getMyFriendsFrag() == null) {
					Applic.getInstance().setMyFriendsFrag(new RankingMyFriendsFrag());
				}
				FragmentTransaction t = Ranking.this.getSupportFragmentManager().beginTransaction();
				t.replace(R.id.frame_layout, Applic.getInstance().getMyFriendsFrag());
				t.commit();
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	public Ranking() {
		super(R.string.app_name);
	}

	public TextView getMenuTitle() {
		return menuTitle;
	}

	/**
	 * Created while the activity is constructed on the main thread, so the posted run executes
	 * there and can start the AsyncTask.
	 */
	private Handler handler = new Handler();
	/** The track starts with the counter's reply while the screen is in front; a reply that comes while it is paused leaves it due for the resume. */
	private boolean resumed, trackDue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ranking);

		menuImage = (ImageView) findViewById(R.id.widget_top_menu_settings);
		menuTitle = (TextViewPlayerBlack) findViewById(R.id.widget_top_menu_title);

		RelativeLayout notificationBar =(RelativeLayout)findViewById(R.id.widget_top_menu_notification_bar);
		notificationText = (TextViewPlayerBlack) notificationBar.findViewById(R.id.widget_top_menu_notification_text);
		ImageView notificationImage = (ImageView) notificationBar.findViewById(R.id.widget_top_menu_notification_icon);
		notificationImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Ranking.this, FieldSony.class);
				intent.putExtra(FieldSony.EXTRA_WHAT_IS_A_PAGE, false);
				startActivity(intent);
			}
		});

		AnimatedMenuWidget amw = new AnimatedMenuWidget(this, R.id.act_ranking_linear_menu);
		amw.configureButtonOpenClose(R.id.act_ranking_button_open_menu);
		linearMenu = (LinearLayout) findViewById(R.id.act_ranking_linear_menu);

		controller = new RankingController(this);

		pagedView = (ViewPager) findViewById(R.id.act_ranking_paged_view);

		mAdapter = new RankingAdapter(getSupportFragmentManager());
		pagedView.setAdapter(mAdapter);
		pagedView.setOnPageChangeListener(mOnPagedViewChangedListener);
		pageIndicatorBottom = (PageIndicator) findViewById(R.id.act_ranking_pageIndicator);
		pageIndicatorBottom.setDotCount(PAGE_COUNT);

		menuTitle.setText(CONTEXT[0]);

		// The page-change listener fires only when the page changes, so the friends ranking for
		// page 0 is placed in the frame here.
		if (Applic.getInstance().getMyFriendsFrag() == null) {
			Applic.getInstance().setMyFriendsFrag(new RankingMyFriendsFrag());
		}
		
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.frame_layout, Applic.getInstance().getMyFriendsFrag());
		t.commit();

		// Waits 2000 ms before the first request.
		handler.postDelayed(this, 2000);
	}

	/**
	 * Same player set-up as in MyFriends: it plays the fixed background file and loops it once
	 * prepared; called on each resume.
	 */
	public void videoRun() {
		mSurfaceView = (VideoView) findViewById(R.id.act_ranking_surface);
		mSurfaceView.setMediaController(null);
		mSurfaceView.setVideoPath(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Android/data/com.draratro/background_home.mp4");
		mSurfaceView.start();
		mSurfaceView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setLooping(true);

			}
		});
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void run() {
		// The request runs off the main thread, and onPostExecute then updates the views on the
		// main thread.
		new AsyncTask<Void, Void, JSONObject>() {			
			@Override
			protected JSONObject doInBackground(Void... para) {
				List<Parameter> params = new ArrayList<Parameter>();
				params.add(new Parameter("appkey", Applic.getInstance().getToken()));
				// Sent exactly as written.
				params.add(new Parameter("tipo", "VXErY4m1Uk1GXXEBkwosDw=="));
				
				final Calendar c = Calendar.getInstance();

				// The current local time to the second in 24-hour form, which is passed through
				// Encryption.encrypt before it is sent.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String formattedDate = df.format(c.getTime());

				params.add(new Parameter("date", Encryption.encrypt(formattedDate)));

				try {
					// Each Parameter is wrapped as a NameValuePair whose name and value are read
					// from the Parameter through toString when the request reads them.
					final List<NameValuePair> list = new ArrayList<NameValuePair>();
					for (final Parameter parameter : params) {
						list.add(new NameValuePair() {
							@Override
							public String getValue() {
								return parameter.getValue().toString();
							}

							@Override
							public String getName() {
								return parameter.getKey().toString();
							}
						});
					}

					return WSHelper.restJsonRequestCadastro("https://ws.example/campo/dividida/geral/listarMomentosAtualizacao", list);

				} catch (Exception e) {
					Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				try {
					// Shows the length of dados.momentos, for example "3" for three entries. A
					// null result or a missing key throws, and the text falls back to "0".
					notificationText.setText(result.getJSONObject("dados").getJSONArray("momentos").length()+"");
				} catch (Exception e) {
					notificationText.setText("0");
				}
				
				// If the reply comes while paused, trackDue is left true and onResume starts the
				// track. If the screen is in front, the track starts now and trackDue is cleared.
				trackDue = !resumed;
				if (resumed) Applic.getInstance().startTrilha(R.raw.trilha_vestiario);
			}
		}.execute();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cleared before the track stops, so a reply that arrives while paused defers the track
		// instead of starting it.
		resumed = false;
		Applic.getInstance().stopTrilha();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EasyTracker.getInstance().activityStop(this);
		Applic.getInstance().stopTrilha();
	}

	private void setActivePage(int page) {
		pageIndicatorBottom.setActiveDot(page);
	}

	@Override
	protected void onResume() {
		if (controller != null) {
			controller.init();
			videoRun();
		}
		// resumed is set before trackDue is checked. A reply that came while paused therefore
		// starts the track here exactly once, and later resumes do not restart it.
		resumed = true;
		if (trackDue) {
			trackDue = false;
			Applic.getInstance().startTrilha(R.raw.trilha_vestiario);
		}

		super.onResume();
	}
}
