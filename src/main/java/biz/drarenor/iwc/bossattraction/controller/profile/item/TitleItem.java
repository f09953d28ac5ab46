/*
 * Section heading row with view type 0. TitleViewHolder puts its text into the row's title view.
 */
package biz.drarenor.iwc.bossattraction.controller.profile.item;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class TitleItem implements ItemInfo {
    private String title;

    public TitleItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }
}
