/*
 * Base for items that carry a title and a selection flag that starts false; subclasses supply the
 * item class.
 */
package biz.drarenor.iwc.bossattraction.v3.item;

import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;

public abstract class TitledItem implements ItemInfo {
    private String title;
    private boolean selected = false;

    public TitledItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }
}
