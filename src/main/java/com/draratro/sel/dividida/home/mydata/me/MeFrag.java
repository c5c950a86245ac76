/*
 * A fragment that inflates act_me_frag and hands its pull-to-refresh list to MeController. The
 * controller builds and fills the list during onCreateView. It also sends a page view for the
 * characteristics screen, and onDestroy stops the EasyTracker tracking for the host activity.
 */
package com.draratro.sel.dividida.home.mydata.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.analytics.tracking.android.EasyTracker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.TrackingScreenType;

@SuppressLint({ "NewApi", "ValidFragment" })
public class MeFrag extends Fragment {
	
	private MeController controller;
	
	// Protected so MeController, in the same package, can attach the adapter and listeners to it
	// directly.
	protected PullToRefreshListView list;
	
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
	    View v =  inflater.inflate(R.layout.act_me_frag, container, false);  
	    list = (PullToRefreshListView) v.findViewById(R.id.act_me_frag_listview);
	    //GOOGLE ANALYTICS 
        try {
     	   AnalyticsUtil.sendPageView(getActivity(), TrackingScreenType.SCREEN_MY_CHARACTERISTICS.getValue());
        } catch (Exception e) {
     	   e.printStackTrace();
        }
        // The controller must be created after list is assigned, because its constructor calls
        // init, which uses frag.list.
        controller = new MeController(this);
	    return v;  
	}  
	
	public MeController getController() {
		return controller;
	}
	
	@Override
	public void onDestroy() {
		EasyTracker.getInstance().activityStop(getActivity());
		super.onDestroy();
	}
}
