/*
 * Callbacks for the start and end of a drag on a list row.
 */
package biz.drarenor.iwc.bossattraction.ui.touch;

import android.support.v7.widget.RecyclerView;

public interface DragStateListener {
    void onDragStart(RecyclerView.ViewHolder holder);
    void onDragEnd(RecyclerView.ViewHolder holder);
}
