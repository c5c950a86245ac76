/*
 * Binds a list of received challenges to list rows, each showing two layered shirts (the
 * challenged player's, mirrored, and the challenger's), both players' points and photos, and a
 * new-item flag. getView builds a Holder of view references, loads each shirt's type and palette
 * from ShirtDataSource into adapter fields, and then populateWidget sets flags, text and click
 * listeners from the item's status. Taps on status 3 or 4 rows toggle a collapsed and an expanded
 * view and can accept or reject. Taps on status 5 or 7 rows mark the item read or start a watch
 * request. Web-service callbacks open the next activity and, after an accept or reject, drop the
 * row from the list.
 */
package com.draratro.sel.dividida.home.signup.challenge.received;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.DownloadImageTask;
import com.draratro.sel.dividida.core.ws.ImageCallBack;
import com.draratro.sel.dividida.core.ws.ImageUtil;
import com.draratro.sel.dividida.core.ws.Parameter;
import com.draratro.sel.dividida.core.ws.WSCallBack;
import com.draratro.sel.dividida.home.signup.novo.fragment.home.HomeFragment;
import com.draratro.sel.dividida.home.signup.opponent.VerifyGame;
import com.draratro.sel.dividida.home.signup.parcial.result.ParcialResult;
import com.draratro.sel.dividida.model.ChalengeAceptModel;
import com.draratro.sel.dividida.model.ChalengeResultModel;
import com.draratro.sel.dividida.model.ChallengeReceivedList;
import com.draratro.sel.dividida.model.Paleta;
import com.draratro.sel.dividida.model.TypeShirt;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.ImageLoader;
import com.draratro.sel.dividida.util.ShirtDataSource;
import com.draratro.sel.dividida.util.SwipeDetector;
import com.draratro.sel.dividida.util.TrackingClickType;
import com.draratro.sel.dividida.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Rows are rebuilt on every getView call, so nothing from an earlier bind is trusted. Shirt
 * images, points, flags, listeners and photo tags are all reset for the current position.
 */
public class ChallengeReceivedAdapter extends BaseAdapter {

    //region proprieties
    private Activity activity;
    /**
     * Backing data, shared with the caller by reference. addItens appends to it, and the accept
     * and reject callbacks remove from it, so the caller sees the same changes.
     */
    private List<ChallengeReceivedList> list;
    /**
     * Static, so it is replaced by the last adapter constructed. Every instance inflates rows
     * through whichever inflater was set most recently.
     */
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    /**
     * Two sources are opened per getView call, one for each shirt, and set back to null at the end
     * of that call.
     */
    protected ShirtDataSource shirtDataSource;
    protected ShirtDataSource shirtDataSourceVisitos;
    /**
     * Type and palette of the challenged player's shirt, loaded in getView and read by setImages.
     * The visitor pair below serves setImagesVisitor the same way.
     */
    protected TypeShirt typeShirt;
    protected Paleta paleta;
    protected TypeShirt typeShirtVisitor;
    protected Paleta paletaVisitor;
    /**
     * Holds the Holder of the row bound most recently. setImages, setImagesVisitor and
     * FlagNewCallback read this field rather than taking a holder argument, so it must be assigned
     * before those calls run.
     */
    Holder holder = null;
    //endregion

    public ChallengeReceivedAdapter(Activity a, List<ChallengeReceivedList> list) {
        // The activity is used for inflation, resources, the shirt data sources, the web requests
        // and starting every follow-up screen.
        activity = a;
        this.list = list;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list counts as empty, so the list view shows no rows instead of failing.
     */
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * No bounds check: a position outside the list throws IndexOutOfBoundsException, which matters
     * once a callback has removed a row.
     */
    public ChallengeReceivedList getItem(int position) {
        return list.get(position);
    }

    /**
     * The position doubles as the id, so ids shift whenever a row is removed or added.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are built in three steps: reuse or inflate the view, wire a fresh Holder and draw both
     * shirts in both sizes, then hand off to populateWidget for flags, text, listeners and photos.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // Inflated without a parent, so the layout's root layout parameters come from the list
        // view when the row is attached.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.widget_challenge_received, null);
        }

        // A recycled row keeps its view; its holder, shirts, colours and points are set again for this item.
        {

            // region setting Holder

            shirtDataSource = new ShirtDataSource(activity);
            // Each shirt gets its own source. Each source is closed right after its lookup and
            // drawing succeed.
            shirtDataSourceVisitos = new ShirtDataSource(activity);

            // A new Holder is made on every call even for a recycled view, so the tag set below
            // always matches the current bind.
            holder = new Holder();

            holder.flagNewFull = (ImageView) vi.findViewById(R.id.widget_challenge_received_relativeLayout_full_flag_new);
            holder.flagNewMini = (ImageView) vi.findViewById(R.id.widget_challenge_received_relativeLayout_mini_flag_new);

            holder.imageViewPlayerOne = (ImageView) vi.findViewById(R.id.imageView3);
            holder.imageViewPlayerTwo = (ImageView) vi.findViewById(R.id.imageView4);

            holder.textWatch = (TextView) vi.findViewById(R.id.widget_challange_accept_textview_assista);

            // region Shirt

            holder.relativeFullShirt = (RelativeLayout) vi.findViewById(R.id.widget_challenge_received_relativeLayout_full);
            holder.relativeMiniShirt = (RelativeLayout) vi.findViewById(R.id.widget_challenge_received_relativeLayout_mini);

            // The home and visitor shirts are looked up inside both the expanded and the collapsed
            // layout. Both contain the same shirt widget ids, so each lookup must be scoped to its
            // parent layout.
            holder.relativeFullShirtHome = (RelativeLayout) holder.relativeFullShirt.findViewById(R.id.widget_challenge_received_relativeLayout_full_shirt_home);
            holder.relativeMiniShirtHome = (RelativeLayout) holder.relativeMiniShirt.findViewById(R.id.widget_challenge_received_relativeLayout_mini_shirt_home);

            holder.relativeFullShirtVisitor = (RelativeLayout) holder.relativeFullShirt.findViewById(R.id.widget_challenge_received_relativeLayout_full_shirt_visitor);
            holder.relativeMiniShirtVisitor = (RelativeLayout) holder.relativeMiniShirt.findViewById(R.id.widget_challenge_received_relativeLayout_mini_shirt_visitor);

            //region Full Shirt Home
            holder.relativeFullShirtHomeImageLayer1 = (ImageView) holder.relativeFullShirtHome.findViewById(R.id.widget_shirt_home_imageLayer1);
            holder.relativeFullShirtHomeImageLayer2 = (ImageView) holder.relativeFullShirtHome.findViewById(R.id.widget_shirt_home_imageLayer2);
            holder.relativeFullShirtHomeImageLayer3 = (ImageView) holder.relativeFullShirtHome.findViewById(R.id.widget_shirt_home_imageLayer3);
            holder.relativeFullShirtHomeImageLayer4 = (ImageView) holder.relativeFullShirtHome.findViewById(R.id.widget_shirt_home_imageLayer4);
            holder.relativeFullShirtHomeImageLayer5 = (ImageView) holder.relativeFullShirtHome.findViewById(R.id.widget_shirt_home_imageLayer5);
            holder.relativeFullShirtHomeImageLayer6 = (ImageView) holder.relativeFullShirtHome.findViewById(R.id.widget_shirt_home_imageLayer6);
            holder.relativeFullShirtHomeImageLayer7 = (ImageView) holder.relativeFullShirtHome.findViewById(R.id.widget_shirt_home_imageLayer7);


            // Accept and reject buttons exist only inside the expanded layout, so they are
            // reachable only after a tap expands the row.
            holder.chalengeAcept = (Button) holder.relativeFullShirt.findViewById(R.id.widget_chalenge_received_btn_accept);


            holder.chalengeRejectt = (Button) holder.relativeFullShirt.findViewById(R.id.widget_chalenge_received_btn_reject);

            // Any failure in the lookup or drawing is logged and the row is still returned. The
            // shirt layers then keep whatever the view showed before.
            try {

                // The challenged player's shirt id gives the shirt type, and the type's palette id
                // gives the palette. Both are stored in fields that setImages reads.
                typeShirt = shirtDataSource.getTypeShirtByIdCamisa(getItem(position).getCamisaDesafiado());
                paleta = shirtDataSource.getPaletaByIdPaleta(typeShirt.getPaleta_id());

                // The last two flags request the mirrored drawing for this shirt. The visitor
                // calls below pass false, so only the home shirt is flipped.
                setImages(holder.relativeFullShirtHomeImageLayer1, holder.relativeFullShirtHomeImageLayer2,
                        holder.relativeFullShirtHomeImageLayer3, holder.relativeFullShirtHomeImageLayer4,
                        holder.relativeFullShirtHomeImageLayer6, holder.relativeFullShirtHomeImageLayer7, true, true,
                        position);

                // Reached only when the lookup and drawing succeed.
                shirtDataSource.close();



            } catch (Exception e) {
                // A NullPointerException often carries no message, so its toString is logged to
                // keep at least the exception type. Other exceptions log their message.
                if(!(e instanceof NullPointerException))
                {
                    Util.PrintLog(Util.TypeLog.W, Util.TAG,  e.getMessage());
                }
                else
                {
                    Util.PrintLog(Util.TypeLog.W, Util.TAG,  e.toString());
                }




            }
            //endregion

            //region Full Mini Home
            holder.relativeMiniShirtHomeImageLayer1 = (ImageView) holder.relativeMiniShirtHome.findViewById(R.id.widget_shirt_home_imageLayer1);
            holder.relativeMiniShirtHomeImageLayer2 = (ImageView) holder.relativeMiniShirtHome.findViewById(R.id.widget_shirt_home_imageLayer2);
            holder.relativeMiniShirtHomeImageLayer3 = (ImageView) holder.relativeMiniShirtHome.findViewById(R.id.widget_shirt_home_imageLayer3);
            holder.relativeMiniShirtHomeImageLayer4 = (ImageView) holder.relativeMiniShirtHome.findViewById(R.id.widget_shirt_home_imageLayer4);
            holder.relativeMiniShirtHomeImageLayer5 = (ImageView) holder.relativeMiniShirtHome.findViewById(R.id.widget_shirt_home_imageLayer5);
            holder.relativeMiniShirtHomeImageLayer6 = (ImageView) holder.relativeMiniShirtHome.findViewById(R.id.widget_shirt_home_imageLayer6);
            holder.relativeMiniShirtHomeImageLayer7 = (ImageView) holder.relativeMiniShirtHome.findViewById(R.id.widget_shirt_home_imageLayer7);
            try {
                // Reuses the typeShirt and paleta loaded by the expanded-home lookup above, so
                // this call must stay after it. Any failure here is logged on its own.
                setImages(holder.relativeMiniShirtHomeImageLayer1, holder.relativeMiniShirtHomeImageLayer2,
                        holder.relativeMiniShirtHomeImageLayer3,
                        holder.relativeMiniShirtHomeImageLayer4, holder.relativeMiniShirtHomeImageLayer6,
                        holder.relativeMiniShirtHomeImageLayer7,
                        true, true, position);
            } catch (Exception ex) {
                Util.PrintLog(Util.TypeLog.E, Util.TAG, ex.getMessage(), ex);
            }
            //endregion

            //region Full Shirt Visitor
            holder.relativeFullShirtVisitorImageLayer1 = (ImageView) holder.relativeFullShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer1);
            holder.relativeFullShirtVisitorImageLayer2 = (ImageView) holder.relativeFullShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer2);
            holder.relativeFullShirtVisitorImageLayer3 = (ImageView) holder.relativeFullShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer3);
            holder.relativeFullShirtVisitorImageLayer4 = (ImageView) holder.relativeFullShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer4);
            holder.relativeFullShirtVisitorImageLayer5 = (ImageView) holder.relativeFullShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer5);
            holder.relativeFullShirtVisitorImageLayer6 = (ImageView) holder.relativeFullShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer6);
            holder.relativeFullShirtVisitorImageLayer7 = (ImageView) holder.relativeFullShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer7);
            try {

                // Same lookup as the home shirt, but keyed by the challenger's shirt id and stored
                // in the visitor fields read by setImagesVisitor.
                typeShirtVisitor = shirtDataSourceVisitos.getTypeShirtByIdCamisa(getItem(position).getCamisaDesafiante());
                paletaVisitor = shirtDataSourceVisitos.getPaletaByIdPaleta(typeShirtVisitor.getPaleta_id());

                // Not mirrored, unlike the home shirt, so the two shirts are drawn facing opposite
                // ways.
                setImagesVisitor(holder.relativeFullShirtVisitorImageLayer1, holder.relativeFullShirtVisitorImageLayer2,
                        holder.relativeFullShirtVisitorImageLayer3, holder.relativeFullShirtVisitorImageLayer4,
                        holder.relativeFullShirtVisitorImageLayer6, holder.relativeFullShirtVisitorImageLayer7, false,
                        false,position);

                shirtDataSourceVisitos.close();



            } catch (Exception ex) {

                Util.PrintLog(Util.TypeLog.E, Util.TAG, ex.getMessage(), ex);
            }
            //endregion

            //region Full Mini Visitor
            holder.relativeMiniShirtVisitorImageLayer1 = (ImageView) holder.relativeMiniShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer1);
            holder.relativeMiniShirtVisitorImageLayer2 = (ImageView) holder.relativeMiniShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer2);
            holder.relativeMiniShirtVisitorImageLayer3 = (ImageView) holder.relativeMiniShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer3);
            holder.relativeMiniShirtVisitorImageLayer4 = (ImageView) holder.relativeMiniShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer4);
            holder.relativeMiniShirtVisitorImageLayer5 = (ImageView) holder.relativeMiniShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer5);
            holder.relativeMiniShirtVisitorImageLayer6 = (ImageView) holder.relativeMiniShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer6);
            holder.relativeMiniShirtVisitorImageLayer7 = (ImageView) holder.relativeMiniShirtVisitor.findViewById(R.id.widget_shirt_home_imageLayer7);
            try {
                // Depends on typeShirtVisitor and paletaVisitor loaded just above, as the
                // collapsed home shirt depends on the expanded one.
                setImagesVisitor(holder.relativeMiniShirtVisitorImageLayer1, holder.relativeMiniShirtVisitorImageLayer2, holder.relativeMiniShirtVisitorImageLayer3, holder.relativeMiniShirtVisitorImageLayer4, holder.relativeMiniShirtVisitorImageLayer6, holder.relativeMiniShirtVisitorImageLayer7, false, false,position);
            } catch (Exception ex) {
                Util.PrintLog(Util.TypeLog.E, Util.TAG,ex.getMessage(), ex);

            }
            //endregion
            //endregion
            vi.setTag(holder);
            // The sources are dropped after each bind, so the next getView opens new ones.
            shirtDataSource = null;
            shirtDataSourceVisitos = null;
        }

        // The row itself takes neither clicks nor focus. All taps are handled by listeners on the
        // shirt layouts and buttons set in populateWidget.
        vi.setClickable(false);
        vi.setFocusable(false);

        // Runs after the shirts are drawn and uses the same holder, so flags, listeners and photos
        // apply to the views just set up.
        populateWidget(holder, position);

        return vi;

    }

    //region Methods
    public void startSW(String idDesafio, String camisaDesafiante) {
        // The callback keeps the challenger's shirt id, so the watch screen opened on the response
        // can show that shirt.
        WatchDogServiceCallback callback = new WatchDogServiceCallback(camisaDesafiante);
        List<Parameter> params = new ArrayList<Parameter>();
        params.add(new Parameter("appkey", Applic.getInstance().getToken()));
        // The challenge id is encrypted before sending, and the app token goes as appkey. Every
        // request in this adapter follows the same pattern.
        params.add(new Parameter("idDesafio", Encryption.encrypt(idDesafio)));

        // Asynchronous: the method returns at once, and WatchDogServiceCallback opens the watch
        // screen only if a response object arrives.
        Applic.getInstance().getWSRequests().requestGetWS(activity, "dividida/desafio/exibir", callback, params, false);
    }

    /**
     * Assist to populate the items.
     */
    private void populateWidget(final Holder holder, final int position) {

        //base do holder
        if (getItem(position).getNovo().equals("1")) {
            holder.flagNewFull.setVisibility(View.VISIBLE);
            holder.flagNewMini.setVisibility(View.VISIBLE);
        } else {
            holder.flagNewFull.setVisibility(View.GONE);
            holder.flagNewMini.setVisibility(View.GONE);
        }


        // Every bind starts collapsed, so a recycled row never opens already expanded.
        holder.relativeFullShirt.setVisibility(View.GONE);
        holder.relativeMiniShirt.setVisibility(View.VISIBLE);

        // Status 5 or 7 shows the watch label. Any other status shows the item's remaining-time
        // text, so getStatus must not return null.
        holder.textWatch.setText(getItem(position).getStatus().equals("5") || getItem(position).getStatus().equals("7") ? activity.getResources().getString(R.string.watch) : getItem(position).getTempoRestante());

        // One detector serves both layouts. Its touch listener records the gesture, and each click
        // listener then asks whether that touch was a swipe before treating it as a tap.
        final SwipeDetector detector = new SwipeDetector();
        holder.relativeFullShirt.setOnTouchListener(detector);
        holder.relativeMiniShirt.setOnTouchListener(detector);

        // A recycled row drops its earlier item's listeners; this item's status sets its own below.
        holder.relativeFullShirt.setOnClickListener(null);
        holder.relativeMiniShirt.setOnClickListener(null);
        holder.chalengeAcept.setOnClickListener(null);
        holder.chalengeRejectt.setOnClickListener(null);

        // Only status 3 or 4 rows get the expand toggle and the accept and reject buttons. Rows of
        // other statuses keep the null listeners cleared above, except 5 and 7 handled further
        // down.
        if (getItem(position).getStatus().equals("3") || getItem(position).getStatus().equals("4"))
        {
            holder.relativeFullShirt.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // A left-to-right swipe sets the controller position to 0 and opens
                        // fragment 0. Any other swipe sets position 2 and opens fragment 2. A
                        // plain tap toggles the row.
                        if(detector.swipeDetected()) {
                            if(detector.getAction() == SwipeDetector.Action.LR) {
                                HomeFragment.instance.getController().position=0;
                                HomeFragment.instance.getController().openFragment(0, true);
                            }
                            else
                            {
                                HomeFragment.instance.getController().position=2;
                                HomeFragment.instance.getController().openFragment(2, false);                            }
                        }
                        else
                        {

                            try {
                                AnalyticsUtil.sendEvent(activity, TrackingClickType.CLICK_CHALLENGE_RECEIVE_CLICK.getValue());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }


                            // Tapping the expanded layout while it shows collapses the row back to
                            // the mini layout.
                            if (holder.relativeFullShirt.getVisibility() == RelativeLayout.GONE) {
                                holder.relativeFullShirt.setVisibility(RelativeLayout.VISIBLE);
                                holder.relativeMiniShirt.setVisibility(RelativeLayout.GONE);

                            } else {
                                holder.relativeFullShirt.setVisibility(RelativeLayout.GONE);
                                holder.relativeMiniShirt.setVisibility(RelativeLayout.VISIBLE);

                            }
                        }

                    }
            });

            holder.relativeMiniShirt.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if(detector.swipeDetected()) {
                            if(detector.getAction() == SwipeDetector.Action.LR) {
                                HomeFragment.instance.getController().position=0;
                                HomeFragment.instance.getController().openFragment(0, true);
                            }
                            else
                            {
                                HomeFragment.instance.getController().position=2;
                                HomeFragment.instance.getController().openFragment(2, false);                            }
                        }
                        else
                        {
                            try {
                                AnalyticsUtil.sendEvent(activity, TrackingClickType.CLICK_CHALLENGE_RECEIVE_CLICK.getValue());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }


                            // Only the collapsed layout marks a new item as read. The flags are
                            // hidden and the item's flag value is replaced before the request goes
                            // out, so the row looks read even if the request fails.
                            if (getItem(position).getNovo().equals("1"))
                            {

                        /*get param read flag new item */
                                FlagNewCallback callback = new FlagNewCallback();
                                List<Parameter> params = new ArrayList<Parameter>();
                                params.add(new Parameter("appkey", Applic.getInstance().getToken()));
                                params.add(new Parameter("idDesafio", Encryption.encrypt(getItem(position).getDivididaDesafio_id())));
                                getItem(position).setNovo(Encryption.encrypt(""));
                                holder.flagNewFull.setVisibility(View.GONE);
                                holder.flagNewMini.setVisibility(View.GONE);

                                Applic.getInstance().getWSRequests().requestGetWS(activity, "dividida/desafio/ler", callback, params, false);
                            }

                            // The mini layout is the one visible when it is tapped, so this
                            // normally expands the row.
                            if (holder.relativeMiniShirt.getVisibility() == RelativeLayout.GONE) {
                                holder.relativeFullShirt.setVisibility(RelativeLayout.GONE);
                                holder.relativeMiniShirt.setVisibility(RelativeLayout.VISIBLE);

                            } else {
                                holder.relativeFullShirt.setVisibility(RelativeLayout.VISIBLE);
                                holder.relativeMiniShirt.setVisibility(RelativeLayout.GONE);

                            }

                        }

                    }
                });

                holder.chalengeAcept.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        //if has not received point distribution
                        if (getItem(position).getPontosCamisaDesafiado().equals("0")) {
                            // Positive response path: with zero bonus points the challenge is
                            // accepted straight away, sending every point field as the encrypted
                            // empty value.
                            AceptChalengeCallback callback = new AceptChalengeCallback(position);
                            List<Parameter> params = new ArrayList<Parameter>();
                            params.add(new Parameter("appkey", Applic.getInstance().getToken()));
                            params.add(new Parameter("divididaDesafio_id", Encryption.encrypt(getItem(position).getDivididaDesafio_id())));
                            params.add(new Parameter("pontosForca", Encryption.encrypt("")));
                            params.add(new Parameter("pontosFolego", Encryption.encrypt("")));
                            params.add(new Parameter("pontosHabilidade", Encryption.encrypt("")));
                            params.add(new Parameter("pontosVelocidade", Encryption.encrypt("")));

                            Applic.getInstance().getWSRequests().requestGetWS(activity, "dividida/desafio/aceitar", callback, params, false);


                        } else {
                            //if it has received point distribution
                            Intent intent = new Intent(activity, ChallengeAceptDistributePoints.class);
                            // With bonus points, nothing is sent here. The distribute-points
                            // screen is opened with both shirt ids, the challenge id and the bonus
                            // text, for example points "15" become "+15".
                            intent.putExtra("user_extra", Applic.getInstance().getCurrentUser());
                            intent.putExtra("idCamisaUser", getItem(position).getCamisaDesafiado());
                            intent.putExtra("idCamisaFriend", getItem(position).getCamisaDesafiante());

                            intent.putExtra("bonusPoints", "+".concat(getItem(position).getPontosCamisaDesafiado()));
                            intent.putExtra("game", false);
                            intent.putExtra("acept", true);
                            intent.putExtra("idDesafio", getItem(position).getDivididaDesafio_id());
                            activity.startActivity(intent);

                            //clear cache to refresh the lists
                            try {
                                // Both cached challenge fragments are cleared so the received and
                                // sent lists are built again after the points are distributed.
                                Applic.getInstance().setChallengeReceivedFrag(null);
                                Applic.getInstance().setChallengeSendedFrag(null);
                            }catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                        }

                        // The accept event is sent on both branches, after the request or the
                        // screen launch.
                        try {
                            AnalyticsUtil.sendEvent(activity, TrackingClickType.CLICK_CHALLENGE_RECEIVE_CLICK_ACCEPT.getValue());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });

                holder.chalengeRejectt.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The position is captured at bind time, and the callback later removes
                        // that index from the list.
                        RejectChalengeCallback callback = new RejectChalengeCallback(position);
                        List<Parameter> params = new ArrayList<Parameter>();
                        params.add(new Parameter("appkey", Applic.getInstance().getToken()));
                        params.add(new Parameter("divididaDesafio_id", Encryption.encrypt(getItem(position).getDivididaDesafio_id())));

                        Applic.getInstance().getWSRequests().requestGetWS(activity, "dividida/desafio/rejeitar", callback, params, false);

                        try {
                            AnalyticsUtil.sendEvent(activity, TrackingClickType.CLICK_CHALLENGE_RECEIVE_CLICK_REJECT.getValue());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    }
                });
            }

        // Status 5 or 7 rows get only a collapsed-layout listener. The expanded layout stays
        // hidden because nothing on these rows toggles it.
        if (getItem(position).getStatus().equals("5") || getItem(position).getStatus().equals("7")) {
            holder.relativeMiniShirt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(detector.swipeDetected()) {
                            if(detector.getAction() == SwipeDetector.Action.LR) {
                                HomeFragment.instance.getController().position=0;
                                HomeFragment.instance.getController().openFragment(0, true);
                            }
                            else
                            {
                                HomeFragment.instance.getController().position=2;
                                HomeFragment.instance.getController().openFragment(2, false);                            }
                        }
                        else
                        {
                            // A new item's tap only marks it read, as in the status 3 and 4
                            // branch. A tap on an item not flagged new starts the watch request
                            // through startSW.
                            if (getItem(position).getNovo().equals("1"))
                            {
                                 /*get param read flag new item */
                                FlagNewCallback callback = new FlagNewCallback();
                                List<Parameter> params = new ArrayList<Parameter>();
                                params.add(new Parameter("appkey", Applic.getInstance().getToken()));
                                params.add(new Parameter("idDesafio", Encryption.encrypt(getItem(position).getDivididaDesafio_id())));
                                getItem(position).setNovo(Encryption.encrypt(""));
                                holder.flagNewFull.setVisibility(View.GONE);
                                holder.flagNewMini.setVisibility(View.GONE);


                                Applic.getInstance().getWSRequests().requestGetWS(activity, "dividida/desafio/ler", callback, params, false);
                            } else {
                                 /*watch game */
                                startSW(getItem(position).getDivididaDesafio_id(), getItem(position).getCamisaDesafiante());
                            }
                        }
                    }
                });
            }

        // Each photo view shows its placeholder until this item's photo is in; a late download checks the tag.
        holder.imageViewPlayerOne.setImageResource(R.drawable.ico_user);
        holder.imageViewPlayerOne.setTag(null);
        holder.imageViewPlayerTwo.setImageResource(R.drawable.ico_user);
        holder.imageViewPlayerTwo.setTag(null);

        // The tag is set before the cache check or download. CallBackChallenge draws the
        // downloaded photo only if the tag still names the same URL, so a recycled row never shows
        // another item's photo.
        if (getItem(position) != null && getItem(position).getFotoDesafiado() != null && !getItem(position).getFotoDesafiado().equals("")) {
            holder.imageViewPlayerOne.setTag(getItem(position).getFotoDesafiado());
            // The memory cache is keyed by the photo URL and holds the circular bitmap stored by
            // CallBackChallenge. A hit is drawn at once with no download.
            if (Applic.getInstance().getBitmapFromMemCache(getItem(position).getFotoDesafiado()) != null) {
                holder.imageViewPlayerOne.setImageBitmap(Applic.getInstance().getBitmapFromMemCache(getItem(position).getFotoDesafiado()));
            } else {
                // On a cache miss the photo is fetched by URL, and the callback receives the view
                // to draw into once the bitmap arrives.
                CallBackChallenge callBack = new CallBackChallenge(getItem(position).getFotoDesafiado(), holder.imageViewPlayerOne);
                DownloadImageTask task = new DownloadImageTask(callBack, false);
                task.execute(getItem(position).getFotoDesafiado());

            }
        }

        if (getItem(position) != null && getItem(position).getFotoDesafiante() != null && !getItem(position).getFotoDesafiante().equals("")) {
            holder.imageViewPlayerTwo.setTag(getItem(position).getFotoDesafiante());
            if (Applic.getInstance().getBitmapFromMemCache(getItem(position).getFotoDesafiante()) != null) {
                holder.imageViewPlayerTwo.setImageBitmap(Applic.getInstance().getBitmapFromMemCache(getItem(position).getFotoDesafiante()));
            } else {
                CallBackChallenge callBack = new CallBackChallenge(getItem(position).getFotoDesafiante(), holder.imageViewPlayerTwo);
                DownloadImageTask task = new DownloadImageTask(callBack, false);
                task.execute(getItem(position).getFotoDesafiante());
            }
        }
    }

    /**
     * Draws a shirt from six layers using the typeShirt and paleta fields, then shows the
     * challenged player's points in both the expanded and the collapsed home shirt through the
     * holder field. The necessary flag is not read.
     */
    private void setImages(ImageView imageLayer1, ImageView imageLayer2, ImageView imageLayer3, ImageView imageLayer4, ImageView imageLayer6, ImageView imageLayer7, Boolean necessary, Boolean necessaryRevertImage, int position) {

        imageLayer1.setImageResource(R.drawable.layer_camisa);
        imageLayer1.setVisibility(View.VISIBLE);
        // Drawable names are built from the shirt type. For example a collar type "2" gives
        // "layer_gola_2", resolved by getDrawable.
        imageLayer2.setImageResource(getDrawable(("layer_gola_" + typeShirt.getTipoGola())));
        imageLayer3.setImageResource(getDrawable(("layer_manga_" + typeShirt.getTipoManga())));
        // The shadow layer depends on both collar and sleeve. Collar "2" with sleeve "1" gives
        // "layer_sombra_gola2_manga1".
        imageLayer4.setImageResource(getDrawable("layer_sombra_gola" + typeShirt.getTipoGola() + "_manga" + typeShirt.getTipoManga()));
        imageLayer6.setImageResource(getDrawable(("layer_estampa_" + typeShirt.getTipoFaixa())));
        imageLayer7.setImageResource(getDrawable(("layer_brasao_" + typeShirt.getTipoBrasao())));


        // Each palette value is a hex colour without its hash. A value of "FF0000" becomes
        // "#FF0000", and SRC_IN tints the layer's visible pixels with it. A malformed value makes
        // parseColor throw, which getView catches.
        imageLayer1.setColorFilter(Color.parseColor("#".concat(paleta.getCor1())), PorterDuff.Mode.SRC_IN);
        imageLayer2.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())), PorterDuff.Mode.SRC_IN);
        imageLayer3.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())), PorterDuff.Mode.SRC_IN);
        imageLayer6.setColorFilter(Color.parseColor("#".concat(paleta.getCor3())), PorterDuff.Mode.SRC_IN);
        imageLayer7.setColorFilter(Color.parseColor("#".concat(paleta.getCor5())), PorterDuff.Mode.SRC_IN);

        // Fills both the expanded and the collapsed home shirt on every call, so the two setImages
        // calls per row each set both point labels.
        ImageView imageLayerPoint = (ImageView) holder.relativeFullShirtHome.findViewById(R.id.widget_shirt_home_layer_point);
        imageLayerPoint.setVisibility(View.VISIBLE);

        ImageView imageLayerPoint2 = (ImageView) holder.relativeMiniShirtHome.findViewById(R.id.widget_shirt_home_layer_point);
        imageLayerPoint2.setVisibility(View.VISIBLE);

        TextView textPointing = (TextView) holder.relativeFullShirtHome.findViewById(R.id.widget_shirt_home_pointing_use);
        textPointing.setVisibility(View.VISIBLE);
        textPointing.setText(getItem(position).getPontosCamisaDesafiado());

        TextView textPointing2 = (TextView) holder.relativeMiniShirtHome.findViewById(R.id.widget_shirt_home_pointing_use);
        textPointing2.setVisibility(View.VISIBLE);
        textPointing2.setText(getItem(position).getPontosCamisaDesafiado());

        // Mirroring replaces each drawable with a flipped copy after tinting. The crest on layer 7
        // is left unflipped.
        if (necessaryRevertImage) {
            imageLayer1.setImageDrawable(Util.mirrorImage(activity, imageLayer1.getDrawable()));
            imageLayer2.setImageDrawable(Util.mirrorImage(activity, imageLayer2.getDrawable()));
            imageLayer3.setImageDrawable(Util.mirrorImage(activity, imageLayer3.getDrawable()));
            imageLayer4.setImageDrawable(Util.mirrorImage(activity, imageLayer4.getDrawable()));
            imageLayer6.setImageDrawable(Util.mirrorImage(activity, imageLayer6.getDrawable()));
        }
    }

    /**
     * Same layering as setImages but from the visitor fields, and it fills the challenger's points
     * in both visitor shirts. It uses the visitor widget's own point ids, which differ from the
     * home ids.
     */
    private void setImagesVisitor(ImageView imageLayer1, ImageView imageLayer2, ImageView imageLayer3, ImageView imageLayer4, ImageView imageLayer6, ImageView imageLayer7, Boolean necessary, Boolean necessaryRevertImage, int position) {

        imageLayer1.setImageResource(R.drawable.layer_camisa);
        imageLayer1.setVisibility(View.VISIBLE);
        imageLayer2.setImageResource(getDrawable(("layer_gola_" + typeShirtVisitor.getTipoGola())));
        imageLayer3.setImageResource(getDrawable(("layer_manga_" + typeShirtVisitor.getTipoManga())));
        imageLayer4.setImageResource(getDrawable("layer_sombra_gola" + typeShirtVisitor.getTipoGola() + "_manga" + typeShirtVisitor.getTipoManga()));
        imageLayer6.setImageResource(getDrawable(("layer_estampa_" + typeShirtVisitor.getTipoFaixa())));
        imageLayer7.setImageResource(getDrawable(("layer_brasao_" + typeShirtVisitor.getTipoBrasao())));


        imageLayer1.setColorFilter(Color.parseColor("#".concat(paletaVisitor.getCor1())), PorterDuff.Mode.SRC_IN);
        imageLayer2.setColorFilter(Color.parseColor("#".concat(paletaVisitor.getCor2())), PorterDuff.Mode.SRC_IN);
        imageLayer3.setColorFilter(Color.parseColor("#".concat(paletaVisitor.getCor2())), PorterDuff.Mode.SRC_IN);
        imageLayer6.setColorFilter(Color.parseColor("#".concat(paletaVisitor.getCor3())), PorterDuff.Mode.SRC_IN);
        imageLayer7.setColorFilter(Color.parseColor("#".concat(paletaVisitor.getCor5())), PorterDuff.Mode.SRC_IN);


        // These lookups run inside the visitor layouts taken from the holder field, so the holder
        // must be the current row's.
        ImageView imageLayerPoint = (ImageView) holder.relativeFullShirtVisitor.findViewById(R.id.widget_shirt_home_layer_points);
        imageLayerPoint.setVisibility(View.VISIBLE);

        ImageView imageLayerPoint2 = (ImageView) holder.relativeMiniShirtVisitor.findViewById(R.id.widget_shirt_home_layer_points);
        imageLayerPoint2.setVisibility(View.VISIBLE);

        TextView textPointing = (TextView) holder.relativeFullShirtVisitor.findViewById(R.id.widget_shirt_home_pointing_user);
        textPointing.setVisibility(View.VISIBLE);
        textPointing.setText(getItem(position).getPontosCamisaDesafiante());

        TextView textPointing2 = (TextView) holder.relativeMiniShirtVisitor.findViewById(R.id.widget_shirt_home_pointing_user);
        textPointing2.setVisibility(View.VISIBLE);
        textPointing2.setText(getItem(position).getPontosCamisaDesafiante());

        // Both getView calls pass false here, so the challenger's shirt is never mirrored as
        // things stand.
        if (necessaryRevertImage) {
            imageLayer1.setImageDrawable(Util.mirrorImage(activity, imageLayer1.getDrawable()));
            imageLayer2.setImageDrawable(Util.mirrorImage(activity, imageLayer2.getDrawable()));
            imageLayer3.setImageDrawable(Util.mirrorImage(activity, imageLayer3.getDrawable()));
            imageLayer4.setImageDrawable(Util.mirrorImage(activity, imageLayer4.getDrawable()));
            imageLayer6.setImageDrawable(Util.mirrorImage(activity, imageLayer6.getDrawable()));
        }
    }

    /**
     * Resolves a drawable by name in the app's package. The Android resource lookup returns 0 when
     * no drawable of that name exists.
     */
    public int getDrawable(String id) {
        return activity.getResources().getIdentifier(id, "drawable", activity.getPackageName());
    }
    //endregion

    //region CallBack

    class CallBackChallenge implements ImageCallBack {
        /**
         * The target view, checked against its tag before drawing because the row may be rebound
         * while the download runs.
         */
        private ImageView imageview;

        private String url;

        public CallBackChallenge(String url, final ImageView imageView) {
            this.imageview = imageView;
            this.url = url;
        }

        /**
         * A null bitmap changes nothing, so the view keeps its placeholder.
         */
        public void onResult(Bitmap result) {

            if (result != null) {
                try {
                    // The circular version is what gets cached and drawn, so cached entries are
                    // already cropped for later binds.
                    final Bitmap circularBitmap = ImageUtil.getCircularBitmap(result);

                    if (url != null) {
                        Applic.getInstance().addBitmapToMemoryCache(url, circularBitmap);
                    }
                    // The row may have been recycled for another item meanwhile.
                    if (url.equals(imageview.getTag())) {
                        // Drawn only when the view's tag still equals this URL, set during the
                        // bind that started the download.
                        imageview.setImageBitmap(circularBitmap);
                    }
                } catch (Exception e) {
                    // Any failure while cropping, caching or drawing falls back to the default
                    // user icon.
                    imageview.setImageDrawable(activity.getResources().getDrawable(R.drawable.ico_user));
                }
            }
        }
    }

    /**
     * Runs after the read request. It hides the flags on the holder held by the adapter field when
     * the response arrives, while the click handler has already hidden the tapped row's own flags.
     */
    class FlagNewCallback implements WSCallBack {
        @Override
        public void onResult(JSONObject jsonObject) {
            // Any response object counts; its code is not checked.
            if (jsonObject != null) {
                holder.flagNewFull.setVisibility(View.GONE);
                holder.flagNewMini.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the accept response for the row at the captured position. On success it opens the
     * partial result screen and then drops that row.
     */
    class AceptChalengeCallback implements WSCallBack {
        int position;

        public AceptChalengeCallback(int position) {

            this.position = position;
        }

        @Override
        public void onResult(JSONObject jsonObject) {
            try {
                if (jsonObject != null) {
                    // getString throws if code is missing. That JSONException, like any parse
                    // failure, is caught below and only logged.
                    if (jsonObject.getString("code").equals("0")) {

                        // The whole response is parsed into the model handed to the result screen
                        // as extra_chalenge.
                        ChalengeAceptModel chalengeAcept = Applic.getInstance().getGson().fromJson(jsonObject.toString(), ChalengeAceptModel.class);


                        // The four skill values come from the current user's stored data, so the
                        // current user and its nested data must be loaded before an accept
                        // succeeds.
                        Intent intent = new Intent(activity, ParcialResult.class);
                        intent.putExtra("user_extra", Applic.getInstance().getCurrentUser());
                        intent.putExtra("idCamisaUser", getItem(position).getCamisaDesafiado());
                        intent.putExtra("idCamisaFriend", getItem(position).getCamisaDesafiante());
                        intent.putExtra("abilityPoints", Applic.getInstance().getCurrentUser().getDados().getHabilidades().getHabilidade());
                        intent.putExtra("speedPoints", Applic.getInstance().getCurrentUser().getDados().getHabilidades().getVelocidade());
                        intent.putExtra("powerPoints", Applic.getInstance().getCurrentUser().getDados().getHabilidades().getForca());
                        intent.putExtra("healthPoints", Applic.getInstance().getCurrentUser().getDados().getHabilidades().getFolego());
                        intent.putExtra("idDesafio", getItem(position).getDivididaDesafio_id());

                        intent.putExtra("extra_chalenge", chalengeAcept);
                        activity.startActivity(intent);

                         /*refresh list*/
                        try {
                            // Removal comes after every getItem(position) read above, since
                            // removing first would shift the index to a different item.
                            list.remove(position);
                            notifyDataSetChanged();
                        }catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {

                Util.PrintLog(Util.TypeLog.E, Util.TAG, ex.getMessage(), ex);


            }

        }
    }

    /**
     * Handles the reject response: on success it opens the reject screen and removes the row at
     * the captured position.
     */
    class RejectChalengeCallback implements WSCallBack {
        int position;

        public RejectChalengeCallback(int position) {
            this.position = position;
        }

        @Override
        public void onResult(JSONObject jsonObject) {
            // optString yields an empty string for a missing code, so a response without code is
            // ignored instead of throwing.
            if (jsonObject != null && "0".equals(jsonObject.optString("code"))) {
                Intent i = new Intent(activity, ChallengeReject.class);
                activity.startActivity(i);

                /* update list */
                try {
                    // A removal failure, such as an index gone after an earlier removal, is
                    // printed and the screen already opened stays open.
                    list.remove(position);
                    notifyDataSetChanged();
                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Carries the challenger's shirt id from startSW to the watch screen.
     */
    class WatchDogServiceCallback implements WSCallBack {

        private String camisaDesafiante;

        public WatchDogServiceCallback(String camisaDesafiante) {
            this.camisaDesafiante = camisaDesafiante;
        }

        @Override
        public void onResult(JSONObject jsonObject) {
            // Any non-null response is parsed and opens the watch screen; the code field is not
            // checked here.
            if (jsonObject != null) {

                ChalengeResultModel chalengeReceiveModel = Applic.getInstance().getGson().fromJson
                        (jsonObject.toString(), ChalengeResultModel.class);

                Intent intent = new Intent(activity, VerifyGame.class);
                intent.putExtra("extra_chalenge", chalengeReceiveModel);
                intent.putExtra("idCamisaFriend", camisaDesafiante);
                activity.startActivity(intent);
            }
        }
    }
    //endregion

    public void addItens(List<ChallengeReceivedList> desafiosEnviados) {

        // Merges by challenge id: existing items keep their order and each new id is appended. The
        // list grows inside the loop, so a repeated id within the same batch is also added once.
        // For example existing [A] plus [B, A, B] gives [A, B].
        for (int i = 0; i < desafiosEnviados.size(); i++) {
            boolean adicionar = true;
            for (int j = 0; j < list.size(); j++) {
                // Compares with equals on the id, so a null id on an existing item throws.
                if (list.get(j).getDivididaDesafio_id().equals(desafiosEnviados.get(i).getDivididaDesafio_id())) {
                    adicionar = false;
                }
            }
            if (adicionar) {
                list.add(desafiosEnviados.get(i));
            }
        }

        // One refresh after the whole merge, even when nothing was added.
        notifyDataSetChanged();

    }

    /**
     * View references for one row, built afresh on each getView call and stored as the row's tag.
     * Layer 5 views are looked up but not drawn by setImages or setImagesVisitor.
     */
    static class Holder {

        RelativeLayout relativeFullShirt;
        RelativeLayout relativeMiniShirt;
        RelativeLayout relativeFullShirtHome;
        RelativeLayout relativeMiniShirtHome;
        RelativeLayout relativeFullShirtVisitor;
        RelativeLayout relativeMiniShirtVisitor;
        ImageView relativeFullShirtHomeImageLayer1;
        ImageView relativeFullShirtHomeImageLayer2;
        ImageView relativeFullShirtHomeImageLayer3;
        ImageView relativeFullShirtHomeImageLayer4;
        ImageView relativeFullShirtHomeImageLayer5;
        ImageView relativeFullShirtHomeImageLayer6;
        ImageView relativeFullShirtHomeImageLayer7;
        ImageView relativeMiniShirtHomeImageLayer1;
        ImageView relativeMiniShirtHomeImageLayer2;
        ImageView relativeMiniShirtHomeImageLayer3;
        ImageView relativeMiniShirtHomeImageLayer4;
        ImageView relativeMiniShirtHomeImageLayer5;
        ImageView relativeMiniShirtHomeImageLayer6;
        ImageView relativeMiniShirtHomeImageLayer7;
        ImageView relativeFullShirtVisitorImageLayer1;
        ImageView relativeFullShirtVisitorImageLayer2;
        ImageView relativeFullShirtVisitorImageLayer3;
        ImageView relativeFullShirtVisitorImageLayer4;
        ImageView relativeFullShirtVisitorImageLayer5;
        ImageView relativeFullShirtVisitorImageLayer6;
        ImageView relativeFullShirtVisitorImageLayer7;
        ImageView relativeMiniShirtVisitorImageLayer1;
        ImageView relativeMiniShirtVisitorImageLayer2;
        ImageView relativeMiniShirtVisitorImageLayer3;
        ImageView relativeMiniShirtVisitorImageLayer4;
        ImageView relativeMiniShirtVisitorImageLayer5;
        ImageView relativeMiniShirtVisitorImageLayer6;
        ImageView relativeMiniShirtVisitorImageLayer7;
        Button chalengeAcept;
        Button chalengeRejectt;
        ImageView imageViewPlayerOne;
        ImageView imageViewPlayerTwo;
        TextView textWatch;
        ImageView flagNewFull;
        ImageView flagNewMini;

    }
}
