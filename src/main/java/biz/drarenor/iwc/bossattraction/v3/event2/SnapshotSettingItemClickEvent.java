/*
 * Reports a toggle in the snapshot settings list, tagged SnapshotSettingItemClick. It carries the
 * setting's string key and the checked state given at construction.
 */
package biz.drarenor.iwc.bossattraction.v3.event2;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;

/**
 * 快照設定點選事件
 *
 */
public class SnapshotSettingItemClickEvent extends ValueHolder {
    private String key;
    private boolean checked;

    public SnapshotSettingItemClickEvent(String key, boolean checked) {
        super(EventType.SnapshotSettingItemClick);
        this.key = key;
        this.checked = checked;
    }

    public String getKey() {
        return key;
    }

    public boolean isChecked() {
        return checked;
    }
}
