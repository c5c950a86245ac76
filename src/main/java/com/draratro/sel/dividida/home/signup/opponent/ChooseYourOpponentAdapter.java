/*
 * Binds a list of FriendsListModel items to rows of an opponent-choice list. getView inflates a
 * fresh row and gathers its views in a Holder, then populateWidget fills it. Only row 0 shows the
 * title and subtitle headers. Every row shows the name, ranking and a photo, taken from the
 * application memory cache or downloaded through DownloadImageTask and cached by CallBackChallenge
 * as a circular bitmap. A row tap checks the item's string flags and either shows a toast or opens
 * ChooseShirts with the item. addItens swaps the backing list and refreshes the view.
 */
package com.draratro.sel.dividida.home.signup.opponent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.DownloadImageTask;
import com.draratro.sel.dividida.core.ws.ImageCallBack;
import com.draratro.sel.dividida.core.ws.ImageUtil;
import com.draratro.sel.dividida.model.FriendsListModel;
import com.draratro.sel.dividida.social.friends.SocialFriends;
import com.draratro.sel.dividida.util.ImageLoader;
import com.draratro.sel.dividida.util.core.social.ListFriendsTwitter;
import com.draratro.sel.dividida.util.core.social.TwitterUtil;

import java.util.List;

public class ChooseYourOpponentAdapter extends BaseAdapter {

	/**
	 * May be null, in which case getCount reports 0 and the list view asks for no rows.
	 */
	private List<FriendsListModel> list;
	private Activity activity;
	public ImageLoader imageLoader;
	/**
	 * Static, so it is shared by all instances and reassigned by each constructor.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Overwritten on every getView call; the listeners capture the holder parameter passed to
	 * populateWidget, not this field.
	 */
	Holder holder = null;

	public ChooseYourOpponentAdapter(Activity activity, List<FriendsListModel> list) {
		this.activity = activity;
		this.list = list;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public FriendsListModel getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The id is the position, so ids follow the current list and shift when addItens replaces
		// it.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates its own row and looks up its views, so every row gets its own Holder
		// instance.
		View vi = inflater.inflate(R.layout.widget_choose_your_opponent_new, null);

		holder = new Holder();
		holder.textTitle = (TextView)vi.findViewById(R.id.widget_choose_your_opponent_textView_title);
		holder.textSubTitle = (TextView)vi.findViewById(R.id.widget_choose_your_opponent_textView_subtitle);
		holder.textPlayer = (TextView)vi.findViewById(R.id.widget_choose_your_opponent_textView_player);
		holder.textPoints = (TextView)vi.findViewById(R.id.widget_choose_your_opponent_textView_value);

		holder.imageViewPlayer = (ImageView)vi.findViewById(R.id.widget_choose_your_opponent_imageView_player);
		holder.imageViewFace = (ImageView)vi.findViewById(R.id.widget_menu_about_button_facebook);
		holder.imageViewTwitter = (ImageView)vi.findViewById(R.id.widget_menu_about_button_twitter);
		holder.imageViewGPlus = (ImageView)vi.findViewById(R.id.widget_menu_about_button_gplus);

		holder.linearTitle = (LinearLayout)vi.findViewById(R.id.widget_fair_play_linear_title);
		holder.linearSubTitle = (LinearLayout)vi.findViewById(R.id.widget_choose_your_opponent_linear_subtitle);
		holder.linearItem = (LinearLayout)vi.findViewById(R.id.widget_choose_your_opponent_linear_item);
		holder.linearItensNetwork = (LinearLayout)vi.findViewById(R.id.widget_choose_your_opponent_social_network);

		vi.setTag(holder);
		populateWidget(holder, position);
		return vi;
	}

	static class Holder {
		TextView textTitle;
		TextView textSubTitle;
		TextView textPlayer;
		TextView textPoints;

		ImageView imageViewPlayer;
		ImageView imageViewFace;
		ImageView imageViewTwitter;
		ImageView imageViewGPlus;

		LinearLayout linearTitle;
		LinearLayout linearSubTitle;
		LinearLayout linearItem;
		LinearLayout linearItensNetwork;
	}

	private void populateWidget(final Holder holder, final int position) {
		// Row 0 also shows the headers, and hides its own item area when the name is null or
		// blank, e.g. "  " trims to length 0 and gives GONE; other rows hide both headers.
		if(position == 0) {			
			Log.i("TESTE", "pos 0");
			holder.linearTitle.setVisibility(View.VISIBLE);
			holder.linearSubTitle.setVisibility(View.VISIBLE);
			if (getItem(position).getNome() != null && 
					getItem(position).getNome().trim().length() > 0) {
				holder.linearItem.setVisibility(View.VISIBLE);
			} else {
				holder.linearItem.setVisibility(View.GONE);
			}
			holder.imageViewPlayer.getBackground();

		}else {
			holder.linearTitle.setVisibility(View.GONE);
			holder.linearSubTitle.setVisibility(View.GONE);
		}

		// With getPodeDesafio "0", status "0" shows no_game_minus, "2" shows no_game_plus, and any
		// other status does nothing; otherwise getSemcamisa "1" shows friend_no_has_shirts and any
		// other value opens ChooseShirts. The flags are compared with equals, so they must be
		// non-null.
		holder.linearItem.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (getItem(position).getPodeDesafio().equals("0")) {
					// nao pode desafiar - mostra menssagem
					if (getItem(position).getStatusAmigoDesafio().equals("0")) {
						Toast.makeText(
							activity,
							activity.getResources().getString(
									R.string.no_game_minus), Toast.LENGTH_LONG)
							.show();
					} else if (getItem(position).getStatusAmigoDesafio().equals("2")) {
						Toast.makeText(
							activity,
							activity.getResources().getString(
									R.string.no_game_plus), Toast.LENGTH_LONG)
							.show();
					}
				} else {
					// pode desafiar - chama modal de camisas
					if (getItem(position).getSemcamisa().equals("1")) {
						// msg: amigo nao tem camisas
						Toast.makeText(
							activity,
							activity.getResources().getString(
								R.string.friend_no_has_shirts),
								Toast.LENGTH_LONG).show();
					} else {
						Intent i = new Intent(activity, ChooseShirts.class);
						// This putExtra overload only compiles if FriendsListModel is Serializable
						// or Parcelable; the receiving activity reads it under "chosen_friend".
						i.putExtra("chosen_friend", getItem(position));
						activity.startActivity(i);
					}
				}
			}
		});

		// Tapping the subtitle swaps it for the social network icons, in this row only.
		holder.textSubTitle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				holder.textSubTitle.setVisibility(View.GONE);
				holder.linearItensNetwork.setVisibility(View.VISIBLE);
			}
		});

		// Java string concatenation prints a null name part as "null".
		holder.textPlayer.setText(getItem(position).getNome() + " "
				+ getItem(position).getSobrenome());
		// Appending "" turns the ranking into a String, so setText shows it as text whatever its
		// type.
		holder.textPoints.setText(getItem(position).getPosicaoNoRanking() + "");

		if (getItem(position) != null
				&& getItem(position).getFoto() != null
				&& !getItem(position).getFoto().equals("")) {

			// The cache is keyed by the photo URL; a hit sets the bitmap at once, a miss starts a
			// download whose callback later fills this row's image view.
			if (Applic.getInstance().getBitmapFromMemCache(getItem(position).getFoto()) != null) {

				holder.imageViewPlayer.setImageBitmap(Applic.getInstance()
						.getBitmapFromMemCache(getItem(position).getFoto()));

			} else {

				CallBackChallenge callBack = new CallBackChallenge(getItem(
						position).getFoto(), holder.imageViewPlayer);
				DownloadImageTask task = new DownloadImageTask(callBack, false);
				task.execute(getItem(position).getFoto());

			}
		}

		holder.imageViewFace.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(Applic.getInstance(), SocialFriends.class);
		        // The activity is started from the application context, which Android only allows
		        // with FLAG_ACTIVITY_NEW_TASK.
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        Applic.getInstance().startActivity(intent);
			}
		});

		holder.imageViewTwitter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// When not logged in, verifyTwitterLogin runs first and the friends list is
				// fetched only if its callback reports true; otherwise the friends list is fetched
				// directly.
				if (!TwitterUtil.isTwitterLoggedInAlready()) {
					ListFriendsTwitter.TwitterCallbackBoolean twitterCallback = new ListFriendsTwitter.TwitterCallbackBoolean() {
						public void callbackCall(boolean resultIsLogged) {
							if (resultIsLogged == true) {
								TwitterUtil.getFriendsList(activity);
							}else {
								Log.i("TESTE","Não logado no twitter");
							}
						}
					};
					TwitterUtil.verifyTwitterLogin(activity, twitterCallback);
				}else{
					TwitterUtil.getFriendsList(activity);
				}
				
			}
		});

		holder.imageViewGPlus.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Applic.getInstance().openGplusFriends();
			}
		});
	}

	public void addItens(List<FriendsListModel> listFriends) {
		// Keeps the given list reference; notifyDataSetChanged makes the list view query count and
		// rows again.
		this.list = listFriends;
		notifyDataSetChanged();
	}

	/**
	 * Download callback for one row. A null bitmap leaves the view as it is. A bitmap is made
	 * circular, cached under its URL so later cache hits show the same shape, then shown. If that
	 * processing throws, the ico_user drawable is shown instead.
	 */
	class CallBackChallenge implements ImageCallBack {
		private ImageView imageview;
		private String url;

		public CallBackChallenge(String url, ImageView imageView) {
			this.imageview = imageView;
			this.url = url;
		}

		public void onResult(Bitmap result) {
			if (result != null) {
				try {
					Bitmap bmap = ImageUtil.getCircularBitmap(result);
					if (url != null) {
						Applic.getInstance().addBitmapToMemoryCache(url, bmap);
					}
					imageview.setImageBitmap(bmap);
				} catch (Exception e) {
					imageview.setImageDrawable(activity.getResources()
							.getDrawable(R.drawable.ico_user));
				}
			}
		}
	}

}
