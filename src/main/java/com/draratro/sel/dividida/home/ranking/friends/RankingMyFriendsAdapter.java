/*
 * Binds ranking rows for a list: every row gets the current user's name, surname, points and
 * position from the app-wide user, plus the friend at that list position. Row 0 also shows a title
 * and a top block with the user's photo, and other rows hide them. Photos come from the app's
 * memory cache or are downloaded by DownloadImageTask. CallBackFairPlay then makes each photo
 * circular, caches it under its URL and shows it only if the ImageView's tag still holds that URL.
 * A horizontal swipe on a row opens a fragment through RankingFragment's controller.
 */
package com.draratro.sel.dividida.home.ranking.friends;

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
import com.draratro.sel.dividida.home.signup.novo.fragment.ranking.RankingFragment;
import com.draratro.sel.dividida.model.RankingRankingDataModel;
import com.draratro.sel.dividida.model.RankingUserDataModel;
import com.draratro.sel.dividida.ui.TextViewNexaBold;
import com.draratro.sel.dividida.util.ImageLoader;
import com.draratro.sel.dividida.util.SwipeDetector;

import java.util.List;

public class RankingMyFriendsAdapter extends BaseAdapter {
	
	private Activity activity;
    private List<RankingRankingDataModel> list;
    /**
     * Static, so it is shared by all instances and replaced by each constructor call.
     */
    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
   
    /**
     * Reassigned on every getView call; populateWidget receives it as an argument, so each bind
     * works on the holder of the row being returned.
     */
    Holder holder = null;
    
    public RankingMyFriendsAdapter(Activity a, List<RankingRankingDataModel> rankingModelList, RankingUserDataModel userModel) {
    	activity = a;
        list = rankingModelList;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows.
        return list == null ? 0 : list.size();
    }

    public RankingRankingDataModel getItem(int position) {
        // No bounds check; callers pass positions below getCount().
        return list.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        
        // Only a brand-new row looks its views up; the holder is attached with setTag so recycled
        // rows read it back instead of searching again.
        if(convertView==null){
            vi = inflater.inflate(R.layout.widget_ranking_my_friends, null);
            
            
            holder = new Holder();
                        
            holder.textName = (TextViewNexaBold) vi.findViewById(R.id.widget_ranking_my_friends_textView_name);
            holder.textLastName = (TextViewNexaBold) vi.findViewById(R.id.widget_ranking_my_friends_textView_sobrename);
            holder.textPoints = (TextViewNexaBold) vi.findViewById(R.id.widget_ranking_my_friends_textView_points);
            holder.textSerie = (TextViewNexaBold) vi.findViewById(R.id.widget_ranking_my_friends_textView_serie_ranking);
            
            holder.textFriendsName = (TextViewNexaBold) vi.findViewById(R.id.widget_ranking_my_friends_textView_player);
            holder.textFriendsPoints = (TextViewNexaBold) vi.findViewById(R.id.widget_ranking_my_friends_textView_ptos);
            holder.textFriendsRanking = (TextViewNexaBold) vi.findViewById(R.id.widget_ranking_my_friends_textView_ptos_ranking);
            
            holder.textPosition = (TextView) vi.findViewById(R.id.widget_ranking_my_friends_text_position);
            
            holder.imageViewPlayer = (ImageView) vi.findViewById(R.id.widget_ranking_my_friends_imageView_player);
            holder.imageViewUserFoto = (ImageView) vi.findViewById(R.id.widget_ranking_my_friends_imageView_top);
            
            holder.linearTitle = (LinearLayout) vi.findViewById(R.id.widget_ranking_my_friends_linear_title);
            holder.linearTop = (LinearLayout) vi.findViewById(R.id.widget_ranking_my_friends_linear_top);
            
            
            holder.linearItem = (LinearLayout) vi.findViewById(R.id.widget_ranking_my_friends_linear_item);
            
            holder.linear = (LinearLayout) vi.findViewById(R.id.widget_ranking_my_friends_linear);
            
            vi.setTag(holder);
            
        }else{
        	holder = (Holder) convertView.getTag(); 
        }
            
        
        // Runs for new and recycled rows alike, so every visibility and text that can differ
        // between positions must be set again here.
        populateWidget(holder, position);
        return vi;
    }
    
    /**
     * Fills one row from the current user and the item at position; any exception, including a
     * null name or a missing current user, ends in the catch, which hides the friend block.
     */
    private void populateWidget(Holder holder, int position){
    	try {
    		
            // A fresh detector per bind: the touch listener records the gesture, and the click
            // handler reads it afterwards. A click without a swipe does nothing, a left-to-right
            // swipe opens fragment 0 with true, and any other swipe opens fragment 1 with false.
            final SwipeDetector detector = new SwipeDetector();
    		
    		holder.linear.setOnTouchListener(detector);
    		holder.linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (detector.swipeDetected()) {
                        if (detector.getAction() == SwipeDetector.Action.LR) {
                            RankingFragment.fragment.getController().openFragment(0, true);
                        } else {
                            RankingFragment.fragment.getController().openFragment(1, false);
                        }
                    }
                }
            });
            
        	// The user's own data is written on every row, not just row 0.
        	holder.textName.setText(Applic.getInstance().getCurrentUser().getDados().getCadastroNome());
        	holder.textLastName.setText(Applic.getInstance().getCurrentUser().getDados().getCadastroSobrenome());
        	holder.textPoints.setText(Applic.getInstance().getCurrentUser().getDados().getPontuacao());
        	
        	// The ordinal sign is appended, so position 3 displays as "3º".
        	holder.textPosition.setText(Applic.getInstance().getCurrentUser().getDados().getPosicaoRanking() + "º");
        	
        	
    		if(position == 0){
    			
                Log.i("TESTE", "pos 0");
    			
    			holder.linearTitle.setVisibility(LinearLayout.VISIBLE);
    			holder.linearTop.setVisibility(LinearLayout.VISIBLE);
    			
    			holder.linearItem.setVisibility(LinearLayout.GONE);
    			
    			// Foto Fair Play Puro
    			holder.imageViewUserFoto.setTag(Applic.getInstance().getCurrentUser().getDados().getFoto());
    	        // The tag was set to the photo URL first, even when it is null or empty, so a
    	        // later download for another URL cannot match this view.
    	        if (Applic.getInstance().getCurrentUser().getDados().getFoto() != null && !Applic.getInstance().getCurrentUser().getDados().getFoto().equals("")) {
                    Bitmap b = Applic.getInstance().getBitmapFromMemCache(Applic.getInstance().getCurrentUser().getDados().getFoto());
                    // On a cache miss the download runs asynchronously and the callback sets the
                    // image later; on a hit the cached, already circular bitmap is shown at once.
                    if (b == null) {
                        // THE BITMAP IS NOT IN CACHE
                        CallBackFairPlay callBack = new CallBackFairPlay(Applic.getInstance().getCurrentUser().getDados().getFoto(), holder.imageViewUserFoto);
            			DownloadImageTask downloadTask = new DownloadImageTask(callBack, false);
            		    downloadTask.execute(Applic.getInstance().getCurrentUser().getDados().getFoto());
                    } else {
                        // THE BITMAP IS IN CACHE
                        holder.imageViewUserFoto.setImageBitmap(Applic.getInstance().getBitmapFromMemCache(Applic.getInstance().getCurrentUser().getDados().getFoto()));
                    }
    		    }

    		}else{
    			// Recycled views that were row 0 must have the header hidden again here, or it
    			// would repeat further down the list.
    			holder.linearTitle.setVisibility(LinearLayout.GONE);
    			holder.linearTop.setVisibility(LinearLayout.GONE);
    		}
    		
    		
    		// The fragment inserts an item named "fake" when the server returns no friends; that
    		// row keeps only the header visible.
    		if(!getItem(position).getNome().equals("fake")){
    			
    			holder.linearItem.setVisibility(LinearLayout.VISIBLE);
    			
    			// Name and surname are joined with one space, e.g. "Ana" and "Lima" give "Ana
    			// Lima".
    			holder.textFriendsName.setText(getItem(position).getNome() + " " + getItem(position).getSobrenome());
    			holder.textFriendsPoints.setText(getItem(position).getPontuacaoFinal());
    			holder.textSerie.setText(getItem(position).getNivel());
    			holder.textFriendsRanking.setText(getItem(position).getPosicao() + "º");
    			
    			
    			// Foto Fair Play Puro: a recycled row drops the last friend's photo, and a download shows
    			// only in the row still bound to its URL.
    			holder.imageViewPlayer.setImageResource(R.drawable.ico_user);
    			// An empty photo string becomes a null tag, so no pending callback's URL can equal
    			// it and the placeholder stays.
    			holder.imageViewPlayer.setTag("".equals(getItem(position).getFoto()) ? null : getItem(position).getFoto());
                if (getItem(position) != null && getItem(position).getFoto() != null && !getItem(position).getFoto().equals("")) {
                    Bitmap b = Applic.getInstance().getBitmapFromMemCache(getItem(position).getFoto());
                    // Same cache-or-download path as the header photo, but bound to the friend's
                    // image view.
                    if (b == null) {
                        // THE BITMAP IS NOT IN CACHE
                        CallBackFairPlay callBack = new CallBackFairPlay(getItem(position).getFoto(), holder.imageViewPlayer);
                        DownloadImageTask downloadTask = new DownloadImageTask(callBack, false);
                        downloadTask.execute(getItem(position).getFoto());
                    } else {
                        // THE BITMAP IS IN CACHE
                        holder.imageViewPlayer.setImageBitmap(Applic.getInstance().getBitmapFromMemCache(getItem(position).getFoto()));
                    }
                }
            	
    		}
    		
		} catch (Exception e) {
			// Hides only the friend block; texts already set before the failure stay on screen.
			holder.linearItem.setVisibility(LinearLayout.GONE);
		}
    	
    }
    
    
    /**
     * Makes the downloaded bitmap circular, caches it under its URL and shows it if the view is
     * still bound to that URL. A null result leaves the view unchanged. A failure shows the
     * ico_user drawable.
     */
    class CallBackFairPlay implements ImageCallBack {
        /**
         * The view to update; it may have been recycled for another row by the time the result
         * arrives.
         */
        private ImageView imageview;
        /**
         * The key used both for caching and for the tag comparison.
         */
        private String url;

        public CallBackFairPlay(String url, ImageView img) {
            imageview = img;
            this.url = url;
        }

        @Override
        public void onResult(Bitmap result) {
            if (result != null) {
                Bitmap resultado = null;
                try {
                    resultado = ImageUtil.getCircularBitmap(result);

                    // Without a URL the image is neither cached nor shown.
                    if (url != null) {
                        // The circular version is cached, so later cache hits in populateWidget
                        // skip the conversion.
                        Applic.getInstance().addBitmapToMemoryCache(url, resultado);
                    }
                    if (url != null && url.equals(imageview.getTag())) {
                        imageview.setImageBitmap(resultado);
                    }
                } catch (Exception e) {
                    // pode ser que tenha dado nullPointer, por que está sem foto, colocar foto padrão
                    imageview.setImageDrawable(activity.getResources().getDrawable(R.drawable.ico_user));
                }
            }
        }
    }
    
    /**
     * One per inflated row, stored as the row view's tag and reused whenever that view is
     * recycled.
     */
    static class Holder{
    	
    	TextViewNexaBold textName;
    	TextViewNexaBold textLastName;
    	TextViewNexaBold textPoints;
    	TextViewNexaBold textSerie;
    	
    	
    	TextViewNexaBold textFriendsName;
    	TextViewNexaBold textFriendsPoints;
    	TextViewNexaBold textFriendsRanking;
    	
    	TextView textPosition;
    	
    	ImageView imageViewPlayer;
    	ImageView imageViewUserFoto;
    	
    	/**
    	 * Header views, visible only on row 0.
    	 */
    	LinearLayout linearTitle;
    	LinearLayout linearTop;

    	
    	/**
    	 * The friend block, hidden on row 0 when the item is the placeholder and whenever binding
    	 * throws.
    	 */
    	LinearLayout linearItem;
    	
    	/**
    	 * Receives the swipe detector and click listener on every bind.
    	 */
    	LinearLayout linear;
    	
    	
    }
    
}
