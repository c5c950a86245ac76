/*
 * Supplies the two pages of the friend screen: position 0 is the clothing fragment and every other
 * position is the badges fragment. Each fragment is built once with the chosen friend and then
 * reused. getMyData lazily builds a MeFrag that is not one of the pages.
 */
package com.draratro.sel.dividida.home.myfriends;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.draratro.sel.dividida.home.mydata.clothing.ClothingFragNew;
import com.draratro.sel.dividida.home.mydata.me.MeFrag;
import com.draratro.sel.dividida.home.mydata.mybadges.MyBadgesFrag;
import com.draratro.sel.dividida.model.FriendsListModel;

public class MyFriendsAdapter extends FragmentPagerAdapter {

	private int mCount = 2;
	private MeFrag meFrag;
	private MyBadgesFrag myBadgesFrag;
	private ClothingFragNew clothingFrag;
	protected FriendsListModel chosenFriend;

	/**
	 * Creates a new instance of MyFriendsAdapter.
	 * 
	 * @param fm
	 *            the FragmentManager to use
	 */
	public MyFriendsAdapter(FragmentManager fm, FriendsListModel chosenFriend) {
		super(fm);
		this.chosenFriend = chosenFriend;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0, not just 1, returns the badges fragment.
		return position == 0 ? getClothing() : getMyBadgesFrag();
	}

	public MyBadgesFrag getMyBadgesFrag() {
		if (myBadgesFrag != null) {
			// Every fetch of an existing badges fragment calls startSW(0). This includes the
			// pager's getItem and the activity's page-change listener.
			myBadgesFrag.startSW(0);
			return myBadgesFrag;
		} else {
			myBadgesFrag = new MyBadgesFrag(chosenFriend);
			return myBadgesFrag;
		}
	}
	
	public ClothingFragNew getClothing() {
		if (clothingFrag != null) {
			return clothingFrag;
		} else {
			clothingFrag = new ClothingFragNew(chosenFriend);
			return clothingFrag;
		}
	}

	public MeFrag getMyData() {
		if (meFrag != null) {
			return meFrag;
		} else {
			meFrag = new MeFrag();
			return meFrag;
		}
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return super.getPageTitle(position);
	}

	public void setCount(int count) {
		// Counts outside 1 to 10 are ignored without notice, and the current count stays.
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}
}
