/*
 * Contract for a draggable row: it decides which rows it may be dropped on and is told when a drag
 * starts and is cleared.
 */
package biz.drarenor.iwc.bossattraction.ui.touch;

import android.support.v7.widget.RecyclerView;

public interface DraggableHolder {
    boolean canDropOn(RecyclerView.ViewHolder target);

    void onDragStarted();

    void onDragCleared();
}
