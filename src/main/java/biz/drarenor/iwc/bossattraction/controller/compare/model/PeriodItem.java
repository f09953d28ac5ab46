/*
 * Row item that exposes a title and a subtitle through getters and reports view type 10.
 */
package biz.drarenor.iwc.bossattraction.controller.compare.model;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class PeriodItem implements ItemInfo {
    private String title;
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public int getItemViewType() {
        return 10;
    }
}
