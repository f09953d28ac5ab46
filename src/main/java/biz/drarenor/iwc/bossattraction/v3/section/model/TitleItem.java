/*
 * Holds a plain heading string as a row of view type 1.
 */
package biz.drarenor.iwc.bossattraction.v3.section.model;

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
        return 1;
    }
}
