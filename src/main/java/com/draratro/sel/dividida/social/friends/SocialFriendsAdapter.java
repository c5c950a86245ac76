/*
 * Supplies the rows of a list of friend entries: each row shows the friend's name in upper case
 * and, when the entry has a non-empty id, a profile picture downloaded in the background and drawn
 * as a circular bitmap. getView inflates a row once, keeps its two child views in a Holder stored
 * as the row's tag, and reuses that holder when a recycled row comes back. populateWidget then
 * binds the data and makes a tap on the name call FacebookUtil.postOnFacebookFriend with the
 * friend's id. addItens swaps the backing list and asks the list view to redraw.
 */
package com.draratro.sel.dividida.social.friends;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.DownloadImageTask;
import com.draratro.sel.dividida.core.ws.ImageCallBack;
import com.draratro.sel.dividida.core.ws.ImageUtil;
import com.draratro.sel.dividida.model.FacebookUsersListModel;
import com.draratro.sel.dividida.util.core.social.FacebookUtil;

import java.util.List;

/**
 * The Adapter to the list of Facebook friends. It is responsible to
 * set the listener to invite the friend.
 * 
 */
public class SocialFriendsAdapter extends BaseAdapter {


    public static final String REDIRECT_URL = "http%3A%2F%2Fwww.app.example%2Fcampaign%2F";

    public static final String FACEBOOK_APPID = "";

    /**
     * Used for the inflater service, as the context of the friend post, and for the resources when
     * the circular picture is drawn.
     */
    private Activity activity;

    private static LayoutInflater inflater = null;

    /**
     * May be null; getCount treats that as an empty list, but getItem does not check it.
     */
    private List<FacebookUsersListModel> list;

    /**
     * Reassigned on every getView call and then passed to populateWidget, so each bind works on
     * the holder of the row being drawn.
     */
    Holder holder = null;

    /**
     * 
     * A construtor
     * 
     * @param atual
     * @param data
     */
    public SocialFriendsAdapter(Activity atual, List<FacebookUsersListModel> data) {
        this.activity = atual;
        list = data;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        // A null list reports zero rows, so the list view never asks getView or getItem for a
        // position.
        return (list == null) ? 0 : list.size();
    }

    public FacebookUsersListModel getItem(int position) {
        // There is no bounds check, so this relies on the list view asking only for positions
        // below getCount.
        return list.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids refer to slots rather than to friends once
        // addItens replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.widget_twitter_invite_friends, null);

            holder = new Holder();
            holder.textName = (TextView) vi.findViewById(R.id.widget_twitter_user_name);
            holder.imageViewPicture = (ImageView) vi.findViewById(R.id.widget_twitter_ico_user);

            // Storing the holder as the tag lets a recycled row skip the findViewById lookups in
            // the else branch.
            vi.setTag(holder);

        } else {

            holder = (Holder) convertView.getTag();

        }
        // Binding runs on both paths, so a recycled row gets its text, listener and picture
        // request replaced for the new position.
        populateWidget(holder, position);

        return vi;
    }

    private String URL_PHOTO = "https://graph.facebook.com/{user-id}/picture";

    /**
     * Method to populate the data
     * 
     * @param holder
     * @param position
     */
    private void populateWidget(Holder holder, final int position) {

        // toUpperCase() with no argument follows the device's default locale.
        holder.textName.setText(getItem(position).getName().toUpperCase());

        // A new listener is set on each bind so the click uses the position this row now shows.
        holder.textName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// getItem(position) is evaluated when the tap happens, so it reads whatever list
            	// is current at that moment.
            	FacebookUtil.postOnFacebookFriend(activity, 
						"Dividida", 
						"Ta\u0301 todo mundo escalado. Vem pra disputa no DIVIDIDA. Baixe ja\u0301 o app e vem pro mano a mano.", 
						"http://www.app.example/campaign/game/", 
						"http://www.app.example/campaign/upload/goals/approved/icon-goal-stars-03.png" ,
						getItem(position).getId());
            } 
        });

        // The picture is requested only for a non-null entry whose id is neither null nor "";
        // otherwise the ImageView keeps whatever it showed before.
        if (getItem(position) != null && getItem(position).getId() != null && !getItem(position).getId().equals("")) {
            // The callback holds this row's ImageView, which receives the result when the download
            // finishes.
            CallBackFriendImage callBack = new CallBackFriendImage(this.activity, holder.imageViewPicture);
            DownloadImageTask task = new DownloadImageTask(callBack, false);
            task.execute(URL_PHOTO.replace("{user-id}", getItem(position).getId()));
        }
    }

    static class Holder {
        TextView textName;
        ImageView imageViewPicture;
    }

    /**
     * The given list is stored as is, without a copy, so later changes to it show up in the
     * adapter.
     */
    public void addItens(List<FacebookUsersListModel> listFriends) {

        this.list = listFriends;

        // Makes the attached list view call getCount and getView again for the new list.
        notifyDataSetChanged();

    }

    /**
     * Call Back from the download image task
     * 
     * 
     */
    class CallBackFriendImage implements ImageCallBack {
        private ImageView imageview;

        private Activity activity;

        /**
         * Construtor
         * 
         * @param atual
         * @param imageView
         */
        public CallBackFriendImage(Activity atual, ImageView imageView) {
            this.imageview = imageView;
            this.activity = atual;
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.draratro.sel.dividida.core.ws.ImageCallBack#onResult(android.graphics.Bitmap)
         */
        @Override
        public void onResult(Bitmap result) {
            // A null bitmap leaves the ImageView unchanged.
            if (result != null) {
                try {
                    Bitmap bmp = ImageUtil.getCircularBitmap(result);
                    // The circular bitmap becomes the view's background, not its image source; any
                    // exception while drawing is swallowed and the old background stays.
                    imageview.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bmp));

                } catch (Exception e) {
                    // Do nothing
                }
            }
        }

    }

}
