/*
 * List item with a title, a caller-chosen view type and a selection flag that starts false;
 * AddButtonViewHolder hides its row once the flag is set.
 */
package biz.drarenor.iwc.bossattraction.controller.list.item;

import biz.drarenor.iwc.core.adapter.ItemInfo;

public class SelectableItemInfo implements ItemInfo {

    private String title;
    private int viewType = 0;
    private boolean selected = false;

    public SelectableItemInfo(String title, int viewType) {
        this.title = title;
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
        public int getItemViewType() {
        return viewType;
    }


}
