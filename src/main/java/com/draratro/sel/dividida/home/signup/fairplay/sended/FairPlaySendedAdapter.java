/*
 * Binds each FairPlayReceivedList item to a list row that draws a layered, palette-coloured shirt
 * with points, the player's name, status and photo, and lets the user answer a request. getView
 * inflates or reuses the row, reads the item's shirt type and palette through a ShirtDataSource,
 * tints the shirt layers with setImages, then passes the new holder to populateWidget.
 * populateWidget picks the full or mini layout from the item's type, starts photo downloads whose
 * callbacks compare the photo view's tag before drawing, and wires the swipe and tap listeners.
 * Accept and reject taps go through startSW to a web service, and a non-null reply makes the
 * owning fragment reload its list.
 */
package com.draratro.sel.dividida.home.signup.fairplay.sended;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.draratro.sel.dividida.model.FairPlayReceivedList;
import com.draratro.sel.dividida.model.Paleta;
import com.draratro.sel.dividida.model.TypeShirt;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.Encryption;
import com.draratro.sel.dividida.util.ShirtDataSource;
import com.draratro.sel.dividida.util.SwipeDetector;
import com.draratro.sel.dividida.util.TrackingClickType;
import com.draratro.sel.dividida.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FairPlaySendedAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, resolving drawables by name, opening the shirt data source, sending
     * analytics events and issuing the web request.
     */
    private Activity activity;
    /**
     * May be null, in which case getCount reports zero rows; getItem indexes it directly.
     */
    private List<FairPlayReceivedList> list;
    /**
     * Static, so the constructor of every new adapter replaces the one inflater that all instances
     * share.
     */
    private static LayoutInflater inflater = null;
    /**
     * Holds the row bound by the latest getView call. The photo callbacks keep the holder they
     * were created with.
     */
    FairPlaySendedAdapter.Holder holder = null;
    /**
     * The fragment whose startSW is called to reload the list after an answer is accepted by the
     * service.
     */
    protected FairPlaySendedFrag frag;
    /**
     * Non-null only inside getView's bind block, which opens it and then closes it and sets it
     * back to null.
     */
    protected ShirtDataSource shirtDataSource;
    /**
     * Set in getView just before setImages runs; setImages takes no shirt argument and reads this
     * field and paleta instead, so both must be assigned first.
     */
    protected TypeShirt typeShirt;
    protected Paleta paleta;

    /**
     * Sent unchanged as the resposta parameter by the accept button.
     */
    public final static String ACCEPT = "VXErY4m1Uk1GXXEBkwosDw==";
    /**
     * Sent unchanged as the resposta parameter by the reject button.
     */
    public final static String REJECT = "VwoGUO3qaXexA+opl/GRyg==";

    public FairPlaySendedAdapter(Activity activity, List<FairPlayReceivedList> list, FairPlaySendedFrag frag) {
        this.activity = activity;
        this.list = list;
        this.frag = frag;
        // The inflater comes from the activity's system services, and getView relies on it being
        // set here.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // A null list gives zero rows, so the list view asks for no rows and getItem is never
        // reached.
        return list == null ? 0 : list.size();
    }

    public FairPlayReceivedList getItem(int position) {
        // No bounds check: a position outside 0..size-1 makes List.get throw
        // IndexOutOfBoundsException.
        return list.get(position);
    }

    public long getItemId(int position) {
        // The id is the position itself, so it names a slot in the list rather than a particular
        // item.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // Shirt layers, colours and points are set on every bind; only a new row is inflated, and
        // a recycled one is drawn again for its new item.
        if (convertView == null) {
            // A recycled convertView skips this inflation but still goes through the whole bind
            // block below.
            vi = inflater.inflate(R.layout.widget_fair_play_new, null);
        }
        {
            // One data source is opened per bind and closed before this block ends.
            shirtDataSource = new ShirtDataSource(activity);
            // A fresh holder is built on every bind, whether the view was just inflated or
            // recycled.
            holder = new Holder();

            holder.relativeFull = (RelativeLayout) vi.findViewById(R.id.widget_fair_play_relative_complete);
            holder.relativeMini = (RelativeLayout) vi.findViewById(R.id.widget_fair_play_relative_mini);

            holder.linearTitle = (LinearLayout) vi.findViewById(R.id.widget_fair_play_linear_received);
            holder.title = (TextView) vi.findViewById(R.id.widget_choose_your_opponent_textView_title);

            holder.relativeFullPlayerName = (TextView) vi.findViewById(R.id.widget_fair_play_relative_complete_textview_user);
            holder.relativeMiniPlayerName = (TextView) vi.findViewById(R.id.widget_fair_play_relative_mini_textview_user);

            holder.relativeFullAction = (TextView) vi.findViewById(R.id.widget_fair_play_relative_complete_action_user);
            holder.relativeMiniAction = (TextView) vi.findViewById(R.id.widget_fair_play_relative_mini_textview_action_user);

            // Looked up inside relativeMini (and the next line inside relativeFull), so each
            // lookup is limited to the matching half of the row.
            holder.visualize = (TextView) holder.relativeMini.findViewById(R.id.tracktanas_mini);
            holder.visualizeFull = (TextView) holder.relativeFull.findViewById(R.id.tracktanas_complete);

            holder.relativeFullPlayerImage = (ImageView) vi.findViewById(R.id.widget_fair_play_relative_complete_image_user);
            holder.relativeMiniPlayerImage = (ImageView) vi.findViewById(R.id.widget_fair_play_relative_mini_image_user);

            holder.relativeFullShirt = (RelativeLayout) vi.findViewById(R.id.widget_fair_play_relative_complete_shirt);
            holder.relativeMiniShirt = (RelativeLayout) vi.findViewById(R.id.widget_fair_play_relative_mini_shirt);

            holder.relativeFullBtnAccept = (Button) vi.findViewById(R.id.widget_fair_play_relative_complete_btn_accept);
            holder.relativeFullBtnReject = (Button) vi.findViewById(R.id.widget_fair_play_relative_complete_btn_reject);

            // Get all imageViews from relative full
            holder.relativeFullShirtImageLayer1 = (ImageView) holder.relativeFullShirt.findViewById(R.id.widget_shirt_home_imageLayer1);
            // Each layer lookup is scoped to relativeFullShirt because the mini shirt container
            // uses the same widget_shirt_home ids; a search from vi would return only the first
            // match.
            holder.relativeFullShirtImageLayer2 = (ImageView) holder.relativeFullShirt.findViewById(R.id.widget_shirt_home_imageLayer2);
            holder.relativeFullShirtImageLayer3 = (ImageView) holder.relativeFullShirt.findViewById(R.id.widget_shirt_home_imageLayer3);
            holder.relativeFullShirtImageLayer4 = (ImageView) holder.relativeFullShirt.findViewById(R.id.widget_shirt_home_imageLayer4);
            holder.relativeFullShirtImageLayer5 = (ImageView) holder.relativeFullShirt.findViewById(R.id.widget_shirt_home_imageLayer5);
            holder.relativeFullShirtImageLayer6 = (ImageView) holder.relativeFullShirt.findViewById(R.id.widget_shirt_home_imageLayer6);
            holder.relativeFullShirtImageLayer7 = (ImageView) holder.relativeFullShirt.findViewById(R.id.widget_shirt_home_imageLayer7);

            // Set images
            typeShirt = shirtDataSource.getTypeShirtByIdCamisa(Encryption.decrypt(this.getItem(position).getDivididaCamisa_id().getBytes()));
            // The palette comes from the shirt type's paleta_id, so the shirt-type query for the
            // item must return an object; a null typeShirt would throw a NullPointerException
            // here.
            paleta = shirtDataSource.getPaletaByIdPaleta(typeShirt.getPaleta_id());

            // Both flags are false, so setImages only sets and tints the layers and does not
            // mirror them.
            setImages(holder.relativeFullShirtImageLayer1, holder.relativeFullShirtImageLayer2,
                    holder.relativeFullShirtImageLayer3, holder.relativeFullShirtImageLayer4, holder.relativeFullShirtImageLayer6,
                    holder.relativeFullShirtImageLayer7, false, false);

            // Get all imageviews from relative mini
            holder.relativeMiniShirtImageLayer1 = (ImageView) holder.relativeMiniShirt.findViewById(R.id.widget_shirt_home_imageLayer1);
            // Scoped to relativeMiniShirt for the same reason as the full-shirt lookups, since
            // both containers share the layer ids.
            holder.relativeMiniShirtImageLayer2 = (ImageView) holder.relativeMiniShirt.findViewById(R.id.widget_shirt_home_imageLayer2);
            holder.relativeMiniShirtImageLayer3 = (ImageView) holder.relativeMiniShirt.findViewById(R.id.widget_shirt_home_imageLayer3);
            holder.relativeMiniShirtImageLayer4 = (ImageView) holder.relativeMiniShirt.findViewById(R.id.widget_shirt_home_imageLayer4);
            holder.relativeMiniShirtImageLayer5 = (ImageView) holder.relativeMiniShirt.findViewById(R.id.widget_shirt_home_imageLayer5);
            holder.relativeMiniShirtImageLayer6 = (ImageView) holder.relativeMiniShirt.findViewById(R.id.widget_shirt_home_imageLayer6);
            holder.relativeMiniShirtImageLayer7 = (ImageView) holder.relativeMiniShirt.findViewById(R.id.widget_shirt_home_imageLayer7);

            // Set images
            setImages(holder.relativeMiniShirtImageLayer1, holder.relativeMiniShirtImageLayer2,
                    holder.relativeMiniShirtImageLayer3, holder.relativeMiniShirtImageLayer4, holder.relativeMiniShirtImageLayer6,
                    holder.relativeMiniShirtImageLayer7, false, false);

            // Set text points
            holder.relativeFullLayerPoints = (ImageView) holder.relativeFullShirt.findViewById(R.id.widget_shirt_home_layer_points);
            // The points layer and its text are made visible in both the full and mini shirts on
            // every bind.
            holder.relativeFullLayerPoints.setVisibility(View.VISIBLE);

            holder.relativeMiniLayerPoints = (ImageView) holder.relativeMiniShirt.findViewById(R.id.widget_shirt_home_layer_points);
            holder.relativeMiniLayerPoints.setVisibility(View.VISIBLE);

            holder.relativeFullTextPoints = (TextView) holder.relativeFullShirt.findViewById(R.id.widget_shirt_home_pointing_user);
            holder.relativeFullTextPoints.setVisibility(View.VISIBLE);
            // The score is prefixed with a plus sign, e.g. pontuacao "30" shows "+30";
            // String.concat throws a NullPointerException if the score is null.
            holder.relativeFullTextPoints.setText("+".concat(this.getItem(position).getPontuacao()));

            holder.relativeMiniTextPoints = (TextView) holder.relativeMiniShirt.findViewById(R.id.widget_shirt_home_pointing_user);
            holder.relativeMiniTextPoints.setVisibility(View.VISIBLE);
            holder.relativeMiniTextPoints.setText("+".concat(this.getItem(position).getPontuacao()));

            // The tag keeps the row's holder with its view.
            vi.setTag(holder);

            // Release resources
            shirtDataSource.close();
            // Clearing the field after close keeps it null between binds.
            shirtDataSource = null;

        }

        // The row root is neither clickable nor focusable; taps are handled by the listeners that
        // populateWidget sets on the inner layouts and buttons.
        vi.setClickable(false);
        vi.setFocusable(false);
        // Uses the holder just built and tagged above, so the text, photo and listeners go to this
        // row's views.
        populateWidget(holder, position);
        return vi;
    }


    /**
     * Sets the shirt layer images and colors for the current shirt type and palette
     * @param imageLayer1
     * @param imageLayer2
     * @param imageLayer3
     * @param imageLayer4
     * @param imageLayer6
     * @param imageLayer7
     * @param necessary
     * @param necessaryRevertImage
     */
    private void setImages(ImageView imageLayer1,ImageView imageLayer2, ImageView imageLayer3,
                           ImageView imageLayer4, ImageView imageLayer6, ImageView imageLayer7,
                           Boolean necessary, Boolean necessaryRevertImage) {

        // Layer 1 always uses the same base shirt drawable; the other layers are chosen by name
        // from the shirt type's fields.
        imageLayer1.setImageResource(R.drawable.layer_camisa);
        imageLayer1.setVisibility(View.VISIBLE);
        // The collar layer name is built from the type, e.g. tipoGola "2" gives "layer_gola_2";
        // the sleeve layer on the next line follows the same pattern.
        imageLayer2.setImageResource(getDrawable("layer_gola_" + typeShirt.getTipoGola()));
        imageLayer3.setImageResource(getDrawable("layer_manga_" + typeShirt.getTipoManga()));
        // The shadow name has no underscore before the numbers, e.g. gola "1" and manga "2" give
        // "layer_sombra_gola1_manga2".
        imageLayer4.setImageResource(getDrawable("layer_sombra_gola" + typeShirt.getTipoGola() +
                "_manga" +
                typeShirt.getTipoManga()));
        // Stripe and crest layers follow the same name pattern with the type's faixa and brasao
        // values.
        imageLayer6.setImageResource(getDrawable("layer_estampa_" + typeShirt.getTipoFaixa()));
        imageLayer7.setImageResource(getDrawable("layer_brasao_" + typeShirt.getTipoBrasao()));

        // Each colour is a hex string with "#" added, e.g. cor1 "FF0000" becomes "#FF0000";
        // Color.parseColor throws IllegalArgumentException for a string it cannot read. SRC_IN
        // paints the colour only where the layer is opaque, so the layer keeps its shape.
        imageLayer1.setColorFilter(Color.parseColor("#".concat(paleta.getCor1())), PorterDuff.Mode.SRC_IN);
        // Collar and sleeves share cor2. The shadow layer gets no filter and keeps its own
        // colours.
        imageLayer2.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())), PorterDuff.Mode.SRC_IN);
        imageLayer3.setColorFilter(Color.parseColor("#".concat(paleta.getCor2())), PorterDuff.Mode.SRC_IN);
        imageLayer6.setColorFilter(Color.parseColor("#".concat(paleta.getCor3())), PorterDuff.Mode.SRC_IN);
        // The crest takes cor5.
        imageLayer7.setColorFilter(Color.parseColor("#".concat(paleta.getCor5())), PorterDuff.Mode.SRC_IN);


        // Mirroring replaces each drawable with the one Util.mirrorImage returns for it; the crest
        // layer is left as it is.
        if(necessaryRevertImage){
            imageLayer1.setImageDrawable(Util.mirrorImage(activity, imageLayer1.getDrawable()));
            imageLayer2.setImageDrawable(Util.mirrorImage(activity, imageLayer2.getDrawable()));
            imageLayer3.setImageDrawable(Util.mirrorImage(activity, imageLayer3.getDrawable()));
            imageLayer4.setImageDrawable(Util.mirrorImage(activity, imageLayer4.getDrawable()));
            imageLayer6.setImageDrawable(Util.mirrorImage(activity, imageLayer6.getDrawable()));
        }


    }


    /**
     * Resolves a drawable resource id by its name
     * @param get
     * @return int
     */
    public int getDrawable(String get){
        // Looks the name up among the app's drawables; Resources.getIdentifier returns 0 when no
        // resource has that name.
        return activity.getResources().getIdentifier(get, "drawable", activity.getPackageName());
    }


    /**
     * Fills the row views for the item at the given position
     * @param holder
     * @param position
     */
    private void populateWidget(Holder holder, final int position){

        // Type "0" shows the "Recebidos" header with the full layout, and type "2" shows the
        // "Enviados" header with the mini layout. Any other type hides the header and shows the
        // mini layout. A null type throws a NullPointerException here.
        if (this.getItem(position).getType().equals("0")) {
            holder.linearTitle.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText("Recebidos");
            holder.relativeFull.setVisibility(View.VISIBLE);
            holder.relativeMini.setVisibility(View.GONE);

        } else if (this.getItem(position).getType().equals("2")) {
            holder.linearTitle.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText("Enviados");
            holder.relativeFull.setVisibility(View.GONE);
            holder.relativeMini.setVisibility(View.VISIBLE);
        } else {
            holder.linearTitle.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            holder.relativeFull.setVisibility(View.GONE);
            holder.relativeMini.setVisibility(View.VISIBLE);
        }

        // The name is written to both layouts so that switching between them shows the same text.
        holder.relativeFullPlayerName.setText(this.getItem(position).getNome());
        holder.relativeMiniPlayerName.setText(this.getItem(position).getNome());

        // Maps the status code to a label: "1" Pendente, "8" Negado, "9" Aceito, "14" Cancelado
        // por um desafio; any other code gives an empty label.
        holder.relativeFullAction.setText(this.getItem(position).getStatus().equals("1") ? "Pendente" :
                this.getItem(position).getStatus().equals("8") ? "Negado" :
                        this.getItem(position).getStatus().equals("9") ? "Aceito" :
                                this.getItem(position).getStatus().equals("14") ?  "Cancelado por um desafio" : "");

        // Same mapping as above, for the mini layout's label.
        holder.relativeMiniAction.setText(this.getItem(position).getStatus().equals("1") ? "Pendente" :
                this.getItem(position).getStatus().equals("8") ? "Negado" :
                        this.getItem(position).getStatus().equals("9") ? "Aceito" :
                                this.getItem(position).getStatus().equals("14") ?  "Cancelado por um desafio" : "");





// Both photo views show their placeholder until this item's photo is in; a late download checks the tag.
holder.relativeFullPlayerImage.setImageResource(R.drawable.ico_user);
holder.relativeMiniPlayerImage.setImageResource(R.drawable.ico_user);
// Only the full photo view carries the tag, and both photo callbacks compare against that view
// alone before drawing on either view.
holder.relativeFullPlayerImage.setTag(null);

// This download runs on every bind that has a photo, whatever the cache holds. Its result goes to
// this row's holder while the row still shows this photo.
if(this.getItem(position) != null && this.getItem(position).getFoto() != null &&
            !this.getItem(position).getFoto().equals("")){
        // The photo URL becomes the tag, so a callback only draws when its own URL still matches
        // this view's tag.
        holder.relativeFullPlayerImage.setTag(this.getItem(position).getFoto());
        // The callback captures this URL and this holder, not the adapter's holder field, so a
        // later bind cannot redirect it to another row.
        CallBackFairPlay callBack = new CallBackFairPlay(this.getItem(position).getFoto(), holder);

        DownloadImageTask downloadFairPlayImage =
                new DownloadImageTask(callBack, false);

        downloadFairPlayImage.execute(this.getItem(position).getFoto());
}


        // Same non-empty photo test as above; a cached bitmap is drawn at once, otherwise a second
        // download is started whose callback also fills the cache.
        if(this.getItem(position) != null && this.getItem(position).getFoto() != null &&
                !this.getItem(position).getFoto().equals("")){

            // Get picture from memory cache to avoid reloading it
            if(Applic.getInstance().getBitmapFromMemCache(this.getItem(position).getFoto()) != null){
                // Cached bitmaps are stored by CallBackChallenge after circular cropping, so they
                // are drawn without further processing.
                holder.relativeFullPlayerImage.setImageBitmap(Applic.getInstance().getBitmapFromMemCache(this.getItem(position).getFoto()));
                holder.relativeMiniPlayerImage.setImageBitmap(Applic.getInstance().getBitmapFromMemCache(this.getItem(position).getFoto()));
            }else {

                // Unlike CallBackFairPlay, this callback adds the cropped bitmap to the memory
                // cache, so a later bind of the same photo hits the cache.
                CallBackChallenge callBackChallenge =
                        new CallBackChallenge(this.getItem(position).getFoto(), holder);

                DownloadImageTask downloadImageTask =
                        new DownloadImageTask(callBackChallenge, false);

                downloadImageTask.execute(this.getItem(position).getFoto());
            }
        }

        // The type code is written into both visualize views, and the lines below make them fully
        // transparent, so they stay in the layout without being seen.
        holder.visualize.setText(this.getItem(position).getType());
        holder.visualizeFull.setText(this.getItem(position).getType());

        holder.visualize.setAlpha(0.0f);
        holder.visualizeFull.setAlpha(0.0f);

        // Touch Listener
        final SwipeDetector detector = new SwipeDetector();
        // One detector is shared by both shirt containers; the click listeners below ask it
        // whether the last touch was a swipe, so it must receive the touch before the click fires.
        holder.relativeFullShirt.setOnTouchListener(detector);
        holder.relativeMiniShirt.setOnTouchListener(detector);

        // Types other than "0" and "1" only react to swipes. Every listener is set again on each
        // bind because a recycled row still carries the listeners from its previous item.
        if(!this.getItem(position).getType().equals("0") && !this.getItem(position).getType().equals("1")) {
            holder.relativeFull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detector.swipeDetected()) {
                        if (detector.getAction() == SwipeDetector.Action.LR) {
                            // A left-to-right swipe sets the home controller to position 2 and
                            // opens that page with true; any other swipe opens page 0 with false.
                            // HomeFragment.instance must be set when the click fires.
                            HomeFragment.instance.getController().position = 2;
                            HomeFragment.instance.getController().openFragment(2, true);
                        } else {
                            HomeFragment.instance.getController().position = 0;
                            HomeFragment.instance.getController().openFragment(0, false);
                        }
                    }
                }
            });

            // The mini layout handles swipes in the same way as the full layout.
            holder.relativeMini.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detector.swipeDetected()) {
                        if (detector.getAction() == SwipeDetector.Action.LR) {
                            HomeFragment.instance.getController().position = 2;
                            HomeFragment.instance.getController().openFragment(2, true);
                        } else {
                            HomeFragment.instance.getController().position = 0;
                            HomeFragment.instance.getController().openFragment(0, false);
                        }
                    }
                }
            });

            // Empty listeners replace any accept or reject action left on a recycled row by an
            // earlier "0" or "1" item.
            holder.relativeFullBtnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            holder.relativeFullBtnReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // For types "0" and "1", a tap that is not a swipe logs an analytics event and
            // switches between the full and mini layouts.
            holder.relativeFull.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (detector.swipeDetected()) {
                        if (detector.getAction() == SwipeDetector.Action.LR) {
                            HomeFragment.instance.getController().position = 2;
                            HomeFragment.instance.getController().openFragment(2, true);
                        } else {
                            HomeFragment.instance.getController().position = 0;
                            HomeFragment.instance.getController().openFragment(0, false);
                        }
                    } else {

                        // Send analytics event: CLICK_FAIR_PLAY (click to show buttons)
                        try {

                            // Any exception from the analytics call is caught and printed, so the
                            // layout switch below still runs.
                            AnalyticsUtil.sendEvent(activity, TrackingClickType.CLICK_FAIR_PLAY_CLICK.getValue());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Switches on the current visibility: a hidden full layout is shown and
                        // the mini one hidden, and the other way round.
                        if (holder.relativeFull.getVisibility() == View.GONE) {
                            holder.relativeFull.setVisibility(View.VISIBLE);
                            holder.relativeMini.setVisibility(View.GONE);
                        } else {
                            holder.relativeFull.setVisibility(View.GONE);
                            holder.relativeMini.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

            // Same swipe and tap handling as the full layout's listener.
            holder.relativeMini.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (detector.swipeDetected()) {
                        if (detector.getAction() == SwipeDetector.Action.LR) {
                            HomeFragment.instance.getController().position = 2;
                            HomeFragment.instance.getController().openFragment(2, true);
                        } else {
                            HomeFragment.instance.getController().position = 0;
                            HomeFragment.instance.getController().openFragment(0, false);
                        }
                    } else {

                        // Send analytics event: CLICK_FAIR_PLAY (click to show buttons)
                        try {

                            AnalyticsUtil.sendEvent(activity, TrackingClickType.CLICK_FAIR_PLAY_CLICK.getValue());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Mirrors the full layout's switch, testing the mini layout's visibility
                        // instead.
                        if (holder.relativeMini.getVisibility() == View.GONE) {
                            holder.relativeFull.setVisibility(View.GONE);
                            holder.relativeMini.setVisibility(View.VISIBLE);
                        } else {
                            holder.relativeFull.setVisibility(View.VISIBLE);
                            holder.relativeMini.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // Only rows of type "0" or "1" get a working accept button.
            holder.relativeFullBtnAccept.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound, and the item is read again
                    // at click time, so the id comes from whatever the list holds at that index
                    // then.
                    startSW(FairPlaySendedAdapter.this.getItem(position).getId(),
                            FairPlaySendedAdapter.ACCEPT);

                    // Send analytics event: CLICK_FAIR_PLAY_CLICK_ACEPT
                    try {

                        // The analytics call comes after the request has been started, and its
                        // failure is only printed.
                        AnalyticsUtil.sendEvent(activity, TrackingClickType.CLICK_FAIR_PLAY_CLICK_ACEPT.getValue());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // The reject button follows the same path as accept, with the REJECT constant.
            holder.relativeFullBtnReject.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startSW(FairPlaySendedAdapter.this.getItem(position).getId(),
                            FairPlaySendedAdapter.REJECT);

                    // Send analytics event: CLICK_FAIR_PLAY_CLICK_REJECT
                    try {

                        AnalyticsUtil.sendEvent(activity, TrackingClickType.CLICK_FAIR_PLAY_CLICK_REJECT.getValue());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

    }


    /**
     * Sends the answer (accept or reject) for a fair play request
     * @param idFairplay
     * @param resposta
     */
    public void startSW(String idFairplay, String resposta){

        // A new callback is created per request; it keeps no state and only triggers the reload.
        FairPlayAceptRejectCallback fairPlayAceptRejectCallback =
                new FairPlayAceptRejectCallback();

        List<Parameter> parameters = new ArrayList<Parameter>();
        // The request carries three parameters: the app's token as appkey, the fair play id, and
        // the answer constant.
        parameters.add(new Parameter("appkey", Applic.getInstance().getToken()));
        parameters.add(new Parameter("idFairplay", idFairplay));
        parameters.add(new Parameter("resposta", resposta));

        // Sends the parameters to the responder endpoint, with FairPlayAceptRejectCallback
        // receiving the reply.
        Applic.getInstance().getWSRequests().requestGetWS(
                activity, "dividida/fairplay/responder", fairPlayAceptRejectCallback,
                parameters, false);
    }


    /**
     * FairPlayAceptRejectCallback
     */
    class FairPlayAceptRejectCallback implements WSCallBack{

        /**
         * A null reply leaves the list as it is; any non-null reply makes the fragment request the
         * list again.
         */
        @Override
        public void onResult(JSONObject result) {
            // Reload the list after a successful answer
            if(result != null){
                frag.startSW();
            }
        }


    }


    /**
     * Class Callback Fair Play Photo
     */
    class CallBackFairPlay implements ImageCallBack{

        /**
         * The URL that was in the photo view's tag when this download began.
         */
        private String url;
        private Holder holder;

        /**
         * Captures the URL and the holder of the row that started the download.
         */
        public CallBackFairPlay(String url, Holder holder) {
            this.url = url;
            this.holder = holder;
        }

        @Override
        public void onResult(Bitmap result) {
            // Nothing is set once the row has been bound to another item.
            if(result != null && url.equals(holder.relativeFullPlayerImage.getTag())){

                try {
                    // The photo is cropped to a circle and the same bitmap is set on both photo
                    // views; it is not added to the memory cache.
                    Bitmap icon = ImageUtil.getCircularBitmap(result);
                    holder.relativeFullPlayerImage.setImageBitmap(icon);
                    holder.relativeMiniPlayerImage.setImageBitmap(icon);
                } catch (Exception e) {
                    // If cropping or drawing throws, both views fall back to the default user
                    // icon.
                    holder.relativeFullPlayerImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ico_user));
                    holder.relativeMiniPlayerImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.ico_user));
                }
            }
        }
    }

    /**
     * Download callback for one row's photo. It keeps its own holder and URL, so it updates the
     * row that started the download while that row still shows this URL.
     */
    class CallBackChallenge implements ImageCallBack{

        private String url;
        private Holder holder;

        /**
         * CallBackChallenge
         * @param url
         * @param holder
         */
        public CallBackChallenge(String url, Holder holder) {
            this.url = url;
            this.holder = holder;
        }

        @Override
        public void onResult(Bitmap result) {
            // A null bitmap leaves the row untouched, still showing the placeholder.
            if(result != null){

                try {
                    Bitmap icon = ImageUtil.getCircularBitmap(result);
                    // The bitmap is cached under its URL even when the row has moved on, so the
                    // next bind of that photo is served from the cache.
                    if(url != null){
                        Applic.getInstance().addBitmapToMemoryCache(url,icon);
                    }
                    // The tag check keeps a late result off a row that now shows another item.
                    if(url != null && url.equals(holder.relativeFullPlayerImage.getTag())){
                        holder.relativeFullPlayerImage.setImageBitmap(icon);
                        holder.relativeMiniPlayerImage.setImageBitmap(icon);
                    }

                } catch (Exception e) {
                    // On failure the default icon is set as the background drawable, so any image
                    // already set on the view stays in front of it.
                    holder.relativeFullPlayerImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ico_user));
                    holder.relativeMiniPlayerImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.ico_user));
                }
            }
        }
    }

    /**
     * Holds the views of both the full and mini layouts of one row so that populateWidget and the
     * photo callbacks can reach them.
     */
    static class Holder{
        /**
         * relativeFull and relativeMini are the two layouts of the row; the tap listeners switch
         * the row between them.
         */
        RelativeLayout relativeFull, relativeMini, relativeFullShirt, relativeMiniShirt;
        Button relativeFullBtnAccept, relativeFullBtnReject;

        ImageView relativeFullPlayerImage, relativeMiniPlayerImage, relativeFullShirtImageLayer1,
                relativeFullShirtImageLayer2, relativeFullShirtImageLayer3, relativeFullShirtImageLayer4,
                relativeFullShirtImageLayer5, relativeFullShirtImageLayer6, relativeFullShirtImageLayer7,
                relativeFullLayerPoints;

        ImageView relativeMiniShirtImageLayer1, relativeMiniShirtImageLayer2, relativeMiniShirtImageLayer3,
                relativeMiniShirtImageLayer4, relativeMiniShirtImageLayer5, relativeMiniShirtImageLayer6,
                relativeMiniShirtImageLayer7, relativeMiniLayerPoints;

        TextView visualize, visualizeFull, relativeFullPlayerName, relativeMiniPlayerName, relativeFullAction, relativeMiniAction,
                relativeFullTextPoints, relativeMiniTextPoints, title;

        LinearLayout linearTitle;
    }

}
