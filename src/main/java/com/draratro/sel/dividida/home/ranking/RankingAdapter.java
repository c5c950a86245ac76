/*
 * Pager adapter for the ranking screen: its two pages are placeholder PointFrag instances, while
 * the real rankings are shown by the activity in a separate frame. The two getters lazily create
 * the general and friends ranking fragments and cache them here. The general one is also stored on
 * Applic.
 */
package com.draratro.sel.dividida.home.ranking;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.home.ranking.friends.RankingMyFriendsFrag;
import com.draratro.sel.dividida.home.ranking.geral.RankingGeralFrag;
import com.draratro.sel.dividida.home.signup.PointFrag;

public class RankingAdapter extends FragmentPagerAdapter {

  private int mCount = 2;
  private RankingGeralFrag fragRankingGeralFrag ;
  private RankingMyFriendsFrag fragRankingFrag ;
  
  /**
   * Creates a new instance of RankingAdapter.
   * @param fm the FragmentManager to use
   */
  public RankingAdapter(FragmentManager fm) {
    super(fm);
  }
  
  @Override
  public Fragment getItem(int position) {
	  // Both branches give a new PointFrag, and each call builds a new instance.
	  return position == 0 ? new PointFrag() : new PointFrag();
  }
  
  public RankingGeralFrag getRankingGeralFrag(){
	  if (fragRankingGeralFrag != null) {
		  return fragRankingGeralFrag;
	  }else{
		  fragRankingGeralFrag = new RankingGeralFrag();
		  // Stored on Applic, where Ranking's page-change listener looks for the general fragment
		  // before creating its own.
		  Applic.getInstance().setGeralFrag(fragRankingGeralFrag);
		  return fragRankingGeralFrag;
	  }
  }

  public RankingMyFriendsFrag getRankingFrag(){
	  if (fragRankingFrag != null) {
		  return fragRankingFrag;
	  }else{
		  // Unlike the general fragment, this one is cached only here and not on Applic.
		  fragRankingFrag = new RankingMyFriendsFrag();
		  return fragRankingFrag;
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
    // Counts outside 1 to 10 are ignored, and the current count stays.
    if (count > 0 && count <= 10) {
      mCount = count;
      notifyDataSetChanged();
    }
  }
}
