/*
 * Custom view that sizes itself from the dot count and draws one filled circle per page, white for
 * the active page and grey for the rest. Sizes are given in dp and converted to pixels once, in
 * the constructor.
 */
package com.draratro.sel.dividida.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots under a ViewPager: setDotCount sets how many dots are drawn, setActiveDot
 * which one is highlighted. A page number outside 0..count-1 leaves every dot inactive.
 */
public class PageIndicator extends View {

	private static final float DOT_RADIUS_DP = 4f;
	private static final float DOT_SPACING_DP = 14f;

	private int dotCount = 0;
	private int activeDot = 0;
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private final float spacing;

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		radius = DOT_RADIUS_DP * density;
		spacing = DOT_SPACING_DP * density;
		activePaint.setColor(Color.WHITE);
		inactivePaint.setColor(Color.GRAY);
	}

	public void setDotCount(int count) {
		dotCount = count < 0 ? 0 : count;
		// The measured width depends on the count, so a new layout pass is needed, not only a
		// redraw; negative counts are clamped to 0.
		requestLayout();
		invalidate();
	}

	public void setActiveDot(int index) {
		activeDot = index;
		// Only the colours change, not the size, so a redraw is enough.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot takes one spacing cell. At density 2 the spacing is 28 px, so 5 dots ask for
		// 140 px by 28 px plus padding, and resolveSize fits that to the parent's limits.
		int width = (int) Math.ceil(dotCount * spacing) + getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(spacing) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dotCount == 0) {
			return;
		}
		// With a 200 px inner width, 5 dots and 28 px spacing, the first centre sits at (200 -
		// 140) / 2 + 14 = 44 px past the left padding and the last at 156.
		int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// The dots are centred in the view, one every `spacing` pixels.
		float startX = getPaddingLeft() + (innerWidth - dotCount * spacing) / 2f + spacing / 2f;
		float cy = getPaddingTop() + innerHeight / 2f;
		for (int i = 0; i < dotCount; i++) {
			canvas.drawCircle(startX + i * spacing, cy, radius, i == activeDot ? activePaint : inactivePaint);
		}
	}
}
