/*
 * Fills a list of the user's friends, one row each, showing name, score, ranking position, level,
 * a status icon and a round photo. Only the first row shows the title bar and the share section.
 * getView inflates a new row every time, collects its views in a Holder and passes it to
 * populateWidget, which sets the texts, visibility, click and swipe listeners. Photos come from
 * the application's memory cache keyed by URL, or on a miss from a DownloadImageTask whose
 * CallBackChallenge rounds, caches and shows them. A tap opens MyFriends for that friend, while a
 * horizontal swipe switches fragments instead.
 */
package com.draratro.sel.dividida.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.DownloadImageTask;
import com.draratro.sel.dividida.core.ws.ImageCallBack;
import com.draratro.sel.dividida.core.ws.ImageUtil;
import com.draratro.sel.dividida.home.myfriends.MyFriends;
import com.draratro.sel.dividida.home.signup.novo.fragment.friends.FriendsFragment;
import com.draratro.sel.dividida.model.FriendsListModel;
import com.draratro.sel.dividida.social.friends.SocialFriends;
import com.draratro.sel.dividida.ui.TextViewNexaBold;
import com.draratro.sel.dividida.ui.TextViewNexaLight;
import com.draratro.sel.dividida.util.core.social.twitter.TwitterActivity;

import java.util.List;

public class GenericItemListFriendsAdapter extends BaseAdapter
{

	private Activity activity;
	private List<FriendsListModel> list;
	/**
	 * Static, so every adapter instance shares it, and each constructor call replaces it with one
	 * taken from its own activity.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Overwritten on every getView call, so it only points at the last row built; populateWidget
	 * works on the holder it is passed.
	 */
	Holder holder = null;
	public ImageLoader imageLoader;

	public GenericItemListFriendsAdapter(Activity a, List<FriendsListModel> list)
	{
		activity = a;
		this.list = list;

		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so no rows are drawn; getItem has no such guard.
		return list == null ? 0 : list.size();
	}

	@Override
	public FriendsListModel getItem(int position)
	{
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so ids shift whenever addItens swaps the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// convertView is ignored and a fresh row is inflated on every call, so no row carries
		// visibility or listeners left over from another position.
		View vi = inflater.inflate(R.layout.widget_generic_item_list, null);

		holder = new Holder();

		// Share
		holder.imageViewFace = (LinearLayout)vi.findViewById(R.id.widget_menu_about_button_facebook);
		holder.imageViewTwitter = (LinearLayout)vi.findViewById(R.id.widget_menu_about_button_twitter);
		holder.imageViewGPlus = (LinearLayout)vi.findViewById(R.id.widget_menu_about_button_gplus);
		holder.linearShare = (LinearLayout)vi.findViewById(R.id.widget_generic_item_list_linear_subtitle);
		holder.linearShareButtons = (LinearLayout)vi.findViewById(R.id.widget_generic_item_list_social_network);
		holder.textShareButtons = (TextViewNexaLight)vi.findViewById(R.id.widget_generic_item_list_textView_subtitle);
		holder.linearTitleBar = (LinearLayout)vi.findViewById(R.id.widget_list_generic_item_linear_title);
		holder.linearOpponent = (LinearLayout)vi.findViewById(R.id.widget_generic_item_opponent);

		holder.relativeTopRanking = (RelativeLayout)vi.findViewById(R.id.widget_generic_item_list_relative_ranking);
		holder.textUserName = (TextViewNexaBold)vi.findViewById(R.id.widget_list_generic_item_textView_player);
		holder.textUserPoints = (TextViewNexaBold)vi.findViewById(R.id.widget_list_generic_item_textView_ptos);
		holder.textUserSerie = (TextViewNexaBold)vi.findViewById(R.id.widget_list_generic_item_serie_ranking);
		holder.textUserRankingPosition = (TextViewNexaBold)vi.findViewById(R.id.widget_list_generic_item_ranking_position);

		holder.textTitle = (TextView)vi.findViewById(R.id.widget_list_generic_item_textView_title);
		holder.imgType = (ImageView)vi.findViewById(R.id.widget_list_generic_item_type_item);
		holder.imgUserPicture = (ImageView)vi.findViewById(R.id.widget_list_generic_item_imageView_player);

		vi.setTag(holder);

		populateWidget(holder, position);

		return vi;
	}

	/**
	 * Sets up one freshly inflated row for the friend at position; the status and no-shirt fields
	 * must be non-null, since equals is called on them.
	 */
	private void populateWidget(Holder holder, final int position)
	{
		holder.relativeTopRanking.setVisibility(View.GONE);
		holder.textTitle.setText(activity.getResources().getString(R.string.your_friends));

		// Only row 0 keeps the header and share section, so they appear once at the top; because
		// rows are never reused, row 0 needs no code to show them again.
		if (position != 0) {
			holder.linearTitleBar.setVisibility(View.GONE);
			holder.linearShare.setVisibility(View.GONE);
		}

		holder.textUserName.setText(new StringBuilder(String.valueOf(getItem(position).getNome())).append(" ").append(getItem(position).getSobrenome())
				.toString());
		holder.textUserPoints.setText(getItem(position).getPontuacaoFinal());
		// The ranking number gets an ordinal sign appended, so 3 becomes "3º".
		holder.textUserRankingPosition.setText(new StringBuilder(String.valueOf(getItem(position).getPosicaoNoRanking())).append("º").toString());
		holder.textUserSerie.setText(getItem(position).getNivel());

		holder.textShareButtons.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Acts on the holder passed to populateWidget, so the swap from subtitle to share
				// buttons happens in this same row.
				holder.textShareButtons.setVisibility(View.GONE);
				holder.linearShareButtons.setVisibility(View.VISIBLE);
			}
		});

		holder.imageViewFace.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Applic.getInstance(), SocialFriends.class);
				// Starting an activity from the application context rather than an activity
				// requires FLAG_ACTIVITY_NEW_TASK, or Android rejects the launch.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Applic.getInstance().startActivity(intent);
			}
		});

		holder.imageViewTwitter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Applic.getInstance(), TwitterActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Applic.getInstance().startActivity(intent);
			}
		});

		// One detector per row serves as the touch listener and is then asked in onClick whether
		// the gesture was a swipe, so swipes and plain taps take separate branches.
		final SwipeDetector swipe = new SwipeDetector();
		holder.linearOpponent.setOnTouchListener(swipe);
		holder.linearOpponent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				if (swipe.swipeDetected())
				{
					// A left-to-right swipe opens controller fragment 0 with true; any other swipe
					// opens fragment 1 with false.
					if (swipe.getAction() == SwipeDetector.Action.LR) {
						FriendsFragment.fragment.getController().openFragment(0, true);
					}
					else
					{
						FriendsFragment.fragment.getController().openFragment(1, false);
					}
				}
				else
				{
					// A friend whose no-shirt field is "1" cannot be opened and gets a toast
					// instead.
					if (getItem(position).getSemcamisa().equals("1"))
					{
						Toast.makeText(activity, activity.getResources().getString(R.string.friend_no_has_shirts), Toast.LENGTH_LONG).show();
					}
					else
					{
						openChangingZone(getItem(position));
					}
				}
			}
		});

		// Status is checked before the no-shirt flag, so status "2" or "0" shows its icon even for
		// a friend without shirts; any other case keeps the layout's default background.
		if (getItem(position).getStatusAmigoDesafio().equals("2"))
		{
			holder.imgType.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.img_no_send_nivel_plus));
		}
		else if (getItem(position).getStatusAmigoDesafio().equals("0"))
		{
			holder.imgType.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.img_no_send_nivel_minus));
		}
		else if (getItem(position).getSemcamisa().equals("1"))
		{
			holder.imgType.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.img_no_shirt));
		}

		holder.imageViewGPlus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Applic.getInstance().openGplusFriends();
			}
		});

		// The photo URL is the same key CallBackChallenge stores under, so a picture downloaded
		// once is reused on later rows without a new task.
		if (Applic.getInstance().getBitmapFromMemCache(getItem(position).getFoto()) != null) {
			holder.imgUserPicture.setImageBitmap(Applic.getInstance().getBitmapFromMemCache(getItem(position).getFoto()));
		}
		else
		{
			CallBackChallenge callBack = new CallBackChallenge(getItem(position).getFoto(), holder.imgUserPicture);

			DownloadImageTask task = new DownloadImageTask(callBack, false);
			task.execute(getItem(position).getFoto());
		}
	}

	/**
	 * The friend object itself travels as an Intent extra for MyFriends to read under
	 * CHOSEN_FRIEND.
	 */
	private void openChangingZone(FriendsListModel friendSelected)
	{
		Intent i = new Intent(activity, MyFriends.class);
		i.putExtra(MyFriends.CHOSEN_FRIEND, friendSelected);
		activity.startActivity(i);

	}

	static class Holder {
		RelativeLayout relativeTopRanking;

		ImageView imgUserPicture;
		ImageView imgType;
		TextView textTitle;
		LinearLayout linearOpponent;
		TextViewNexaBold textUserName;
		TextViewNexaBold textUserPoints;
		TextViewNexaBold textUserSerie;
		TextViewNexaBold textUserRankingPosition;

		LinearLayout imageViewFace;
		LinearLayout imageViewTwitter;
		LinearLayout imageViewGPlus;
		LinearLayout linearTitleBar;
		LinearLayout linearShare;
		LinearLayout linearShareButtons;
		TextViewNexaLight textShareButtons;
	}

	/**
	 * Replaces the list reference, not its contents, then tells the list view to rebuild its rows.
	 */
	public void addItens(List<FriendsListModel> listFriends)
	{
		list = listFriends;

		notifyDataSetChanged();
	}

	/**
	 * Receives the downloaded photo for one row and keeps the URL it was started for as the cache
	 * key.
	 */
	class CallBackChallenge implements ImageCallBack {

		private String url;
		private ImageView imageview;

		public CallBackChallenge(String url, ImageView imageview)
		{
			this.imageview = imageview;
			this.url = url;
		}

		public void onResult(Bitmap result)
		{
			// A null result changes nothing, so the row keeps whatever image its layout gives.
			if (result != null)
			{
				try
				{
					Bitmap circle = ImageUtil.getCircularBitmap(result);
					// A null URL skips caching, but the picture is still shown.
					if (url != null) Applic.getInstance().addBitmapToMemoryCache(url, circle);
					imageview.setImageBitmap(circle);

				}
				catch (Exception e)
				{
					// If rounding or caching throws, the default user icon is shown in place of
					// the photo.
					imageview.setImageDrawable(activity.getResources().getDrawable(R.drawable.ico_user));
				}
			}

		}
	}
}
