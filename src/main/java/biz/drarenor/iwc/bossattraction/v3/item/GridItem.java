/*
 * Holds a grid cell's layout data: a fixed view type of 16, plus span size, grid width and a
 * full-width flag. The constructor sets these, and no method changes them. Every instance reports
 * PerformanceDataViewHolder as its item class, so all grid items render with the same holder.
 */
package biz.drarenor.iwc.bossattraction.v3.item;

import biz.drarenor.iwc.bossattraction.v3.holder.PerformanceDataViewHolder;
import biz.drarenor.iwc.core.adapter.ViewTypeItem;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;

public class GridItem implements ViewTypeItem, ItemInfo {
    // view type of a grid item
    private int viewType = 16;
    private int spanSize;
    private int gridWidth;
    private boolean fullWidth;

    public GridItem(int spanSize, int gridWidth, boolean isFullWidth) {
        this.spanSize = spanSize;
        this.gridWidth = gridWidth;
        this.fullWidth = isFullWidth;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public int getGridWidth() {
        return gridWidth;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }

    public boolean isFullWidth() {
        return fullWidth;
    }

    @Override
    public Class<?> getItemClass() {
        return PerformanceDataViewHolder.class;
    }
}
