/*
 * Drives a bottom navigation menu that five screens share. The constructor looks up the menu
 * panel, five image buttons and the five rows behind them in the hosting activity's layout. It
 * then wires each button to replace the current screen with its target. A later call to
 * configureButtonOpenClose attaches the toggle button, highlights the row of the screen being
 * shown, and wires the listeners again so the toggle works too. Each toggle click flips isOpenMenu
 * and plays a sound, a rotation of the button and a slide of the panel, while static helpers run a
 * similar rotate-and-show cycle for any arrow view and layout without touching instance state.
 */
package com.draratro.sel.dividida.util.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.fieldsony.FieldSony;
import com.draratro.sel.dividida.home.friends.Friends;
import com.draratro.sel.dividida.home.mydata.MyData;
import com.draratro.sel.dividida.home.ranking.Ranking;
import com.draratro.sel.dividida.home.signup.HomeSignup;
import com.draratro.sel.dividida.util.AnalyticsUtil;
import com.draratro.sel.dividida.util.TrackingClickType;

/**
 * Holds one hosting activity, and every view field is resolved from that activity's layout. If an
 * id below is missing, findViewById returns null and the later setOnClickListener or
 * setBackgroundDrawable calls throw a NullPointerException.
 */
public class AnimatedMenuWidget {

	/**
	 * Tracks whether the panel is open. It is flipped in the toggle's click handler at click time,
	 * not when the animation ends, and it decides the direction of the next click.
	 */
	private boolean isOpenMenu = false;
	/**
	 * Stays true until the first opening rotation ends. On that first opening the panel is only
	 * made visible, with no slide-up.
	 */
	private boolean isFirstTime = true;
	private Activity activity;

	/**
	 * Stays null until configureButtonOpenClose runs. configureListenners checks it, so the
	 * constructor can wire the menu buttons without it.
	 */
	protected Button buttonOpenClose;
	protected LinearLayout linearMenu;

	protected ImageView buttonMenuDivididas;
	protected ImageView buttonMenuAmigos;
	protected ImageView buttonMenuRanking;
	protected ImageView buttonMenuEu;
	protected ImageView buttonMenuCampoSony;

	/**
	 * These rows sit behind the five buttons in order: 1 for HomeSignup, 2 for Friends, 3 for
	 * Ranking, 4 for MyData and 5 for the last screen. Their background marks which screen is
	 * current.
	 */
	protected LinearLayout Linear1;
	protected LinearLayout Linear2;
	protected LinearLayout Linear3;
	protected LinearLayout Linear4;
	protected LinearLayout Linear5;


	public AnimatedMenuWidget(Activity activity, int idMenu) {
		this.activity = activity;

		// idMenu names the panel that slides open and shut, while the buttons and rows use fixed
		// ids.
		linearMenu = (LinearLayout) activity.findViewById(idMenu);

		buttonMenuDivididas = (ImageView) activity.findViewById(R.id.widget_menu_bottom_button_divididas);
		buttonMenuAmigos = (ImageView) activity.findViewById(R.id.widget_menu_bottom_button_amigos);
		buttonMenuRanking = (ImageView) activity.findViewById(R.id.widget_menu_bottom_button_ranking);
		buttonMenuEu = (ImageView) activity.findViewById(R.id.widget_menu_bottom_button_eu);
		buttonMenuCampoSony = (ImageView) activity.findViewById(R.id.widget_menu_bottom_button_campo_sony);

		Linear1 = (LinearLayout) activity.findViewById(R.id.widget_menu_bottom_linear_button1);
		Linear2 = (LinearLayout) activity.findViewById(R.id.widget_menu_bottom_linear_button2);
		Linear3 = (LinearLayout) activity.findViewById(R.id.widget_menu_bottom_linear_button3);
		Linear4 = (LinearLayout) activity.findViewById(R.id.widget_menu_bottom_linear_button4);
		Linear5 = (LinearLayout) activity.findViewById(R.id.widget_menu_bottom_linear_button5);

		// buttonOpenClose is still null here, so only the five navigation buttons get listeners at
		// this point.
		configureListenners();
	}

	/**
	 * Must be called after the constructor for the toggle to work. For example, from a Ranking
	 * activity row 3 gets bg_menu_selection and rows 1, 2, 4 and 5 get bg_menu_button. From any
	 * other activity type, no background is changed.
	 */
	public void configureButtonOpenClose(int id) {
		buttonOpenClose = (Button) activity.findViewById(id);

		if(activity instanceof HomeSignup)
		{
			Linear1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_selection));
			Linear2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
			Linear3.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
			Linear4.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
			Linear5.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
		}
		else if(activity instanceof Friends)
		{
			Linear2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_selection));
			Linear1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
			Linear3.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
			Linear4.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
			Linear5.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
		}
		else if(activity instanceof Ranking)
		{
			Linear3.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_selection));
			Linear1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
			Linear2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
			Linear4.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
			Linear5.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
		}
		else if(activity instanceof MyData)
		{
			Linear4.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_selection));
			Linear1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
			Linear2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
			Linear3.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
			Linear5.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
		}
		else if(activity instanceof FieldSony)
		{
			Linear5.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_selection));
			Linear1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
			Linear2.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
			Linear3.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
			Linear4.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_menu_button));
		}

		// Runs the wiring again now that buttonOpenClose is set. The five menu buttons get fresh
		// listeners that replace the ones the constructor set.
		configureListenners();
	}

	/**
	 * Moves the view right by its own width over 300 ms, and fillAfter holds the end position. The
	 * view is set GONE right after the animation starts.
	 */
	public void slideToRight(final View view) {
		TranslateAnimation animate = new TranslateAnimation(0, view.getWidth(), 0, 0);
		animate.setDuration(300);
		animate.setFillAfter(true);
		view.startAnimation(animate);
		view.setVisibility(View.GONE);
	}

	public void slideToLeft(final View view) {
		TranslateAnimation animate = new TranslateAnimation(0, -view.getWidth(), 0, 0);
		animate.setDuration(300);
		animate.setFillAfter(true);
		view.startAnimation(animate);
		view.setVisibility(View.GONE);
	}

	/**
	 * Used to close the panel: it shifts the panel down by its own height, then marks it GONE.
	 */
	public void slideToBottom(final View view) {
		TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
		animate.setDuration(300);
		animate.setFillAfter(true);
		view.startAnimation(animate);
		view.setVisibility(View.GONE);
	}

	/**
	 * Starts the view one height below its place and moves it back to rest, making it VISIBLE. It
	 * reveals the panel from the second opening on.
	 */
	public void slideToTop(final View view) {
		TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
		animate.setDuration(300);
		animate.setFillAfter(true);
		view.startAnimation(animate);
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Closing path: plays the menu sound and rotates the toggle with rotate_image_minus, stretched
	 * to 400 ms. Only when the rotation ends does it swap in the closed drawable and slide the
	 * panel down, so the panel stays put while the button turns.
	 */
	public void slideButtonToBottom(final View view) {
		Applic.getInstance().startEffect(R.raw.setas_menu_inferior);
		final Animation a = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.rotate_image_minus);
		a.setDuration(400);
		a.setAnimationListener(new AnimationListener() {

			@Override public void onAnimationStart(Animation animation) {}
			@Override public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Drops whatever transformation the rotation left on the button before its
				// drawable changes.
				view.clearAnimation();
				buttonOpenClose.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bt_menu_bottom_closed));
				slideToBottom(linearMenu);
			}
		});
		view.startAnimation(a);
	}

	/**
	 * Opening path, mirroring slideButtonToBottom but using rotate_image. The click handler has
	 * already made the panel VISIBLE before this runs.
	 */
	public void slideButtonToTop(final View view) {
		Applic.getInstance().startEffect(R.raw.setas_menu_inferior);
		final Animation a = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.rotate_image);
		a.setDuration(400);
		a.setAnimationListener(new AnimationListener() {

			@Override public void onAnimationStart(Animation animation) {}
			@Override public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
				buttonOpenClose.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bt_menu_bottom_opened));
				// On the very first opening the panel just appears, having been made VISIBLE at
				// click time, and the flag is cleared. Every later opening also plays slideToTop.
				if(!isFirstTime) {
					slideToTop(linearMenu);
				} else {
					isFirstTime = false;
				}
			}
		});
		view.startAnimation(a);
	}

	/**
	 * Turns the view from 180 to 0 degrees in 300 ms around the point 50, 50 in pixels from its
	 * top-left corner, and holds the end angle.
	 */
	public void rotateButtonToBottom(final View view) {
		RotateAnimation animate = new RotateAnimation(180, 0, 50, 50);
		animate.setDuration(300);
		animate.setFillAfter(true);
		view.startAnimation(animate);
	}

	/**
	 * Reverse of rotateButtonToBottom: turns from 0 to 180 degrees with the same pivot and
	 * duration.
	 */
	public void rotateButtonToTop(final View view) {
		RotateAnimation animate = new RotateAnimation(0, 180, 50, 50);
		animate.setDuration(300);
		animate.setFillAfter(true);
		view.startAnimation(animate);
	}



	/**
	 * Static, so it uses the Applic instance as context and keeps no state. After the 300 ms
	 * rotation it hides the given layout and shows the closed arrow drawable.
	 */
	public static void rotateButtonToClose(final View view, final LinearLayout linear) {
		Applic.getInstance().startEffect(R.raw.setas_menu_inferior);
		final Animation a = AnimationUtils.loadAnimation(Applic.getInstance(), R.anim.rotate_image_minus);
		a.setDuration(300);
		a.setAnimationListener(new AnimationListener() {

			@Override public void onAnimationStart(Animation animation) {}
			@Override public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
				linear.setVisibility(View.GONE);
				view.setBackgroundDrawable(Applic.getInstance().getResources().getDrawable(R.drawable.arrow_config_header));
			}
		});
		view.startAnimation(a);
	}

	/**
	 * Counterpart of rotateButtonToClose: it shows the layout, sets the open arrow drawable, then
	 * schedules vai on the rotated view.
	 */
	public static void rotateButtonToOpen(final View view, final LinearLayout linear) {
		Applic.getInstance().startEffect(R.raw.setas_menu_inferior);
		final Animation a = AnimationUtils.loadAnimation(Applic.getInstance(), R.anim.rotate_image);
		a.setDuration(300);
		a.setAnimationListener(new AnimationListener() {

			@Override public void onAnimationStart(Animation animation) {}
			@Override public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.clearAnimation();
				linear.setVisibility(View.VISIBLE);
				view.setBackgroundDrawable(Applic.getInstance().getResources().getDrawable(R.drawable.arrow_config_header_open));
				vai(view);
			}
		});
		view.startAnimation(a);
	}

	/**
	 * Posts a task that runs 500 ms later and scrolls the view's content to x 0, y 50. new
	 * Handler() binds to the calling thread's looper, so this must be called on a thread that has
	 * one, as the animation callback here does.
	 */
	public static void vai(final View layout) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				layout.scrollTo(0, 50);
			}

		}, 500);
	}

	private void configureListenners() {

		// Skipped when called from the constructor, and active after configureButtonOpenClose.
		if(buttonOpenClose != null) {

			buttonOpenClose.refreshDrawableState();

			buttonOpenClose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The event is sent on every click, before the open or close branch is chosen.
					AnalyticsUtil.sendEvent(activity, TrackingClickType.CLICK_HOME_ON_LINE_MENU_DOWN.getValue());
					if(isOpenMenu) {
						slideButtonToBottom(buttonOpenClose);
						isOpenMenu = false;

					} else {
						slideButtonToTop(buttonOpenClose);
						// Shown at once so the panel is visible even on the first opening, when
						// slideToTop is skipped.
						linearMenu.setVisibility(View.VISIBLE);
						isOpenMenu = true;
					}
				}
			});
		}

		// Each menu button plays the side-arrow sound, then navigates, then logs its own analytics
		// event. The sound and the event happen even when the button points at the current screen.
		buttonMenuDivididas.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.setas_lateral);
				openHomeSignup();
				AnalyticsUtil.sendEvent(activity, TrackingClickType.CLICK_MENU_DOWN_DIVIDIDAS.getValue());
			}
		});

		buttonMenuAmigos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.setas_lateral);
				openFriends();
				AnalyticsUtil.sendEvent(activity, TrackingClickType.CLICK_MENU_DOWN_FRIENDS.getValue());
			}
		});

		buttonMenuRanking.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.setas_lateral);
				openRanking();
				AnalyticsUtil.sendEvent(activity, TrackingClickType.CLICK_MENU_DOWN_RANKING.getValue());
			}
		});

		buttonMenuCampoSony.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.setas_lateral);
				openFieldSony();
				AnalyticsUtil.sendEvent(activity, TrackingClickType.CLICK_MENU_DOWN_FIELD_SONY.getValue());
			}
		});

		buttonMenuEu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Applic.getInstance().startEffect(R.raw.setas_lateral);
				openMyData();
				AnalyticsUtil.sendEvent(activity, TrackingClickType.CLICK_MENU_DOWN_MY.getValue());
			}
		});
	}

	/**
	 * Does nothing when already on that screen. Otherwise it starts the target and finishes the
	 * current activity, so the screen being left does not stay behind the new one.
	 */
	public void openFriends() {
		if(!(activity instanceof Friends)) {
			Intent intent = new Intent(activity, Friends.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	public void openHomeSignup() {
		if(!(activity instanceof HomeSignup)) {
			Intent intent = new Intent(activity, HomeSignup.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	public void openRanking() {
		if(!(activity instanceof Ranking)) {
			Intent intent = new Intent(activity, Ranking.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/**
	 * Same pattern as the other open methods, but it passes the EXTRA_WHAT_IS_A_PAGE flag as true
	 * to the started screen.
	 */
	public void openFieldSony() {
		if(!(activity instanceof FieldSony)) {
			Intent intent = new Intent(activity, FieldSony.class);
			intent.putExtra(FieldSony.EXTRA_WHAT_IS_A_PAGE, true);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	public void openMyData() {
		if(!(activity instanceof MyData)) {
			Intent intent = new Intent(activity, MyData.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
