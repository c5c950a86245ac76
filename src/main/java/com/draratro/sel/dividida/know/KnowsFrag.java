/*
 * Builds one page of the pager in Know by inflating a full-page layout and setting its background
 * to the drawable at this page's index in Applic's image list. The index travels in the fragment
 * arguments, so onCreateView reads it from there and takes the host from getActivity(). It does
 * not rely on the fields set in the constructor, because those are lost when the system recreates
 * the fragment. Pages 0 to 4 also each send their own analytics event when their view is built.
 */
package com.draratro.sel.dividida.know;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.TrackingScreenType;

@SuppressLint({ "NewApi", "ValidFragment" })
public class KnowsFrag extends Fragment {
	
	int position;
	Know  know;
	
	public KnowsFrag(int position, Know know) {
        this.position = position;
        this.know = know;
        // Kept in the arguments, which the system gives back when it makes the page again.
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
	}
	
	// The system needs an empty constructor to recreate the fragment; the position then comes only
	// from the arguments.
	public KnowsFrag( ) {  }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 
		View v = inflater.inflate(R.layout.act_know_game, container, false);	
		// Read here rather than from the field, because after recreation the field is 0 while the
		// argument keeps the real index.
		position = getArguments().getInt("position");
		know = (Know) getActivity();
		// The index must be inside Applic's list or get throws, so with six pages the list needs
		// at least six drawables.
		Drawable di = Applic.getInstance().getListKnow().get(position);
		
		//Mapeamento de evento do Google Analytics
		if (position == 0) {
			// An event goes out each time this page's view is built, not each time it is shown;
			// position 5 or higher sends none.
			try {
				AnalyticsUtil.sendEvent(know, TrackingScreenType.SCREEN_KNOW_GAME1.getValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (position == 1) {
			try {
				AnalyticsUtil.sendEvent(know, TrackingScreenType.SCREEN_KNOW_GAME2.getValue());
			} catch (Exception e) {
				e.printStackTrace();
			}	
		} else if (position == 2) {
			try {
				AnalyticsUtil.sendEvent(know, TrackingScreenType.SCREEN_KNOW_GAME3.getValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (position == 3) {
			try {
				AnalyticsUtil.sendEvent(know, TrackingScreenType.SCREEN_KNOW_GAME4.getValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (position == 4) {
			try {
				AnalyticsUtil.sendEvent(know, TrackingScreenType.SCREEN_KNOW_GAME5.getValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		RelativeLayout mRelativeImage = (RelativeLayout) v.findViewById(R.id.act_know_game_layout);
		mRelativeImage.setBackgroundDrawable(di);
		
		return v;
		
	}

}
