/*
 * Keeps a public error flag and a first-run flag, and runs init from its constructor without
 * storing the fragment.
 */
package com.draratro.sel.dividida.home.ranking.friends;

public class RankingMyFriendsController {
    
    public boolean hasError = false;
    private boolean initFirstTime = true;
    
    /**
     * Activity Controller Constructor
     * @param frag
     */
    public RankingMyFriendsController(RankingMyFriendsFrag frag) {
        init();
    }
    
    public void init() {
        if (!initFirstTime && !hasError) 
        {}
        
    }

}
