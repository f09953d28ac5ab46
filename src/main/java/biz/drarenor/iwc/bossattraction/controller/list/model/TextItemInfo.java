/*
 * Plain title item, reported as view type 1 so that ChoiceListAdapter gives it a
 * TextItemViewHolder.
 */
package biz.drarenor.iwc.bossattraction.controller.list.model;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class TextItemInfo implements ItemInfo {

    private String title;

    public String getTitle() {
        return title;
    }

    public TextItemInfo(String title) {
        this.title = title;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}
