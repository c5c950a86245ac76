/*
 * Builds a new KnowsFrag for each position, passing the position and the shared Know instance. The
 * count is read from the Applic singleton on every call, so it follows the current size of the
 * loaded list.
 */
package com.draratro.sel.dividida.know;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.draratro.sel.dividida.Applic;

/**
 * Pages of the game tour: one KnowsFrag per tour picture that Applic loaded (getListKnow), so the
 * page count is the number of pictures.
 */
public class KnowAdapter extends FragmentPagerAdapter {

	private Know know;

	public KnowAdapter(FragmentManager fm, Know know) {
		super(fm);
		this.know = know;
	}

	@Override
	public Fragment getItem(int position) {
		return new KnowsFrag(position, know);
	}

	@Override
	public int getCount() {
		return Applic.getInstance().getListKnow().size();
	}
}
