/*
 * Loads the moments shown by FieldSony and hands them to a FieldSonyAdapter. init wires the menu
 * button and asks WSRequests for the list, choosing the request type by the activity's mode.
 * FieldSonyCallback parses the reply with Gson and swaps in a new adapter when the reply has
 * entries. run posts a separate timestamped request on a background AsyncTask.
 */
package com.draratro.sel.dividida.home.fieldsony;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.core.ws.WSCommands;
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

public class FieldSonyController  {

	private FieldSony fieldSony;

	private FieldSonyAdapter adapter = null;
	private boolean initFirstTime = true;

	public boolean hasError = false;

	public FieldSonyController(FieldSony fieldSony) {
		this.fieldSony = fieldSony;
	}

	public void init() {
		fieldSony.menuImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fieldSony.getSlidingMenu().showMenu();
			}
		});

		// do this only the first time or if it has error
		if (initFirstTime || hasError) {
			FieldSonyCallback callback = new FieldSonyCallback();

			List<Parameter> params = new ArrayList<Parameter>();

			params.add(new Parameter("appkey", Applic.getInstance().getToken()));// appkey
			// The two opaque values for tipo are sent as they stand; which one goes depends only
			// on isPageFieldSony.
			params.add(new Parameter("tipo",
					fieldSony.isPageFieldSony ? "VwoGUO3qaXexA+opl/GRyg==" : "VXErY4m1Uk1GXXEBkwosDw=="));
			
			// Goes through the debounced WSRequests, so a call within 100 ms of another replaces
			// it.
			Applic.getInstance().getWSRequests().requestGetWS(fieldSony, WSCommands.WS_FIELD_SONY_AND_NOTIFICATION, callback, params, false);
		}

	}
	@SuppressLint("SimpleDateFormat")
	public void run() {
		new AsyncTask<Void, Void, JSONObject>() {

			@Override
			protected JSONObject doInBackground(Void... para) {
				List<Parameter> params = new ArrayList<Parameter>();

				params.add(new Parameter("appkey", Applic.getInstance().getToken()));// appkey
				params.add(new Parameter("tipo", "VXErY4m1Uk1GXXEBkwosDw=="));

				Calendar c = Calendar.getInstance();
				// Uses local device time on a 24-hour clock, formatted and then encrypted before
				// sending.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String formattedDate = df.format(c.getTime());
				
				params.add(new Parameter("data", Encryption.encrypt(formattedDate)));
				
				try {
					List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
						for (final Parameter parameter : params) {
					postParameters.add(new NameValuePair() {
						public String getValue() {
							return parameter.getValue().toString();
						}
						
						public String getName() {
							return parameter.getKey().toString();
						}
					});
				}
				 // Uses a full link to the same path as WS_FIELD_SONY_AND_NOTIFICATION_UPDATE and
				 // calls WSHelper directly, so no analytics event is sent.
				 return WSHelper.restJsonRequestCadastro("http://www.app-host.example/campo/dividida/geral/listarMomentosAtualizacao", postParameters);
					}
					catch (Exception ex) {
						// Request failures are logged and the task yields null.
						Util.PrintLog(Util.TypeLog.E,
								Util.TAG, ex.getMessage(), ex);
					}
				return null;
			}

		}.execute();
	}

	class FieldSonyCallback implements WSCallBack {

		@Override
		public void onResult(JSONObject jsonObject) {
			// A null reply changes nothing in the list.
			if (jsonObject != null) {
				FieldSonyAndNotificationModel model = Applic.getInstance().getGson().fromJson(jsonObject.toString(), FieldSonyAndNotificationModel.class);
				// checks if has something to show
				if (model.getDados().getMomentos().size() > 0) {
					adapter = new FieldSonyAdapter(fieldSony, model.getDados().getMomentos());
					fieldSony.list.setAdapter(adapter);
				}
			}
			// The track is restarted whether or not a reply arrived.
			Applic.getInstance().startTrilha(R.raw.trilha_vestiario);
		}
	}

}
