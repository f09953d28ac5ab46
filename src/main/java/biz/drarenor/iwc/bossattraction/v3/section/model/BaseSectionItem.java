/*
 * Base class for selectable section rows. It adds its own selected flag and an expandable flag on
 * top of AbstractItemInfo, and it requires each subclass to supply a name. Every subclass reports
 * view type 2.
 */
package biz.drarenor.iwc.bossattraction.v3.section.model;

import biz.drarenor.iwc.bossattraction.controller.list.model.AbstractItemInfo;

public abstract class BaseSectionItem extends AbstractItemInfo {

    private boolean selected;
    private boolean expandable;


    public BaseSectionItem(Object value, boolean selected, boolean enabled, boolean expandable) {
        super(value, enabled);
        this.selected = selected;
        this.expandable = expandable;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Overrides the base setter, so only this class's own flag changes here; setSelected2 is the
     * way to change the flag kept by AbstractItemInfo.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Sets the second flag, the one kept by AbstractItemInfo and read back through getSelected.
     */
    public void setSelected2(boolean selected) {
        super.setSelected(selected);
    }

    public abstract String getName();

    @Override
    public int getItemViewType() {
        return 2;
    }
}
