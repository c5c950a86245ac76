/*
 * Hosts the home screen. onCreate builds a HomeNewView, hands it to a HomeNewController that wires
 * the menus and shows the first fragment, then sets the view as content. A static field keeps the
 * most recently created activity for getInstance. startSW asks the web service for the user
 * display data only when the application has none cached, and its callback stores the parsed
 * result. Every activity result starts a Twitter login check, and the check's callback loads the
 * friends list when the user is logged in.
 */
package com.draratro.sel.dividida.home.signup.novo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.model.UserExibition;
import com.draratro.sel.dividida.util.core.social.ListFriendsTwitter;
import com.draratro.sel.dividida.util.core.social.TwitterUtil;
import com.draratro.sel.dividida.util.menu.SlidingMenuBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeNew extends SlidingMenuBaseActivity {

	private HomeNewView view;
	private HomeNewController controller;
	/**
	 * Null until the first onCreate runs, then replaced by each newer activity; nothing in this
	 * class clears it.
	 */
	private static HomeNew instance;

	/** Retorna a instancia da Activity. */
	public static HomeNew getInstance() {
		return instance;
	}

	public HomeNew() {
		super(R.string.app_name);
	}

	/**
	 * Resolved through the application's resources when the activity object is constructed, so
	 * Applic must already be initialized by then; the controller uses index 0 as the title of the
	 * first bottom menu entry.
	 */
	public String[] CONTEXT = {
			Applic.getInstance()
					.getResources()
					.getString(
							R.string.home_signup_label_choose_your_opponent),
			Applic.getInstance().getResources()
					.getString(	
							R.string.home_signup_label_received_challenges),
			Applic.getInstance()
					.getResources()
					.getString(
							R.string.home_signup_label_sended_challenges),
			Applic.getInstance().getResources()
					.getString(R.string.home_signup_label_fair_play) };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		// Order matters: the view must exist before the controller, because the controller
		// constructor already highlights entry 0 through the view's menu children.
		this.view = new HomeNewView(this);
		this.controller = new HomeNewController(this, view);

		// configureListeners commits the first fragment into the view's frame layout; commit is
		// asynchronous, so the container is attached by setContentView before the transaction
		// runs.
		this.controller.configureListeners();
		this.setContentView(view);

	}

	public HomeNewView getView() {
		return view;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Runs each time the activity leaves the foreground, not only when it finishes.
		Applic.getInstance().stopTrilha();

	}

	public void startSW() {
		// Only fires when no UserExibition is cached, so once a result is stored, later calls send
		// nothing.
		if (Applic.getInstance().getUserExibition() == null) {

			RequestUserDataCallback callback = new RequestUserDataCallback();

			List<Parameter> params = new ArrayList<Parameter>();
			params.add(new Parameter("appkey", Applic.getInstance().getToken()));

			Applic.getInstance()
					.getWSRequests()
					.requestGetWS(this, "dividida/geral/usuarioExibir",
							callback, params, false);
		}

	}

	class RequestUserDataCallback implements WSCallBack {

		public void onResult(JSONObject result) {
			// A null result leaves the cache empty, so the next startSW call sends the request
			// again.
			if (result != null) {
				Applic.getInstance().setUserExibition(
						Applic.getInstance().getGson()
								.fromJson(result.toString(), UserExibition.class));
			}
		}

	}



	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Runs for every request and result code, not just a Twitter login return.
		TwitterUtil.verifyTwitterLogin(this, twitterCallback);
	}
	
	ListFriendsTwitter.TwitterCallbackBoolean twitterCallback = new ListFriendsTwitter.TwitterCallbackBoolean() {
		
		@Override
		public void callbackCall(boolean result) {
			if(result){
				TwitterUtil.getFriendsList(HomeNew.this);
			}else{
				Log.i("TESTE", "Não logado no twitter");
			}
			
		}
	};
	
	
	
	@Override
	protected void onResume() {
		// Adds nothing beyond the superclass behaviour.
		super.onResume();
	}



}
