/*
 * Selectable list entry that pairs a display title with a stored value. It also keeps a selection
 * flag and an optional ValueHolder target, which callers set and read back. It renders as view
 * type 12 and does nothing with the target itself.
 */
package biz.drarenor.iwc.bossattraction.controller.listitem;

import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.core.adapter.ItemInfo;

public class SelectableItem implements ItemInfo {
    private String title;
    private String value;
    private boolean selected = false;
    private ValueHolder target;

    public SelectableItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ValueHolder getTarget() {
        return target;
    }

    public void setTarget(ValueHolder target) {
        this.target = target;
    }

    @Override
    public int getItemViewType() {
        return 12;
    }
}
