/*
 * A grid cell that both supplies and receives drags, with mEmpty deciding whether it can be
 * dragged from, dropped on, clicked or long-clicked. When a drop lands, the target copies the
 * source's drawable, nameOfImage and pontuacao in onDrop. The source then updates itself in
 * onDropCompleted and reports the change to the DragActivity singleton through cleanField and
 * changeFields. A cell number of -1 marks a cell that is not numbered: it never accepts drops and,
 * after a drop, has its image cleared rather than reset to a placeholder.
 */
package com.draratro.sel.dividida.home.signup.draganddrop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.draratro.sel.dividida.R;

import java.util.ArrayList;
import java.util.List;

public class ImageCell extends ImageView implements DragSource, DropTarget {

    // Flag indicating if the cell holds no image
    public boolean mEmpty = true;

    // Assigned cell number
    public int mCellNumber = -1;

    public String nameOfImage;
    public String pontuacao;

    public GridView mGrid;

    public List<View> listView = new ArrayList<View>();

    public ImageCell(Context context) {
        super(context);
    }

    public ImageCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Drag source implementation

    @Override
    public boolean allowDrag() {
        return !mEmpty;
    }

    @Override
    public void setDragController(DragController dragger) {

    }

    @Override
    public void onDropCompleted(View target, boolean success) {
        if (success) {
            mEmpty = true;
            // Numbered cell moved onto another cell. The casts below assume the target is an
            // ImageCell; any other view type throws ClassCastException.
            if (mCellNumber >= 0 && !(target instanceof DeleteZone)) {
                setBackgroundResource(mEmpty ? R.color.cell_empty : R.color.cell_filled);
                ImageView img = (ImageView) target;
                Drawable drawable = img.getDrawable();
                if (drawable != null) {
                    ImageCell iv = (ImageCell) target;
                    iv.getNameOfImage();
                    setNameOfImage(iv.getNameOfImage());
                    setPontuacao(iv.getPontuacao());
                    setBackgroundColor(Color.TRANSPARENT);
                    Drawable icon = getResources().getDrawable(R.drawable.imagebox);
                    setImageDrawable(icon);
                    // Clears this cell's field, then gives the target's cell number, name and
                    // pontuacao to changeFields so the item moves instead of being copied.
                    DragActivity.getInstance().cleanField(getmCellNumber());
                    DragActivity.getInstance().changeFields(iv.getmCellNumber(), iv.getNameOfImage(), iv.getPontuacao());
                }
            } else if (target instanceof DeleteZone) {
                if (mCellNumber >= 0) {
                    Drawable icon = getResources().getDrawable(R.drawable.imagebox);
                    setImageDrawable(icon);
                } else {
                    setImageDrawable(null);
                }
            } else {
                // An unnumbered source dropped on a cell reports the target's values and then
                // drops its own image.
                ImageCell iv = (ImageCell) target;
                DragActivity.getInstance().changeFields(iv.getmCellNumber(), iv.getNameOfImage(), iv.getPontuacao());
                setImageDrawable(null);
            }
        }
    }

    // DropTarget implementation

    @Override
    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        // For example, cell 3 holding no image accepts, a filled cell 3 refuses, and cell -1
        // refuses even when empty.
        return mEmpty && mCellNumber >= 0;
    }

    @Override
    public boolean onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        // Marked filled before the drawable is checked, so a source with no drawable still leaves
        // this cell counted as filled.
        mEmpty = false;

        ImageView img = (ImageView) source;
        Drawable drawable = img.getDrawable();
        if (drawable != null) {
            ImageCell iv = (ImageCell) source;
            iv.getNameOfImage();
            setNameOfImage(iv.getNameOfImage());
            setPontuacao(iv.getPontuacao());
            setBackgroundColor(Color.TRANSPARENT);
            setImageDrawable(drawable);
        }
        return false;
    }

    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {

    }

    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        ImageView img = (ImageView) source;
        Drawable drawable = img.getDrawable();
        if (drawable != null) {
            ImageCell iv = (ImageCell) source;
            iv.getNameOfImage();
        }
    }

    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView, Object dragInfo) {
        // Only a source that has a drawable resets this cell's background to transparent.
        ImageView img = (ImageView) source;
        Drawable drawable = img.getDrawable();
        if (drawable != null) {
            ImageCell iv = (ImageCell) source;
            iv.getNameOfImage();
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public Rect estimateDropLocation(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo, Rect recycle) {
        // No drop rectangle is offered.
        return null;
    }

    public boolean isEmpty() {
        return mEmpty;
    }

    // Implementation of click

    @Override
    public boolean performClick() {
        // Empty cells return false without calling super, so click listeners never run for them;
        // performLongClick below follows the same rule.
        if (!mEmpty) {
            return super.performClick();
        }
        return false;
    }

    @Override
    public boolean performLongClick() {
        if (!mEmpty) {
            return super.performLongClick();
        }
        return false;
    }

    // Util method
    public void toast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public String getNameOfImage() {
        return nameOfImage;
    }

    public void setNameOfImage(String nameOfImage) {
        this.nameOfImage = nameOfImage;
    }

    public int getmCellNumber() {
        return mCellNumber;
    }

    public String getPontuacao() {
        return pontuacao;
    }

    public void setPontuacao(String pontuacao) {
        this.pontuacao = pontuacao;
    }

}
