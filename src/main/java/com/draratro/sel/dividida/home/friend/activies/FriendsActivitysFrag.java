/*
 * Fragment for the friends-activities page, shown as a list. When its view is created it reports a
 * page view, then either reattaches the adapter it already has or requests
 * WS_FRIENDS_ACTIVITIES_LIST with the app token. FriendsCallback parses the JSON reply with Gson
 * and installs a new FriendsActivitysAdapter on the list. The hosting pager activity calls
 * getAdapter to see whether data has loaded yet, and calls startSW to retry if it has not.
 */
package com.draratro.sel.dividida.home.friend.activies;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.core.ws.WSCommands;
import com.draratro.sel.dividida.model.FriendsActivitiesModel;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.TrackingScreenType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({"NewApi", "ValidFragment"})
public class FriendsActivitysFrag extends Fragment {
	protected ListView list;

	private FriendsActivitysAdapter adapter;

	public FriendsActivitysFrag() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.act_choose_your_opponent,
				container, false);
		list = (ListView) v.findViewById(R.id.act_choose_your_opponent_listview);
		
		// An analytics failure is printed and ignored, so the view is still built.
		try {
			AnalyticsUtil.sendPageView(getActivity(), TrackingScreenType.SCREEN_YOUR_FRIENDS_ACTIVITIES.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}


		// The adapter field outlives view recreation, so coming back to this page reuses the
		// loaded data without sending another request.
		if (adapter != null) {
			list.setAdapter(adapter);
		} else {
			startSW();
		}

		return v;
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EasyTracker.getInstance().activityStop(getActivity());
	}
	
	// Each call sends a new request. The reply is written into the list view assigned in
	// onCreateView.
	public void startSW() {
		FriendsCallback callback = new FriendsCallback();
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("appkey", Applic.getInstance().getToken()));
		Applic.getInstance()
				.getWSRequests()
				.requestGetWS(getActivity(),
						WSCommands.WS_FRIENDS_ACTIVITIES_LIST, callback, params,
						false);
	}

	class FriendsCallback implements WSCallBack {
		@Override
		public void onResult(JSONObject result) {
			// A null reply leaves the adapter null, so a later page selection in Friends sends the
			// request again.
			if(result != null) {
				FriendsActivitiesModel model = Applic.getInstance().getGson()
						.fromJson(result.toString(), FriendsActivitiesModel.class);
				adapter = new FriendsActivitysAdapter(getActivity(), model.getListFriends());
				list.setAdapter(adapter);
			}
		}
	}

	public FriendsActivitysAdapter getAdapter() {
		return adapter;
	}

}
