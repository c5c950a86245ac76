/*
 * Shows a six-page swipeable set of images in a ViewPager fed by KnowAdapter, with a row of dots
 * under it that follows the selected page. Page changes reach the dots through
 * mOnPagedViewChangedListener, which also plays a swipe sound. The background track from Applic
 * starts in onResume and stops in onPause and onDestroy, so it plays only while the screen is in
 * front. The close button logs a click, plays a sound and finishes the activity.
 */
package com.draratro.sel.dividida.know;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.PageIndicator;
import com.draratro.sel.dividida.util.TrackingClickType;
import com.draratro.sel.dividida.util.TrackingScreenType;

public class Know extends FragmentActivity{

	
	
	
    /**
     * The dot row is sized from this value apart from the adapter, so the dots match the pages
     * only while the adapter also holds six pages.
     */
    private static final int PAGE_COUNT = 6;
    private KnowAdapter mAdapter;
    protected ViewPager pagedView;
    protected PageIndicator pageIndicatorBottom;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_know);
		
		pagedView = (ViewPager) findViewById(R.id.act_knows_paged_views);

		mAdapter = new KnowAdapter(getSupportFragmentManager(),this);
		pagedView.setAdapter(mAdapter);
		// The listener is a field, built before onCreate runs, so it already exists here; without
		// it the dots would never move off the first one.
		pagedView.setOnPageChangeListener(mOnPagedViewChangedListener);

		pageIndicatorBottom = (PageIndicator) findViewById(R.id.act_knows_pageIndicators);
		pageIndicatorBottom.setDotCount(PAGE_COUNT);
		
		//Mapeamento de evento do Google Analytics		
		try {
			// A failure to send the page view is printed and ignored, so it never stops the screen
			// from opening.
			AnalyticsUtil.sendPageView(Know.this,
					TrackingScreenType.SCREEN_KNOW_GAME1.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		findViewById(R.id.act_know_game_btn_closes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				try {
					AnalyticsUtil.sendEvent(Know.this, TrackingClickType.CLICK_CHOOSE_TYPE_GAME_KNOW_CLOSE.getValue());
				} catch (Exception e) {
					e.printStackTrace();
				}	
				
				// The back sound is started before finish(), and the activity beneath comes to the
				// front.
				Applic.getInstance().startEffect(R.raw.volta);
				finish();
			}
		});
		 
	}
	
    

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the track again after onPause already did, and ends the EasyTracker session for
        // this activity.
        Applic.getInstance().stopTrilha();
        EasyTracker.getInstance().activityStop(this);

    }
	
	
	@Override
	protected void onPause() {
		Applic.getInstance().stopTrilha();
		super.onPause();
	}

	  /** Listener for changes in the main {@link ViewPager}*/
    private ViewPager.OnPageChangeListener mOnPagedViewChangedListener = new ViewPager.OnPageChangeListener() {
         public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
          
     	/**
         * This method will be invoked when a new page becomes selected.
         * Animation is not necessarily complete.
         */
        public void onPageSelected(int arg0) {
        	Applic.getInstance().startEffect(R.raw.swaps);
        	// arg0 is the zero-based index of the new page and also the dot to light; for example,
        	// swiping to the third page lights dot 2.
        	setActivePage(arg0);
        }
          
        /**
         * Called when the scroll state changes:
         * SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING.
         * @param arg0 The new scroll state.
         */
        public void onPageScrollStateChanged(int arg0) {
        }
    };
    
	/**Sets the current active Page Indicator*/
	private void setActivePage(int page){
		pageIndicatorBottom.setActiveDot(page);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen comes back to the front, pairing with the stop in onPause.
		Applic.getInstance().startTrilha(R.raw.trilha_principal);
	}
}
