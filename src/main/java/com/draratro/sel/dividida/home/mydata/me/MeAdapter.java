/*
 * Binds a list of UserExibition records to rows inflated from widget_my_data. Each row keeps a
 * Holder in its tag, so a recycled row skips the findViewById lookups. getView creates or reuses a
 * row and passes its Holder to populateWidget, which fills the name, points, level, four skill
 * values, ranking and photo. The photo comes from the Applic memory cache, keyed by URL, or is
 * downloaded by DownloadImageTask. CallBackUserImage then rounds the download, caches it and shows
 * it only if the ImageView's tag still equals that URL. In this package MeController gives the
 * adapter a one-entry list holding the current user.
 */
package com.draratro.sel.dividida.home.mydata.me;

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
import android.widget.TextView;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.DownloadImageTask;
import com.draratro.sel.dividida.core.ws.ImageCallBack;
import com.draratro.sel.dividida.core.ws.ImageUtil;
import com.draratro.sel.dividida.model.UserExibition;
import com.draratro.sel.dividida.ui.TextViewNexaBold;
import com.draratro.sel.dividida.ui.TextViewNexaLight;
import com.draratro.sel.dividida.ui.TextViewPlayerBlack;
import com.draratro.sel.dividida.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MeAdapter extends BaseAdapter {
	
	private Activity activity;
	private static LayoutInflater inflater = null;
	public ImageLoader imageLoader; 
	/**
	 * The constructor replaces this with the caller's list, so getCount and getItem read whatever
	 * that list holds at call time.
	 */
	private List<UserExibition> list = new ArrayList<UserExibition>();
	Holder holder = null;

	public MeAdapter(Activity activity, List<UserExibition> list) {
		this.activity = activity;
		this.list = list;
		// The inflater is fetched once here and is used by every later getView call.
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserExibition getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {	return position;}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// Only a brand-new row pays for inflation and the view lookups; a recycled row takes the
		// Holder it stored earlier.
		if (vi == null) {
			vi = inflater.inflate(R.layout.widget_my_data, null);
			holder = new Holder();
			
			holder.imageViewPlayer = (ImageView) vi.findViewById(R.id.widget_my_data_imageView_user);
			
			holder.textName = (TextViewNexaBold)vi.findViewById(R.id.widget_my_data_textView_name);
	        holder.textSubName = (TextViewNexaBold)vi.findViewById(R.id.widget_my_data_textView_sobrename);
	        holder.textFlagLabel = (TextViewNexaBold)vi.findViewById(R.id.widget_my_data_textView_flag_label);
	        holder.textRankingLabel = (TextView)vi.findViewById(R.id.widget_my_data_text_position);;
	        holder.textPoints = (TextViewNexaBold)vi.findViewById(R.id.widget_my_data_textView_points);
	        
	        holder.textPointsHabilidade = (TextViewPlayerBlack)vi.findViewById(R.id.widget_my_data_textView_habilidade);
	        holder.textPointsVelocidade = (TextViewPlayerBlack)vi.findViewById(R.id.widget_my_data_textView_velocidade);
	        holder.textPointsForca = (TextViewPlayerBlack)vi.findViewById(R.id.widget_my_data_textView_forca);
	        holder.textPointsFolego = (TextViewPlayerBlack)vi.findViewById(R.id.widget_my_data_textView_folego);
	        
	        holder.linearTitle = (LinearLayout)vi.findViewById(R.id.widget_my_data_linear_title);
			holder.linearTop = (LinearLayout)vi.findViewById(R.id.widget_my_data_linear_top);
			holder.linearItem = (LinearLayout)vi.findViewById(R.id.widget_my_data_linear_item);
	        
	        // Storing the Holder in the tag is what lets the recycled-row branch below read it
	        // back with getTag.
	        vi.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Runs for new and recycled rows alike, so every field a row shows must be set again on
		// each bind.
		populateWidget(holder, position);
		return vi;
	}

	static class Holder {
        ImageView imageViewPlayer; 
		LinearLayout linearTitle, linearTop, linearItem;
		TextViewNexaBold textName, textSubName, textFlagLabel, textPoints;
		TextViewNexaLight textPlayer;
		TextView textRankingLabel;
		
		TextViewPlayerBlack textPointsHabilidade, textPointsVelocidade, textPointsForca, textPointsFolego;
    }
	
	private void populateWidget(Holder holder, int position) {
		Log.i("TESTE", "pos "+position);
		
		// Both sections are made visible again on each bind, whatever state a recycled row arrived
		// in.
		holder.linearTitle.setVisibility(View.VISIBLE);
		holder.linearTop.setVisibility(View.VISIBLE);
		
		// If the item or its getDados() is null, no field is written and the row keeps whatever it
		// showed before.
		if (getItem(position) != null && getItem(position).getDados() != null) {
			
			// The photo URL is also the memory-cache key. A null or empty URL skips the image, so
			// the view shows the default icon; a download shows only in the row still bound to its URL.
			holder.imageViewPlayer.setImageResource(R.drawable.ico_user);
			// An empty photo string is stored as a null tag, so no callback's url.equals(tag)
			// check can match it.
			holder.imageViewPlayer.setTag("".equals(getItem(position).getDados().getFoto()) ? null : getItem(position).getDados().getFoto());
			if (getItem(position) != null && getItem(position).getDados().getFoto()!= null && !getItem(position).getDados().getFoto().equals("")) {
				// On a cache hit the bitmap is set at once and no download starts.
				if (Applic.getInstance().getBitmapFromMemCache(getItem(position).getDados().getFoto()) != null) {
					holder.imageViewPlayer.setImageBitmap(Applic.getInstance().getBitmapFromMemCache(getItem(position).getDados().getFoto()));
				} else {
					// The callback is given this row's ImageView and URL, because the row may be
					// rebound to another item before the download ends.
					CallBackUserImage callBack = new CallBackUserImage(getItem(position).getDados().getFoto(), holder.imageViewPlayer);
					DownloadImageTask task = new DownloadImageTask(callBack, false);
					task.execute(getItem(position).getDados().getFoto());
				}
			}
			
			holder.textName.setText(getItem(position).getDados().getCadastroNome());
			holder.textSubName.setText(getItem(position).getDados().getCadastroSobrenome());
			holder.textPoints.setText(getItem(position).getDados().getPontuacao());
			holder.textFlagLabel.setText(getItem(position).getDados().getNivel());
			
			holder.textPointsHabilidade.setText(getItem(position).getDados().getHabilidades().getHabilidade());
			holder.textPointsVelocidade.setText(getItem(position).getDados().getHabilidades().getVelocidade());
			holder.textPointsFolego.setText(getItem(position).getDados().getHabilidades().getFolego());
			holder.textPointsForca.setText(getItem(position).getDados().getHabilidades().getForca());
			
			// The ranking gets an ordinal sign appended, for example position 7 shows as "7º".
			holder.textRankingLabel.setText(getItem(position).getDados().getPosicaoRanking() + "º");
		}
	}
	
	
	/**
	 * Writes to the ImageView captured at creation, not to the current holder, and only while
	 * that view is still bound to the URL. A null bitmap leaves the view unchanged. Any exception
	 * while rounding shows the default user icon and
	 * caches nothing.
	 */
	class CallBackUserImage implements ImageCallBack {
		 
		/**
		 * The view this download was started for, which may since be showing another row.
		 */
		private ImageView imageview;
		private String url;
	 
		public CallBackUserImage(String url, ImageView imageView) { 
			this.imageview = imageView;
			this.url = url;
		}
	 
		@Override
		public void onResult(Bitmap result) {
			if (result != null) {
				try {
					Bitmap bitmap = ImageUtil.getCircularBitmap(result);
					// The rounded bitmap is cached even when the row has moved on, so the next
					// bind of this URL is a cache hit.
					if (this.url != null) {
						  //Add image to cache
						  Applic.getInstance().addBitmapToMemoryCache(url, bitmap);
					}
					// For example, a row that was rebound to URL B after the download for URL A
					// started has tag B, so bitmap A is not shown there.
					if (url != null && url.equals(imageview.getTag())) {
						imageview.setImageBitmap(bitmap);
					}
				} catch (Exception e) {
					imageview.setImageDrawable(activity.getResources().getDrawable(R.drawable.ico_user));
				}
			}
		}
	}
}
