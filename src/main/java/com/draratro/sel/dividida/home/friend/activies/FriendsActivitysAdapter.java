/*
 * Feeds a ListView with friend-activity rows in which position 0 is a header and every later
 * position shows list element position - 1. Each getView call inflates a fresh row, fills a
 * Holder, and populateWidget switches the header and item blocks on or off, sets the texts and
 * loads the avatar. The avatar comes from the application memory cache when present; otherwise a
 * DownloadImageTask fetches it and CallBackFriendImage makes it circular, caches it under its URL
 * and shows it. A swipe on a row asks the controller of FriendsFragment.fragment to open fragment
 * 0 or 1.
 */
package com.draratro.sel.dividida.home.friend.activies;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.DownloadImageTask;
import com.draratro.sel.dividida.core.ws.ImageCallBack;
import com.draratro.sel.dividida.core.ws.ImageUtil;
import com.draratro.sel.dividida.home.signup.novo.fragment.friends.FriendsFragment;
import com.draratro.sel.dividida.model.FriendsListActivitiesModel;
import com.draratro.sel.dividida.ui.TextViewNexaBold;
import com.draratro.sel.dividida.util.ImageLoader;
import com.draratro.sel.dividida.util.SwipeDetector;

import java.util.List;

public class FriendsActivitysAdapter extends BaseAdapter {
	/**
	 * Static, so every adapter instance shares one inflater, and each constructor call replaces
	 * it.
	 */
	private static LayoutInflater inflater = null;
	private List<FriendsListActivitiesModel> list;
	/**
	 * Overwritten on every getView call; populateWidget works on the holder passed to it, not on
	 * this field.
	 */
	Holder holder = null;
	public ImageLoader imageLoader; 
	private Activity activity;
	
	public FriendsActivitysAdapter(final Activity activity,
			List<FriendsListActivitiesModel> list) {
		this.activity = activity;
		this.list = list;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());
		
	}

	@Override
	public int getCount() {
		// The extra slot is the header row. For example, 3 models give 4 rows, an empty list gives
		// 1 header-only row, and a null list gives 0 rows.
		return (list == null) ? 0 : list.size() + 1;
	}

	@Override
	public FriendsListActivitiesModel getItem(int index) {
		// The index is shifted by one for the header, so index 1 returns element 0. Index 0 would
		// ask for element -1, so callers must pass positions of 1 or more.
		return list.get(index - 1);
	}

	@Override
	public long getItemId(int index) {
		// The id is the raw row position, so the header counts as id 0.
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored, so every call builds and binds a new row instead of reusing a
		// recycled one.
		View vi = inflater.inflate(R.layout.widget_friends_activitys, null);
		holder = new Holder();
		
		holder.textTitle = (TextViewNexaBold) vi.findViewById(R.id.widget_choose_your_opponent_textView_title);
		holder.textSubTitle = (TextViewNexaBold) vi.findViewById(R.id.widget_choose_your_opponent_textView_subtitle);
		holder.textPlayer = (TextViewNexaBold) vi.findViewById(R.id.widget_choose_your_opponent_textView_player);
		holder.textPoints = (TextViewNexaBold) vi.findViewById(R.id.widget_choose_your_opponent_textView_value);
		holder.imageViewPlayer = (ImageView)vi.findViewById(R.id.widget_choose_your_opponent_imageView_player);
		holder.linearTitle = (LinearLayout) vi.findViewById(R.id.widget_fair_play_linear_title);
		holder.linearSubTitle = (LinearLayout) vi.findViewById(R.id.widget_choose_your_opponent_linear_subtitle);
		holder.linearItem = (LinearLayout) vi.findViewById(R.id.widget_choose_your_opponent_linear_item);
		holder.linear = (LinearLayout) vi.findViewById(R.id.widget_friends_activitys_linear);

		vi.setTag(holder);
		populateWidget(holder, position);

		return vi;
	}

	private void populateWidget(final Holder holder, final int position) {
		// One detector per row, registered both as the touch listener and read in the click
		// listener, so a click can check whether the touch before it was a swipe.
		final SwipeDetector detector = new SwipeDetector();
		
		holder.linear.setOnTouchListener(detector);
		holder.linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A plain tap does nothing. A left-to-right swipe opens fragment 0 with true, and
				// any other swipe direction opens fragment 1 with false.
				if (detector.swipeDetected()) {
					if (detector.getAction() == SwipeDetector.Action.LR) {
						FriendsFragment.fragment.getController().openFragment(0,
								true);
					} else {
						FriendsFragment.fragment.getController().openFragment(1,
								false);
					}
				}
				
			}
		});	
		// Position 0 shows only the title block; getItem(position) is list element position - 1.
		if (position == 0) {
			Log.i("TESTE", "pos 0");
			holder.linearTitle.setVisibility(View.VISIBLE);
			holder.linearSubTitle.setVisibility(View.GONE);
			holder.linearItem.setVisibility(View.GONE);
		} else {
			holder.linearTitle.setVisibility(View.GONE);
			holder.linearSubTitle.setVisibility(View.GONE);
			holder.textPlayer.setText(getItem(position).getTitulo().toUpperCase());
			holder.textPoints.setText(getItem(position).getSubtitulo().toUpperCase());
			if (getItem(position) != null && getItem(position).getImagem() != null && !getItem(position).getImagem().equals("")) {		
				// The cache is keyed by the image URL string. A hit shows the bitmap at once, and
				// a miss starts an asynchronous download that fills the view later.
				if (Applic.getInstance().getBitmapFromMemCache(getItem(position).getImagem()) != null) {
					holder.imageViewPlayer.setImageBitmap(Applic.getInstance().getBitmapFromMemCache(getItem(position).getImagem()));
				} else {
					CallBackFriendImage callBack = new CallBackFriendImage(getItem(position).getImagem(), holder.imageViewPlayer);
					DownloadImageTask task = new DownloadImageTask(callBack, false);
					task.execute(getItem(position).getImagem());
				}						
			} else {
				// With no image URL, the default user icon is set as the background rather than as
				// the image bitmap.
				holder.imageViewPlayer.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ico_user));
			}
		}
	}
	
	/**
	 * Binds one download result to the URL and the ImageView captured when the request was made.
	 */
	class CallBackFriendImage implements ImageCallBack {
		private ImageView imageview;
		private String url;
		
		public CallBackFriendImage(String url, ImageView imageView) {
			this.imageview = imageView;
			this.url = url;
		}

		@Override
		public void onResult(Bitmap result) {
			// A null result leaves the view unchanged, and any exception thrown while rounding,
			// caching or setting the bitmap is swallowed.
			if (result != null) {
				try {
					Bitmap roundedCorner = ImageUtil.getCircularBitmap(result);
					if (url != null) {
						// The circular version is what gets cached, so later cache hits show it
						// already rounded, with no further processing.
						Applic.getInstance().addBitmapToMemoryCache(url, roundedCorner);
					}
					imageview.setImageBitmap(roundedCorner);
				} catch (Exception e) {
				}
			}
		}
	};

	/**
	 * Holds the row's child views. It is stored as the row tag but never read back, because rows
	 * are always re-inflated.
	 */
	static class Holder {
		TextViewNexaBold textTitle; 
		TextViewNexaBold textSubTitle;
		TextViewNexaBold textPlayer;
		TextViewNexaBold textPoints;
		ImageView imageViewPlayer;
		LinearLayout linearTitle; 
		LinearLayout linearSubTitle; 
		LinearLayout linearItem;
		LinearLayout linear;
	}


}
