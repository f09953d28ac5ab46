/*
 * Signals the start of a drag in the snapshot settings list, tagged SnapshotSettingStartDrag and
 * carrying the RecyclerView view holder of the dragged row.
 */
package biz.drarenor.iwc.bossattraction.v3.event2;

import android.support.v7.widget.RecyclerView;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

/**
 * 快照設定的拖拉事件
 *
 */
public class SnapshotSettingStartDragEvent extends ValueHolder {
    private RecyclerView.ViewHolder holder;

    public SnapshotSettingStartDragEvent(RecyclerView.ViewHolder holder) {
        super(EventType.SnapshotSettingStartDrag);
        this.holder = holder;
    }

    public RecyclerView.ViewHolder getHolder() {
        return holder;
    }
}
