/*
 * Backs a GridView with a fixed set of four ImageCell views. Each cell is created on first request
 * and returned for every later getView call of that position. This keeps each cell's number,
 * emptiness and grid reference alive across layout passes.
 */
package com.draratro.sel.dividida.home.signup.draganddrop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.draratro.sel.dividida.R;

/**
 * The four slots of the skills grid (cells 0..3, matching DragActivity.cleanField/changeFields).
 * Each slot is one ImageCell kept for the adapter's life, because the cell itself holds whether it
 * is filled and with which skill. When the context is a touch listener (DragActivity), it gets
 * the cells' touches, which start the drags.
 */
public class ImageCellAdapter extends BaseAdapter {

    private static final int CELL_COUNT = 4;

    private Context mContext;
    private final ImageCell[] mCells = new ImageCell[CELL_COUNT];

    public ImageCellAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return CELL_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // Null for a slot whose view the grid has not requested yet; a position outside 0..3
        // throws ArrayIndexOutOfBoundsException.
        return mCells[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored: handing a recycled view to another slot would mix up state that
        // lives in the cell.
        ImageCell cell = mCells[position];
        if (cell == null) {
            cell = new ImageCell(mContext);
            cell.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
                    GridView.LayoutParams.WRAP_CONTENT));
            cell.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            cell.mCellNumber = position;
            cell.mEmpty = true;
            // parent is cast to GridView, so this adapter must only be attached to a GridView.
            cell.mGrid = (GridView) parent;
            // Every slot starts empty, showing the imagebox drawable.
            cell.setImageResource(R.drawable.imagebox);
            if (mContext instanceof View.OnTouchListener) {
                cell.setOnTouchListener((View.OnTouchListener) mContext);
            }
            mCells[position] = cell;
        }
        return cell;
    }
}
