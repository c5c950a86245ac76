/*
 * Connects the view tree to the DragController. It forwards touch events to the controller before
 * its children see them. As the controller's listener, it registers drop targets and shows the
 * DragView when a drag starts, and removes the DragView when the drag ends. setDragController must
 * be called before touches are routed; setGridView and setListView only need to run before a drag
 * starts.
 */
package com.draratro.sel.dividida.home.signup.draganddrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.List;

/**
 * Root of the drag-and-drop screen (id drag_layer). It hands its touch events to the
 * DragController, hosts the floating DragView on top of its children, and when a drag starts
 * registers as drop targets the grid's cells, the badges of setListView and every DropTarget
 * below it (the DeleteZone).
 */
public class DragLayer extends FrameLayout implements DragController.DragListener {

    private DragController mDragController;
    private GridView mGridView;
    private List<View> mListView;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragController(DragController controller) {
        mDragController = controller;
    }

    /** The grid whose cells take drops; may be null. */
    public void setGridView(GridView gridView) {
        mGridView = gridView;
    }

    /** The badges placed on the screen; the list is read again at every drag start. */
    public void setListView(List<View> listView) {
        mListView = listView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the controller is dragging it claims the event, so the touched child gets a cancel
        // and the following events arrive at onTouchEvent.
        if (mDragController != null && mDragController.onInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragController != null && mDragController.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction, DragView dragView) {
        if (mDragController != null) {
            if (mGridView != null) {
                // Only cells that currently exist as grid children are visited, so cells the grid
                // has not laid out are not registered for this drag.
                for (int i = 0; i < mGridView.getChildCount(); i++) {
                    addDropTargets(mGridView.getChildAt(i));
                }
            }
            if (mListView != null) {
                for (View view : mListView) {
                    addDropTargets(view);
                }
            }
            // Walks the whole layer, which finds targets such as the DeleteZone; the controller
            // ignores those already registered.
            addDropTargets(this);
        }
        // Runs even without a controller; addView appends the DragView as the layer's last child,
        // which is drawn over the others.
        dragView.show(this);
    }

    @Override
    public void onDragEnd(DragView dragView) {
        dragView.remove();
    }

    /** Registers view and its descendants that are drop targets. */
    private void addDropTargets(View view) {
        if (view instanceof DropTarget) {
            mDragController.addDropTarget((DropTarget) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addDropTargets(group.getChildAt(i));
            }
        }
    }
}
