/*
 * Backs a list of Google+ contacts. Each row shows the contact's name in upper case and a round
 * profile picture, and tapping the row opens a Google+ share addressed to that contact. getView
 * reuses row views through Holder tags, and populateWidget fills each row. The picture comes from
 * the Applic memory cache or from a DownloadImageTask, whose CallBackChallenge crops, caches and
 * shows it. Each image view's tag holds the URL it currently expects, so a late download for a
 * reused row is cached but not shown.
 */
package com.draratro.sel.dividida.social.friends;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.Person;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.DownloadImageTask;
import com.draratro.sel.dividida.core.ws.ImageCallBack;
import com.draratro.sel.dividida.core.ws.ImageUtil;
import com.draratro.sel.dividida.util.FriendsListItem;
import com.draratro.sel.dividida.util.Util;
import com.draratro.sel.dividida.util.core.social.ListPeopleActivity;

import java.util.ArrayList;
import java.util.List;

public class GplusSocialFriendsAdapter extends BaseAdapter  {

	private ListPeopleActivity activity;
	
	private List<FriendsListItem> list = null;
	
	/**
	 * Static, and replaced each time an adapter is built, so every instance uses the inflater set
	 * last.
	 */
	private static LayoutInflater inflater = null;
	
	/**
	 * Holds the Holder from the most recent getView call. populateWidget receives the holder as a
	 * parameter instead of reading this field.
	 */
	Holder holder = null;
	
	public PlusClient mPlusClient;
	
	public GplusSocialFriendsAdapter(ListPeopleActivity activity, List<FriendsListItem> data,PlusClient mPlusClient) {
		this.activity = activity;
		list = data;
		this.mPlusClient = mPlusClient;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public int getCount() {
		// A null list counts as empty, so the ListView never asks for items.
		return list == null ? 0 : list.size();
	}

	public FriendsListItem getItem(int index) {
		return list.get(index);
	}

	public long getItemId(int index) {
		return index;
	}	
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View vi = convertView;
        // A new row gets a Holder stored as its tag, so a reused row skips the findViewById
        // lookups.
        if(convertView==null){
            vi = inflater.inflate(R.layout.widget_twitter_friend, null);
            holder = new Holder();
            holder.textName			= (TextView) vi.findViewById(R.id.widget_twitter_friend_textView_name);
            holder.textReference	= (TextView) vi.findViewById(R.id.widget_twitter_friend_textView_reference);
            holder.imageFriend		= (ImageView) vi.findViewById(R.id.widget_twitter_friend_imageView_friend);
            holder.linearFriend		= (LinearLayout) vi.findViewById(R.id.widget_twitter_friend_linear_full);
            vi.setTag(holder);
        } else{
            holder = (Holder)convertView.getTag();
        }
        
        populateWidget(holder, position);
        
		return vi;
		
	}
	
	private void populateWidget(Holder holder, final int position){
		holder.textName.setText(getItem(position).getName().toUpperCase());
		// The tag is set before any download starts so CallBackChallenge can compare against it.
		// The placeholder then replaces whatever picture a reused row was showing.
		holder.imageFriend.setTag(getItem(position).getProfileImageUrl());
		holder.imageFriend.setImageResource(R.drawable.ico_user);
		
		// On a cache hit the stored bitmap, already cropped round by CallBackChallenge, is shown
		// at once with no download.
		if(Applic.getInstance().getBitmapFromMemCache(getItem(position).getProfileImageUrl())!=null){
			holder.imageFriend.setImageBitmap(
					Applic.getInstance().
						getBitmapFromMemCache(getItem(position).getProfileImageUrl()));
		}else{
		
			CallBackChallenge callBack = new CallBackChallenge(getItem(position).getProfileImageUrl(),holder.imageFriend);
			
			DownloadImageTask task = new DownloadImageTask(callBack,false);
			task.execute( new String[] {getItem(position).getProfileImageUrl()} );
		}
		
		// The listener captures this row's position. The share dialog's result returns to the
		// activity's onActivityResult with request code 2.
		holder.linearFriend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Launch the Google+ share dialog with attribution to your app.
					activity.startActivityForResult(getInteractivePostIntent(getItem(position).getId(), getItem(position).getName()),2);
				
				} catch (Exception e) {
					Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
				}
			}
		});	
	}
	
	/**
	 * Builds a Google+ share intent addressed to the given person.
	 */
	private Intent getInteractivePostIntent(String notificationUserId, String notificationUserDisplayName) {
		
		final List<Person> recipients = new ArrayList<Person>();
		recipients.add(PlusShare.createPerson(notificationUserId, notificationUserDisplayName));		
		
		// The content URL, deep-link id and text come from string resources. The three nulls leave
		// the deep link's title, description and thumbnail unset.
		final PlusShare.Builder shareBuilder = new PlusShare.Builder(activity,mPlusClient);
		shareBuilder.setContentUrl(Uri.parse(activity.getString(R.string.plus_example_deep_link_url)));
		shareBuilder.setContentDeepLinkId(activity.getString(R.string.plus_example_deep_link_id),null,null, null);
		shareBuilder.setRecipients(recipients);
		shareBuilder.setText(activity.getResources().getString(R.string.generic_message_dividida));
		
		return shareBuilder.getIntent();
	}

	/**
	 * Receives a downloaded bitmap for one URL and one image view. It fills the shared memory
	 * cache and the row only if the row still expects that URL.
	 */
	class CallBackChallenge implements ImageCallBack {
		
		private ImageView imageview;
		private String url;
		
		public CallBackChallenge(String urlParam, ImageView view) {
			imageview = view;
			url = urlParam;
		}
		
		/**
		 * A null bitmap leaves the placeholder in place. Otherwise the round copy is cached under
		 * the URL even if the row has moved on, and shown only when the view's tag still equals
		 * the URL. If cropping or caching throws, the placeholder icon is set again.
		 */
		public void onResult(final Bitmap bitmap) {
			if (bitmap != null) {
				try {
					Bitmap circularBitmap = ImageUtil.getCircularBitmap(bitmap);
					if(url!=null){
						Applic.getInstance().addBitmapToMemoryCache(url, circularBitmap);
					}
					if (url != null && url.equals(imageview.getTag())) {
						imageview.setImageBitmap(circularBitmap);
					}
				} catch (Exception e) {
					imageview.setImageDrawable(activity.getResources().getDrawable(R.drawable.ico_user));
				}
			}
		}
	}
	
	/**
	 * Caches a row's child views so that reused rows skip the lookups.
	 */
	static class Holder {
		LinearLayout linearFriend;
		TextView textName;
		TextView textReference;
		ImageView imageFriend;
	}

}
