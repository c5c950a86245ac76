/*
 * Inflates the home screen layout into itself and looks up the top bar views, the bottom menu
 * toggle button and panel, the fragment container, and five bottom menu entries. Each entry is an
 * image button wrapped in a LinearLayout. All lookups happen once in the constructor, and the
 * getters only return the stored references. The controller attaches listeners, switches
 * backgrounds and changes visibility through these getters, and a view missing from the layout
 * shows up as null from its getter.
 */
package com.draratro.sel.dividida.home.signup.novo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draratro.sel.dividida.R;
import com.draratro.sel.dividida.ui.TextViewPlayerBlack;

/** Infla o layout da Activity e faz referencia para as views do menu superior e do menu inferior. */
@SuppressLint("ViewConstructor")
public class HomeNewView extends RelativeLayout {

	// Views
	private ImageView imageMenu;
	/**
	 * Tapping it opens FieldSony through the controller.
	 */
	private ImageView imageNotification;

	private TextViewPlayerBlack textTitle;
	private TextViewPlayerBlack textQdtNotification;

	/**
	 * Its background shows whether the bottom menu is open or closed, and tapping it runs the
	 * controller's minimize.
	 */
	private Button btnMenuBottom;

	/**
	 * Visibility GONE means closed; the controller reads this value to decide which way to toggle.
	 */
	private LinearLayout linearMenu;

	/**
	 * Its id is the container that each fragment transaction replaces.
	 */
	private FrameLayout frameLayout;
	
	
	/**
	 * Declared in the order of the indices markSelected uses: Divididas 0, Amigos 1, Ranking 2, Eu
	 * 3, CampoSony 4.
	 */
	protected ImageView buttonMenuDivididas; 
	protected ImageView buttonMenuAmigos; 
	protected ImageView buttonMenuRanking; 
	protected ImageView buttonMenuEu; 
	protected ImageView buttonMenuCampoSony; 
	
	/**
	 * Wrappers whose backgrounds switch between bg_menu_button and bg_menu_selection; LinearN
	 * shows the highlight for index N-1.
	 */
	protected LinearLayout Linear1;
	protected LinearLayout Linear2;
	protected LinearLayout Linear3;
	protected LinearLayout Linear4;
	protected LinearLayout Linear5;

	public FrameLayout getFrameLayout() {
		return frameLayout;
	}

	/** Construtor. */
	public HomeNewView(Activity act) {
		super(act);

		LayoutInflater inflater = (LayoutInflater) act
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		// With attachToRoot true, the inflated hierarchy becomes a child of this RelativeLayout,
		// so findViewById on this finds the layout's views.
		inflater.inflate(R.layout.act_new_home_signup, this, true);

		// monta as views
		this.imageMenu = (ImageView) this
				.findViewById(R.id.widget_top_menu_settings);
		this.imageNotification = (ImageView) this
				.findViewById(R.id.widget_top_menu_notification_icon);

		this.textTitle = (TextViewPlayerBlack) this
				.findViewById(R.id.widget_top_menu_title);
		this.textQdtNotification = (TextViewPlayerBlack) this
				.findViewById(R.id.widget_top_menu_notification_text);

		this.btnMenuBottom = (Button) this
				.findViewById(R.id.act_home_signup_button_open_menu);

		this.linearMenu = (LinearLayout) this
				.findViewById(R.id.act_home_signup_linear_menu);

		this.frameLayout = (FrameLayout) this
				.findViewById(R.id.act_new_home_signup_frame_layout);

		
		this.buttonMenuDivididas = (ImageView) this.findViewById(R.id.widget_menu_bottom_button_divididas);
		this.buttonMenuAmigos = (ImageView) this.findViewById(R.id.widget_menu_bottom_button_amigos);
		this.buttonMenuRanking = (ImageView) this.findViewById(R.id.widget_menu_bottom_button_ranking);
		this.buttonMenuEu = (ImageView) this.findViewById(R.id.widget_menu_bottom_button_eu);
		this.buttonMenuCampoSony = (ImageView) this.findViewById(R.id.widget_menu_bottom_button_campo_sony);
		
		// The numbered ids must match the order of the buttons above for the highlight to land on
		// the tapped entry.
		this.Linear1 = (LinearLayout) this.findViewById(R.id.widget_menu_bottom_linear_button1);
		this.Linear2 = (LinearLayout) this.findViewById(R.id.widget_menu_bottom_linear_button2);
		this.Linear3 = (LinearLayout) this.findViewById(R.id.widget_menu_bottom_linear_button3);
		this.Linear4 = (LinearLayout) this.findViewById(R.id.widget_menu_bottom_linear_button4);
		this.Linear5 = (LinearLayout) this.findViewById(R.id.widget_menu_bottom_linear_button5);
	}

	public ImageView getImageMenu() {
		return imageMenu;
	}

	public Button getBtnMenuBottom() {
		return btnMenuBottom;
	}

	public TextViewPlayerBlack getTextTitle() {
		return textTitle;
	}

	public TextViewPlayerBlack getTextQdtNotification() {
		return textQdtNotification;
	}

	/**
	 * The controller reads this view's visibility both when toggling and when deciding whether to
	 * collapse after a selection.
	 */
	public LinearLayout getLinearMenu() {
		return linearMenu;
	}

	public LinearLayout getLinear1() {
		return Linear1;
	}

	public LinearLayout getLinear2() {
		return Linear2;
	}

	public LinearLayout getLinear3() {
		return Linear3;
	}

	public LinearLayout getLinear4() {
		return Linear4;
	}

	public LinearLayout getLinear5() {
		return Linear5;
	}

	public ImageView getButtonMenuAmigos() {
		return buttonMenuAmigos;
	}

	public ImageView getButtonMenuCampoSony() {
		return buttonMenuCampoSony;
	}

	public ImageView getButtonMenuDivididas() {
		return buttonMenuDivididas;
	}

	public ImageView getButtonMenuEu() {
		return buttonMenuEu;
	}

	public ImageView getButtonMenuRanking() {
		return buttonMenuRanking;
	}

	public ImageView getImageNotification() {
		return imageNotification;
	}

}
