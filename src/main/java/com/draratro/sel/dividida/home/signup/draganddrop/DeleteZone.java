/*
 * DropTarget for an image zone. On release, DragController asks acceptDrop and, when it returns
 * true, calls onDrop. onDrop hands the cell's image name and cell number to the running
 * DragActivity. The enter, over and exit callbacks do nothing, so the zone shows no change while a
 * badge hovers over it.
 */
package com.draratro.sel.dividida.home.signup.draganddrop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Drop area that takes back a badge placed in the grid: the badge returns to its source frame
 * through DragActivity.addNewImageToScreen(name, cell), which also empties the grid slot. Badges
 * still in their frames (cell number -1) are not accepted.
 */
public class DeleteZone extends ImageView implements DropTarget {

    public DeleteZone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        // Any other DragSource is refused. The null check on the activity instance covers onDrop,
        // which the controller calls only after this returned true and which dereferences that
        // instance without checking.
        return source instanceof ImageCell && ((ImageCell) source).getmCellNumber() >= 0
                && DragActivity.getInstance() != null;
    }

    @Override
    public boolean onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        ImageCell cell = (ImageCell) source;
        // The cast holds because acceptDrop let through only ImageCell sources.
        DragActivity.getInstance().addNewImageToScreen(cell.getNameOfImage(), cell.getmCellNumber());
        // The controller reports success to the source whatever this returns.
        return true;
    }

    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
    }

    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
    }

    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
    }

    @Override
    public Rect estimateDropLocation(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo, Rect recycle) {
        // No estimate is given; DragController never calls this method.
        return null;
    }
}
