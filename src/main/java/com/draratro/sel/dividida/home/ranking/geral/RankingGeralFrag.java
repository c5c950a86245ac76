/*
 * Shows the general ranking in a pull-to-refresh list. When the view is created, it sends an
 * analytics page view and makes the controller. It then either reuses the adapter kept in Applic
 * or requests the ranking from the web service. RankingCallback maps the JSON into a RankingModel
 * with Gson. Code "0" builds a new adapter, stores it in Applic and attaches it to the list; any
 * other code shows the returned message as a toast. The refresh listener is registered only once
 * an adapter has been attached.
 */
package com.draratro.sel.dividida.home.ranking.geral;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.core.ws.WSCommands;
import com.draratro.sel.dividida.model.RankingModel;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.TrackingScreenType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({ "NewApi", "ValidFragment" })
public class RankingGeralFrag extends Fragment {
	protected PullToRefreshListView list;
	private RankingGeralAdapter adapter;
	private RankingGeralController controller;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater
				.inflate(R.layout.act_ranking_geral, container, false);
		list = (PullToRefreshListView) v
				.findViewById(R.id.act_ranking_geral_listview);

		// A failing analytics call is only printed, so the list still gets built.
		try {
			AnalyticsUtil.sendPageView(getActivity(),
					TrackingScreenType.SCREEN_RANKING_GENERAL.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}

		controller = new RankingGeralController(this);

		// The adapter lives in Applic, so a recreated fragment shows the earlier result without a
		// new request.
		if (Applic.getInstance().getRankingGeralAdapter() == null) {
			startSW();
		} else {
			list.setAdapter(Applic.getInstance().getRankingGeralAdapter());
			configureListeners();
		}

		return v;
	}

	private void configureListeners() {
		list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {

				startSW();
				// Called as soon as requestGetWS returns, not when RankingCallback runs.
				list.onRefreshComplete();

			}
		});

	}

	@Override
	public void onDestroy() {
		// Pairs the tracker stop with the fragment's destruction, not with the activity's.
		EasyTracker.getInstance().activityStop(getActivity());
		super.onDestroy();
	}

	public void startSW() {
		WSCallBack callback = new RankingCallback();
		List<Parameter> params = new ArrayList<Parameter>();

		params.add(new Parameter("appkey", Applic.getInstance().getToken()));
		Encryption.encrypt("Amigos");
		// The "tipo" value is sent as this fixed literal.
		params.add(new Parameter("tipo", "cpEJmnpr+pwnE9qtvxcssQ=="));

		Applic.getInstance()
				.getWSRequests()
				.requestGetWS(this.getActivity(), WSCommands.WS_GET_RANKING,
						callback, params, false);
	}

	class RankingCallback implements WSCallBack {

		@Override
		public void onResult(JSONObject result) {
			// A null response leaves the list and its current adapter as they are.
			if (result != null) {

				RankingModel rankingModel = Applic.getInstance().getGson()
						.fromJson(result.toString(), RankingModel.class);

				if (!rankingModel.getCode().equals("0")) {

					Toast.makeText(getActivity(), rankingModel.getMessage(),
							Toast.LENGTH_SHORT).show();

				} else {
					// The adapter stored in Applic replaces any earlier one, so the next
					// onCreateView reuses this result.
					Applic.getInstance().setRankingGeralAdapter(
							new RankingGeralAdapter(getActivity(), rankingModel
									.getDados().getRanking(), rankingModel
									.getDados().getUsuario()));
					list.setAdapter(Applic.getInstance()
							.getRankingGeralAdapter());
					// Sets the refresh listener again after each successful load, replacing the
					// previous one.
					configureListeners();
				}
			}
		}

	}

	public RankingGeralAdapter getAdapter() {
		return adapter;
	}

	public RankingGeralController getController() {
		return controller;
	}

}
