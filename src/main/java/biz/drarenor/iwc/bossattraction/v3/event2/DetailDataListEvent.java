/*
 * Wraps a list of ItemInfo rows for the detail page and sends it on the event bus under the
 * DetailDataList tag.
 */
package biz.drarenor.iwc.bossattraction.v3.event2;

import java.util.ArrayList;
import java.util.List;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.core.adapter.ItemInfo;

/**
 * 詳細資料列表事件
 *
 */
public class DetailDataListEvent extends ValueHolder {
    /**
     * The constructor always replaces this empty list with its argument and keeps that argument as
     * given.
     */
    private List<ItemInfo> dataList = new ArrayList<>();

    public DetailDataListEvent(List<ItemInfo> dataList) {
        super(EventType.DetailDataList);
        this.dataList = dataList;
    }

    public List<ItemInfo> getDataList() {
        return dataList;
    }
}
