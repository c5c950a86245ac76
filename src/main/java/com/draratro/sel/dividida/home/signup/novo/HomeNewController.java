/*
 * Drives the home screen menus by attaching click handlers to the top icons and to the five bottom
 * menu entries. Each bottom entry plays a sound, sets the title, highlights itself through
 * markSelected and replaces the frame layout's content with a new fragment. minimize toggles the
 * bottom menu by rotating its button and then swapping the menu's visibility and the button
 * drawable once the animation ends. markSelected collapses the menu whenever it is open, so
 * choosing an entry also closes the menu. configureListeners also loads the initial fragment, so
 * the activity calls it once after construction.
 */
package com.draratro.sel.dividida.home.signup.novo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.draratro.sel.dividida.Applic;
import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.home.fieldsony.FieldSony;
import com.draratro.sel.dividida.home.signup.novo.fragment.field.FieldSonyFragment;
import com.draratro.sel.dividida.home.signup.novo.fragment.friends.FriendsFragment;
import com.draratro.sel.dividida.home.signup.novo.fragment.home.HomeFragment;
import com.draratro.sel.dividida.home.signup.novo.fragment.me.MeFragment;
import com.draratro.sel.dividida.home.signup.novo.fragment.ranking.RankingFragment;

@SuppressLint("ViewConstructor")
public class HomeNewController {

	private HomeNew home;
	private HomeNewView view;

	public HomeNewController(HomeNew home, HomeNewView view) {
		this.home = home;
		this.view = view;

		// Runs before any listener exists; if the inflated layout leaves the menu visible, this
		// already starts the closing animation.
		markSelected(0);
	}

	/**
	 * The actual toggle waits for onAnimationEnd, so the menu's visibility stays unchanged during
	 * the 400 ms rotation, and each call toggles exactly once when its animation finishes.
	 */
	public void minimize() {

		Applic.getInstance().startEffect(R.raw.setas_menu_inferior);
		
		Animation animationRotate = AnimationUtils.loadAnimation(
				this.home.getApplicationContext(), R.anim.rotate_image_minus);
		// Overrides whatever duration the animation resource declares.
		animationRotate.setDuration(400);

		animationRotate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation anim) {
				view.clearAnimation();

				// GONE opens the menu with the opened drawable; any other state, VISIBLE or
				// INVISIBLE, hides it with the closed drawable.
				if (view.getLinearMenu().getVisibility() == View.GONE) {
					view.getBtnMenuBottom().setBackgroundDrawable(
							home.getResources().getDrawable(
									R.drawable.bt_menu_bottom_opened));
					view.getLinearMenu().setVisibility(View.VISIBLE);
				} else {
					view.getLinearMenu().setVisibility(View.GONE);
					view.getBtnMenuBottom().setBackgroundDrawable(
							home.getResources().getDrawable(
									R.drawable.bt_menu_bottom_closed));
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

		});

		// The rotation is started on the button, and the listener above fires when it completes.
		view.getBtnMenuBottom().startAnimation(animationRotate);

	}

	public void configureListeners() {

		view.getBtnMenuBottom().setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						minimize();
					}
				});
		
		 view.getImageNotification().setOnClickListener(
				 
				 new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Opens FieldSony as its own activity with extra_what_is_a_page
								// set to false, leaving the current fragment and highlight
								// unchanged.
								Intent it = new Intent(home, FieldSony.class);
								it.putExtra("extra_what_is_a_page", false);
								home.startActivity(it);
							}
				 
				 
				 });
		
		view.getImageMenu().setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Applic.getInstance().startEffect(R.raw.clique_explicacao_camiseta);
						// The sliding menu comes from SlidingMenuBaseActivity, which the activity
						// extends.
						home.getSlidingMenu().showMenu();
					}
				});
	   
		
		
		

		view.getButtonMenuDivididas().setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						Applic.getInstance().startEffect(R.raw.setas_lateral);
						
						// Unlike the other entries, the title comes from the activity's CONTEXT
						// array rather than a direct resource lookup.
						view.getTextTitle().setText(home.CONTEXT[0]);
						markSelected(0);
						// Each tap builds a fresh fragment, even when the same entry is already
						// shown, and no addToBackStack call is made, so Back does not return to
						// the previous fragment.
						FragmentTransaction ft = home.getSupportFragmentManager().beginTransaction();
						ft.replace(R.id.act_new_home_signup_frame_layout,
								new HomeFragment());
						ft.commit();
					}
				});
		view.getButtonMenuAmigos().setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Applic.getInstance().startEffect(R.raw.setas_lateral);
						
						view.getTextTitle().setText(home.getResources().getString(R.string.home_friends_title));
						markSelected(1);
						FragmentTransaction ft = home.getSupportFragmentManager().beginTransaction();
						ft.replace(R.id.act_new_home_signup_frame_layout,
								new FriendsFragment());
						ft.commit();
					}
				});

		view.getButtonMenuRanking().setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Applic.getInstance().startEffect(R.raw.setas_lateral);
						
						view.getTextTitle().setText(home.getResources().getString(R.string.home_ranking));
						markSelected(2);
						FragmentTransaction ft = home.getSupportFragmentManager().beginTransaction();
						ft.replace(R.id.act_new_home_signup_frame_layout,
								new RankingFragment());
						ft.commit();
					}
				});

		view.getButtonMenuEu().setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Applic.getInstance().startEffect(R.raw.setas_lateral);
						
						view.getTextTitle().setText(home.getResources().getString(R.string.home_my_data));
						markSelected(3);
						FragmentTransaction ft = home.getSupportFragmentManager().beginTransaction();
						ft.replace(R.id.act_new_home_signup_frame_layout,
								new MeFragment());
						ft.commit();
					}
				});

		 view.getButtonMenuCampoSony().setOnClickListener(
				 
				 new android.view.View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Applic.getInstance().startEffect(R.raw.setas_lateral);
								
								view.getTextTitle().setText(home.getResources().getString(R.string.home_field_sony));
								// Index 4 reaches markSelected's default branch, which highlights
								// Linear5.
								markSelected(4);
								FragmentTransaction ft = home.getSupportFragmentManager().beginTransaction();
								ft.replace(R.id.act_new_home_signup_frame_layout,
										new FieldSonyFragment());
								ft.commit();
							}
				 
				 
				 });

		// Initial state matches a tap on the first entry, but without the sound effect.
		view.getTextTitle().setText(home.CONTEXT[0]);
		markSelected(0);
		FragmentTransaction ft = home.getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.act_new_home_signup_frame_layout,
				new HomeFragment());
		ft.commit();
		
	}

	/**
	 * Resets all five backgrounds, then highlights one: 0 to 3 map to Linear1 to Linear4, and any
	 * other value goes to Linear5; for example, 4 or 9 both highlight Linear5.
	 */
	private void markSelected(int selected) {
		
		view.getLinear1().setBackgroundDrawable(home.getResources().getDrawable(R.drawable.bg_menu_button));
		view.getLinear2().setBackgroundDrawable(home.getResources().getDrawable(R.drawable.bg_menu_button));
		view.getLinear3().setBackgroundDrawable(home.getResources().getDrawable(R.drawable.bg_menu_button));
		view.getLinear4().setBackgroundDrawable(home.getResources().getDrawable(R.drawable.bg_menu_button));
		view.getLinear5().setBackgroundDrawable(home.getResources().getDrawable(R.drawable.bg_menu_button));
		
		switch (selected) {
		case 0:
			view.getLinear1().setBackgroundDrawable(home.getResources().getDrawable(R.drawable.bg_menu_selection));
			break;
			
		case 1:
			view.getLinear2().setBackgroundDrawable(home.getResources().getDrawable(R.drawable.bg_menu_selection));
			break;
			
		case 2:
			view.getLinear3().setBackgroundDrawable(home.getResources().getDrawable(R.drawable.bg_menu_selection));
			break;
			
		case 3:
			view.getLinear4().setBackgroundDrawable(home.getResources().getDrawable(R.drawable.bg_menu_selection));
			break;

		default:
			view.getLinear5().setBackgroundDrawable(home.getResources().getDrawable(R.drawable.bg_menu_selection));
			break;
		}
		
		 // Because minimize toggles, it is only called when the menu is not GONE, so an already
		 // closed menu is never reopened here.
		 if(view.getLinearMenu().getVisibility()!=View.GONE){
		 minimize();
		 }
	}

}
