/*
 * Keeps the state of a single drag in its fields, from startDrag until endDrag clears them. The
 * DragLayer must route its touch events here. A finger-down is recorded so startDrag can keep the
 * grab point. Each move shifts the DragView and fires enter, over or exit on the target under the
 * finger, and the release runs drop before endDrag. Targets are added through addDropTarget and
 * this class never removes them.
 */
package com.draratro.sel.dividida.home.signup.draganddrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one drag at a time. startDrag makes a DragView of the touched view; the DragLayer hands
 * the controller its touch events (onInterceptTouchEvent / onTouchEvent), the DragView follows
 * the finger, the DropTarget under the finger gets enter/over/exit, and on release acceptDrop and
 * onDrop; finally the source hears DragSource.onDropCompleted(target, success).
 */
public class DragController {

    /** Told when a drag starts and ends; the DragLayer, which hosts the DragView. */
    public interface DragListener {
        void onDragStart(DragSource source, Object info, int dragAction, DragView dragView);

        void onDragEnd(DragView dragView);
    }

    /**
     * Used only to construct the DragView.
     */
    private Context mContext;
    private DragListener mListener;
    private final List<DropTarget> mDropTargets = new ArrayList<DropTarget>();

    /**
     * True between startDrag and endDrag; while it is true a second startDrag is ignored and the
     * touch methods act.
     */
    private boolean mDragging = false;
    private View mOriginator;
    private DragSource mDragSource;
    private Object mDragInfo;
    private DragView mDragView;
    /**
     * The target under the finger at the previous move, so that a change of target sends exit to
     * the old one and enter to the new one.
     */
    private DropTarget mLastDropTarget;

    /** Screen position of the last finger-down, seen by the DragLayer before the touched view. */
    private float mDownRawX = -1, mDownRawY = -1;
    /** Where the finger holds the dragged view, from its top-left corner. */
    private int mTouchOffsetX, mTouchOffsetY;

    /**
     * Shared scratch array. startDrag fills it with the dragged view's screen position.
     * findDropTarget then overwrites it with the found target's position, which moveDrag and drop
     * use to make x and y relative to the target.
     */
    private final int[] mCoordinates = new int[2];

    public DragController(Context context) {
        mContext = context;
    }

    public void setDragListener(DragListener listener) {
        mListener = listener;
    }

    public void addDropTarget(DropTarget target) {
        // Duplicates are skipped because the DragLayer registers all targets again at every drag
        // start; contains compares with equals.
        if (!mDropTargets.contains(target)) {
            mDropTargets.add(target);
        }
    }

    /**
     * Starts dragging v; nothing happens if the source refuses (DragSource.allowDrag) or a drag
     * is already running.
     */
    public void startDrag(View v, DragSource source, Object dragInfo, int dragAction) {
        if (mDragging || !source.allowDrag()) {
            return;
        }
        v.getLocationOnScreen(mCoordinates);
        int viewX = mCoordinates[0];
        int viewY = mCoordinates[1];
        if (mDownRawX < 0) {
            // No finger-down seen: hold the view by its centre.
            mDownRawX = viewX + v.getWidth() / 2f;
            mDownRawY = viewY + v.getHeight() / 2f;
        }
        // Example: view at (100, 300) and finger down at (130, 320) give an offset of (30, 20),
        // which keeps that point of the view under the finger.
        mTouchOffsetX = (int) mDownRawX - viewX;
        mTouchOffsetY = (int) mDownRawY - viewY;

        mOriginator = v;
        mDragSource = source;
        mDragInfo = dragInfo;
        // The snapshot is taken before the listener adds the DragView, so it shows the view as it
        // looked at rest.
        mDragView = new DragView(mContext, getViewBitmap(v));
        mLastDropTarget = null;
        mDragging = true;

        if (mListener != null) {
            mListener.onDragStart(source, dragInfo, dragAction, mDragView);
        }
        // This comes after onDragStart because move does nothing until the DragView has a parent,
        // which the listener provides.
        mDragView.move(viewX, viewY);
    }

    /** Picture of the view as it is drawn now. */
    private Bitmap getViewBitmap(View v) {
        // At least 1x1, because createBitmap throws for a zero width or height, as with a view
        // that has not been laid out yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
                Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Called by the DragLayer for every event before its children see it. Records the
     * finger-down; while dragging, takes the event (the touched view gets a cancel) and returns
     * true so the following events come to onTouchEvent.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded for every finger-down, dragging or not, so a startDrag called while that
            // finger is down knows where it touched.
            mDownRawX = ev.getRawX();
            mDownRawY = ev.getRawY();
        }
        if (mDragging) {
            // An intercepted event is not sent on to onTouchEvent, so it is handled here.
            onTouchEvent(ev);
            return true;
        }
        return false;
    }

    /** Called by the DragLayer with the events it takes; returns true while a drag runs. */
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return false;
        }
        // Raw coordinates are relative to the screen, matching the getLocationOnScreen values used
        // for the views and targets.
        int screenX = (int) ev.getRawX();
        int screenY = (int) ev.getRawY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            moveDrag(screenX, screenY);
            break;
        case MotionEvent.ACTION_UP:
            // Moving to the release point first sends enter to the target under it, before drop
            // sends that target its exit.
            moveDrag(screenX, screenY);
            drop(screenX, screenY);
            endDrag();
            break;
        case MotionEvent.ACTION_CANCEL:
            if (mLastDropTarget != null) {
                mLastDropTarget.onDragExit(mDragSource, 0, 0, mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
            }
            // Every drag ends with exactly one onDropCompleted: here with no target and false, and
            // on release from drop.
            mDragSource.onDropCompleted(null, false);
            endDrag();
            break;
        default:
            break;
        }
        return true;
    }

    private void moveDrag(int screenX, int screenY) {
        // Subtracting the grab offset keeps the same point of the picture under the finger.
        mDragView.move(screenX - mTouchOffsetX, screenY - mTouchOffsetY);

        DropTarget target = findDropTarget(screenX, screenY);
        if (target != null) {
            // findDropTarget has just put the target's screen position into mCoordinates, so x and
            // y are relative to the target.
            int x = screenX - mCoordinates[0];
            int y = screenY - mCoordinates[1];
            if (mLastDropTarget == target) {
                target.onDragOver(mDragSource, x, y, mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
            } else {
                if (mLastDropTarget != null) {
                    mLastDropTarget.onDragExit(mDragSource, x, y, mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
                }
                target.onDragEnter(mDragSource, x, y, mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
            }
        } else if (mLastDropTarget != null) {
            // The finger has left every target: the last one gets an exit with zero coordinates.
            mLastDropTarget.onDragExit(mDragSource, 0, 0, mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
        }
        // Stays null while over no target, so the next target found gets an enter.
        mLastDropTarget = target;
    }

    private void drop(int screenX, int screenY) {
        DropTarget target = findDropTarget(screenX, screenY);
        if (target == null) {
            mDragSource.onDropCompleted(null, false);
            return;
        }
        int x = screenX - mCoordinates[0];
        int y = screenY - mCoordinates[1];
        // The target gets its exit before acceptDrop, so every enter is paired with an exit even
        // when the drop is refused.
        target.onDragExit(mDragSource, x, y, mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
        if (target.acceptDrop(mDragSource, x, y, mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo)) {
            target.onDrop(mDragSource, x, y, mTouchOffsetX, mTouchOffsetY, mDragView, mDragInfo);
            // The cast treats every DropTarget as a View, as findDropTarget does too.
            mDragSource.onDropCompleted((View) target, true);
        } else {
            mDragSource.onDropCompleted((View) target, false);
        }
    }

    private void endDrag() {
        // Clearing the down position makes a later startDrag without a new finger-down hold the
        // view by its centre.
        mDragging = false;
        mLastDropTarget = null;
        mDownRawX = -1;
        mDownRawY = -1;
        // With a listener set, the listener removes the DragView; without one, the DragView
        // removes itself.
        if (mListener != null) {
            mListener.onDragEnd(mDragView);
        } else {
            mDragView.remove();
        }
        mDragView = null;
        mDragSource = null;
        mDragInfo = null;
        mOriginator = null;
    }

    /**
     * The shown drop target, other than the dragged view, whose screen rectangle holds the
     * point; the last registered wins. Leaves the target's screen position in mCoordinates.
     */
    private DropTarget findDropTarget(int screenX, int screenY) {
        // The scan runs from the end of the list, so where target rectangles overlap, the target
        // registered later wins.
        for (int i = mDropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = mDropTargets.get(i);
            View view = (View) target;
            // The originator is skipped so a view cannot receive its own drop; isShown also skips
            // targets that are hidden or have a hidden ancestor.
            if (view == mOriginator || !view.isShown()) {
                continue;
            }
            view.getLocationOnScreen(mCoordinates);
            // The right and bottom edges are exclusive: a target 100 pixels wide at x 50 holds
            // screen x 50 through 149.
            if (screenX >= mCoordinates[0] && screenX < mCoordinates[0] + view.getWidth()
                    && screenY >= mCoordinates[1] && screenY < mCoordinates[1] + view.getHeight()) {
                return target;
            }
        }
        return null;
    }
}
