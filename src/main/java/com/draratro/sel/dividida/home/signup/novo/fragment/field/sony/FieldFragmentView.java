/*
 * Inflates fragment_sony into this layout and exposes the pull-to-refresh list that the controller
 * fills and refreshes.
 */
package com.draratro.sel.dividida.home.signup.novo.fragment.field.sony;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.draratro.sel.dividida.R;

@SuppressLint("ViewConstructor")
public class FieldFragmentView extends RelativeLayout {
	
	private PullToRefreshListView pullView;
	
	public FieldFragmentView(Activity activity) {
	super(activity);
			
	LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	inflater.inflate(R.layout.fragment_sony, this, true);
	// Looked up once here; the controller sets its adapter and refresh listener on each non-empty
	// reply.
	pullView = (PullToRefreshListView) this.findViewById(R.id.fragment_sony_listview);
	}

	public PullToRefreshListView getPullToRefreshListView() {
		return pullView;
	}
	
}
