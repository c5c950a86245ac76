package com.draratro.sel.dividida.social.money;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.draratro.sel.dividida.R;

/**
 * The View of Cloak Room coins activity. Refer to it for laying out the user
 * interface that will appears in terms of visual.
 * 
 * 
 */

public class SocialCoinCloakroomView extends RelativeLayout {

    // Button
    private Button buttonYes;

    private Button buttonNo;

    /**
     * Constructor
     * 
     * @param context
     *            current activity
     */
    public SocialCoinCloakroomView(Activity context) {
        super(context);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.act_zero_shirts_on_cloakroom, this, true);

        buttonYes = (Button) findViewById(R.id.act_zero_shirts_on_cloakroom_yes_button);
        buttonNo = (Button) findViewById(R.id.act_zero_shirts_on_cloakroom_no_button);
    }

    /**
     * Get yes button view
     * 
     * @return
     */
    public Button getButtonYes() {
        return buttonYes;
    }

    /**
     * Get button view
     * 
     * @return
     */
    public Button getButtonNo() {
        return buttonNo;
    }

}
