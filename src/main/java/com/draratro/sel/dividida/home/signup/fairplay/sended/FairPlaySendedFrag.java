/*
 * Fetches the user's fair-play entries from a web service and shows them in a pull-to-refresh
 * list, with an image for the empty state. onCreateView wires the list and image listeners and
 * creates the controller. onResume either reattaches the adapter from an earlier load or calls
 * startSW. startSW sends the request, and its callback parses the "recebidos" and "enviados"
 * arrays, stores each entry through the fair-play data helper and builds the adapter. Swipes on
 * the empty-state image switch home tabs through HomeFragment.instance.
 */
package com.draratro.sel.dividida.home.signup.fairplay.sended;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.home.signup.novo.fragment.home.HomeFragment;
import com.draratro.sel.dividida.model.FairPlayReceivedList;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.SwipeDetector;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ValidFragment" })
public class FairPlaySendedFrag extends Fragment {

	protected ImageView imageNoContent;
    protected FairPlaySendedController controller;
    protected PullToRefreshListView list;
    protected List<FairPlayReceivedList> fairPlay;
    protected LinearLayout linearContent;
    // Stays null until the first non-null request result arrives, and onResume uses that null to
    // decide whether to fetch again.
    private FairPlaySendedAdapter adapter;
    
    // Set by the scroll listener to whether the first row of the list is visible.
    boolean stop = false;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View v = inflater.inflate(R.layout.act_fair_play, container, false);

        list = (PullToRefreshListView) v.findViewById(R.id.act_fair_play_listview);
        list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh indicator is cleared at once, before the request returns; new rows
				// appear later, when the callback replaces the adapter.
				list.onRefreshComplete();
		        startSW();
			}
		});

		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					Applic.getInstance().startEffect(R.raw.rolagem_amigos);
				} 
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0) {
					stop = true;
				} else {
					stop = false;
				}
			}
		});

		// Analytics
		try {
			AnalyticsUtil.sendPageView(getActivity(), TrackingScreenType.SCREEN_FAIR_PLAY.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}

        imageNoContent = (ImageView) v.findViewById(R.id.act_fair_play_image_no_content);
        linearContent = (LinearLayout) v.findViewById(R.id.act_fair_play_linear_content);
        

        // Both views stay hidden until a cached adapter or a request result decides which one to
        // show.
        linearContent.setVisibility(View.GONE);
        imageNoContent.setVisibility(View.GONE);

        final SwipeDetector detector = new SwipeDetector();
        imageNoContent.setOnTouchListener(detector);
        
        imageNoContent.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				// Only a touch that the SwipeDetector recognised as a swipe does anything; a plain
				// tap is ignored. An LR swipe opens tab 2 with true, and any other swipe opens tab
				// 0 with false. In each case the controller's position is set before openFragment
				// is called.
				if (detector.swipeDetected()) {
					  if (detector.getAction() == SwipeDetector.Action.LR) {
						  HomeFragment.instance.getController().position = 2;
						  HomeFragment.instance.getController().openFragment(2, true);
					  } else {
						  HomeFragment.instance.getController().position = 0;
						  HomeFragment.instance.getController().openFragment(0, false);
					  }
				  }
			}
		});
        
        // The callback reaches the activity through this controller's getFrag(), so it must exist
        // before any result arrives.
        controller = new FairPlaySendedController(this);
        return v;
    }

    @Override
    public void onResume() {
    	super.onResume();
		
		// Reusing the adapter avoids a new request when the fragment is shown again. An adapter
		// with no rows still reveals the empty-state image.
		if (adapter != null) {
			list.setAdapter(adapter);
			
			linearContent.setVisibility(View.VISIBLE);
			if(adapter.getCount() == 0){
				imageNoContent.setVisibility(View.VISIBLE);
			} else {
				imageNoContent.setVisibility(View.GONE);
			}
		} else  {
			startSW();
	    }
	  
	  }

	  @Override
	  public void onDestroy() {
	    EasyTracker.getInstance().activityStop(getActivity());
	    super.onDestroy();
	  }

	public void startSW(){
		WSCallBack callback = new FairPlayReceivedCallback();
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("appkey", Applic.getInstance().getToken()));
		
		// The only parameter is the app token, sent as "appkey"; the result comes back through
		// FairPlayReceivedCallback.onResult.
		Applic.getInstance().getWSRequests().requestGetWS(getActivity(), "dividida/fairplay/listar", callback, params, false);
	}

	// Request callback
	class FairPlayReceivedCallback implements WSCallBack {
		
		@Override
		public void onResult(JSONObject result){
			// A null result changes nothing, so on a first load both content views stay hidden.
			if (result != null) {
				// Each result builds a fresh list that replaces any earlier one, instead of being
				// appended to it.
				fairPlay = new ArrayList<FairPlayReceivedList>();
				
				// Each array is parsed in its own try, so a failure in "recebidos" still lets
				// "enviados" load. An exception in mid-loop keeps the entries added before it.
				try {
					JSONArray arrayRecebidos = result.getJSONObject("dados").getJSONArray("recebidos");
						
						for (int i = 0; i < arrayRecebidos.length(); i++) {
							
							JSONObject auxobj = (JSONObject) arrayRecebidos.get(i);
							FairPlayReceivedList model = new FairPlayReceivedList();
							
							// The first received entry is tagged "0" and the rest "1"; sent
							// entries use "2" and "3". For example, two received entries and one
							// sent entry get the types 0, 1 and 2. The tag is written both into
							// the stored JSON and into the model.
							auxobj.put("type", ((i == 0) ? "0" : "1"));
							
							// The entry is stored before its fields are read, so if a later
							// getString throws, the row is saved but missing from the shown list.
							Applic.getInstance().getDataHelperFairPlay().insert(auxobj);
							
							model.setCamisa(auxobj.getString("camisa"));
							model.setType((i == 0) ? "0" : "1");
							model.setId(auxobj.getString("id"));
							model.setSobrenome(auxobj.getString("sobrenome"));
							model.setStatus(auxobj.getString("status"));
							model.setNome(auxobj.getString("nome"));
							model.setFoto(auxobj.getString("foto"));
							model.setPontuacao(auxobj.getString("pontuacao"));
							model.setDivididaCamisa_id(auxobj.getString("divididaCamisa_id"));
							model.setData_pedido(auxobj.getString("data_pedido"));
							fairPlay.add(model);
						}
				} catch (Exception e) {
					Util.PrintLog(Util.TypeLog.I, Util.TAG, e.getMessage(), e);
				}
				
				try {
					JSONArray arrayEnviados = result.getJSONObject("dados").getJSONArray("enviados");
					
					for (int i = 0; i < arrayEnviados.length(); i++) {
						
						JSONObject auxobj = (JSONObject) arrayEnviados.get(i);
						FairPlayReceivedList model = new FairPlayReceivedList();
						auxobj.put("type", ((i == 0) ? "2" : "3"));
						
						Applic.getInstance().getDataHelperFairPlay().insert(auxobj);

						model.setCamisa(auxobj.getString("camisa"));
						model.setType((i == 0) ? "2" : "3");
						model.setId(auxobj.getString("id"));
						model.setSobrenome(auxobj.getString("sobrenome"));
						model.setStatus(auxobj.getString("status"));
						model.setNome(auxobj.getString("nome"));
						model.setFoto(auxobj.getString("foto"));
						model.setPontuacao(auxobj.getString("pontuacao"));
						model.setDivididaCamisa_id(auxobj.getString("divididaCamisa_id"));
						model.setData_pedido(auxobj.getString("data_pedido"));
						
						fairPlay.add(model);
					}
				} catch (Exception e) {
					Util.PrintLog(Util.TypeLog.I, Util.TAG, e.getMessage(), e);
				}
				// With entries, the adapter gets the list and the image is hidden. Without
				// entries, the adapter gets null and the empty-state image is shown beside the
				// content.
				if (fairPlay.size() > 0) {
					adapter = new FairPlaySendedAdapter(controller.getFrag().getActivity(), fairPlay, FairPlaySendedFrag.this);
					list.setAdapter(adapter);
					linearContent.setVisibility(View.VISIBLE);
					imageNoContent.setVisibility(View.GONE);
				} else {
					
					adapter = new FairPlaySendedAdapter(controller.getFrag().getActivity(), null, FairPlaySendedFrag.this);
					list.setAdapter(adapter);
					linearContent.setVisibility(View.VISIBLE);
					imageNoContent.setVisibility(View.VISIBLE);
				}
			} 
		}
		
	}
	
}
