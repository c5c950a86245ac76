/*
 * Shown when a challenge is rejected. On each resume, it plays a video from external storage and
 * looks up badge 11 through DataHelperBadges. It shows the badge title and shows the badge image
 * from the memory cache or from a download. The activity finishes itself when the video completes.
 * That finish listener is set at once when the badge has no image; otherwise it is set only after
 * CallBackChallenge receives the image result.
 */
package com.draratro.sel.dividida.home.signup.challenge.received;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.VideoView;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.core.ws.DownloadImageTask;
import com.draratro.sel.dividida.core.ws.ImageCallBack;
import com.draratro.sel.dividida.model.BadgesModel;
import com.draratro.sel.dividida.ui.TextViewPlayerBlack;
import com.draratro.sel.dividida.util.DataHelperBadges;

public class ChallengeReject extends Activity {

	private ImageView imageView;

	private VideoView mSurfaceView;

	private TextViewPlayerBlack textBadges;

	private DataHelperBadges dataBadges;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reject_challenge);

		imageView = (ImageView) findViewById(R.id.act_reject_challenge_image_view);
		textBadges = (TextViewPlayerBlack) findViewById(R.id.act_reject_challenge_text);
		dataBadges = new DataHelperBadges(this);

	}

	/**
	 * Called from onResume; any exception inside is printed and the activity stays open.
	 */
	public void init() {
		try {

			mSurfaceView = (VideoView) findViewById(R.id.surface_reject);
			mSurfaceView.setMediaController(null);

			mSurfaceView.setVideoPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.draratro/badges_red.mp4");
			mSurfaceView.start();

			// When no badge 11 is stored, the title and image are left as laid out, and only the
			// finish listener is set.
			BadgesModel badges = dataBadges.getBadgeById(11);
			if (badges != null)
				textBadges.setText(badges.getTituloX());


			if (badges != null && badges.getImagemX() != null && !badges.getImagemX().equals("")) {

				// A cached image is taken as a finished download: shown, and the activity closes
				// when the video ends.
				if (Applic.getInstance().getBitmapFromMemCache(badges.getImagemX()) != null) {
					// A cached bitmap goes straight to onResult, which stores it in the cache
					// again under the same key.
					new CallBackChallenge(badges.getImagemX(), imageView).onResult(Applic.getInstance().getBitmapFromMemCache(badges.getImagemX()));
				} else {
					CallBackChallenge callBack = new CallBackChallenge(badges.getImagemX(), imageView);
					DownloadImageTask downloadImageTask = new DownloadImageTask(callBack, false);
					downloadImageTask.execute(badges.getImagemX());
				}

			} else {
				// With no image to wait for, the activity closes as soon as the video completes.
				mSurfaceView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mSurfaceView = null;
						ChallengeReject.this.finish();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Carries the image URL, used as the cache key, and the view to fill; it also attaches the
	 * finish listener once a result arrives.
	 */
	class CallBackChallenge implements ImageCallBack {

		private ImageView imageview;

		private String url;

		public CallBackChallenge(String url, ImageView imageView) {
			this.imageview = imageView;
			this.url = url;
		}

		@Override
		public void onResult(Bitmap result) {
			// A null bitmap skips caching and display, but the finish listener below is still set,
			// so the activity closes when the video ends either way.
			if (result != null) {
				try {
					if(url != null)
						Applic.getInstance().addBitmapToMemoryCache(url, result);
					
					// Exceptions from caching or from setting the image are ignored, so the
					// listener below is still attached.
					imageview.setImageBitmap(result);
				} catch (Exception e) {}
			}
			
			mSurfaceView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mSurfaceView = null;
					ChallengeReject.this.finish();
				}
			});
			
			
		}
	}

}
