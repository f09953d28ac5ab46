/*
 * Bus event carrying the view holder whose drag handle was pressed, so a receiver can start
 * dragging that row.
 */
package biz.drarenor.iwc.bossattraction.v3.collection.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class StartDragCollectionEvent extends ValueHolder {

    private BaseViewHolder viewHolder;

    public StartDragCollectionEvent(BaseViewHolder viewHolder) {
        super(CollectionEventType.StartDragCollection);
        this.viewHolder = viewHolder;
    }

    public BaseViewHolder getViewHolder() {
        return viewHolder;
    }
}
