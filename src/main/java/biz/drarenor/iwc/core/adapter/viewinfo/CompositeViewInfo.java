package biz.drarenor.iwc.core.adapter.viewinfo;

import biz.drarenor.iwc.core.adapter.ItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A row with child rows under it (e.g. a folder that expands). Its checked state, which callers
 * also read as expanded or enabled, cascades to every child before its own listener is told.
 */
public abstract class CompositeViewInfo implements ItemInfo {

    public List<BaseViewInfo> children = new ArrayList<>();
    /**
     * One flag backs isChecked, isExpanded and isEnabled.
     */
    private boolean checked = true;

    public EnabledListener listener;

    public void addChild(BaseViewInfo child) {
        // Duplicates are kept; since setChecked ignores repeats, a child added twice still
        // notifies once.
        children.add(child);
    }

    public List<BaseViewInfo> getChildren() {
        return children;
    }

    public void setChecked(boolean checked) {
        if (checked == this.checked) {
            return;
        }
        this.checked = checked;

        // Children change first, so their listeners have all run before this item's listener
        // hears.
        for (BaseViewInfo child : children) {
            child.setChecked(checked);
        }

        if (listener != null) {
            listener.onEnabledChanged(checked);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isExpanded() {
        return checked;
    }

    public boolean isEnabled() {
        return checked;
    }

    public void setListener(EnabledListener listener) {
        this.listener = listener;
    }
}
