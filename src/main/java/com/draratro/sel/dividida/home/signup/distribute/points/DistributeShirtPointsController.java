/*
 * Drives the point distribution screen. The constructor shows the bonus, wires the click listeners
 * and, when the bonus is zero, skips straight to DragActivity. A plus press moves the whole bonus
 * onto that skill through plusValue and records the pressed skill in escolhida as an encrypted id.
 * The apply button then takes one of three paths chosen by the activity's flags: accept a
 * challenge on the server with per-skill differences, forward the labels to DragActivity, or send
 * the chosen skill to the server. Server replies come back through the WSCallBack inner classes,
 * which open the next screen or show the server's message.
 */
package com.draratro.sel.dividida.home.signup.distribute.points;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.home.signup.draganddrop.DragActivity;
import com.draratro.sel.dividida.home.signup.novo.HomeNew;
import com.draratro.sel.dividida.home.signup.opponent.VerifyGame;
import com.draratro.sel.dividida.home.signup.parcial.result.ParcialResult;
import com.draratro.sel.dividida.model.ChalengeAceptModel;
import com.draratro.sel.dividida.model.CheckStartedGameModel;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributeShirtPointsController {
    /**
     * The activity whose fields and views this controller reads and writes directly.
     */
    private DistributeShirtPoints distributePoints;
    /**
     * Encrypted id of the last pressed skill, empty until a plus button is pressed; it blocks a
     * repeated press of the same skill and is sent as idHabilidade on the plain apply path.
     */
    public String escolhida = "";

    public DistributeShirtPointsController(DistributeShirtPoints distributeShirtPoints) {
        super();
        distributePoints = distributeShirtPoints;
        configureListeners();
        // Shows pointUser without its first character; pointUser must have at least one character
        // or substring throws.
        distributePoints.topPointsLabel.setText("" + distributePoints.pointUser.substring(1, distributePoints.pointUser.length()));
        // With no bonus left the distribution is skipped: the stored skill values from userExtra
        // go to DragActivity in game mode and this screen closes.
        if (distributePoints.topPointsLabel.getText().equals("0")) {
            Intent intent = new Intent(distributePoints, DragActivity.class);
            intent.putExtra(DistributeShirtPoints.EXTRA_USER, distributePoints.userExtra);
            intent.putExtra(DistributeShirtPoints.SHIRT_USER, distributePoints.idCamisaUser);
            intent.putExtra(DistributeShirtPoints.SHIRT_FRIEND, distributePoints.idCamisaFriend);
            intent.putExtra("abilityPoints", distributePoints.userExtra.getDados().getHabilidades().getHabilidade());
            intent.putExtra("speedPoints", distributePoints.userExtra.getDados().getHabilidades().getVelocidade());
            intent.putExtra("powerPoints", distributePoints.userExtra.getDados().getHabilidades().getForca());
            intent.putExtra("healthPoints", distributePoints.userExtra.getDados().getHabilidades().getFolego());
            intent.putExtra(DragActivity.GAME, true);
            intent.putExtra(DragActivity.IDDESAFIO, distributePoints.idDesafio);
            distributePoints.startActivity(intent);
            distributePoints.finish();
        }

    }

    /*
     * Configure the press button listeners
     */
    private void configureListeners() {
        distributePoints.btnBreath.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pressing the same skill twice is ignored. Without this, with breath at base 10
                // and a bonus of 3, a second press would read 13, reset breath to 10 and write 13
                // + 3 = 16.
                if (!escolhida.equals(Encryption.encrypt("2"))) {
                    escolhida = Encryption.encrypt("2");
                    plusValue(distributePoints.textQtdBreath);
                }
            }
        });

        // Same guard with the power button's own encrypted id, so only switching skills moves the
        // bonus.
        distributePoints.btnPower.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!escolhida.equals(Encryption.encrypt("1"))) {
                    escolhida = Encryption.encrypt("1");
                    plusValue(distributePoints.textQtdPower);
                }
            }
        });

        // Same guard for speed; a new skill makes plusValue pull the bonus back from the previous
        // one.
        distributePoints.btnSpeed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!escolhida.equals(Encryption.encrypt("4"))) {
                    escolhida = Encryption.encrypt("4");
                    plusValue(distributePoints.textQtdSpeed);
                }
            }
        });

        // Same guard for ability.
        distributePoints.btnAbility.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!escolhida.equals(Encryption.encrypt("3"))) {
                    escolhida = Encryption.encrypt("3");
                    plusValue(distributePoints.textQtdAbility);
                }
            }
        });

        distributePoints.btnApplyChanges.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Accept path. For each skill it sends the difference between the label and the
                // logged-in user's stored value from Applic, not from userExtra, encrypted. An
                // unchanged skill sends an encrypted empty string. For example, a power label of
                // "13" against a stored "10" sends "3".
                if (distributePoints.acept) {
                    AceptCallback callback = new AceptCallback();
                    List<Parameter> params = new ArrayList<Parameter>();
                    params.add(new Parameter("appkey", Applic.getInstance().getToken()));
                    params.add(new Parameter("divididaDesafio_id", Encryption.encrypt(distributePoints.idDesafio)));
                    // Text equal to the stored value gives ""; otherwise both must parse as
                    // integers, and the label minus the stored value is turned into a decimal
                    // string.
                    String resultFinal = distributePoints.textQtdPower.getText().toString().equals(Applic.getInstance().getCurrentUser().getDados().getHabilidades().getForca()) ? ""
                            : ""
                                    + (Integer.parseInt(distributePoints.textQtdPower.getText().toString()) - Integer.parseInt(Applic.getInstance().getCurrentUser().getDados().getHabilidades()
                                            .getForca()));
                    params.add(new Parameter("pontosForca", Encryption.encrypt(resultFinal)));

                    resultFinal = distributePoints.textQtdBreath.getText().toString().equals(Applic.getInstance().getCurrentUser().getDados().getHabilidades().getFolego()) ? ""
                            : ""
                                    + (Integer.parseInt(distributePoints.textQtdBreath.getText().toString()) - Integer.parseInt(Applic.getInstance().getCurrentUser().getDados().getHabilidades()
                                            .getFolego()));
                    params.add(new Parameter("pontosFolego", Encryption.encrypt(resultFinal)));

                    resultFinal = distributePoints.textQtdAbility.getText().toString().equals(Applic.getInstance().getCurrentUser().getDados().getHabilidades().getHabilidade()) ? ""
                            : ""
                                    + (Integer.parseInt(distributePoints.textQtdAbility.getText().toString()) - Integer.parseInt(Applic.getInstance().getCurrentUser().getDados().getHabilidades()
                                            .getHabilidade()));
                    params.add(new Parameter("pontosHabilidade", Encryption.encrypt(resultFinal)));

                    resultFinal = distributePoints.textQtdSpeed.getText().toString().equals(Applic.getInstance().getCurrentUser().getDados().getHabilidades().getVelocidade()) ? ""
                            : ""
                                    + (Integer.parseInt(distributePoints.textQtdSpeed.getText().toString()) - Integer.parseInt(Applic.getInstance().getCurrentUser().getDados().getHabilidades()
                                            .getVelocidade()));
                    params.add(new Parameter("pontosVelocidade", Encryption.encrypt(resultFinal)));

                    // The reply is handled by AceptCallback.
                    Applic.getInstance().getWSRequests().requestGetWS(distributePoints, "dividida/desafio/aceitar", callback, params, false);
                } else if (distributePoints.game) {
                    Intent intent = new Intent(distributePoints, DragActivity.class);
                    intent.putExtra(DistributeShirtPoints.EXTRA_USER, distributePoints.userExtra);
                    intent.putExtra(DistributeShirtPoints.SHIRT_USER, distributePoints.idCamisaUser);
                    intent.putExtra(DistributeShirtPoints.SHIRT_FRIEND, distributePoints.idCamisaFriend);
                    intent.putExtra("abilityPoints", distributePoints.textQtdAbility.getText());
                    intent.putExtra("speedPoints", distributePoints.textQtdSpeed.getText());
                    intent.putExtra("powerPoints", distributePoints.textQtdPower.getText());
                    intent.putExtra("healthPoints", distributePoints.textQtdBreath.getText());
                    intent.putExtra(DragActivity.GAME, true);
                    intent.putExtra(DragActivity.IDDESAFIO, distributePoints.idDesafio);
                    distributePoints.startActivity(intent);
                    distributePoints.finish();

                } else {
                    // Plain path: sends the chosen skill for the challenge, and the reply is
                    // handled by RequestUserDataCallback.
                    RequestUserDataCallback callback = new RequestUserDataCallback();
                    List<Parameter> params = new ArrayList<Parameter>();
                    params.add(new Parameter("appkey", Applic.getInstance().getToken()));
                    // escolhida already holds an encrypted id, so it is sent as is, while
                    // idDesafio is encrypted on the next line.
                    params.add(new Parameter("idHabilidade", escolhida));
                    params.add(new Parameter("idDesafio", Encryption.encrypt(distributePoints.idDesafio)));
                    Applic.getInstance().getWSRequests().requestGetWS(distributePoints, "dividida/desafio/atribuirPonto", callback, params, false);
                }

            }
        });

    }

    /**
     * Shows the user's current skill points.
     */
    public void init() {
        // Overwrites the four labels with userExtra's values each time it runs; the top points
        // label is left as it is.
        distributePoints.textQtdSpeed.setText(distributePoints.userExtra.getDados().getHabilidades().getVelocidade());
        distributePoints.textQtdAbility.setText(distributePoints.userExtra.getDados().getHabilidades().getHabilidade());
        distributePoints.textQtdBreath.setText(distributePoints.userExtra.getDados().getHabilidades().getFolego());
        distributePoints.textQtdPower.setText(distributePoints.userExtra.getDados().getHabilidades().getForca());
    }

    /**
     * Moves the available bonus points to the given skill, taking them back from
     * any skill that received them before.
     *
     * @param textToPlus the label of the skill that receives the points
     */
    public void plusValue(TextView textToPlus) {
        // Read before any reset. The escolhida checks in the listeners keep the target from being
        // the skill that currently holds the bonus.
        int aux = Integer.parseInt(textToPlus.getText().toString());
        // Starts as the unassigned bonus; if a skill already holds the bonus, the branch below
        // replaces it with that skill's surplus.
        int auxLabelTop = Integer.parseInt(distributePoints.topPointsLabel.getText().toString());
        // Only the first skill, in the order speed, ability, breath, power, whose label differs
        // from its userExtra value is reset. Because every move resets the previous holder, the
        // bonus sits on at most one skill.
        if (!distributePoints.textQtdSpeed.getText().equals(distributePoints.userExtra.getDados().getHabilidades().getVelocidade())) {
            auxLabelTop = Integer.parseInt(distributePoints.textQtdSpeed.getText().toString()) - Integer.parseInt(distributePoints.userExtra.getDados().getHabilidades().getVelocidade());
            distributePoints.textQtdSpeed.setText(distributePoints.userExtra.getDados().getHabilidades().getVelocidade());
        } else if (!distributePoints.textQtdAbility.getText().equals(distributePoints.userExtra.getDados().getHabilidades().getHabilidade())) {
            auxLabelTop = Integer.parseInt(distributePoints.textQtdAbility.getText().toString()) - Integer.parseInt(distributePoints.userExtra.getDados().getHabilidades().getHabilidade());
            distributePoints.textQtdAbility.setText(distributePoints.userExtra.getDados().getHabilidades().getHabilidade());
        } else if (!distributePoints.textQtdBreath.getText().equals(distributePoints.userExtra.getDados().getHabilidades().getFolego())) {
            auxLabelTop = Integer.parseInt(distributePoints.textQtdBreath.getText().toString()) - Integer.parseInt(distributePoints.userExtra.getDados().getHabilidades().getFolego());
            distributePoints.textQtdBreath.setText(distributePoints.userExtra.getDados().getHabilidades().getFolego());
        } else if (!distributePoints.textQtdPower.getText().equals(distributePoints.userExtra.getDados().getHabilidades().getForca())) {
            auxLabelTop = Integer.parseInt(distributePoints.textQtdPower.getText().toString()) - Integer.parseInt(distributePoints.userExtra.getDados().getHabilidades().getForca());
            distributePoints.textQtdPower.setText(distributePoints.userExtra.getDados().getHabilidades().getForca());
        }
        // All labels go back to white so that only the skill receiving the bonus is shown green.
        distributePoints.textQtdAbility.setTextColor(distributePoints.getResources().getColor(android.R.color.white));
        distributePoints.textQtdSpeed.setTextColor(distributePoints.getResources().getColor(android.R.color.white));
        distributePoints.textQtdBreath.setTextColor(distributePoints.getResources().getColor(android.R.color.white));
        distributePoints.textQtdPower.setTextColor(distributePoints.getResources().getColor(android.R.color.white));
        // With speed base 10, ability base 8 and a bonus of 3, pressing speed gives 10 + 3 = 13.
        // Pressing ability next reads 8 and a top of 0, finds that speed differs, takes 13 - 10 =
        // 3 and resets speed to 10, so ability becomes 11.
        aux = aux + auxLabelTop;
        textToPlus.setText("" + aux);
        // The whole bonus is always placed on a single skill, so nothing remains to assign.
        distributePoints.topPointsLabel.setText("0");
        textToPlus.setTextColor(distributePoints.getResources().getColor(R.color.green_points));
    }

    /**
     * Parses the reply as CheckStartedGameModel. Code "0" opens HomeNew and closes this screen;
     * any other code shows the server's message in a toast.
     */
    class DistributePointsCallback implements WSCallBack {

        @Override
        public void onResult(JSONObject result) {
            // A null result leaves the screen open with no message.
            if (result == null) {
                return;
            }

            CheckStartedGameModel gameStart = Applic.getInstance().getGson().fromJson(result.toString(), CheckStartedGameModel.class);
            if (!gameStart.getCode().equals("0")) {
                Toast.makeText(distributePoints, gameStart.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(distributePoints, HomeNew.class);
                distributePoints.startActivity(intent);
                distributePoints.finish();
            }
        }
    }

    /**
     * Handles the reply to the atribuirPonto request.
     */
    class RequestUserDataCallback implements WSCallBack {

        @Override
        public void onResult(JSONObject result) {
            if (result == null) {
                return;
            }

            try {
                // The code may arrive as a string or as a number; comparing both the raw value and
                // its toString accepts either form.
                if (result.get("code").equals("0") || result.get("code").toString().equals("0")) {
                    // On success it refreshes the user data through Applic, then closes this
                    // screen and the VerifyGame screen held in its static instance. If that
                    // instance is null, the exception is logged by the catch below after this
                    // screen has already closed.
                    Applic.getInstance().getUserData(distributePoints, null);
                    distributePoints.finish();
                    VerifyGame.instance.finish();
                } else {
                    // A missing message key throws JSONException, which is only logged.
                    Toast.makeText(distributePoints, result.get("message").toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Handles the reply to the aceitar request.
     */
    class AceptCallback implements WSCallBack {

        public AceptCallback() {
        }

        @Override
        public void onResult(JSONObject result) {
            try {
                // Any code other than "0", and a null result, leaves the screen open without a
                // message.
                if (result != null && result.getString("code").equals("0")) {
                    // The reply is parsed into ChalengeAceptModel and passed, with the final
                    // labels, shirts and challenge id, to ParcialResult as "extra_chalenge".
                    ChalengeAceptModel model = Applic.getInstance().getGson().fromJson(result.toString(), ChalengeAceptModel.class);
                    Intent intentProximaPartida = new Intent(distributePoints, ParcialResult.class);
                    intentProximaPartida.putExtra(DistributeShirtPoints.EXTRA_USER, distributePoints.userExtra);
                    intentProximaPartida.putExtra(DistributeShirtPoints.SHIRT_USER, distributePoints.idCamisaUser);
                    intentProximaPartida.putExtra(DistributeShirtPoints.SHIRT_FRIEND, distributePoints.idCamisaFriend);
                    intentProximaPartida.putExtra("abilityPoints", distributePoints.textQtdAbility.getText());
                    intentProximaPartida.putExtra("speedPoints", distributePoints.textQtdSpeed.getText());
                    intentProximaPartida.putExtra("powerPoints", distributePoints.textQtdPower.getText());
                    intentProximaPartida.putExtra("healthPoints", distributePoints.textQtdBreath.getText());
                    intentProximaPartida.putExtra(DistributeShirtPoints.IDDESAFIO, distributePoints.idDesafio);
                    intentProximaPartida.putExtra("extra_chalenge", model);
                    distributePoints.startActivity(intentProximaPartida);
                    // Closed only after ParcialResult has been started, so the user cannot come
                    // back to this screen.
                    distributePoints.finish();
                }
            } catch (JsonSyntaxException e) {
                Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage());
            } catch (JSONException e) {
                Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage());
            } catch (Exception e) {
                Util.PrintLog(Util.TypeLog.E, Util.TAG, e.getMessage());
            }
        }

    }

}
