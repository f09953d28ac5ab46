/*
 * Holds the data for a banner entry in a home list: a layout id, the span it takes in a grid, a
 * click listener, and x/y offsets set after construction, which default to 0.
 */
package biz.drarenor.iwc.bossattraction.controller.home.item;

import android.view.View;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class BannerItem implements ItemInfo {
    private float offsetY;
    private float offsetX;
    private int layoutId;
    private int spanSize;
    private View.OnClickListener clickListener;

    public BannerItem(int layoutId, int spanSize, View.OnClickListener listener) {
        this.layoutId = layoutId;
        this.spanSize = spanSize;
        clickListener = listener;
    }

    @Override
    public int getItemViewType() {
        // View type 0 separates banners from divider (1), spacer (2) and plan (3) entries.
        return 0;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }
}
