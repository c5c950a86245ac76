/*
 * Fetches the list of moments and fills the pull-to-refresh list. init sends a GET request through
 * the application's request helper. FieldSonyCallback parses the JSON reply with Gson, installs a
 * new FieldFragmentAdapter and wires pull-to-refresh to call init again. run builds a similar
 * request that also carries the encrypted current time and sends it from a background AsyncTask.
 */
package com.draratro.sel.dividida.home.signup.novo.fragment.field.sony;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.core.ws.WSHelper;
import com.draratro.sel.dividida.model.FieldSonyAndNotificationModel;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class FieldFragmentController {

	private FieldFragmentView view;
	private FieldFragment fragment;

	public FieldFragmentController(FieldFragment fragment, FieldFragmentView view) {
		this.view = view;
		this.fragment = fragment;
	}

	public void init() {

		FieldSonyCallback b = new FieldSonyCallback();
		List<Parameter> params = new ArrayList<Parameter>();
		// Every request carries the application token as appkey.
		params.add(new Parameter("appkey", Applic.getInstance().getToken()));
		
		// tipo is sent as this fixed, already encoded value.
		params.add(new Parameter("tipo","VwoGUO3qaXexA+opl/GRyg=="));

		// The reply is delivered to b's onResult.
		Applic.getInstance().getWSRequests().requestGetWS(this.fragment.getActivity(), "dividida/geral/listarMomentos", b, params, false);

	}

	@SuppressLint("SimpleDateFormat")
	public void run() {

		new AsyncTask<Void, Void, JSONObject>() {

			@Override
			protected JSONObject doInBackground(Void... para) {

				List<Parameter> params = new ArrayList<Parameter>();
				params.add(new Parameter("appkey", Applic.getInstance().getToken()));

				params.add(new Parameter("tipo","VXErY4m1Uk1GXXEBkwosDw=="));

				// The time is formatted as year-month-day with 24-hour hours, minutes and seconds,
				// then encrypted before it is sent.
				Calendar c = Calendar.getInstance();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String formattedDate = df.format(c.getTime());
				params.add(new Parameter("data", Encryption.encrypt(formattedDate)));

				try {

					List<NameValuePair> list = new ArrayList<NameValuePair>();

					// Adapts each Parameter to the NameValuePair form the HTTP helper takes; p is
					// final so the anonymous class can capture it.
					for (final Parameter p : params) {

						list.add(new NameValuePair() {

							@Override
							public String getValue() {
								return p.getValue().toString();
							}

							@Override
							public String getName() {
								return p.getKey().toString();
							}
						});
					}

					return WSHelper.restJsonRequestCadastro("http://www.service.example/campo/dividida/geral/listarMomentosAtualizacao", list);

				} catch (Exception e) {
					Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
				}
				return null;
			}
		}.execute();
	}


	class FieldSonyCallback implements WSCallBack {

		public void onResult(JSONObject result) {
			// A null result skips the list update, but the track below still starts.
			if (result != null) {

				FieldSonyAndNotificationModel model = Applic.getInstance().getGson().fromJson(result.toString(), FieldSonyAndNotificationModel.class);

				// An empty list leaves the current adapter and refresh listener as they were;
				// getDados and getMomentos must not be null here.
				if (model.getDados().getMomentos().size() > 0) {
					view.getPullToRefreshListView().setAdapter(new FieldFragmentAdapter(fragment.getActivity(), model.getDados().getMomentos()));
					// Ends any refresh spinner that was running when this reply came.
					view.getPullToRefreshListView().onRefreshComplete();
					// The listener is replaced on each non-empty reply; a pull ends the spinner at
					// once and calls init, whose reply rebuilds the adapter.
					view.getPullToRefreshListView().setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

						@Override
						public void onRefresh() {
							view.getPullToRefreshListView().onRefreshComplete();
							init();				
						}
					});	}
			}
			// Starts trilha_vestiario after every reply, whether or not the list changed.
			Applic.getInstance().startTrilha(R.raw.trilha_vestiario);
		} 
	}
}
