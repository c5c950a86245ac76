package com.draratro.sel.dividida.home.signup.fairplay.sended;

/**
 * Decides when the fragment reloads its list.
 */
public class FairPlaySendedController {


    public boolean hasError = false;

    /**
     * Fair play sended frag
     */
    private FairPlaySendedFrag frag;


    /**
     * Private and never changed here, so it stays true. init therefore reloads on every call.
     */
    private boolean initFirstTime = true;

    /**
     * Constructor
     * @param frag
     */
    public FairPlaySendedController(FairPlaySendedFrag frag){
        this.frag = frag;
    }

    /**
     * Get fair play frag
     * @return  frag
     */
    public FairPlaySendedFrag getFrag() {
        return frag;
    }


    /**
     * Init
     */
    public void init() {

        // Load the list on first start or after an error
        if(initFirstTime || hasError) {
            frag.startSW();
        }
    }


}
