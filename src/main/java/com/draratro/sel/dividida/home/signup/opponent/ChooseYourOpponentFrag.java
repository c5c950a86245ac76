/*
 * Shows opponents in a pull-to-refresh list. On each resume carregaList reuses the adapter held by
 * Applic or, when none exists, requests dividida/geral/listaOponentes. ChooseYourOpponentCallback
 * parses the JSON with Gson into FriendsModel. When the code is "0" and the list is non-empty, it
 * stores a new GenericItemListOpponentAdapter in Applic, sets it on the list and attaches the
 * listeners. A pull reloads only while the first row is visible, and horizontal swipes on the
 * layout open other home fragments.
 */
package com.draratro.sel.dividida.home.signup.opponent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.home.signup.novo.HomeNew;
import com.draratro.sel.dividida.home.signup.novo.fragment.home.HomeFragment;
import com.draratro.sel.dividida.model.FriendsListModel;
import com.draratro.sel.dividida.model.FriendsModel;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.GenericItemListOpponentAdapter;
import com.draratro.sel.dividida.util.SwipeDetector;
import com.draratro.sel.dividida.util.TrackingScreenType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({ "NewApi", "ValidFragment" })
public class ChooseYourOpponentFrag extends Fragment {
	
	protected PullToRefreshListView list;
	View v;
	// Set by onScroll when the first visible item is row 0, then read and cleared by onRefresh.
	boolean stop =false;
	private ChooseYourOpponentController controller;
	private List<FriendsListModel> listFriends;

	private LinearLayout linearLayout;

	@Override
	public void onDestroy() {
		// Failures are only printed, so super.onDestroy still runs.
		try {
			AnalyticsUtil.sendPageView(getActivity(), TrackingScreenType.SCREEN_CHOOSE_YOUR_OPPONENT.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	public ChooseYourOpponentFrag() {
		super();
	}

	public ChooseYourOpponentFrag(List<FriendsListModel> listFriends) {
		this.listFriends = listFriends;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.act_ranking_geral, container, false);
		
		list = (PullToRefreshListView) v.findViewById(R.id.act_ranking_geral_listview);
		linearLayout = (LinearLayout) v.findViewById(R.id.act_ranking_geral_linear);
        final SwipeDetector mSwipeDetector = new SwipeDetector();
        linearLayout.setOnTouchListener(mSwipeDetector);

		linearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View view) {

                // A click only acts after a swipe that SwipeDetector recorded from the touch
                // events: left-to-right opens fragment 3, any other direction opens fragment 1.
                if (mSwipeDetector.swipeDetected()) {

                    if (mSwipeDetector.getAction() == SwipeDetector.Action.LR) {
                    	HomeFragment.instance.getController().openFragment(3, true);
                    } else {
                        HomeFragment.instance.getController().openFragment(1, false);
                    }
                }
			}
		});
		
        EasyTracker.getInstance().activityStart(getActivity());

		controller = new ChooseYourOpponentController(this);

		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back reuses the Applic adapter instead of asking the
		// server again.
		carregaList();
	}
	
	private void configureListeners(){
		list.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				Applic.getInstance().startEffect(R.raw.rolagem_amigos);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(firstVisibleItem == 0){
					stop = true;
				}else{
					stop = false;
				}
			}
		});
		
		list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
	        @Override
	        public void onRefresh() {
	        	// The refresh indicator is closed at once; a new request is sent only when stop
	        	// says the list was at its top.
	        	list.onRefreshComplete();
	        	if(stop){
	        		stop = false;
	        		executeGet();
	        	}
	        }
	    });
	}

	public void carregaList() {
		// The adapter lives in Applic, beyond this fragment; null means nothing was loaded yet or
		// the last list came back empty.
		if (Applic.getInstance().getGenericItemListOpponentAdapter() == null) {
			executeGet();
		} else {
			list.setAdapter(Applic.getInstance().getGenericItemListOpponentAdapter());
			// Listeners are attached only once an adapter is set, and each set call replaces the
			// earlier listener.
			configureListeners();
		}
	}
	
	public void executeGet(){
		ChooseYourOpponentCallback callback = new ChooseYourOpponentCallback();
		
		List<Parameter> params = new ArrayList<Parameter>();
		// Sends the app token as appkey and an encrypted pagina value.
		params.add(new Parameter("appkey", Applic.getInstance().getToken()));
		params.add(new Parameter("pagina", Encryption.encrypt("")));
		
		Applic.getInstance().getWSRequests()
		.requestGetWS(getActivity(), "dividida/geral/listaOponentes", callback, params, false);
	}

	class ChooseYourOpponentCallback implements WSCallBack {
		@Override
		public void onResult(JSONObject result) {
			// A null result skips parsing, but startSW below still runs.
			if (result != null) {
				Gson gson = new Gson();
				FriendsModel response = gson.fromJson(result.toString(), FriendsModel.class);
				// Code "0" means success; any other code shows the server message in a toast.
				if (response.getCode().equals("0")) {
					if(response.getListFriends().size() == 0){
						// No opponent: no list is kept, so the next visit asks again.
					}else{
						Applic.getInstance().setGenericItemListOpponentAdapter(new GenericItemListOpponentAdapter(getActivity(), response.getListFriends()));
						list.setAdapter(Applic.getInstance().getGenericItemListOpponentAdapter());
						configureListeners();
					}
				} else {
					Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
			
			try {
				// Runs after every response, including null and error results; exceptions are only
				// printed.
				HomeNew.getInstance().startSW();
			} catch (Exception e) {	e.printStackTrace(); }
		}
	}

	/**
	 * Classe responsavel por obter o ViewController deste Widget.
	 * 
	 * @return A controller deste Widget.
	 */
	public ChooseYourOpponentController getController() {
		// Null until onCreateView has created the controller.
		return controller;
	}

}
