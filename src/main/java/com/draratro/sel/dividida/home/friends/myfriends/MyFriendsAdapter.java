/*
 * Binds a list of friends to rows of a list view, and recycles each row's inflated layout through
 * a Holder kept in the view's tag. On each bind, a row gets its name, points, level and ranking
 * text, and a photo. The photo comes from the app-wide bitmap cache in Applic, or from a
 * DownloadImageTask whose CallBackFriendImage converts the image to a circle, caches it and shows
 * it. Tapping a row opens MyFriends with that friend. Each inflated row also wires three social
 * buttons, which open a Twitter screen, a social friends screen or Applic's Google+ friends.
 */
package com.draratro.sel.dividida.home.friends.myfriends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.DownloadImageTask;
import com.draratro.sel.dividida.core.ws.ImageCallBack;
import com.draratro.sel.dividida.core.ws.ImageUtil;
import com.draratro.sel.dividida.home.myfriends.MyFriends;
import com.draratro.sel.dividida.model.FriendsListModel;
import com.draratro.sel.dividida.social.friends.SocialFriends;
import com.draratro.sel.dividida.ui.TextViewNexaBold;
import com.draratro.sel.dividida.util.ImageLoader;
import com.draratro.sel.dividida.util.core.social.twitter.TwitterActivity;

import java.util.List;

public class MyFriendsAdapter extends BaseAdapter {

	public ImageLoader imageLoader;
	private Activity activity;
	private List<FriendsListModel> listModel;
	/**
	 * Static, so each new adapter reassigns the inflater that every instance shares.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Overwritten on every getView call, so it only holds the holder of the row bound most
	 * recently; populateWidget takes the holder as a parameter instead of reading this field.
	 */
	Holder holder;

	public MyFriendsAdapter(Activity activity, List<FriendsListModel> listModel) {
		this.activity = activity;
		this.listModel = listModel;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	private void openChangingZone(FriendsListModel friendSelected) {

		Intent i = new Intent(activity, MyFriends.class);

		i.putExtra(MyFriends.CHOSEN_FRIEND, friendSelected);

		activity.startActivity(i);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list never asks getView or getItem for a position.
		return listModel == null ? 0 : listModel.size();
	}

	@Override
	public FriendsListModel getItem(int position) {
		return listModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow a friend when the list contents
		// change.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// The social button listeners and view lookups run only when a fresh layout is inflated,
		// because none of them depend on the row position; recycled rows reuse them.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.widget_my_friends_new, null);
			holder = new Holder();

			LinearLayout btnFace = (LinearLayout) vi
					.findViewById(R.id.widget_my_friends_linear_face);

			LinearLayout btnTwitter = (LinearLayout) vi
					.findViewById(R.id.widget_my_friends_linear_twitter);

			LinearLayout btnGplus = (LinearLayout) vi
					.findViewById(R.id.widget_my_friends_linear_gplus);

			btnTwitter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, TwitterActivity.class);
					activity.startActivity(intent);

				}
			});

			btnFace.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Started from the application context rather than the activity, which is why
					// FLAG_ACTIVITY_NEW_TASK is added; Android requires it when starting an
					// activity from a non-activity context.
					Intent intent = new Intent(Applic.getInstance(),
							SocialFriends.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Applic.getInstance().startActivity(intent);

				}
			});

			btnGplus.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Applic.getInstance().openGplusFriends();

				}
			});

			holder.relativeItem = (RelativeLayout) vi
					.findViewById(R.id.widget_my_friends_relativeLayout_friend);
			holder.textRanking = (TextViewNexaBold) vi
					.findViewById(R.id.widget_my_friends_textView_ranking);
			holder.textFriendName = (TextViewNexaBold) vi
					.findViewById(R.id.widget_my_friends_text_view_name);
			holder.textPoints = (TextViewNexaBold) vi
					.findViewById(R.id.widget_my_friends_textView_ptos);
			holder.textFlag = (TextViewNexaBold) vi
					.findViewById(R.id.widget_my_friends_textView_flag);
			holder.imageViewFriend = (ImageView) vi
					.findViewById(R.id.widget_my_friends_imageView_friend);
			holder.linearTitle = (LinearLayout) vi
					.findViewById(R.id.widget_fair_play_linear_title);
			holder.linearSubTitle = (LinearLayout) vi
					.findViewById(R.id.widget_choose_your_opponent_linear_subtitle);
			holder.linearItem = (LinearLayout) vi
					.findViewById(R.id.widget_choose_your_opponent_linear_item);
			// Storing the holder in the tag lets the recycled branch below recover the looked-up
			// views without calling findViewById again.
			vi.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		populateWidget(holder, position);

		return vi;
	}

	private void populateWidget(Holder holder, final int position) {
		// Title and subtitle are only shown above the first row
		if (position == 0) {
			Log.i("TESTE", "pos 0");
			holder.linearTitle.setVisibility(View.VISIBLE);
			holder.linearSubTitle.setVisibility(View.VISIBLE);
		} else {
			holder.linearTitle.setVisibility(View.GONE);
			holder.linearSubTitle.setVisibility(View.GONE);
		}

		// Given first name "Ana" and surname "Lima", the row reads "Ana Lima".
		holder.textFriendName.setText(this.getItem(position).getNome() + " "
				+ this.getItem(position).getSobrenome());
		holder.textPoints.setText(getItem(position).getPontuacaoFinal());
		holder.textFlag.setText(getItem(position).getNivel());
		holder.textRanking.setText(getItem(position).getPosicaoNoRanking());

		// getFoto() must be non-null here. An empty string shows the default icon. Otherwise the
		// cache is checked by URL, and only a cache miss starts a download, shown only in the row
		// still bound to its URL; a recycled row drops the last friend's photo first.
		holder.imageViewFriend.setImageResource(R.drawable.ico_user);
		// The tag is set before any download starts, so CallBackFriendImage can later compare it
		// with its own URL; a null tag never matches, so no late download can land on a row
		// without a photo.
		holder.imageViewFriend.setTag(this.getItem(position).getFoto().equals("") ? null : this.getItem(position).getFoto());
		if (!this.getItem(position).getFoto().equals("")) {
			if (Applic.getInstance().getBitmapFromMemCache(
					this.getItem(position).getFoto()) != null) {
				holder.imageViewFriend
						.setImageBitmap(Applic
								.getInstance()
								.getBitmapFromMemCache(
										this.getItem(position).getFoto()));
			} else {
				CallBackFriendImage callBack = new CallBackFriendImage(
						this.getItem(position).getFoto(),
						holder.imageViewFriend);
				DownloadImageTask task = new DownloadImageTask(callBack, false);

				task.execute(this.getItem(position).getFoto());
			}
		} else {
			// In the empty-photo case the default icon is also set as the view's background, on
			// top of the image resource set above.
			holder.imageViewFriend.setBackgroundDrawable(activity
					.getResources().getDrawable(R.drawable.ico_user));
		}

		// The listener is replaced on every bind so that a recycled row opens the friend at its
		// current position, not the one it showed before.
		holder.relativeItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openChangingZone(getItem(position));
			}
		});
	}

	/**
	 * Caches the child views of one row so binding avoids repeated lookups.
	 */
	static class Holder {
		RelativeLayout relativeItem;
		LinearLayout linearTitle, linearSubTitle, linearItem;
		TextViewNexaBold textTitle, textPoints, textFriendName, textRanking,
				textFlag;
		ImageView imageViewFriend;
	}

	/**
	 * A null result leaves the view unchanged, and the bitmap is shown only while the view is still
	 * bound to its URL. The cache holds the circular version, so cached and
	 * freshly downloaded images look the same. Any failure while converting falls back to the
	 * default icon.
	 */
	class CallBackFriendImage implements ImageCallBack {

		/**
		 * The row's image view as it was when the download started; the view may have been
		 * recycled to another friend since then.
		 */
		private ImageView imageview;
		/**
		 * The photo URL, used both as the cache key and to check that the view still shows this
		 * friend.
		 */
		private String url;

		public CallBackFriendImage(String _url, ImageView imageView) {
			imageview = imageView;
			url = _url;
		}

		@Override
		public void onResult(Bitmap result) {
			if (result != null) {
				try {
					// The circular conversion happens before caching, so the cache stores the
					// circular image that getView later reads back.
					Bitmap circle = ImageUtil.getCircularBitmap(result);
					if (url != null)
						Applic.getInstance().addBitmapToMemoryCache(url, circle);

					if (url != null && url.equals(imageview.getTag()))
						imageview.setImageBitmap(circle);
				} catch (Exception e) {
					imageview.setImageDrawable(activity.getResources()
							.getDrawable(R.drawable.ico_user));
				}
			}
		}

	}

}
