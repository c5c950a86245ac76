/*
 * Pager adapter for the friends screen. Position 0 returns MyFriendsFrag and every other position
 * returns FriendsActivitysFrag. Each fragment is created lazily on first request and then cached,
 * so Friends gets the same activities fragment instance that the pager shows.
 */
package com.draratro.sel.dividida.home.friends;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.draratro.sel.dividida.home.friend.activies.FriendsActivitysFrag;
import com.draratro.sel.dividida.home.friends.myfriends.MyFriendsFrag;
import com.draratro.sel.dividida.model.FriendsListModel;

import java.util.List;

public class FriendsAdapter extends FragmentPagerAdapter {
	private List<FriendsListModel> listModel;
	
	/**
	 * Reads the static final constant declared below; as a compile-time constant it is already set
	 * at this point.
	 */
	private int mCount = PAGE_COUNT;
	private MyFriendsFrag fragMyFriendsFrag;
	private FriendsActivitysFrag fragFriendsActivitysFrag;	
	private static final int PAGE_COUNT = 2;
	
	
	public FriendsAdapter(FragmentManager fm,List<FriendsListModel> listModel) {
		super(fm);
		this.listModel = listModel;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position other than 0, including out-of-range ones, yields the activities fragment.
		if (position == 0)
			return getMyFriendsFrag();
		else
			return getFriendsActivitysFrag();
	}
	
	public FriendsActivitysFrag getFriendsActivitysFrag() {
		if (fragFriendsActivitysFrag != null) {
			return fragFriendsActivitysFrag;
		} else {
			fragFriendsActivitysFrag = new FriendsActivitysFrag();
			return fragFriendsActivitysFrag;
		}
	}
	
	public MyFriendsFrag getMyFriendsFrag() {
		if (fragMyFriendsFrag != null) {
			return fragMyFriendsFrag;
		} else {
			fragMyFriendsFrag = new MyFriendsFrag();
			return fragMyFriendsFrag;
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

	/**
	 * Only counts from 1 to 10 are accepted. For example, 0 or 11 leave mCount unchanged and the
	 * pager is not notified.
	 */
	public void setCount(int count) {
		if ((count > 0) && (count <= 10)) {
			mCount = count;
			notifyDataSetChanged();
		}
	}
}
