/*
 * Binds moment entries to list rows; each row shows an upper-cased title and subtitle and a round
 * picture fetched in the background. getView inflates a row once and caches its views in a Holder
 * stored as the row's tag, then populateWidget fills them. The picture view's tag holds the URL it
 * is waiting for, and CallBackSony checks that tag before drawing, so a recycled row never shows
 * another entry's picture.
 */
package com.draratro.sel.dividida.home.fieldsony;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.DownloadImageTask;
import com.draratro.sel.dividida.core.ws.ImageCallBack;
import com.draratro.sel.dividida.core.ws.ImageUtil;
import com.draratro.sel.dividida.model.MomentsModel;
import com.draratro.sel.dividida.ui.TextViewNexaBold;
import com.draratro.sel.dividida.ui.TextViewNexaLight;
import com.draratro.sel.dividida.util.ImageLoader;

import java.util.List;

public class FieldSonyAdapter extends BaseAdapter {

	private Activity activity;
	private List<MomentsModel> list;

	/**
	 * Static, so every construction replaces the inflater that all instances share.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader;

	/**
	 * Scratch reference reassigned on each getView call; it holds no state between calls.
	 */
	Holder holder = null;

	public FieldSonyAdapter(Activity activity, List<MomentsModel> list) {
		this.activity = activity;
		this.list = list;

		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MomentsModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			view = inflater.inflate(R.layout.widget_field_sony, null);
			holder = new Holder();

			holder.textPlayer = (TextViewNexaBold) view
					.findViewById(R.id.widget_field_sony_textView_player);
			holder.textPoints = (TextViewNexaLight) view
					.findViewById(R.id.widget_field_sony_textView_value);

			holder.imageViewPlayer = (ImageView) view
					.findViewById(R.id.widget_field_sony_imageView_player);

			holder.linearTitle = (LinearLayout) view
					.findViewById(R.id.widget_field_sony_linear_title);
			holder.linearSubTitle = (LinearLayout) view
					.findViewById(R.id.widget_field_sony_linear_subtitle);
			holder.linearItem = (LinearLayout) view
					.findViewById(R.id.widget_field_sony_linear_item);

			view.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();

		populateWidget(holder, position);

		return view;
	}

	private void populateWidget(Holder holder, int position) {
		// Only the item section is shown; the title and subtitle sections stay hidden for every
		// row.
		holder.linearTitle.setVisibility(View.GONE);
		holder.linearSubTitle.setVisibility(View.GONE);
		holder.linearItem.setVisibility(View.VISIBLE);

		holder.textPlayer.setText(getItem(position).getTitulo().toUpperCase());
		holder.textPoints.setText(getItem(position)
				.getSubtitulo().toUpperCase());

		// A recycled row drops the last moment's picture; a download shows only in the row still bound to its URL.
		holder.imageViewPlayer.setImageResource(R.drawable.ico_user);
		// Example: a row moves from entry A to entry B. Its tag becomes B's URL, so A's late
		// download fails the check in CallBackSony and is discarded. An empty or null URL leaves
		// the tag null and starts no download.
		holder.imageViewPlayer.setTag("".equals(getItem(position).getImagem()) ? null : getItem(position).getImagem());
		if (getItem(position)!= null && getItem(position).getImagem()!= null
				&& !getItem(position).getImagem().equals("")) {
			CallBackSony callBack = new CallBackSony(getItem(position).getImagem(), holder.imageViewPlayer);
			DownloadImageTask task = new DownloadImageTask(callBack, false);
			task.execute(getItem(position).getImagem());
		}
	}

	class CallBackSony implements ImageCallBack {

		private ImageView imageview;
		private String url;

		public CallBackSony(String url, ImageView imageView) {
			imageview = imageView;
			this.url = url;
		}

		@Override
		public void onResult(Bitmap result) {
			// A null bitmap leaves the placeholder in place.
			if (result != null) {
				Bitmap image;
				try {
					
					image = ImageUtil.getCircularBitmap(result);

					if (url.equals(imageview.getTag())) {
						imageview.setImageBitmap(image);
					}
				} catch (Exception e) {
					// If cropping throws, the view falls back to the placeholder.
					imageview.setImageDrawable(activity.getResources().getDrawable(R.drawable.ico_user));
				}

			}
		}
	}

	/**
	 * Row views are looked up once per inflated row and reused while the row is recycled.
	 */
	static class Holder {
		TextViewNexaBold textPlayer;
		TextViewNexaLight textPoints;
		ImageView imageViewPlayer;
		LinearLayout linearTitle;
		LinearLayout linearSubTitle;
		LinearLayout linearItem;
	}

}
