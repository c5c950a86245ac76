/*
 * Shows the user's friends in a pull-to-refresh list. The adapter is kept in Applic, so a new
 * instance of this fragment reuses the last loaded list without a request. When no adapter exists
 * yet, the fragment asks the friends web service for the list. FriendsCallback parses the reply
 * into a FriendsModel and, on code "0", builds and stores a new adapter. It then attaches that
 * adapter and a refresh listener, and shows the empty-list image when there are no friends.
 * Returning from any started activity reloads the list through makeUpdate.
 */
package com.draratro.sel.dividida.home.friends.myfriends;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView.OnRefreshListener;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.core.ws.WSCommands;
import com.draratro.sel.dividida.model.FriendsListModel;
import com.draratro.sel.dividida.model.FriendsModel;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.GenericItemListFriendsAdapter;
import com.draratro.sel.dividida.util.TrackingScreenType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({ "NewApi", "ValidFragment" })
public class MyFriendsFrag extends Fragment {
	protected PullToRefreshListView list;
	private MyFriendsController controller;
	private ImageView imageView;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result from a child activity triggers a reload, whatever its request or result
		// code.
		makeUpdate();
	}

	public void makeUpdate() {
		FriendsCallback friendCallback = new FriendsCallback();
		List<Parameter> parametersFriends = new ArrayList<Parameter>();
		// The same two parameters appear in each request here: the session token as appkey, and
		// the encrypted string "false" as oponente.
		parametersFriends.add(new Parameter("appkey", Applic.getInstance()
				.getToken()));

		parametersFriends.add(new Parameter("oponente", Encryption
				.encrypt("false")));

		Applic.getInstance()
				.getWSRequests()
				.requestGetWS(getActivity(), WSCommands.WS_FRIENDS_LIST,
						friendCallback, parametersFriends, false);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.act_choose_your_opponent, container,
				false);
		list = (PullToRefreshListView) v
				.findViewById(R.id.act_choose_your_opponent_listview);
		imageView = (ImageView) v.findViewById(R.id.act_friends_image_no_content);

		try {
			// Analytics failures are only printed, so the view is still created.
			AnalyticsUtil.sendPageView(getActivity(),
					TrackingScreenType.SCREEN_YOUR_FRIENDS.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The controller's constructor does not keep the fragment it is given.
		controller = new MyFriendsController(this);

		// With no cached adapter the list stays empty and has no refresh listener until
		// FriendsCallback succeeds.
		if (Applic.getInstance().getMyFriendsAdapter() == null) {

			FriendsCallback friendCallback = new FriendsCallback();
			List<Parameter> parametersFriends = new ArrayList<Parameter>();
			parametersFriends.add(new Parameter("appkey", Applic.getInstance()
					.getToken()));

			parametersFriends.add(new Parameter("oponente", Encryption
					.encrypt("false")));

			Applic.getInstance()
					.getWSRequests()
					.requestGetWS(getActivity(), WSCommands.WS_FRIENDS_LIST,
							friendCallback, parametersFriends, false);

		} else {
			list.setAdapter(Applic.getInstance().getMyFriendsAdapter());

			list.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh() {

					FriendsCallback friendCallback = new FriendsCallback();
					List<Parameter> parametersFriends = new ArrayList<Parameter>();
					parametersFriends.add(new Parameter("appkey", Applic
							.getInstance().getToken()));

					parametersFriends.add(new Parameter("oponente", Encryption
							.encrypt("false")));

					Applic.getInstance()
							.getWSRequests()
							.requestGetWS(getActivity(),
									WSCommands.WS_FRIENDS_LIST,
									friendCallback, parametersFriends, false);
					// Called right after the request is sent, so the refresh indicator closes
					// before the new list arrives through FriendsCallback.
					list.onRefreshComplete();
				}
			});
		}

		return v;
	}

	class FriendsCallback implements WSCallBack {

		@Override
		public void onResult(JSONObject result) {

			// A null reply skips the list update, but the background track below still starts.
			if (result != null) {
				FriendsModel friendsModel = Applic.getInstance().getGson()
						.fromJson(result.toString(), FriendsModel.class);

				// Any code other than "0" leaves the current adapter and empty-list image as they
				// were.
				if (friendsModel.getCode().equals("0")) {
					List<FriendsListModel> listFriends = friendsModel
							.getListFriends();

					// Replacing the cached adapter means later fragment instances show this list
					// without fetching again.
					Applic.getInstance().setMyFriendsAdapter(
							new GenericItemListFriendsAdapter(getActivity(),
									listFriends));
					list.setAdapter(Applic.getInstance().getMyFriendsAdapter());

					list.setOnRefreshListener(new OnRefreshListener() {
						@Override
						public void onRefresh() {
							FriendsCallback friendCallback = new FriendsCallback();
							List<Parameter> parametersFriends = new ArrayList<Parameter>();
							parametersFriends.add(new Parameter("appkey",
									Applic.getInstance().getToken()));

							parametersFriends.add(new Parameter("oponente",
									Encryption.encrypt("false")));

							Applic.getInstance()
									.getWSRequests()
									.requestGetWS(getActivity(),
											WSCommands.WS_FRIENDS_LIST,
											friendCallback, parametersFriends,
											false);
							list.onRefreshComplete();
						}
					});
					// The no-content image is shown only when the service returns zero friends,
					// and hidden again once a later load returns some.
					if (listFriends.size() == 0) {
						imageView.setVisibility(View.VISIBLE);
					} else {
						imageView.setVisibility(View.GONE);
					}
				}
			}

			// Runs on every reply, whether or not it was null or successful.
			Applic.getInstance().startTrilha(R.raw.trilha_vestiario);

		}

	}

	@Override
	public void onDestroy() {
		try {
			// Analytics failures are printed and do not block super.onDestroy.
			EasyTracker.getInstance().activityStop(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	public MyFriendsController getController() {
		return controller;
	}
}
