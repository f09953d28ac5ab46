/*
 * Carries the list of rows that ReceivableDetailFragment shows. The fragment looks the event up by
 * class in HolderRegistry and displays the items in order.
 */
package biz.drarenor.iwc.bossattraction.v3.receivable.event;

import java.util.List;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.core.adapter.ItemInfo;

/**
 * Receivable detail use.
 */
public class ReceivableStickyEvent extends ValueHolder {
    private List<ItemInfo> items;

    public ReceivableStickyEvent(List<ItemInfo> items) {
        super(ReceivableEventType.ReceivableDetailDataSticky);
        this.items = items;
    }

    public List<ItemInfo> getItems() {
        return items;
    }

    public boolean isEmpty() {
        // A null list and an empty list both count as empty, so callers can make a single check
        // before using getItems.
        return this.items == null || this.items.isEmpty();
    }
}
