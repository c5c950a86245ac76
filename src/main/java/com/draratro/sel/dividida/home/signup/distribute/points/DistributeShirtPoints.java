/*
 * Hosts the screen where a bonus of points is placed on one of four skills. onCreate reads the
 * shirt ids, the bonus, the challenge id, two flags and the displayed user from the launching
 * Intent. It then looks up the skill labels and buttons and hands them to a
 * DistributeShirtPointsController, which reads these fields directly and owns all click handling.
 * Each onResume asks the controller to refill the four skill labels from the user's stored values.
 */
package com.draratro.sel.dividida.home.signup.distribute.points;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.model.UserExibition;
import com.draratro.sel.dividida.ui.TextViewPlayerOutLine;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.TrackingScreenType;

/**
 * Screen where the bonus points of a shirt are distributed among the skills.
 */
public class DistributeShirtPoints extends Activity {

    /**
     * Intent extra keys read in onCreate; the controller reuses SHIRT_USER, SHIRT_FRIEND,
     * EXTRA_USER and IDDESAFIO when it forwards data to the next screen.
     */
    public static final String SHIRT_USER = "idCamisaUser";
    public static final String SHIRT_FRIEND = "idCamisaFriend";
    public static final String POINTS = "bonusPoints";
    public static final String GAME = "game";
    public static final String ACEPT = "acept";
    /**
     * Static reference assigned to the current instance in onCreate.
     */
    public static DistributeShirtPoints instance;

    /**
     * The controller attaches listeners to the four plus buttons and the apply button.
     */
    protected Button btnBreath, btnBreathMinus, btnPower, btnPowerMinus, btnSpeed, btnSpeedMinus, btnAbility,
            btnAbilityMinus, btnApplyChanges;

    /**
     * Skill values as text; the controller parses them with Integer.parseInt, so they must hold
     * decimal integers.
     */
    protected TextView textQtdBreath, textQtdSpeed, textQtdPower, textQtdAbility;

    /**
     * Shows the unassigned bonus, set to "0" once the bonus has been placed on a skill.
     */
    protected TextViewPlayerOutLine topPointsLabel;

    public static String EXTRA_POSITION = "extra_position";
    public static final String IDDESAFIO = "idDesafio";
    public static final String EXTRA_USER = "user_extra";

    /**
     * Filled from the Intent extras; the controller drops the first character of pointUser before
     * showing it.
     */
    protected String idCamisaUser, idCamisaFriend, pointUser, idDesafio;
    protected boolean game, acept = false;
    public static DistributeShirtPoints activity;
    private DistributeShirtPointsController controller;

    /**
     * Its skill values are the baseline the controller compares the labels against, and it is used
     * without null checks.
     */
    protected UserExibition userExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_distribute_points);
        instance = this;
        try {
            // Analytics failures are caught so they cannot stop the screen from being built.
            AnalyticsUtil.sendPageView(this, TrackingScreenType.SCREEN_DISTRIBUTE_POINTS.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            idCamisaUser = (String) getIntent().getExtras().get(SHIRT_USER);
            idCamisaFriend = (String) getIntent().getExtras().get(SHIRT_FRIEND);
            pointUser = (String) getIntent().getExtras().get(POINTS);
            // The cast unboxes the value, so GAME must be present as a Boolean whenever extras
            // exist, while ACEPT falls back to false.
            game = (Boolean) getIntent().getExtras().get(GAME);
            acept = getIntent().getExtras().getBoolean(ACEPT, false);
            idDesafio = (String) getIntent().getExtras().get(IDDESAFIO);
            userExtra = (UserExibition) getIntent().getExtras().get(DistributeShirtPoints.EXTRA_USER);
        }

        activity = this;
        textQtdBreath = (TextView) findViewById(R.id.act_distribute_points_label_qdt_points_breath);
        textQtdSpeed = (TextView) findViewById(R.id.act_distribute_points_label_qdt_points_speed);
        textQtdPower = (TextView) findViewById(R.id.act_distribute_points_label_qdt_points_power);
        textQtdAbility = (TextView) findViewById(R.id.act_distribute_points_label_qdt_points_ability);
        btnBreath = (Button) findViewById(R.id.act_distribute_points_btn_breath);
        btnBreathMinus = (Button) findViewById(R.id.act_distribute_points_btn_breath_minus);
        btnPower = (Button) findViewById(R.id.act_distribute_points_btn_power);
        btnPowerMinus = (Button) findViewById(R.id.act_distribute_points_btn_force_minus);
        btnSpeed = (Button) findViewById(R.id.act_distribute_points_btn_speed);
        btnSpeedMinus = (Button) findViewById(R.id.act_distribute_points_btn_speed_minus);
        btnAbility = (Button) findViewById(R.id.act_distribute_points_btn_ability);
        btnAbilityMinus = (Button) findViewById(R.id.act_distribute_points_btn_ability_minus);
        btnApplyChanges = (Button) findViewById(R.id.act_distribute_points_btn_apply);
        topPointsLabel = (TextViewPlayerOutLine) findViewById(R.id.act_distribute_points_label);

        // Built last because its constructor wires listeners on the views found above and reads
        // pointUser; it may also finish this activity at once when the bonus is zero.
        controller = new DistributeShirtPointsController(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the EasyTracker tracking for this activity.
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init runs on every resume, including the first one right after onCreate, so the labels
        // are filled only here.
        if (controller != null) {
            controller.init();
        }
    }

}
