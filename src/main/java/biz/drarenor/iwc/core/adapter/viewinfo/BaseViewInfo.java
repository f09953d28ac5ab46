package biz.drarenor.iwc.core.adapter.viewinfo;

import biz.drarenor.iwc.core.adapter.ItemInfo;

/**
 * A row that may sit under a CompositeViewInfo. It starts enabled, or copies its parent's state
 * when built with one; building it with a parent also adds it to the parent's children.
 */
public abstract class BaseViewInfo implements ItemInfo {

    /**
     * Also backs isEnabled; a parentless item starts true.
     */
    private boolean checked = true;

    public CompositeViewInfo parent;
    public EnabledListener listener;

    public BaseViewInfo() {
    }

    public BaseViewInfo(CompositeViewInfo parent) {
        if (parent != null) {
            this.parent = parent;
            // From here on the child follows every parent change through setChecked.
            parent.addChild(this);
            checked = parent.isChecked();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabled() {
        return checked;
    }

    /**
     * The listener fires only on a real change.
     */
    public void setChecked(boolean checked) {
        // A repeat returns here, so a parent resending the same state notifies nobody.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;

        if (listener != null) {
            listener.onEnabledChanged(checked);
        }
    }

    public void setListener(EnabledListener listener) {
        this.listener = listener;
    }
}
