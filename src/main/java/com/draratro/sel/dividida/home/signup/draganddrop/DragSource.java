package com.draratro.sel.dividida.home.signup.draganddrop;

import android.view.View;

/**
 * Interface that must be implemented by any View that should support dragging.
 * 
 */
public interface DragSource {

    /**
     * Hands the source the controller driving its drags; an implementation may ignore it, as
     * ImageCell's empty body does.
     */
    void setDragController(DragController dragger);

    /**
     * Called when a drag that started from this source has ended. The success
     * parameter tells whether the drop was completed.
     * 
     * @param target
     *            An object representing where the drop occurred
     */
    void onDropCompleted(View target, boolean success);

    /**
     * Check if a drag should begin.
     * 
     * 
     * @return True if the drag should begin, false otherwise.
     */
    boolean allowDrag();
}
