/*
 * List entry holding an array of DetailSection objects with a flagged marker and an expanded
 * state. It is exposed to an adapter through its view type.
 */
package biz.drarenor.iwc.bossattraction.v3.items2;

import biz.drarenor.iwc.bossattraction.v3.internaloperation.DetailSection;
import biz.drarenor.iwc.core.adapter.ViewTypeItem;

public class EntryListItem implements ViewTypeItem {

    private DetailSection[] entries;
    private int viewType;
    private boolean flagged;
    private boolean expanded = false;

    public EntryListItem(DetailSection[] entries) {
        // The one-argument form delegates with flagged set to false.
        this(entries, false);
    }

    public EntryListItem(DetailSection[] entries, boolean flagged) {
        this.entries = entries;
        this.flagged = flagged;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public DetailSection[] getEntries() {
        // Returns the array given to the constructor without copying it, so changes through either
        // reference are shared.
        return entries;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }
}
