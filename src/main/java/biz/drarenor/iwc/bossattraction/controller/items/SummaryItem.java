/*
 * Checkable list item of view type 0 that wraps a news2 NewsCategory and exposes its values as
 * counts. Each count passes one category getter straight through: unread is getNameResId, total is
 * getIconResId and read is getId.
 */
package biz.drarenor.iwc.bossattraction.controller.items;

import biz.drarenor.iwc.bossattraction.controller.news2.NewsCategory;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class SummaryItem implements ItemInfo {
    private boolean checked = false;
    private NewsCategory source;

    public SummaryItem(NewsCategory category, boolean checked) {
        this.source = category;
        this.checked = checked;
    }

    public int getUnreadCount() {
        return source.getNameResId();
    }

    public int getTotalCount() {
        return source.getIconResId();
    }

    public int getReadCount() {
        return source.getId();
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Builds a settings-model NewsCategory whose id comes from getReadCount, which is the
     * category's getId; no other field is set here.
     */
    public biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory toModel() {
        biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory model = new biz.drarenor.iwc.bossattraction.network.model.usersetting.NewsCategory();
        model.setNewsCategoryId(getReadCount());
        return model;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}
