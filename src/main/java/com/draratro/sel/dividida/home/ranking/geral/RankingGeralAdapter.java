/*
 * Fills the rows of the general ranking list. Row 0 also shows a header with the current user's
 * name, points, position and photo, and each entry not named "fake" gets a line with its name,
 * points, level and position. Views are inflated once per row and reused through a Holder stored
 * as the view's tag, and populateWidget refills them on every getView. Photos come from Applic's
 * memory cache or, on a miss, from a DownloadImageTask whose CallBackFairPlay shows the result
 * only while the ImageView's tag still holds that URL.
 */
package com.draratro.sel.dividida.home.ranking.geral;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.DownloadImageTask;
import com.draratro.sel.dividida.core.ws.ImageCallBack;
import com.draratro.sel.dividida.core.ws.ImageUtil;
import com.draratro.sel.dividida.home.signup.novo.fragment.ranking.RankingFragment;
import com.draratro.sel.dividida.model.RankingRankingDataModel;
import com.draratro.sel.dividida.model.RankingUserDataModel;
import com.draratro.sel.dividida.ui.TextViewNexaBold;
import com.draratro.sel.dividida.util.SwipeDetector;

import java.util.List;

public class RankingGeralAdapter extends BaseAdapter {
	private Activity activity;
	private List<RankingRankingDataModel> list;

	/**
	 * Static, so every adapter instance shares one inflater and each constructor replaces it with
	 * one from its own activity.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Holds the holder of the row bound last; getView reassigns it on every call, so it is only
	 * meaningful during that call.
	 */
	Holder holder = null;

	public RankingGeralAdapter(Activity a,
			List<RankingRankingDataModel> rankingList,
			RankingUserDataModel userData) {
		activity = a;
		list = rankingList;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view never calls getItem on it.
		return (list == null) ? 0 : list.size();
	}

	@Override
	public RankingRankingDataModel getItem(int position) {
		// Relies on the list view asking only for positions below getCount; an out-of-range
		// position throws.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		// A view is inflated only when the list view has none to recycle; recycled views keep
		// their holder in the tag.
		if (convertView == null) {
			// Passing a null parent means the layout's own root layout parameters are not applied
			// against the list.
			vi = inflater.inflate(R.layout.widget_ranking_my_friends, null);

			holder = new Holder();

			holder.textName = (TextViewNexaBold) vi
					.findViewById(R.id.widget_ranking_my_friends_textView_name);
			holder.textLastName = (TextViewNexaBold) vi
					.findViewById(R.id.widget_ranking_my_friends_textView_sobrename);
			holder.textPoints = (TextViewNexaBold) vi
					.findViewById(R.id.widget_ranking_my_friends_textView_points);
			holder.textSerie = (TextViewNexaBold) vi
					.findViewById(R.id.widget_ranking_my_friends_textView_serie_ranking);
			holder.textFriendsName = (TextViewNexaBold) vi
					.findViewById(R.id.widget_ranking_my_friends_textView_player);
			holder.textFriendsPoints = (TextViewNexaBold) vi
					.findViewById(R.id.widget_ranking_my_friends_textView_ptos);
			holder.textFriendsRanking = (TextViewNexaBold) vi
					.findViewById(R.id.widget_ranking_my_friends_textView_ptos_ranking);
			holder.textPosition = (TextView) vi
					.findViewById(R.id.widget_ranking_my_friends_text_position);
			holder.imageViewPlayer = (ImageView) vi
					.findViewById(R.id.widget_ranking_my_friends_imageView_player);
			holder.imageViewUserFoto = (ImageView) vi
					.findViewById(R.id.widget_ranking_my_friends_imageView_top);
			holder.linearTitle = (LinearLayout) vi
					.findViewById(R.id.widget_ranking_my_friends_linear_title);
			holder.linearTop = (LinearLayout) vi
					.findViewById(R.id.widget_ranking_my_friends_linear_top);
			holder.linearItem = (LinearLayout) vi
					.findViewById(R.id.widget_ranking_my_friends_linear_item);
			holder.linear = (LinearLayout) vi
					.findViewById(R.id.widget_ranking_my_friends_linear);
			holder.textTitle = (TextViewNexaBold) vi
					.findViewById(R.id.widget_ranking_my_friends_textView_title);
			// The tag is what lets the else branch skip every findViewById on reuse.
			vi.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		populateWidget(holder, position);

		return vi;
	}

	/**
	 * Any exception thrown while binding is caught at the end and hides the entry line, so the row
	 * still renders.
	 */
	private void populateWidget(Holder holder, int position) {

		try {

			// Each bind makes a fresh detector and replaces both listeners, so a recycled row
			// never keeps the detector of an earlier bind.
			final SwipeDetector detector = new SwipeDetector();
			holder.linear.setOnTouchListener(detector);
			holder.linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A plain tap does nothing; only a detected swipe opens a fragment: LR calls
					// openFragment(0, true), and any other direction calls openFragment(1, false).
					if (detector.swipeDetected()) {
						if (detector.getAction() == SwipeDetector.Action.LR) {
							RankingFragment.fragment.getController()
									.openFragment(0, true);
						} else {
							RankingFragment.fragment.getController()
									.openFragment(1, false);
						}
					}
				}
			});

			holder.textTitle.setText("GERAL");

			// The header texts are set on every row from the logged-in user, but only row 0 makes
			// the header containers visible.
			holder.textName.setText(Applic.getInstance().getCurrentUser().getDados()
					.getCadastroNome());
			holder.textLastName.setText(Applic.getInstance().getCurrentUser()
					.getDados().getCadastroSobrenome());
			holder.textPoints.setText(Applic.getInstance().getCurrentUser()
					.getDados().getPontuacao());
			// The ordinal mark is appended to the number, so position 3 shows as "3º".
			holder.textPosition.setText(Applic.getInstance().getCurrentUser()
					.getDados().getPosicaoRanking()
					+ "º");
			if (position == 0) {
				Log.i("TESTE", "pos 0");

				// Row 0 hides its entry line here; the "fake" check below can make it visible
				// again.
				holder.linearTitle.setVisibility(View.VISIBLE);
				holder.linearTop.setVisibility(View.VISIBLE);
				holder.linearItem.setVisibility(View.GONE);

				// The tag is set before any download so CallBackFairPlay can check whether this
				// view still wants the URL.
				holder.imageViewUserFoto.setTag(Applic.getInstance().getCurrentUser().getDados().getFoto());
				// With a null or empty photo URL, nothing new is loaded into the header image.
				if (Applic.getInstance().getCurrentUser().getDados().getFoto() != null
						&& !Applic.getInstance().getCurrentUser().getDados()
								.getFoto().equals("")) {

					// A cache hit shows the bitmap at once and skips the download.
					if (Applic
							.getInstance()
							.getBitmapFromMemCache(
									Applic.getInstance().getCurrentUser().getDados()
											.getFoto()) != null) {
						holder.imageViewUserFoto.setImageBitmap(Applic
								.getInstance()
								.getBitmapFromMemCache(
										Applic.getInstance().getCurrentUser()
												.getDados().getFoto()));
					} else {
						CallBackFairPlay callBack = new CallBackFairPlay(
								Applic.getInstance().getCurrentUser().getDados()
										.getFoto(), holder.imageViewUserFoto);
						DownloadImageTask task = new DownloadImageTask(
								callBack, false);
						task.execute(Applic.getInstance().getCurrentUser()
								.getDados().getFoto());
					}

				}
			} else {
				// On rows other than 0, the header is hidden again, since a recycled view may come
				// from row 0.
				holder.linearTitle.setVisibility(View.GONE);
				holder.linearTop.setVisibility(View.GONE);
			}
			// A null name throws here and goes to the catch, which hides the entry line.
			if (!getItem(position).getNome().equals("fake")) {
				holder.linearItem.setVisibility(View.VISIBLE);

				holder.textFriendsName.setText(getItem(position).getNome()
						+ " " + getItem(position).getSobrenome());
				holder.textFriendsPoints.setText(getItem(position)
						.getPontuacaoFinal());
				holder.textSerie.setText(getItem(position).getNivel());
				holder.textFriendsRanking.setText(getItem(position)
						.getPosicao() + "º");

				// A recycled row drops the last entry's photo; a download shows only in the row still bound to its URL.
				holder.imageViewPlayer.setImageResource(R.drawable.ico_user);
				// An empty URL is stored as a null tag, so no callback can match it.
				holder.imageViewPlayer.setTag("".equals(getItem(position).getFoto()) ? null : getItem(position).getFoto());
				if (getItem(position) != null) {
					if (getItem(position).getFoto() != null
							&& !getItem(position).getFoto().equals("")) {

						// A cache miss starts a download for this row; the bitmap appears later
						// through the callback's tag check.
						if (Applic.getInstance().getBitmapFromMemCache(
								getItem(position).getFoto()) != null) {
							holder.imageViewPlayer.setImageBitmap(Applic
									.getInstance().getBitmapFromMemCache(
											getItem(position).getFoto()));
						} else {
							CallBackFairPlay callBack = new CallBackFairPlay(
									getItem(position).getFoto(),
									holder.imageViewPlayer);
							DownloadImageTask task = new DownloadImageTask(
									callBack, false);
							task.execute(getItem(position).getFoto());
						}
					}

				}

			}
		} catch (Exception e) {
			// Hides the entry line so a row that failed partway does not show half-filled data.
			holder.linearItem.setVisibility(View.GONE);

		}

	}

	/**
	 * Caches the child views of one inflated row so that reuse needs no lookups.
	 */
	static class Holder {
		LinearLayout linearTitle;
		LinearLayout linearTop;
		LinearLayout linearItem;
		LinearLayout linear;
		TextView textPosition;
		TextViewNexaBold textFriendsName;
		TextViewNexaBold textFriendsPoints;
		TextViewNexaBold textFriendsRanking;
		TextViewNexaBold textName;
		TextViewNexaBold textLastName;
		TextViewNexaBold textPoints;
		TextViewNexaBold textSerie;
		ImageView imageViewUserFoto;
		ImageView imageViewPlayer;
		TextViewNexaBold textTitle;
	}

	/**
	 * Rounds a downloaded bitmap, caches it by URL and shows it in the view captured when the
	 * request started, if that view is still bound to the URL.
	 */
	class CallBackFairPlay implements ImageCallBack {
		private ImageView imageview;
		private String url;

		public CallBackFairPlay(String url, ImageView imageView) {
			this.imageview = imageView;
			this.url = url;
		}

		@Override
		public void onResult(Bitmap result) {
			// A null result leaves the image unchanged. A null url neither caches nor shows the bitmap.
			if (result != null) {
				try {
					// Rounding and caching both run before the tag check, so a row recycled
					// meanwhile still benefits on its next bind from the cache.
					Bitmap roundedBitmap = ImageUtil.getCircularBitmap(result);
					if (url != null) {
						Applic.getInstance()
								.addBitmapToMemoryCache(url, roundedBitmap);
					}
					// A mismatched tag means the view now shows another entry, so it keeps its
					// current image.
					if (url != null && url.equals(imageview.getTag())) {
						imageview.setImageBitmap(roundedBitmap);
					}

				} catch (Exception e) {
					// Any failure while rounding or caching falls back to the default user icon,
					// whatever the view's tag.
					imageview.setImageDrawable(activity.getResources()
							.getDrawable(R.drawable.ico_user));
				}

			}
		}

	}
}
