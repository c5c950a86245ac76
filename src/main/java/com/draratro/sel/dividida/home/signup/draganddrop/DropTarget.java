package com.draratro.sel.dividida.home.signup.draganddrop;

import android.graphics.Rect;

/**
 * Interface of a View that can receive a drop from the DragController. x and y are the finger
 * position relative to the target's top-left corner; xOffset and yOffset where the finger holds
 * the dragged view, relative to its top-left corner.
 */
public interface DropTarget {

    /**
     * Handles the drop; called only after acceptDrop returned true. The controller reports the
     * drop to the source as completed whatever this returns (ImageCell returns false).
     */
    boolean onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    /** The finger, dragging, has moved onto this target. */
    void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    /** The finger, dragging, has moved within this target. */
    void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    /** The finger, dragging, has left this target, or is about to drop on it. */
    void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    /** Whether this target takes the drop at the finger's position. */
    boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo);

    /**
     * Where the dragged view would land, or null if the target has no opinion. The controller
     * does not call it; ImageCell implements it.
     */
    Rect estimateDropLocation(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo, Rect recycle);
}
