/*
 * Gives every pager page a new, empty FrameLayout built from the inflater's context, so a page
 * keeps no views or state of its own and has nothing to restore.
 */
package com.draratro.sel.dividida.home.signup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An empty, see-through pager page: the pager only drives the swipe, the page dot and the title,
 * while the real content is swapped into the screen's frame.
 */
public class PointFrag extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}
}
