/*
 * Shows the friends ranking in a pull-to-refresh list. onCreateView sends a page view, creates the
 * controller, and then either requests data through startSW or reattaches an adapter kept from an
 * earlier view. RankingCallback parses the JSON reply with Gson into RankingModel. On code "0" it
 * builds a new adapter, attaches it and installs the refresh listener; on any other code it shows
 * the server message in a toast. An empty ranking gets one item named "fake", so the adapter still
 * has a row for the user's header.
 */
package com.draratro.sel.dividida.home.ranking.friends;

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
import com.draratro.sel.dividida.model.RankingRankingDataModel;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.TrackingScreenType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({ "NewApi", "ValidFragment" })
public class RankingMyFriendsFrag extends Fragment {

    private RankingMyFriendsController controller;

    // Null until the first successful response; it outlives the view, so a recreated view can
    // reuse it without a new request.
    private RankingMyFriendsAdapter adapter;
    
    protected PullToRefreshListView list;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.act_ranking_my_friends, container, false);
        
        list = (PullToRefreshListView) v.findViewById(R.id.act_ranking_my_friends_listview);
        
        try {
            // An analytics failure is only logged, so view creation continues.
            AnalyticsUtil.sendPageView(getActivity(), TrackingScreenType.SCREEN_RANKING_FRIENDS.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        controller = new RankingMyFriendsController(this);
        
        
        // Without an adapter, the refresh listener is installed later, by the callback after the
        // first successful response.
        if(adapter == null){
        	startSW();
        	
        }else{
            list.setAdapter(adapter);
            
            list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                
                @Override
                public void onRefresh() {
                    startSW();
                    // Completion is signalled right after sending the request, so the pull
                    // indicator closes before the new data arrives and replaces the adapter.
                    list.onRefreshComplete();
                }
            });
        }
       
        return v;
    }
    
    @Override
	public void onDestroy() {
		// Stops tracking before the fragment's own teardown.
		EasyTracker.getInstance().activityStop(getActivity());
		super.onDestroy();
	}
    
    public void startSW(){
    	
    	WSCallBack callback = new RankingCallback();
    	
    	List<Parameter> params = new ArrayList<Parameter>();
		// The app token travels as the appkey parameter with every ranking request.
		params.add(new Parameter("appkey", Applic.getInstance().getToken()));
		
		Encryption.encrypt("Amigos");
		
		params.add(new Parameter ("tipo", "Xwh4oq4eCLa0eQQs5TbMaQ=="));
    	
    	Applic.getInstance().getWSRequests().requestGetWS(getActivity(), WSCommands.WS_GET_RANKING, callback, params, false);
    }
    
    public RankingMyFriendsAdapter getAdapter(){
    	return adapter;
    }
    
    public RankingMyFriendsController getController() {
    	return controller;
    }
    
    
    class RankingCallback implements WSCallBack {

    	@Override
    	public void onResult(JSONObject data) {
    		// A null reply is ignored: no toast, and the list keeps its current adapter.
    		if(data != null){
    			RankingModel rankingModel = Applic.getInstance().getGson().fromJson(data.toString(), RankingModel.class);
    			
    			// The code is compared as the string "0".
    			if(rankingModel.getCode().equals("0")){

    			    if (rankingModel.getDados().getRanking().size() == 0) {
    			        RankingRankingDataModel fake = new RankingRankingDataModel();
    			        fake.setNome("fake");
    			        rankingModel.getDados().getRanking().add(fake);
    			    }
    			    
    				// A new adapter replaces the old one on every successful refresh instead of
    				// updating its list.
    				adapter = new RankingMyFriendsAdapter(getActivity(), rankingModel.getDados().getRanking(), rankingModel.getDados().getUsuario());
                    list.setAdapter(adapter);
    				
    				list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                        
                        public void onRefresh() {
                            startSW();
                            list.onRefreshComplete();
                        }
                    });
                    
    			}else{
    				// Any non-zero code only shows the message; the existing list stays as it was.
    				Toast.makeText(getActivity(), rankingModel.getMessage(), Toast.LENGTH_SHORT).show();
    			}
    		}
    	}
    	
    }

}
