/*
 * Shows a user's badges one page at a time: a badge image, its title and a "current|total"
 * counter. The left and right buttons move auxPosition within 1..auxTop and call startSW, which
 * requests WS_GET_USER_BADGES with the encrypted page number. When a friend was given, the request
 * also carries that friend's encrypted id. BadgesCallback decrypts the page total into auxTop and
 * looks up the page's first badge in DataHelperBadges by its decrypted id. It then shows the badge
 * title and the image, taken from the memory cache or downloaded. startThis loads the current page
 * 2000 ms after it is called.
 */
package com.draratro.sel.dividida.home.mydata.mybadges;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.JsonSyntaxException;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.DownloadImageTask;
import com.draratro.sel.dividida.core.ws.ImageCallBack;
import com.draratro.sel.dividida.core.ws.ImageUtil;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.core.ws.WSCommands;
import com.draratro.sel.dividida.model.BadgesModel;
import com.draratro.sel.dividida.model.FriendsListModel;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.DataHelperBadges;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({"NewApi","ValidFragment"})
public class MyBadgesFrag extends Fragment implements Runnable {
		
	protected DataHelperBadges helper;
	protected Button buttonGoToLeft, buttonGoToRight;
	protected ImageView imgBadge;
	protected TextView paginationName, paginationFinish, paginationActual;
	// Set to true by the left button and false by the right, recording the last paging direction.
	boolean esquerda=false;
	// auxPosition is the 1-based current page and auxTop the page total; auxTop stays 2 until the
	// first response replaces it.
	int auxPosition=1, auxTop=2; //default
	protected FriendsListModel friend;
	
	public MyBadgesFrag(FriendsListModel friend) {
		this.friend=friend;
	}
	
	// With this constructor friend stays null, so startSW sends no idUsuario.
	public MyBadgesFrag() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.act_user_badge, container, false);
		// GOOGLE ANALYTICS
		try {
			AnalyticsUtil.sendPageView(getActivity(),TrackingScreenType.SCREEN_MY_BADGES.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		buttonGoToLeft = (Button) v.findViewById(R.id.act_user_badge_button_left);
		buttonGoToRight = (Button) v.findViewById(R.id.act_user_badge_button_right);
		paginationFinish = (TextView) v.findViewById(R.id.act_user_badge_pagination_finish);
		paginationFinish.setVisibility(View.VISIBLE);
		paginationName = (TextView) v.findViewById(R.id.act_user_badge_pagination_actual);
		imgBadge = (ImageView) v.findViewById(R.id.act_user_badge_image);
		buttonGoToRight.setOnClickListener(new View.OnClickListener() {
			@Override
			 public void onClick(View v) {
				 // For example, with auxPosition 2 and auxTop 3 a click moves to page 3, and
				 // further clicks do nothing.
				 if (auxPosition <auxTop) {
					 auxPosition++;
					 // The image is hidden while the page loads and is shown again by
					 // BadgesCallback once a badge is found.
					 imgBadge.setVisibility(View.GONE);
					 esquerda=false;
					 startSW(auxPosition);
				 }
			 }
		});

		buttonGoToLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			 public void onClick(View v) {
				 if (auxPosition >1) {
					 auxPosition--;
					 imgBadge.setVisibility(View.GONE);
					 esquerda=true;
					 startSW(auxPosition);
				 }
			 }
		});

		// The helper is created here, so a response can only look up badges after onCreateView has
		// run.
		helper = new DataHelperBadges(getActivity());
		return v;
	}

	// Posts this Runnable to a Handler bound to the calling thread's Looper, so run then starts
	// the load on that thread.
	public void startThis() {
		(new Handler()).postDelayed(this, 2000);
	}

	@Override
	public void run() {
		startSW(auxPosition);
	}

	public void startSW(int pos) {
		BadgesCallback badgesCallback = new BadgesCallback();
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(new Parameter("appkey", Applic.getInstance().getToken()));
		if (friend != null ) {
			// The friend id is converted to a string and encrypted before it is sent.
			list.add(new Parameter("idUsuario", ""+Encryption.encrypt(String.valueOf(friend.getId()))));
		}
		list.add(new Parameter("pagina", ""+Encryption.encrypt(pos+"")));
		// An already encrypted constant, sent as it is.
		list.add(new Parameter("quantidade", "VXErY4m1Uk1GXXEBkwosDw=="));
		Applic.getInstance()
			.getWSRequests()
			.requestGetWS(getActivity(),WSCommands.WS_GET_USER_BADGES,badgesCallback, list, false);
	}

	// Sets the bitmap as the badge view's background drawable rather than its image content.
	class CallBackBagdes implements ImageCallBack {
		@Override
		public void onResult(Bitmap result) {
			if (result != null) {
				try {
					BitmapDrawable b = new BitmapDrawable(getResources(),result);
					imgBadge.setBackgroundDrawable(b);
				} catch (Exception e) {
					Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		EasyTracker.getInstance().activityStop(
				getActivity());
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	class BadgesCallback implements WSCallBack {
		@SuppressLint("DefaultLocale")
		@Override
		public void onResult(JSONObject result) {
			if (result != null) {
				try {
					JSONObject obj = (JSONObject) result.get("dados");
					// The page total arrives encrypted; decrypting or parsing failures are caught
					// below, leaving auxTop unchanged.
					auxTop = Integer.parseInt(Encryption.decrypt(obj.getString("total_paginas").toString().getBytes()));
					JSONArray array = obj.getJSONArray("badges");
					// Only the first badge of the page is used; an empty array throws and lands in
					// the general catch, which only logs.
					JSONObject json = (JSONObject) array.get(0);
					BadgesModel badges = helper.getBadgeById(Integer.parseInt(Encryption.decrypt(json.getString("divididaBadge_id").toString().getBytes())));
					// If no local badge matches the id, the title, counter and visibility are all
					// left as they were, so the image stays hidden.
					if (badges != null) {
						paginationName.setText(badges.getTituloX().toUpperCase());
						// One image host prefix is rewritten to another before the URL is used, so
						// the cache key is the rewritten URL.
						String url = badges.getImagemX().replaceAll("http://old-images.example/", "http://images.example/app/");
						// An empty URL skips the image, but the counter is still updated and the
						// view made visible.
						if (!url.equals("")) {
							if (Applic.getInstance().getBitmapFromMemCache(url) != null) {
								imgBadge.setImageBitmap(Applic.getInstance().getBitmapFromMemCache(url));
							} else {
								CallBackChallenge callback = new CallBackChallenge(url, imgBadge);
								DownloadImageTask task = new DownloadImageTask(callback, false);
								task.execute(url);
							}
						}
						// For example, page 2 of 5 shows "2|5".
						paginationFinish.setText(auxPosition + "|" + auxTop);
						imgBadge.setVisibility(View.VISIBLE);
					}
				}
				catch (JsonSyntaxException e) {
					Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
				} catch (NumberFormatException e) {
					Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
				}
				catch (Exception e) {
					Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
				}
			}
		}
	}

	// Unlike the adapter's callback, this one sets the bitmap without checking that the view still
	// wants this URL.
	class CallBackChallenge implements ImageCallBack {
		private ImageView imageview;
		private String url;

		public CallBackChallenge(String url, ImageView imageView) {
			this.imageview = imageView;
			this.url = url;
		}

		@Override
		public void onResult(Bitmap result) {
			if (result != null) {
				try {
					Bitmap bitmap = ImageUtil.getCircularBitmap(result);
					if (this.url != null) {
						Applic.getInstance().addBitmapToMemoryCache(url, bitmap);
					}
					imageview.setImageBitmap(bitmap);
				} catch (Exception e) {
					// Resources are fetched through getActivity() at the time the callback runs.
					imageview.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ico_user));
				}
			}
		}
	}
}
