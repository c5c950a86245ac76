package com.draratro.sel.dividida.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.draratro.sel.dividida.Applic;

/**
* 
* The Class TextViewWithAngle.
* 
* 
* 
*/
public class TextViewWithAngle extends TextView {

	/** The Constant topDown. */
	final boolean topDown;

	/**
	 * Instantiates a new text view with angle.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public TextViewWithAngle(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			this.setTypeface(Applic.getInstance().getFontNexaBold());
		}

		// determine the rotation of the TextView 
		int gravity = getGravity();
		// Bottom vertical gravity becomes top and sets topDown false; any other gravity, including
		// none, leaves topDown true.
		if (Gravity.isVertical(gravity) &&
				(gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
			setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) |
					Gravity.TOP);
			topDown = false;
		} else
			topDown = true;
	}

	/* (non-Javadoc)
	 * @see android.widget.TextView#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Specs go in swapped and the result is swapped back, so the view measures as if turned on
		// its side.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	/* (non-Javadoc)
	 * @see android.view.View#setFrame(int, int, int, int)
	 */
	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// Keeps left and top but swaps the size: a frame of 0,0,100,40 becomes 0,0,40,100.
		return super.setFrame(l, t, l + (b - t), t + (r - l));
	}

	/* (non-Javadoc)
	 * @see android.widget.TextView#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas canvas) {
		// The canvas is moved before rotating so the turned text starts inside the view: from the
		// right edge for -40 degrees, from the bottom edge for 40.
		if (topDown) {
			canvas.translate(getHeight(), 0);
			canvas.rotate(-40); 
		} else {
			canvas.translate(0, getWidth());
			canvas.rotate(40);
		}

		canvas.clipRect(0, 0, getWidth(), getHeight(), Region.Op.REPLACE);

		super.draw(canvas);
	}

}
