/*
 * Builds the one-row "me" list from the user stored in Applic and reloads it when the list is
 * pulled to refresh. init only does its setup when initFirstTime or hasError is true. In that case
 * it wraps the stored user in a new MeAdapter, attaches it to the fragment's list and installs the
 * touch, click and refresh listeners. A refresh calls startSW, which requests the user data with
 * the app token. RequestUserDataCallback parses the response with Gson, stores the result in
 * Applic and calls init again, so a new adapter shows the new data.
 */
package com.draratro.sel.dividida.home.mydata.me;

import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.core.ws.WSCommands;
import com.draratro.sel.dividida.home.signup.novo.fragment.me.MeFragment;
import com.draratro.sel.dividida.model.UserExibition;
import com.draratro.sel.dividida.util.SwipeDetector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MeController {
	
	/**
	 * Public flag that, together with initFirstTime, decides whether init rebuilds the list.
	 */
	public boolean hasError = false;
	private boolean initFirstTime = true;
	
	private MeFrag frag;
	private MeAdapter adapter = null;
	
	public MeController(MeFrag frag) {
		this.frag = frag;
		init();
	}
	
	public void init() {
		if (initFirstTime || hasError) {
			
			List<UserExibition> list = new ArrayList<UserExibition>();
			
			UserExibition me = Applic.getInstance().getUserExibition();
			list.add(me);
			
			// Each pass creates a new adapter over a new list, replacing the previous one on the
			// ListView.
			adapter = new MeAdapter(this.frag.getActivity(), list);
			frag.list.setAdapter(adapter);
			
			///Menu Open and Close.
			final SwipeDetector detector = new SwipeDetector();
			// The detector watches touches on the list, so the click listener can tell a swipe
			// from a tap.
			frag.list.setOnTouchListener(detector);
			
			frag.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Only a swipe whose action is not LR opens fragment 1; a plain tap with no
					// swipe does nothing.
					if(detector.swipeDetected() 
							&& detector.getAction() != SwipeDetector.Action.LR) {
						MeFragment.fragment.getController().openFragment(1,false);
					} 
				}
			});
			
			frag.list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                @Override
				public void onRefresh() {
                    startSW();
                    // Ended when the request is sent, as a failed one never reaches the callback.
                    frag.list.onRefreshComplete();
                }
            });
		}
	}
		
	public void startSW() {
		RequestUserDataCallback userDataCallback = new RequestUserDataCallback();
		List<Parameter> list = new ArrayList<Parameter>();
		// The request carries only the app token, sent as "appkey".
		list.add(new Parameter("appkey", Applic.getInstance().getToken()));
		Applic.getInstance().getWSRequests().requestGetWS(frag.getActivity(), WSCommands.WS_GET_USER_DATA, userDataCallback, list, false);
	}
	
	class RequestUserDataCallback implements WSCallBack {
		@Override
		public void onResult(JSONObject result) {
			// Only a non-null response stores the user and rebuilds the list.
			if (result != null) {
				
				// The whole JSON response is mapped onto a UserExibition by Gson.
				UserExibition userData = Applic.getInstance().getGson().fromJson(result.toString(), UserExibition.class);
				Applic.getInstance().setUserExibition(userData);
				frag.list.onRefreshComplete();
				
				// Rebuilds the adapter so the list shows the user just stored in Applic.
				init();
			}			
		}
	}
}
