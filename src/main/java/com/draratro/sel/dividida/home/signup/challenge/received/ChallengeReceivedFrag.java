/*
 * Lists received challenges from the web service path "dividida/desafio/listar/recebidos", one
 * page at a time. After the view is inflated, the fragment posts itself to run 500 ms later. run
 * then either reattaches an adapter kept from an earlier response or fetches the first page
 * through startSW. Responses reach ChallengeReceivedCallback, which parses them into
 * ChallengeReceived, shows an empty-state image when no rows come back, records the total page
 * count once, and either appends rows or rebuilds the adapter. Scrolling to the last row schedules
 * the next page, and pulling down at the top requests the current page again.
 */
package com.draratro.sel.dividida.home.signup.challenge.received;

import android.content.Intent;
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

public class ChallengeReceivedFrag extends Fragment implements Runnable {

	/**
	 * Static, so the page counter is shared by every instance and outlives a recreated fragment;
	 * startSW resets it to 1 only while no adapter exists.
	 */
	public static int pagina = 1;
	protected PullToRefreshListView list;

	private ChallengeReceived model;

	/**
	 * Rows requested per page, sent encrypted as "quantidade".
	 */
	public static final Integer KEY_MAX_REG = 6;

	private ChallengeReceivedAdapter adapter = null;

	/**
	 * Stays -1 until the first non-empty response carries total_paginas, and is never overwritten
	 * after that.
	 */
	private int quantidadePaginas = -1;

	private ChallengeReceivedController controller;

	/**
	 * True only while the first visible row is row 0; pull-to-refresh sends a request only in that
	 * case.
	 */
	private boolean stop = false;
	
	LinearLayout  linear;
	
	ImageView imageContent ;

	public ChallengeReceivedFrag() {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public ListView getList() {
		return list;
	}
	
	/**
	 * Shared by requestUpdate and requestMoreItens, so scheduling either one cancels whichever
	 * runnable of the other is still pending.
	 */
	public Handler handler = null;
	
	public Runnable runnable = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.act_challenge_received, container, false);
		list = (PullToRefreshListView) v.findViewById(R.id.act_challenge_received_listview);
		linear = (LinearLayout)v.findViewById(R.id.act_chalenge_received_linear_content);
		imageContent = (ImageView)v.findViewById(R.id.act_chalenge_received_image_content);
		controller = new ChallengeReceivedController(this);
		controller.init();
		
		
		try {
			AnalyticsUtil.sendPageView(getActivity(), TrackingScreenType.SCREEN_CHALLENGE_RECEIVE.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Both views stay hidden until a response or the delayed run decides what to show.
		linear.setVisibility(LinearLayout.GONE );
		imageContent.setVisibility(ImageView.GONE);
		
		// One detector tracks touches on both views, and each click handler acts only when that
		// touch was a swipe.
		final SwipeDetector detector = new SwipeDetector();
		
		imageContent.setOnTouchListener(detector);
		linear.setOnTouchListener(detector);
		
		imageContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detector.swipeDetected()) {
					// A left-to-right swipe sets HomeFragment's controller to position 0 and opens
					// it; any other swipe direction opens position 2.
					if (detector.getAction() ==  SwipeDetector.Action.LR) {
						HomeFragment.instance.getController().position = 0;
						
						HomeFragment.instance.getController().openFragment(0 ,true);
					}
					else {
						HomeFragment.instance.getController().position = 2;
						HomeFragment.instance.getController().openFragment(2,false);
					}
				}
			
			}
		});
		
		linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (detector.swipeDetected()) {
					if (detector.getAction() ==  SwipeDetector.Action.LR) {
						HomeFragment.instance.getController().position = 0;
						HomeFragment.instance.getController().openFragment(0 ,true);
					}
					else {
						HomeFragment.instance.getController().position = 2;
						HomeFragment.instance.getController().openFragment(2,false);
					}
				}
			}
		});
		
		// Runs this fragment's run() on the current thread 500 ms after the view is created.
		new Handler().postDelayed(this, 500);
		
		return v;
	}
	@Override
	public void run() {
		// An adapter kept from an earlier response is reattached with no request; with no adapter,
		// the first page is fetched.
		if (adapter != null) {
			list.setAdapter(adapter);
			linear.setVisibility(LinearLayout.VISIBLE );
			// The empty-state image is shown only when the reattached adapter has no rows.
			if (adapter.getCount() == 0)
				imageContent.setVisibility(ImageView.VISIBLE);
			configureListeners();
		} else {
			startSW(false);
		}
		
	}

	/**
	 * Called after every response, so each call replaces the refresh and scroll listeners set
	 * before it.
	 */
	private void configureListeners() {
		list.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// The refresh indicator is closed at once; the request runs separately and its
				// result comes back through the callback.
				list.onRefreshComplete();
				if (stop) {
					ChallengeReceivedCallback callback = new ChallengeReceivedCallback();

					List<Parameter> params = new ArrayList<Parameter>();

					params.add(new Parameter("appkey", Applic.getInstance().getToken()));

					// Sends the current pagina value, that is, the last page requested, not page
					// 1.
					params.add(new Parameter("pagina", Encryption.encrypt(pagina + "")));

					params.add(new Parameter("quantidade", Encryption.encrypt(KEY_MAX_REG + "")));

					Applic.getInstance().getWSRequests().requestGetWS(getActivity(), "dividida/desafio/listar/recebidos", callback, params,  false);	
				}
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
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				Log.i("TESTE", "firstVisibleItem: " + firstVisibleItem + " - " + visibleItemCount + " - " + totalItemCount);
				// Any scroll position other than the top turns stop off, which disables
				// pull-to-refresh requests.
				if (firstVisibleItem == 0)
					stop = true;
				else
					stop = false;
				
				
				// Fires when the last row is visible, more pages remain and the list is not empty.
				// For example, with firstVisibleItem 3, visibleItemCount 3, totalItemCount 6,
				// pagina 1 and quantidadePaginas 3, requestMoreItens is called. Repeated scroll
				// events are folded into one request by that method's 100 ms delay.
				if (((firstVisibleItem + visibleItemCount) == totalItemCount) &&  pagina < quantidadePaginas && totalItemCount > 0) {
					requestMoreItens();
				}
			}
		});
	}
	
	/**
	 * Starts polling: makeUpdate runs after 100 ms and then every 10 seconds, because the runnable
	 * posts itself again each time it runs.
	 */
	public void requestUpdate() {
		try {
			if (handler != null && runnable != null) {
				handler.removeCallbacks(runnable);
			}
			
			runnable = new Runnable() {
				
				@Override
				public void run() {
					makeUpdate();
					handler.postDelayed(runnable, 1000*10);
				}
			};
			
			if (handler == null) {
				handler = new Handler();
			} else {
				handler.removeCallbacks(runnable);
			}
		
			handler.postDelayed(runnable, 100);	
		} catch (Exception e) {
			Util.PrintLog(Util.TypeLog.E,Util.TAG,e.getMessage(),e);
		}
	}
	
	/**
	 * Runs the request synchronously on a background thread. On the main thread, it then replaces
	 * the adapter with the current page's rows, without the empty-state handling that the callback
	 * has.
	 */
	public void makeUpdate() {

		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... prm) {

				JSONObject response = null;

				try {
					List<Parameter> params = new ArrayList<Parameter>();

					params.add(new Parameter("appkey", Applic.getInstance().getToken()));

					params.add(new Parameter("pagina", Encryption.encrypt(pagina + "")));

					params.add(new Parameter("quantidade", Encryption.encrypt(KEY_MAX_REG + "")));

					response = WSCommands.requestWS("dividida/desafio/listar/recebidos", params);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Null when the request threw, and onPostExecute then leaves the list untouched.
				return response;

			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);

				if (result != null) {
					try {

						model = Applic.getInstance().getGson().fromJson(result.toString(), ChallengeReceived.class);
						adapter = new ChallengeReceivedAdapter(getActivity(), model.getDados().getDesafiosRecebidos());
						list.setAdapter(adapter);
						configureListeners();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}.execute();
	}
	
	@Override
	public void onDestroy() {
		// Stop the tracker when it is no longer needed.
		EasyTracker.getInstance().activityStop(getActivity());
		super.onDestroy();
	}
	
	/**
	 * With addPagina true, the call returns early only when a page count is known and pagina
	 * already exceeds it; otherwise pagina is incremented first. For example, with 3 pages in
	 * total and pagina 2, the counter becomes 3 and page 3 is requested.
	 */
	public void startSW(boolean addPagina) {
		Log.i("TESTE", "startSW:  " + addPagina + " - " + quantidadePaginas + " - " + pagina);
		// The static counter may still hold a value from an earlier instance, so it restarts at 1
		// until an adapter exists.
		if (adapter == null) {
			pagina = 1;
		}
		if ( addPagina && quantidadePaginas > 0 && quantidadePaginas < pagina) {
			return;
		} else {
			if (addPagina)
				pagina ++;
			
			ChallengeReceivedCallback callback = new ChallengeReceivedCallback();

			List<Parameter> params = new ArrayList<Parameter>();

			params.add(new Parameter("appkey", Applic.getInstance().getToken()));

			params.add(new Parameter("pagina", Encryption.encrypt(pagina + "")));

			params.add(new Parameter("quantidade", Encryption.encrypt(KEY_MAX_REG + "")));

			Applic.getInstance().getWSRequests().requestGetWS(getActivity(), "dividida/desafio/listar/recebidos", callback, params, false);	
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any activity result reloads with addPagina false, so the same page counter is requested
		// again.
		startSW(false);
	}
	
	/**
	 * Waits 100 ms before loading the next page, cancelling any pending runnable first so that a
	 * burst of scroll events leads to one startSW(true).
	 */
	public void requestMoreItens() {
		try {
			if (handler != null && runnable != null) {
				handler.removeCallbacks(runnable);
			}
			
			runnable = new Runnable() {
				
				@Override
				public void run() {
					Log.i("TESTE", "requestMoreItens");
					startSW(true);
				}
			};
			
			if (handler == null) {
				handler = new Handler();
			} else {
				handler.removeCallbacks(runnable);
			}

			handler.postDelayed(runnable, 100);	
		} catch (Exception e) {
			Util.PrintLog(Util.TypeLog.E,Util.TAG, e.getMessage(),e);
		}
	}
	
	class ChallengeReceivedCallback implements WSCallBack {

		@Override
		public void onResult(JSONObject result) {
			
			// A null result skips parsing, but the listeners are still set again at the end.
			if (result != null) {
				model = Applic.getInstance().getGson().fromJson(result.toString(), ChallengeReceived.class);
				
				// Any page with zero rows, whether the first or a later one, swaps in an adapter
				// built from null and shows the empty-state image.
				if (model.getDados().getDesafiosRecebidos().size() == 0) {
					
				adapter = new ChallengeReceivedAdapter(getActivity(), null);
				list.setAdapter(adapter);
					
					// Zera o list view
					// Mostra o background ACEITAR DESAFIO
				linear.setVisibility(LinearLayout.VISIBLE );
				imageContent.setVisibility(ImageView.VISIBLE);
					
				} else {
					
						// The page count is taken from the first non-empty response only.
						if (quantidadePaginas < 0 && model.getDados().getTotal_paginas() != null) {
							quantidadePaginas = Integer.parseInt(model.getDados().getTotal_paginas());
						}
					
					linear.setVisibility(LinearLayout.VISIBLE );
					imageContent.setVisibility(ImageView.GONE);
					
					// A later page is added to the rows already shown; page 1 rebuilds the adapter.
					if (pagina > 1 && adapter != null && adapter.getCount() > 0) {
						adapter.addItens(model.getDados().getDesafiosRecebidos());
					} else {
						adapter = new ChallengeReceivedAdapter(getActivity(), model.getDados().getDesafiosRecebidos());
						list.setAdapter(adapter);
					}
				}
			} 
				// Runs for every response, null included.
				configureListeners();
			
		}
	}
	
	
}
