/*
 * Shows the signed-in user's sent challenges, fetched 100 per page from the
 * "dividida/desafio/listar/enviados" web service, with an image and swipe navigation when the list
 * is empty. onCreateView inflates the views and posts run() after 500 ms; run() either reuses the
 * kept adapter or loads page 1 through startSW, and in both cases starts the 15 s poll through
 * requestUpdate. Paged and pull-to-refresh results arrive in ChallengeReceivedCallback, while poll
 * results arrive in makeUpdate's AsyncTask. Both paths replace or extend the adapter and then
 * re-attach the list listeners. The static pagina, quantidadePaginas and the single
 * handler/runnable slot are shared by all of these paths.
 */
package com.draratro.sel.dividida.home.signup.challenge.sended;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.core.ws.WSCommands;
import com.draratro.sel.dividida.home.signup.novo.fragment.home.HomeFragment;
import com.draratro.sel.dividida.model.ChallengeReceived;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.SwipeDetector;
import com.draratro.sel.dividida.util.TrackingScreenType;
import com.draratro.sel.dividida.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({"NewApi", "ValidFragment"})
public class ChallengeSendedFrag extends Fragment implements Runnable {
	
	protected PullToRefreshListView list;
	private ChallengeReceived model;
	private ChallengeSendedAdapter adapter = null;
	// Static, so every instance shares it. It holds the page last requested, and the poll and
	// pull-to-refresh send it too, so they reload the current page rather than page 1.
	public static int pagina = 1;
	public static final Integer KEY_MAX_REG = 100;
	// -1 means the total is unknown. While it is not positive, onScroll's pagina <
	// quantidadePaginas test never asks for another page.
	protected int quantidadePaginas = -1;

	public ListView getList() {
		return list;
	}

	// handler and runnable form one slot: at most one task is scheduled, the one from whichever of
	// requestUpdate or requestMoreItens ran last.
	public Handler handler= null;
	public Runnable runnable= null;
	private  boolean stop = false;
	ImageView imageContent;
	LinearLayout linear;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.act_challenge_received, container, false);
		
		try {
			AnalyticsUtil.sendPageView(getActivity(), TrackingScreenType.SCREEN_CHALLENGE_SENDED.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		list = (PullToRefreshListView) v.findViewById(R.id.act_challenge_received_listview);
		linear = (LinearLayout) v.findViewById(R.id.act_chalenge_received_linear_content);
		imageContent = (ImageView) v.findViewById(R.id.act_chalenge_received_image_content);
		
		linear.setVisibility(View.VISIBLE);
        imageContent.setVisibility(View.GONE);
		
		// One detector watches both views, so a swipe on either one reaches the click handlers
		// below. A tap with no swipe does nothing; an LR swipe opens controller position 1, and
		// any other swipe opens position 3.
		final SwipeDetector detector = new SwipeDetector();
		imageContent.setOnTouchListener(detector);
		linear.setOnTouchListener(detector);
		
		imageContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(detector.swipeDetected()){
                    if(detector.getAction() == SwipeDetector.Action.LR) {
                    	HomeFragment.instance.getController().position = 1;
                    	HomeFragment.instance.getController().openFragment(1, true);
                    	
                    }else{
                    	HomeFragment.instance.getController().position = 3;
                    	HomeFragment.instance.getController().openFragment(3, false);
                    }
				}
			}
		});
		
		linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(detector.swipeDetected()){
                    if(detector.getAction() == SwipeDetector.Action.LR) {
                    	HomeFragment.instance.getController().position = 1;
                    	HomeFragment.instance.getController().openFragment(1, true);
                    }else{
                    	HomeFragment.instance.getController().position = 3;
                    	HomeFragment.instance.getController().openFragment(3, false);
                    }
				}
			}
		});
		
		// run() uses list and imageContent, so it is posted only after they are found above.
		new Handler().postDelayed(this, 500);
		
		return v;
	}
	
	@Override
	public void run() {
		// A non-null adapter means this instance kept its data while its view was rebuilt. The
		// existing adapter is put on the new list instead of fetching from page 1 again, and the
		// poll that onDestroy ended starts again.
		if(adapter != null){
			list.setAdapter(adapter);
			if(adapter.getCount() == 0){
				imageContent.setVisibility(View.VISIBLE);	
			}
			requestUpdate();
			configureListeners();
		}else{
			startSW(false);
			requestUpdate();
		}
	}

	@Override
	public void onDestroy() {
		 EasyTracker.getInstance().activityStop(getActivity());
		// The 15 s poll (or a pending next page) ends with the fragment; run() starts the poll again
		// when the kept instance is shown anew.
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);
		}
		super.onDestroy();
	}
	
	// With addPagina false, it requests the current page (page 1 when no adapter exists). With
	// addPagina true, it advances one page unless the known total is already below pagina.
	// Example: with 3 pages and pagina 2, page 3 is requested.
	public void startSW(boolean addPagina) {
		if(adapter == null){
			pagina = 1;
		}
		Log.i("TESTE", "startSW:  "+addPagina+" - "+quantidadePaginas+" - "+pagina);
		
		if(addPagina && quantidadePaginas>0 && (quantidadePaginas<pagina)){
			return;
		}
			
		if(addPagina)
			pagina++;
		
		ChallengeReceivedCallback callback = new ChallengeReceivedCallback();
		
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("appkey", Applic.getInstance().getToken()));
		// Page and page size are sent as encrypted strings; the token is sent as is.
		params.add(new Parameter("pagina", Encryption.encrypt("" + pagina)));
		params.add(new Parameter("quantidade", Encryption.encrypt("" + KEY_MAX_REG)));
		
		// The reply is handled by ChallengeReceivedCallback.onResult.
		Applic.getInstance().getWSRequests().requestGetWS(getActivity(), "dividida/desafio/listar/enviados", callback, params, false);
	}
	
	
	// Cancels whatever is scheduled, including the 15 s poll, and runs startSW(true) once after
	// 100 ms. Only run() starts the poll again.
	public void requestMoreItens() {
		try {
			
		    if (handler!= null && runnable!= null) {
		        handler.removeCallbacks(runnable);
		    }
		    
		    runnable = new Runnable() {
		        public void run() {
		        	Log.i("TESTE", "requestMoreItens");
		        	startSW(true);
		        }
		    };
		    
		    if(handler == null){
		    	handler = new Handler();
		    }else{
		    	handler.removeCallbacks(runnable);
		    }
		    handler.postDelayed(runnable, 100); //'Delay' milliseconds
		    
		} catch (Exception e) {
			Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
		}
	}
	
	// The first makeUpdate runs after 100 ms, and each run then re-posts itself every 15000 ms.
	// The loop lasts until onDestroy removes it or requestMoreItens replaces the slot.
	public void requestUpdate() {
		try {
			
		    if (handler!= null && runnable!= null) {
		        handler.removeCallbacks(runnable);
		    }
		    
		    runnable = new Runnable() {
		        public void run() {
		            makeUpdate();
		            // Reads the field when it runs, so the loop re-posts whatever runnable the
		            // slot holds at that moment.
		            handler.postDelayed(runnable, 15000); // 'Frequency' milliseconds
		        }
		    };
		    
		    if(handler == null){
		    	handler = new Handler();
		    }else{
		    	handler.removeCallbacks(runnable);
		    }
		    handler.postDelayed(runnable, 100); //'Delay' milliseconds
		    
		} catch (Exception e) {
			Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
		}
	}
	
	// Fetches the page on a background thread and then, on the main thread, builds a new adapter
	// from that page alone. Rows appended from earlier pages are dropped.
	public void makeUpdate() {
		new AsyncTask<Void, Void, JSONObject>() {

			@Override
			protected JSONObject doInBackground(Void... prm) {
					JSONObject object = null;
					try {
						List<Parameter> params = new ArrayList<Parameter>();
						params.add(new Parameter("appkey", Applic.getInstance().getToken()));
						params.add(new Parameter("pagina", Encryption.encrypt("" + pagina)));
						params.add(new Parameter("quantidade", Encryption.encrypt("" + KEY_MAX_REG)));
						object = WSCommands.requestWS("dividida/desafio/listar/enviados", params);
					} catch (Exception e) {
						e.printStackTrace();
					}
				return object;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				// A null result, from an exception or an empty reply, leaves the list as it was.
				if (result != null) {
					try {
						
						model = Applic.getInstance().getGson().fromJson(result.toString(), ChallengeReceived.class);
				
						adapter = new ChallengeSendedAdapter(getActivity(), model.getDados().getDesafiosEnviados());
						list.setAdapter(adapter);
						configureListeners();
						
						imageContent.setVisibility(adapter.getCount() == 0? View.VISIBLE :View.GONE);
						
					} catch (Exception e) {
						// A parse failure or a null getDados() lands here and keeps the previous
						// adapter.
						e.printStackTrace();
					}
				}
			};
			
		}.execute();
	}
	
	
	// Called after each result and reuse. Each call sets new listeners in place of the old ones.
	private void configureListeners() {
		try {
			list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				public void onRefresh() {
					// The spinner is closed at once. A reload is sent only when onScroll last saw
					// the first row at the top.
					list.onRefreshComplete();
					if(stop){
						ChallengeReceivedCallback callback = new ChallengeReceivedCallback();
					
						List<Parameter> params = new ArrayList<Parameter>();
						params.add(new Parameter("appkey", Applic.getInstance().getToken()));
						params.add(new Parameter("pagina", Encryption.encrypt("" + pagina)));
						params.add(new Parameter("quantidade", Encryption.encrypt("" + KEY_MAX_REG)));
						
						Applic.getInstance().getWSRequests().requestGetWS(getActivity(), "dividida/desafio/listar/enviados", callback, params, false);
					}
				}
			});
			
			list.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (scrollState== AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			            // Plays a sound each time scrolling comes to rest.
			            Applic.getInstance().startEffect(R.raw.rolagem_amigos);
			        }
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					
					Log.i("TESTE", "firstVisibleItem: "+firstVisibleItem +" - "+visibleItemCount+" - "+totalItemCount);
					
					// pull-to-refresh only reloads when the list is at the top
					if(firstVisibleItem == 0){
						stop = true;
					}else{
						stop = false;
					}
					
					// Asks for the next page when the last row is visible and pages remain.
					// Example: first 90, visible 10, total 100, pagina 1 of 3 gives 100 == 100, so
					// requestMoreItens runs.
					if ((firstVisibleItem + visibleItemCount) == totalItemCount  && pagina<quantidadePaginas && totalItemCount > 0) {
						requestMoreItens();
					}
				}
				
				
			
			});			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Receives replies from startSW and from pull-to-refresh through the WSRequests helper.
	class ChallengeReceivedCallback implements WSCallBack {
		
		@Override
		public void onResult(JSONObject result) {
			if (result != null) {
				model = Applic.getInstance().getGson().fromJson(result.toString(), ChallengeReceived.class);
				
				if(model != null){
					
					if( model.getDados().getDesafiosEnviados() != null && model.getDados().getDesafiosEnviados().size() != 0){
				
						// Set only once, from the first non-empty reply that carries
						// total_paginas.
						if(quantidadePaginas<0 && model.getDados().getTotal_paginas() != null){
							quantidadePaginas = Integer.parseInt(model.getDados().getTotal_paginas());
						}						
                        linear.setVisibility(View.VISIBLE);
                        imageContent.setVisibility(View.GONE);
					
						// A later page is added to the rows already shown; page 1 rebuilds the adapter.
						if(pagina > 1 && adapter != null && adapter.getCount() > 0){
							adapter.addItens(model.getDados().getDesafiosEnviados());
						}else{
							adapter = new ChallengeSendedAdapter(getActivity(), model.getDados().getDesafiosEnviados());
							list.setAdapter(adapter);
						}
						
					}else{
						
						// An empty page gets an adapter with a null list and shows the empty-state
						// image.
						adapter = new ChallengeSendedAdapter(getActivity(), null);
						list.setAdapter(adapter);
						linear.setVisibility(View.VISIBLE);
						imageContent.setVisibility(View.VISIBLE);
					}
				}else{
					// An unparsable reply clears the list and resets pagina to 1, so the next
					// startSW starts over.
					adapter = new ChallengeSendedAdapter(getActivity(), null);
					list.setAdapter(adapter);
					imageContent.setVisibility(View.VISIBLE);
					pagina = 1;
				}
			}
			
			// Runs even when result is null, so scrolling and refresh stay wired after a failed
			// request.
			configureListeners();
		}
	}
}
