/*
 * Inflates fragment_field_sony into this layout and exposes the frame that the controller fills
 * with the moments list fragment.
 */
package com.draratro.sel.dividida.home.signup.novo.fragment.field;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.draratro.sel.dividida.R;

@SuppressLint("ViewConstructor")
public class FieldSonyFragmentView extends RelativeLayout{

	private FrameLayout frameLayout;
	
	public FieldSonyFragmentView(Activity activity) {
		
		super(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fragment_field_sony, this, true);
		// The transaction targets this frame by its id, so the layout must give it one.
		frameLayout = (FrameLayout) this.findViewById(R.id.fragment_field_sony_frame_layout);
		
	}

	public FrameLayout getFrameLayout() {
		return frameLayout;
	}

	
}
