/*
 * Bus event tagged StartDrag that carries the view holder whose drag handle got a touch down, as
 * posted by SettingItemHolder.
 */
package biz.drarenor.iwc.bossattraction.controller.materiallist.event;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

public class StartDragEvent extends ValueHolder<ListEventType>{

    private BaseViewHolder holder;

    public StartDragEvent(BaseViewHolder holder) {
        super(ListEventType.StartDrag);
        this.holder = holder;
    }

    public BaseViewHolder getHolder() {
        return holder;
    }
}
