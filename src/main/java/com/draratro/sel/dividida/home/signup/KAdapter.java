/*
 * Feeds the HomeSignup ViewPager: getItem returns a new PointFrag for every position, so the pager
 * only drives the title and dots, while the real sections are swapped into a separate frame. The
 * count defaults to 4, matching HomeSignup's four titles and dots. The lazy getters create each
 * section fragment once per adapter and mark it to retain its instance; the opponent fragment
 * receives the friend list given at construction.
 */
package com.draratro.sel.dividida.home.signup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.draratro.sel.dividida.home.signup.challenge.received.ChallengeReceivedFrag;
import com.draratro.sel.dividida.home.signup.challenge.sended.ChallengeSendedFrag;
import com.draratro.sel.dividida.home.signup.fairplay.sended.FairPlaySendedFrag;
import com.draratro.sel.dividida.home.signup.opponent.ChooseYourOpponentFrag;
import com.draratro.sel.dividida.model.FriendsListModel;

import java.util.List;

public class KAdapter extends FragmentPagerAdapter{
	
	private int mCount = 4;	
	
	private List<FriendsListModel> listFriends;
	
	public KAdapter(FragmentManager fm, List<FriendsListModel> listFriends) {
		super(fm);
		this.listFriends = listFriends;
	}
	
	@Override
	public Fragment getItem(int position) {
	
		// Every branch, including positions beyond 3, yields a fresh PointFrag.
		return position == 0 ? new PointFrag() : position == 1 ? new PointFrag() : position == 2 ? new PointFrag() : position == 3 ? new PointFrag(): new PointFrag();	
	}	
	
	
	
	private FairPlaySendedFrag fragFairSendedFrag;	
	public FairPlaySendedFrag getFairPlaySendedFrag(){
		if(fragFairSendedFrag == null){
			fragFairSendedFrag = new FairPlaySendedFrag();
			fragFairSendedFrag.setRetainInstance(true);
		}		
		return fragFairSendedFrag;
	}
	
	private ChallengeReceivedFrag fragChallengeReceivedFrag;	
	public ChallengeReceivedFrag getChallengeReceivedFrag(){
		if(fragChallengeReceivedFrag == null){
			fragChallengeReceivedFrag = new ChallengeReceivedFrag();
			fragChallengeReceivedFrag.setRetainInstance(true);
		}		
		return fragChallengeReceivedFrag;
	}
	
	private ChallengeSendedFrag fragChallengeSendedFrag;
	public ChallengeSendedFrag getChallengeSendedFrag(){
		if(fragChallengeSendedFrag == null){
			fragChallengeSendedFrag = new ChallengeSendedFrag();
			fragChallengeSendedFrag.setRetainInstance(true);
		}		
		return fragChallengeSendedFrag;
	}
	
	private ChooseYourOpponentFrag fragChooseYourOpponentFrag;
	public ChooseYourOpponentFrag getChooseYourOpponentFrag(){		
		if(fragChooseYourOpponentFrag == null){
			// Built on the first call with the list as passed in, so later calls do not see a
			// changed list.
			fragChooseYourOpponentFrag = new ChooseYourOpponentFrag(this.listFriends);			
			fragChooseYourOpponentFrag.setRetainInstance(true);
		}		
		return fragChooseYourOpponentFrag;
	}
	
	@Override
	public int getCount() {
        return mCount;
	}	
    
	@Override public CharSequence getPageTitle(int position) { 
		return super.getPageTitle(position); 
	}
    
    public void setCount(int count) {
        // Only 1 to 10 is accepted: setCount(3) sets 3 and refreshes the pager, while 0 or 11 is
        // ignored.
        if (count > 0 && count <= 10) {
        	mCount = count;
            notifyDataSetChanged();
        }
    }
}
