/*
 * Supplies the three my-data pages to the pager, creating each fragment once and returning the
 * same instance on later calls. Position 0 is the Me page, 1 the clothing page and any other
 * position the badges page.
 */
package com.draratro.sel.dividida.home.mydata;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.draratro.sel.dividida.home.mydata.clothing.ClothingFragNew;
import com.draratro.sel.dividida.home.mydata.me.MeFrag;
import com.draratro.sel.dividida.home.mydata.mybadges.MyBadgesFrag;

public class MyDataAdapter extends FragmentPagerAdapter {
	
	private int mCount = 3;

	private ClothingFragNew clothingFrag;
	private MeFrag meFrag;
	private MyBadgesFrag myBadgesFrag;
	
	public MyDataAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return position == 0 ? getMyData() : position == 1 ? getClothing() : getMyBadgesFrag();
	}
	
	/**
	 * @return pegando o fragmento de MyBadges...
	 */
	public MyBadgesFrag getMyBadgesFrag() {
		if (myBadgesFrag != null) {
            return myBadgesFrag;
        } else {
        	myBadgesFrag =new MyBadgesFrag();
            return myBadgesFrag;
        }
	}

	public ClothingFragNew getClothing() {
		// Sets the static isFirstTime flag on every call, including each time MyData selects page
		// 1, not only when the fragment is first made.
		ClothingFragNew.isFirstTime = true;
		if (clothingFrag != null) {
			return clothingFrag;
		} else {
			clothingFrag =new ClothingFragNew();
			return clothingFrag;
		}
	}
	
	/**
	 * @return pegando o fragmento de MyData...
	 */
	public MeFrag getMyData() {
		if (meFrag != null) {
            return meFrag;
        } else {
        	meFrag =new MeFrag();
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
	
	/**
	 * Accepts 1 to 10 and refreshes the pager; other values, such as 0 or 11, leave the count
	 * unchanged.
	 */
	public void setCount(int count) {
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }
}
