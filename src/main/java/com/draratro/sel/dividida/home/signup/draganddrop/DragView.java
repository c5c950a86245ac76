/*
 * Draws a fixed bitmap at its own size and places itself inside its parent by translation,
 * converting screen coordinates with the parent's position on screen. Its life runs show, then any
 * number of move calls, then remove.
 */
package com.draratro.sel.dividida.home.signup.draganddrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * The floating picture of the view being dragged. The DragLayer adds it as its top child when a
 * drag starts; the controller moves it with the finger and the layer removes it at the end.
 */
public class DragView extends View {

    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int[] mHostLocation = new int[2];

    public DragView(Context context, Bitmap bitmap) {
        super(context);
        mBitmap = bitmap;
        // Slightly transparent, so what lies under the finger stays visible.
        mPaint.setAlpha(200);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bitmap's size is used whatever the parent offers, so the picture is never scaled.
        setMeasuredDimension(mBitmap.getWidth(), mBitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
    }

    /** Adds this view to host, on top of its other children; move() then places it. */
    public void show(ViewGroup host) {
        // addView without an index appends, and a ViewGroup draws its last child over the earlier
        // ones.
        host.addView(this, new ViewGroup.LayoutParams(mBitmap.getWidth(), mBitmap.getHeight()));
    }

    /** Places the top-left corner of this view at the given screen position. */
    public void move(int screenX, int screenY) {
        View host = (View) getParent();
        // Before show or after remove there is no parent, and the call does nothing.
        if (host == null) {
            return;
        }
        host.getLocationOnScreen(mHostLocation);
        // Example: a host at screen (0, 80) and a target of (120, 300) give a translation of (120,
        // 220).
        setTranslationX(screenX - mHostLocation[0]);
        setTranslationY(screenY - mHostLocation[1]);
    }

    /** Takes this view off the screen. */
    public void remove() {
        ViewGroup host = (ViewGroup) getParent();
        if (host != null) {
            host.removeView(this);
        }
    }
}
