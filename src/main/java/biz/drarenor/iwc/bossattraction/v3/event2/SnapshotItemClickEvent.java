/*
 * Reports that a snapshot item was clicked, tagged SnapshotItemClick and carrying the SnapshotType
 * of that item for listeners to read.
 */
package biz.drarenor.iwc.bossattraction.v3.event2;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.SnapshotType;

/**
 * 快照項目點選事件
 *
 */
public class SnapshotItemClickEvent extends ValueHolder {
    private SnapshotType item;

    public SnapshotItemClickEvent(SnapshotType item) {
        super(EventType.SnapshotItemClick);
        this.item = item;
    }

    public SnapshotType getItem() {
        return item;
    }
}
