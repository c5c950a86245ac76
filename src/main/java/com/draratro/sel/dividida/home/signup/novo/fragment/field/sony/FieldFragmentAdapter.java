/*
 * Turns a list of moments into list rows. getView reuses or inflates a row and keeps its child
 * views in a Holder stored as the row's tag. populateWidget fills the title, the subtitle and a
 * placeholder picture. When an item has an image URL, a DownloadImageTask fetches it and
 * CallBackSony shows a circular version, using the ImageView's tag to drop results meant for a row
 * that has since been reused.
 */
package com.draratro.sel.dividida.home.signup.novo.fragment.field.sony;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

@SuppressLint("DefaultLocale")
public class FieldFragmentAdapter extends BaseAdapter {

	private static LayoutInflater inflater = null;
	private List<MomentsModel> llist;
	private Activity activity;
	public ImageLoader imageLoader;
	
	public FieldFragmentAdapter(Activity activity, List<MomentsModel> list) {
		this.activity = activity;
		this.llist = list;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return llist.size();
	}

	@Override
	public MomentsModel getItem(int index) {
		return llist.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id.
		return index;
	}

	@Override
	public View getView(int position, View v, ViewGroup VG) {
		
		View vi = v;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// child views are looked up once; recycled rows get them back from the tag.
		if (v == null) {
			vi = inflater.inflate(R.layout.widget_field_sony, null);

			holder = new Holder();
			holder.textPlayer = (TextViewNexaBold) vi.findViewById(R.id.widget_field_sony_textView_player);
			holder.textPoints = (TextViewNexaLight) vi.findViewById(R.id.widget_field_sony_textView_value);
			holder.imageViewPlayer = (ImageView) vi.findViewById(R.id.widget_field_sony_imageView_player);
			holder.linearTitle = (LinearLayout) vi.findViewById(R.id.widget_field_sony_linear_title);
			holder.linearSubTitle = (LinearLayout) vi.findViewById(R.id.widget_field_sony_linear_subtitle);
			holder.linearItem = (LinearLayout) vi.findViewById(R.id.widget_field_sony_linear_item);
			
			vi.setTag(holder);
			
		} else
			holder = (Holder) v.getTag();
		populateWidget(holder, position);
			
		return vi;
	}

	private void populateWidget(Holder holder, int position) {

		// Title and subtitle sections are hidden on every call, so each row shows only its item
		// section.
		holder.linearTitle.setVisibility(View.GONE);
		holder.linearSubTitle.setVisibility(View.GONE);
		holder.linearItem.setVisibility(View.VISIBLE);
		
		// Text is upper-cased in the device's default locale, e.g. "gol" becomes "GOL"; getTitulo
		// and getSubtitulo must not return null, since the calls on them would throw.
		holder.textPlayer.setText(getItem(position).getTitulo().toUpperCase());
		holder.textPoints.setText(getItem(position).getSubtitulo().toUpperCase());
		// A recycled row shows the placeholder until its own picture (if any) comes in.
		holder.imageViewPlayer.setTag(null);
		holder.imageViewPlayer.setImageResource(R.drawable.ico_user);
		
		// Only a non-empty URL starts a download; otherwise the placeholder set above stays.
		if(getItem(position) != null && getItem(position).getImagem() != null && (!getItem(position).getImagem().equals(""))){
			
			// The URL is tagged before the download starts, so the callback can check that the row
			// still wants this picture.
			holder.imageViewPlayer.setTag(getItem(position).getImagem());
			CallBackSony callBack = new CallBackSony(holder.imageViewPlayer, getItem(position).getImagem());
			DownloadImageTask task = new DownloadImageTask(callBack, false);
			task.execute(getItem(position).getImagem());
		}
	}
	
	/**
	 * Receives the downloaded bitmap for one URL and the ImageView that asked for it.
	 */
	class CallBackSony implements ImageCallBack{

		private ImageView imageview; 
		private String url;
		
		public CallBackSony(ImageView imageView, String url){
			imageview = imageView;
			this.url = url;
		}
		@Override
		public void onResult(Bitmap result) {
			// Only while the row still shows the item that asked for this picture.
			if (result != null && url.equals(imageview.getTag())) {
				try{
					// If making the circular bitmap throws, the placeholder icon is shown instead.
					Bitmap circle = ImageUtil.getCircularBitmap(result);
					imageview.setImageBitmap(circle);
				} catch(Exception e){
					imageview.setImageDrawable(activity.getResources().getDrawable(R.drawable.ico_user));
				}
			}
			
		}
	}
	
	static class Holder {

		TextViewNexaBold textPlayer;
		TextViewNexaLight textPoints;
		ImageView imageViewPlayer;
		LinearLayout linearTitle;
		LinearLayout linearSubTitle;
		LinearLayout linearItem;
		
	}

	/**
	 * Reassigned on every getView call; each row's own holder lives in its tag.
	 */
	Holder holder = null;
}
