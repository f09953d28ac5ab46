/*
 * Reorders RecyclerView rows by vertical drag through ItemTouchHelper, with long-press dragging
 * and swiping turned off. A move reaches the OnItemMoveListener only when the dragged holder
 * implements DraggableHolder and accepts the target. Such holders are also told when dragging
 * starts and when the row is released.
 */
package biz.drarenor.iwc.bossattraction.ui.touch;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemMoveCallback extends ItemTouchHelper.Callback {
    public static interface OnItemMoveListener {
        void onItemMove(int fromPosition, int newPostion);
    }

    private OnItemMoveListener moveListener;

    public ItemMoveCallback(OnItemMoveListener listener) {
        this.moveListener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long press off, a drag begins only when code calls ItemTouchHelper.startDrag.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags are declared, but isItemViewSwipeEnabled() returning false keeps swipes from
        // starting.
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView rv, RecyclerView.ViewHolder fromView, RecyclerView.ViewHolder toView) {
        boolean canDropOn = false;
        if (fromView instanceof DraggableHolder) {
            DraggableHolder holder = (DraggableHolder)fromView;

            if (holder.canDropOn(toView)) {
                // Both adapter positions are read before the listener runs. Returning true tells
                // ItemTouchHelper the row moved.
                moveListener.onItemMove(fromView.getAdapterPosition(), toView.getAdapterPosition());
                canDropOn = true;
            }
        }
        return canDropOn;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // swiping is disabled
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // A non-idle state here means a drag has begun, since swipes are off. In the idle state
        // the holder is null, which the instanceof check also rejects.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof DraggableHolder) {
                ((DraggableHolder)viewHolder).onDragStarted();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs once the dragged row is released and settled, so the holder learns the drag is
        // over.
        super.clearView(recyclerView, viewHolder);

        if (viewHolder instanceof DraggableHolder) {
            ((DraggableHolder)viewHolder).onDragCleared();
        }

    }
}
